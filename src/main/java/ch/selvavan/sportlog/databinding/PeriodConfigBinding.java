/*
 * Base binding for the period_config layout, exposing the floating add button, the custom-section
 * header and the two list views as typed fields. Its static factories either inflate that layout
 * or attach to a view that is already inflated. Each overload without a component argument passes
 * DataBindingUtil's default component to its deprecated sibling. That sibling does the work
 * through ViewDataBinding.inflateInternal or bind, using R.layout.period_config.
 */
package ch.selvavan.sportlog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.selvavan.sportlog.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class PeriodConfigBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton add;

  @NonNull
  public final TextView headerCustom;

  @NonNull
  public final ListView listCommon;

  @NonNull
  public final ListView listCustom;

  /**
   * Receives views the subclass has already located; the local field count tells the base class
   * how many observable fields the binding tracks.
   */
  protected PeriodConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton add, TextView headerCustom, ListView listCommon, ListView listCustom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.headerCustom = headerCustom;
    this.listCommon = listCommon;
    this.listCustom = listCustom;
  }

  @NonNull
  public static PeriodConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when it is true, the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PeriodConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PeriodConfigBinding>inflateInternal(inflater, R.layout.period_config, root, attachToRoot, component);
  }

  @NonNull
  public static PeriodConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PeriodConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view comes back detached and gets no layout params
    // from a parent.
    return ViewDataBinding.<PeriodConfigBinding>inflateInternal(inflater, R.layout.period_config, null, false, component);
  }

  @NonNull
  public static PeriodConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PeriodConfigBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated period_config layout for this cast to hold.
    return (PeriodConfigBinding)bind(component, view, R.layout.period_config);
  }
}
