/*
 * Declares the typed view handle for one order-history row. It holds the fourteen views the row
 * layout exposes, plus the order model and the adapter that receives clicks. Callers get an
 * instance through inflate, which builds the order_history_item layout, or through bind, which
 * wraps a row view already inflated from that layout. The concrete subclass then fills the views
 * whenever setModel or setItemClickListener marks its state dirty.
 */
package com.pelnetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnetia.R;
import com.pelnetia.base.network.models.order.OrderHistoryItem;
import com.pelnetia.order.OrderHistoryAdapter;

public abstract class OrderHistoryItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final View divider2;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextView orderId;

  @NonNull
  public final TextView orderIdLabel;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView txtAmount;

  @NonNull
  public final TextView txtCancelOrder;

  @NonNull
  public final TextView txtItemQuantity;

  @NonNull
  public final TextView txtOrderDate;

  @NonNull
  public final TextView txtOrderDesc;

  @NonNull
  public final TextView txtOrderStatus;

  @NonNull
  public final TextView txtPayNowOrder;

  @NonNull
  public final TextView txtTotalItem;

  /**
   * Order currently shown by the row. It is written by setModel, and the click callbacks read it
   * at the moment of the click, so they always act on the latest order.
   */
  @Bindable
  protected OrderHistoryItem mModel;

  /**
   * Adapter that receives the row's item, cancel and pay-now clicks. The callbacks read it when a
   * click happens, so replacing it takes effect without rebinding any view.
   */
  @Bindable
  protected OrderHistoryAdapter mItemClickListener;

  /**
   * Stores the views that the subclass's mapping step has already located. No view lookup happens
   * here.
   */
  protected OrderHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, View divider2, Guideline endGuideline, TextView orderId,
      TextView orderIdLabel, Guideline startGuideline, TextView txtAmount, TextView txtCancelOrder,
      TextView txtItemQuantity, TextView txtOrderDate, TextView txtOrderDesc,
      TextView txtOrderStatus, TextView txtPayNowOrder, TextView txtTotalItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.divider2 = divider2;
    this.endGuideline = endGuideline;
    this.orderId = orderId;
    this.orderIdLabel = orderIdLabel;
    this.startGuideline = startGuideline;
    this.txtAmount = txtAmount;
    this.txtCancelOrder = txtCancelOrder;
    this.txtItemQuantity = txtItemQuantity;
    this.txtOrderDate = txtOrderDate;
    this.txtOrderDesc = txtOrderDesc;
    this.txtOrderStatus = txtOrderStatus;
    this.txtPayNowOrder = txtPayNowOrder;
    this.txtTotalItem = txtTotalItem;
  }

  /**
   * Implementations store the model, flag it dirty and schedule a rebind. Null is accepted and
   * leaves the row texts at their default values.
   */
  public abstract void setModel(@Nullable OrderHistoryItem model);

  @Nullable
  public OrderHistoryItem getModel() {
    return mModel;
  }

  public abstract void setItemClickListener(@Nullable OrderHistoryAdapter itemClickListener);

  @Nullable
  public OrderHistoryAdapter getItemClickListener() {
    return mItemClickListener;
  }

  /**
   * Inflates the row with the default binding component. attachToRoot decides whether the inflated
   * view is added to root at once, and root supplies its layout params.
   */
  @NonNull
  public static OrderHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrderHistoryItemBinding>inflateInternal(inflater, R.layout.order_history_item, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until it is
   * added somewhere.
   */
  @NonNull
  public static OrderHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OrderHistoryItemBinding>inflateInternal(inflater, R.layout.order_history_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from order_history_item. The view must come from that layout,
   * because the binding is resolved by that layout id.
   */
  public static OrderHistoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderHistoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (OrderHistoryItemBinding)bind(component, view, R.layout.order_history_item);
  }
}
