/*
 * Holds typed references to a sub-category row's image and name views, plus two bindable
 * variables: a SubCategoryBean and a SubCategoryAdapter that handles clicks. The static inflate
 * and bind methods produce an instance from the sub_category_adapter layout or from an already
 * inflated view. The shorter overloads fill in the default binding component. The abstract setters
 * leave dirty tracking and rebinding to the subclass, while the getters read the shared protected
 * fields.
 */
package com.pelnetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnetia.R;
import com.pelnetia.base.network.models.category.SubCategoryBean;
import com.pelnetia.category.SubCategoryAdapter;

public abstract class SubCategoryAdapterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView categoryImage;

  @NonNull
  public final TextView categoryName;

  /**
   * Null until setModel runs; the subclass reads it both during binding and when a click arrives.
   */
  @Bindable
  protected SubCategoryBean mModel;

  @Bindable
  protected SubCategoryAdapter mItemClickListener;

  /**
   * The subclass supplies the views it located and the observed-field count, which it passes as
   * zero.
   */
  protected SubCategoryAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView categoryImage, TextView categoryName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryImage = categoryImage;
    this.categoryName = categoryName;
  }

  public abstract void setModel(@Nullable SubCategoryBean model);

  @Nullable
  public SubCategoryBean getModel() {
    return mModel;
  }

  public abstract void setItemClickListener(@Nullable SubCategoryAdapter itemClickListener);

  @Nullable
  public SubCategoryAdapter getItemClickListener() {
    return mItemClickListener;
  }

  @NonNull
  public static SubCategoryAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static SubCategoryAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root only provides layout params, which suits rows that an
    // adapter adds itself.
    return ViewDataBinding.<SubCategoryAdapterBinding>inflateInternal(inflater, R.layout.sub_category_adapter, root, attachToRoot, component);
  }

  @NonNull
  public static SubCategoryAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static SubCategoryAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the row detached, with no parent layout params.
    return ViewDataBinding.<SubCategoryAdapterBinding>inflateInternal(inflater, R.layout.sub_category_adapter, null, false, component);
  }

  @NonNull
  public static SubCategoryAdapterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static SubCategoryAdapterBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from sub_category_adapter so that the layout id selects this binding.
    return (SubCategoryAdapterBinding)bind(component, view, R.layout.sub_category_adapter);
  }
}
