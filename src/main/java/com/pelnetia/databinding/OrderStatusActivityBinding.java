/*
 * Declares the typed view handle for the order-status screen. It exposes the continue-shopping
 * button container, the checkmark image, the content container, the order-number and placeholder
 * texts and the progress bar. It binds no variables, so callers read these view references and
 * drive the screen themselves. Instances come from inflate, which builds order_status_activity, or
 * from bind on a view already inflated from that layout.
 */
package com.pelnetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnetia.R;

public abstract class OrderStatusActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnContinueShopping;

  @NonNull
  public final AppCompatImageView checkmark;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView orderNoText;

  @NonNull
  public final TextView orderPlacedPlaceholder;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Stores the six views that the subclass's mapping step has already located. No lookup happens
   * here.
   */
  protected OrderStatusActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnContinueShopping, AppCompatImageView checkmark, LinearLayout container,
      TextView orderNoText, TextView orderPlacedPlaceholder, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinueShopping = btnContinueShopping;
    this.checkmark = checkmark;
    this.container = container;
    this.orderNoText = orderNoText;
    this.orderPlacedPlaceholder = orderPlacedPlaceholder;
    this.progressBar = progressBar;
  }

  /**
   * attachToRoot decides whether the inflated screen is added to root at once, and root supplies
   * its layout params.
   */
  @NonNull
  public static OrderStatusActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderStatusActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrderStatusActivityBinding>inflateInternal(inflater, R.layout.order_status_activity, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root gets no layout params until it is placed in a
   * container.
   */
  @NonNull
  public static OrderStatusActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderStatusActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OrderStatusActivityBinding>inflateInternal(inflater, R.layout.order_status_activity, null, false, component);
  }

  /**
   * The view must come from order_status_activity, because the binding is resolved by that layout
   * id.
   */
  public static OrderStatusActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderStatusActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (OrderStatusActivityBinding)bind(component, view, R.layout.order_status_activity);
  }
}
