/*
 * Typed entry point for the fragment_loginfragment layout, holding its two buttons, btnMain and
 * btnSignup, as final fields. The static factories either inflate the layout or bind a view that
 * is already inflated. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads, which give ViewDataBinding
 * the layout resource id.
 */
package app.com.hola_fish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.com.hola_fish.R;

public abstract class FragmentLoginfragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnMain;

  @NonNull
  public final Button btnSignup;

  /**
   * Takes btnMain before btnSignup, and the concrete class passes its looked-up views in this same
   * order.
   */
  protected FragmentLoginfragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnMain, Button btnSignup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMain = btnMain;
    this.btnSignup = btnSignup;
  }

  @NonNull
  public static FragmentLoginfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginfragmentBinding>inflateInternal(inflater, R.layout.fragment_loginfragment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with no parent and is not attached, so the caller adds the returned
    // root to the hierarchy.
    return ViewDataBinding.<FragmentLoginfragmentBinding>inflateInternal(inflater, R.layout.fragment_loginfragment, null, false, component);
  }

  @NonNull
  public static FragmentLoginfragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginfragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Obtains the binding for an existing view through the fragment_loginfragment resource id,
    // then casts it to this type.
    return (FragmentLoginfragmentBinding)bind(component, view, R.layout.fragment_loginfragment);
  }
}
