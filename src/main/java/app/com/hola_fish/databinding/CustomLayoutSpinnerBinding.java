/*
 * Gives typed access to the custom_layout_spinner layout, holding its one Spinner as a final
 * field. The static factories either inflate the layout or attach to a view that is already
 * inflated. The overloads without a component argument pass DataBindingUtil.getDefaultComponent()
 * to the deprecated overloads, which hand the layout resource id to ViewDataBinding.
 */
package app.com.hola_fish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.com.hola_fish.R;

public abstract class CustomLayoutSpinnerBinding extends ViewDataBinding {
  @NonNull
  public final Spinner spinner;

  /**
   * _localFieldCount is the number of observable values the binding watches, and the concrete
   * class passes 0. The spinner is supplied by the subclass after it has looked the view up.
   */
  protected CustomLayoutSpinnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner spinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spinner = spinner;
  }

  @NonNull
  public static CustomLayoutSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomLayoutSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomLayoutSpinnerBinding>inflateInternal(inflater, R.layout.custom_layout_spinner, root, attachToRoot, component);
  }

  @NonNull
  public static CustomLayoutSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomLayoutSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with no parent and is not attached, so the caller must add the
    // returned root to a view hierarchy itself.
    return ViewDataBinding.<CustomLayoutSpinnerBinding>inflateInternal(inflater, R.layout.custom_layout_spinner, null, false, component);
  }

  @NonNull
  public static CustomLayoutSpinnerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomLayoutSpinnerBinding bind(@NonNull View view, @Nullable Object component) {
    // Obtains the binding for an already inflated view through this layout's resource id, then
    // casts it to this type.
    return (CustomLayoutSpinnerBinding)bind(component, view, R.layout.custom_layout_spinner);
  }
}
