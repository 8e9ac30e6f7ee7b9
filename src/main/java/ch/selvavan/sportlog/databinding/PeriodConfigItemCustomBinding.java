/*
 * Abstract data-binding base for the period_config_item_custom layout. It holds two bindable
 * variables, a PeriodConfigActivity and a ModelCustom, and exposes their getters, while a subclass
 * implements the setters. The static inflate and bind methods create a binding or attach one to an
 * existing view. Each short overload passes DataBindingUtil's default component to a longer,
 * deprecated overload, and that overload calls into ViewDataBinding with this layout's resource
 * id.
 */
package ch.selvavan.sportlog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.analyze.config.ModelCustom;
import ch.selvavan.sportlog.analyze.config.PeriodConfigActivity;

public abstract class PeriodConfigItemCustomBinding extends ViewDataBinding {
  @Bindable
  protected PeriodConfigActivity mActivity;

  @Bindable
  protected ModelCustom mModelCustom;

  protected PeriodConfigItemCustomBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The shown implementation stores the value, marks it dirty and requests a rebind, so assigning
   * mModelCustom directly would not refresh the title.
   */
  public abstract void setModelCustom(@Nullable ModelCustom modelCustom);

  @Nullable
  public ModelCustom getModelCustom() {
    return mModelCustom;
  }

  public abstract void setActivity(@Nullable PeriodConfigActivity activity);

  @Nullable
  public PeriodConfigActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static PeriodConfigItemCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeriodConfigItemCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; root may be null, and then there
    // is nothing to attach to.
    return ViewDataBinding.<PeriodConfigItemCustomBinding>inflateInternal(inflater, R.layout.period_config_item_custom, root, attachToRoot, component);
  }

  @NonNull
  public static PeriodConfigItemCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeriodConfigItemCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view is never attached and is created without a parent's
    // layout params.
    return ViewDataBinding.<PeriodConfigItemCustomBinding>inflateInternal(inflater, R.layout.period_config_item_custom, null, false, component);
  }

  public static PeriodConfigItemCustomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PeriodConfigItemCustomBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds to a view already inflated from period_config_item_custom instead of inflating a new
    // one; the cast relies on the view coming from that layout.
    return (PeriodConfigItemCustomBinding)bind(component, view, R.layout.period_config_item_custom);
  }
}
