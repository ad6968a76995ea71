/*
 * Holds typed references to the order history screen's views: the app bar, toolbar, title,
 * progress loader, the empty-state group with its text and button, and the order RecyclerView,
 * plus the bindable OrderHistoryViewModel. Each static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_order_history. The concrete
 * subclass those calls return passes the located views to the protected constructor and implements
 * setOrderHistoryModel. Callers get an instance from one of the factories and then set the view
 * model, so the loader and list bindings have data to read.
 */
package com.pelnetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.pelnetia.R;
import com.pelnetia.viewmodels.OrderHistoryViewModel;

/**
 * Abstract so that setOrderHistoryModel, which must also mark the binding dirty, comes from the
 * implementation; this class only exposes views and the getter.
 */
public abstract class ActivityOrderHistoryBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton btnContinueShopping;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final Group noordersgroup;

  @NonNull
  public final TextView nopastorderstext;

  @NonNull
  public final RecyclerView orderList;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final Toolbar toolBar;

  @Bindable
  protected OrderHistoryViewModel mOrderHistoryModel;

  /**
   * Stores the views that the subclass has already located and cast; _localFieldCount tells the
   * base class how many observable slots the subclass will register.
   */
  protected ActivityOrderHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, MaterialButton btnContinueShopping, CollapsingToolbarLayout collapsingToolbar,
      ProgressBar loader, Group noordersgroup, TextView nopastorderstext, RecyclerView orderList,
      TextView screenTitle, Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.btnContinueShopping = btnContinueShopping;
    this.collapsingToolbar = collapsingToolbar;
    this.loader = loader;
    this.noordersgroup = noordersgroup;
    this.nopastorderstext = nopastorderstext;
    this.orderList = orderList;
    this.screenTitle = screenTitle;
    this.toolBar = toolBar;
  }

  public abstract void setOrderHistoryModel(@Nullable OrderHistoryViewModel orderHistoryModel);

  @Nullable
  public OrderHistoryViewModel getOrderHistoryModel() {
    return mOrderHistoryModel;
  }

  /**
   * Uses the process-wide default binding component; attachToRoot decides whether the inflated
   * tree is added to root.
   */
  @NonNull
  public static ActivityOrderHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrderHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOrderHistoryBinding>inflateInternal(inflater, R.layout.activity_order_history, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the returned root has no parent and no layout
    // params from a container.
    return ViewDataBinding.<ActivityOrderHistoryBinding>inflateInternal(inflater, R.layout.activity_order_history, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_order_history; the cast in the two-argument
   * overload depends on that layout id producing this binding type.
   */
  @NonNull
  public static ActivityOrderHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrderHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityOrderHistoryBinding)bind(component, view, R.layout.activity_order_history);
  }
}
