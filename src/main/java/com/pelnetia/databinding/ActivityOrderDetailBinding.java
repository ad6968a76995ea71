/*
 * Exposes the views of the activity_order_detail layout as typed final fields, plus one bindable
 * OrderHistoryViewModel variable. Static inflate and bind entry points build the concrete binding
 * through ViewDataBinding. The subclass passes each view in from its mapped view array and
 * implements the setter that stores the model and schedules a rebind. Callers either inflate a new
 * layout or bind a view already inflated from this layout, then set the model.
 */
package com.pelnetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pelnetia.R;
import com.pelnetia.viewmodels.OrderHistoryViewModel;

public abstract class ActivityOrderDetailBinding extends ViewDataBinding {
  /**
   * Every view field is assigned once in the constructor from the array the subclass builds, so it
   * can be used directly after inflate or bind returns.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView invoice;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final NestedScrollView nestedinorderdetail;

  @NonNull
  public final TextView orderAction;

  @NonNull
  public final TextView orderAddress;

  @NonNull
  public final RecyclerView orderImgList;

  @NonNull
  public final TextView orderPayAction;

  @NonNull
  public final TextView orderPaymentOption;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final RecyclerView orderStatusTimelineRv;

  @NonNull
  public final TextView orderTiming;

  @NonNull
  public final View priceDetailLayout;

  @NonNull
  public final RecyclerView productsList;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView trackOrder;

  /**
   * Holds the model last passed to setOrderHistoryModel. It stays null until a model is set; with
   * a null model the subclass binds null order values and hides the loader.
   */
  @Bindable
  protected OrderHistoryViewModel mOrderHistoryModel;

  /**
   * _localFieldCount is the number of observable values the binding tracks. The subclass passes 2:
   * the selected order and the loading flag.
   */
  protected ActivityOrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, View divider,
      ImageView invoice, ProgressBar loader, NestedScrollView nestedinorderdetail, TextView orderAction,
      TextView orderAddress, RecyclerView orderImgList, TextView orderPayAction,
      TextView orderPaymentOption, TextView orderStatus, RecyclerView orderStatusTimelineRv,
      TextView orderTiming, View priceDetailLayout, RecyclerView productsList, TextView screenTitle,
      Toolbar toolBar, TextView trackOrder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.divider = divider;
    this.invoice = invoice;
    this.loader = loader;
    this.nestedinorderdetail = nestedinorderdetail;
    this.orderAction = orderAction;
    this.orderAddress = orderAddress;
    this.orderImgList = orderImgList;
    this.orderPayAction = orderPayAction;
    this.orderPaymentOption = orderPaymentOption;
    this.orderStatus = orderStatus;
    this.orderStatusTimelineRv = orderStatusTimelineRv;
    this.orderTiming = orderTiming;
    this.priceDetailLayout = priceDetailLayout;
    this.productsList = productsList;
    this.screenTitle = screenTitle;
    this.toolBar = toolBar;
    this.trackOrder = trackOrder;
  }

  /**
   * The subclass stores the model, marks it dirty and requests a rebind; the views only change on
   * the following executeBindings pass.
   */
  public abstract void setOrderHistoryModel(OrderHistoryViewModel orderHistoryModel);

  public OrderHistoryViewModel getOrderHistoryModel() {
    return mOrderHistoryModel;
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes whatever default component DataBindingUtil currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_order_detail into root, attaching only when attachToRoot is true, and
    // returns the binding class registered for that layout.
    return ViewDataBinding.<ActivityOrderDetailBinding>inflateInternal(inflater, R.layout.activity_order_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment. Parent layout params are not applied, and the
    // caller must place the root view itself.
    return ViewDataBinding.<ActivityOrderDetailBinding>inflateInternal(inflater, R.layout.activity_order_detail, null, false, component);
  }

  public static ActivityOrderDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOrderDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view already inflated from activity_order_detail; the cast assumes the lookup
    // yields this layout's binding type.
    return (ActivityOrderDetailBinding)bind(component, view, R.layout.activity_order_detail);
  }
}
