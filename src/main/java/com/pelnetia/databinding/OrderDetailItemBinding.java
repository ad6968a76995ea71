/*
 * Holds typed references to the order_detail_item row, which shows one ordered product: image,
 * name, pack quantity, ordered unit count and prices. These views are laid out against three
 * Guidelines inside the productItem ConstraintLayout. The bindable field holds the
 * OrderProductItem that fills the row. Every inflate and bind overload resolves to
 * R.layout.order_detail_item and returns the subclass that implements setModel, and the protected
 * constructor only stores the views it is given.
 */
package com.pelnetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnetia.R;
import com.pelnetia.base.network.models.order.OrderProductItem;

public abstract class OrderDetailItemBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final TextView orderedQuantity;

  @NonNull
  public final ImageView productImage;

  /**
   * The row's root layout; the implementation passes bindings slot 0, the same view as the binding
   * root.
   */
  @NonNull
  public final ConstraintLayout productItem;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productOfferDiscount;

  @NonNull
  public final TextView productOfferPrice;

  @NonNull
  public final TextView productOriginalPrice;

  @NonNull
  public final TextView productQuantity;

  /**
   * Null until setModel is called; getModel returns it unchanged.
   */
  @Bindable
  protected OrderProductItem mModel;

  /**
   * _localFieldCount is the number of observable slots the subclass uses; the eleven views arrive
   * already cast.
   */
  protected OrderDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline1, Guideline guideline2, Guideline guideline3, TextView orderedQuantity,
      ImageView productImage, ConstraintLayout productItem, TextView productName,
      TextView productOfferDiscount, TextView productOfferPrice, TextView productOriginalPrice,
      TextView productQuantity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.orderedQuantity = orderedQuantity;
    this.productImage = productImage;
    this.productItem = productItem;
    this.productName = productName;
    this.productOfferDiscount = productOfferDiscount;
    this.productOfferPrice = productOfferPrice;
    this.productOriginalPrice = productOriginalPrice;
    this.productQuantity = productQuantity;
  }

  public abstract void setModel(@Nullable OrderProductItem model);

  @Nullable
  public OrderProductItem getModel() {
    return mModel;
  }

  /**
   * Uses the default binding component; attachToRoot decides whether the row is added to root.
   */
  @NonNull
  public static OrderDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrderDetailItemBinding>inflateInternal(inflater, R.layout.order_detail_item, root, attachToRoot, component);
  }

  @NonNull
  public static OrderDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the returned row has no parent.
    return ViewDataBinding.<OrderDetailItemBinding>inflateInternal(inflater, R.layout.order_detail_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from order_detail_item.
   */
  @NonNull
  public static OrderDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderDetailItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (OrderDetailItemBinding)bind(component, view, R.layout.order_detail_item);
  }
}
