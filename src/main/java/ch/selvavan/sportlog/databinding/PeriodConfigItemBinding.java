/*
 * Base binding for one row of period_config_item: a checkbox, an info icon and a title. It also
 * holds two bindable variables, the ModelCommon shown in the row and the PeriodConfigActivity that
 * handles clicks. The getters return whatever was last stored in the protected fields. The setters
 * are left to the subclass, which must also mark the binding dirty and notify observers. The
 * static factories mirror those of PeriodConfigBinding, passing DataBindingUtil's default
 * component and R.layout.period_config_item to inflateInternal or bind.
 */
package ch.selvavan.sportlog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.analyze.config.ModelCommon;
import ch.selvavan.sportlog.analyze.config.PeriodConfigActivity;

import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class PeriodConfigItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final ImageView info;

  @NonNull
  public final TextView title;

  @Bindable
  protected ModelCommon mModelCommon;

  /**
   * Target for clicks on the info icon; the subclass reads it when the click happens, not when
   * binding.
   */
  @Bindable
  protected PeriodConfigActivity mClickHandler;

  protected PeriodConfigItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCheckBox checkbox, ImageView info, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.info = info;
    this.title = title;
  }

  /**
   * Implementations must store the value in mModelCommon and schedule a rebind, or the row views
   * keep showing the old model.
   */
  public abstract void setModelCommon(@Nullable ModelCommon modelCommon);

  @Nullable
  public ModelCommon getModelCommon() {
    return mModelCommon;
  }

  public abstract void setClickHandler(@Nullable PeriodConfigActivity clickHandler);

  @Nullable
  public PeriodConfigActivity getClickHandler() {
    return mClickHandler;
  }

  @NonNull
  public static PeriodConfigItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PeriodConfigItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PeriodConfigItemBinding>inflateInternal(inflater, R.layout.period_config_item, root, attachToRoot, component);
  }

  @NonNull
  public static PeriodConfigItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PeriodConfigItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PeriodConfigItemBinding>inflateInternal(inflater, R.layout.period_config_item, null, false, component);
  }

  @NonNull
  public static PeriodConfigItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PeriodConfigItemBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated period_config_item layout for this cast to hold.
    return (PeriodConfigItemBinding)bind(component, view, R.layout.period_config_item);
  }
}
