/*
 * Typed entry point for the fragment_blank layout, which exposes no named views, only the root
 * that ViewDataBinding keeps. The static factories either inflate the layout or bind an existing
 * view. The overloads without a component argument pass DataBindingUtil.getDefaultComponent() to
 * the deprecated overloads, which carry the layout resource id.
 */
package app.com.hola_fish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.com.hola_fish.R;

public abstract class FragmentBlankBinding extends ViewDataBinding {
  /**
   * Takes no view arguments because the layout has no views with ids for the subclass to pass in.
   */
  protected FragmentBlankBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBlankBinding>inflateInternal(inflater, R.layout.fragment_blank, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBlankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller must place the returned root
    // itself.
    return ViewDataBinding.<FragmentBlankBinding>inflateInternal(inflater, R.layout.fragment_blank, null, false, component);
  }

  @NonNull
  public static FragmentBlankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBlankBinding bind(@NonNull View view, @Nullable Object component) {
    // Obtains the binding for an existing view through the fragment_blank resource id, then casts
    // it to this type.
    return (FragmentBlankBinding)bind(component, view, R.layout.fragment_blank);
  }
}
