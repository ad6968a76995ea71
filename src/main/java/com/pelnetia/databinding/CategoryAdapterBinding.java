/*
 * Holds typed references to the category_adapter row: a category name TextView and a nested
 * RecyclerView for subcategories. It also keeps four bindable values: the CategoryModel, a
 * SubCategoryAdapter, a CategoryAdapter click listener and an Integer position. The protected
 * constructor receives both views from the subclass that the inflate and bind factories return,
 * all of them resolving to R.layout.category_adapter. That subclass implements the abstract
 * setters, and the getters return whatever was last stored, null until then.
 */
package com.pelnetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnetia.R;
import com.pelnetia.base.network.models.category.CategoryModel;
import com.pelnetia.category.CategoryAdapter;
import com.pelnetia.category.SubCategoryAdapter;

/**
 * Abstract so that each setter's rebind behaviour comes from the implementation.
 */
public abstract class CategoryAdapterBinding extends ViewDataBinding {
  @NonNull
  public final TextView categoryName;

  @NonNull
  public final RecyclerView subCategoryList;

  @Bindable
  protected CategoryModel mModel;

  @Bindable
  protected SubCategoryAdapter mAdapter;

  @Bindable
  protected CategoryAdapter mItemClickListener;

  /**
   * Boxed, so a position that was never set reads as null rather than 0.
   */
  @Bindable
  protected Integer mPosition;

  /**
   * _localFieldCount is the number of observable slots the subclass registers; the two views
   * arrive already cast.
   */
  protected CategoryAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView categoryName, RecyclerView subCategoryList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryName = categoryName;
    this.subCategoryList = subCategoryList;
  }

  public abstract void setModel(@Nullable CategoryModel model);

  @Nullable
  public CategoryModel getModel() {
    return mModel;
  }

  public abstract void setAdapter(@Nullable SubCategoryAdapter adapter);

  @Nullable
  public SubCategoryAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setItemClickListener(@Nullable CategoryAdapter itemClickListener);

  @Nullable
  public CategoryAdapter getItemClickListener() {
    return mItemClickListener;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  /**
   * Fills in the default binding component and delegates to the four-argument overload.
   */
  @NonNull
  public static CategoryAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CategoryAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CategoryAdapterBinding>inflateInternal(inflater, R.layout.category_adapter, root, attachToRoot, component);
  }

  @NonNull
  public static CategoryAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CategoryAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the returned row has no parent.
    return ViewDataBinding.<CategoryAdapterBinding>inflateInternal(inflater, R.layout.category_adapter, null, false, component);
  }

  /**
   * Wraps a view already inflated from category_adapter using the default component.
   */
  @NonNull
  public static CategoryAdapterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CategoryAdapterBinding bind(@NonNull View view, @Nullable Object component) {
    return (CategoryAdapterBinding)bind(component, view, R.layout.category_adapter);
  }
}
