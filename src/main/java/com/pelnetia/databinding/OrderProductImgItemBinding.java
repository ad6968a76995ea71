/*
 * Declares the typed view handle for one product-image cell of an order. It exposes the poster
 * image view and holds the image model and the adapter notified on clicks. Instances come from
 * inflate, which builds order_product_img_item, or from bind on a view already inflated from that
 * layout. The concrete subclass loads the image whenever the model changes.
 */
package com.pelnetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnetia.R;
import com.pelnetia.base.network.models.order.OrderImage;
import com.pelnetia.order.OrderImagesAdapter;

public abstract class OrderProductImgItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView orderImagePoster;

  /**
   * Image currently shown. The subclass reads it both to load the picture and to pass it to the
   * click handler.
   */
  @Bindable
  protected OrderImage mModel;

  @Bindable
  protected OrderImagesAdapter mItemClickListener;

  protected OrderProductImgItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView orderImagePoster) {
    super(_bindingComponent, _root, _localFieldCount);
    this.orderImagePoster = orderImagePoster;
  }

  /**
   * Implementations flag the model dirty and request a rebind, so the new image loads on the next
   * binding pass rather than inside this call.
   */
  public abstract void setModel(@Nullable OrderImage model);

  @Nullable
  public OrderImage getModel() {
    return mModel;
  }

  public abstract void setItemClickListener(@Nullable OrderImagesAdapter itemClickListener);

  @Nullable
  public OrderImagesAdapter getItemClickListener() {
    return mItemClickListener;
  }

  /**
   * attachToRoot decides whether the inflated cell is added to root at once, and root supplies its
   * layout params.
   */
  @NonNull
  public static OrderProductImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderProductImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrderProductImgItemBinding>inflateInternal(inflater, R.layout.order_product_img_item, root, attachToRoot, component);
  }

  @NonNull
  public static OrderProductImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderProductImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OrderProductImgItemBinding>inflateInternal(inflater, R.layout.order_product_img_item, null, false, component);
  }

  /**
   * The view must have been inflated from order_product_img_item, because the binding is resolved
   * by that layout id.
   */
  public static OrderProductImgItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderProductImgItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (OrderProductImgItemBinding)bind(component, view, R.layout.order_product_img_item);
  }
}
