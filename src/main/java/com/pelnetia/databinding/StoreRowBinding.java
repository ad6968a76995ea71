/*
 * Holds typed references to the store_row layout's views, plus two bindable variables: a
 * StoreModel and a StoreAdapter that handles clicks. The static inflate and bind methods build an
 * instance by inflating store_row or by wrapping an existing view, and the data-binding runtime
 * resolves the layout id. Setters are abstract so the subclass can mark its variables dirty and
 * schedule a rebind. The getters read the shared protected fields.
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
import com.pelnetia.base.network.models.store.StoreModel;
import com.pelnetia.store.StoreAdapter;

public abstract class StoreRowBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final ImageView imgViewStore1;

  @NonNull
  public final TextView storeAddress;

  @NonNull
  public final TextView storeName;

  /**
   * The subclass setter writes this field and the click callback reads it, so it stays null until
   * setModel runs.
   */
  @Bindable
  protected StoreModel mModel;

  @Bindable
  protected StoreAdapter mClickListener;

  /**
   * The subclass passes in views it has already located. The count goes to the base class as the
   * number of observed fields, and the implementation passes zero.
   */
  protected StoreRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline1, Guideline guideline2, ImageView imgNext, ImageView imgViewStore1,
      TextView storeAddress, TextView storeName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.imgNext = imgNext;
    this.imgViewStore1 = imgViewStore1;
    this.storeAddress = storeAddress;
    this.storeName = storeName;
  }

  public abstract void setModel(@Nullable StoreModel model);

  @Nullable
  public StoreModel getModel() {
    return mModel;
  }

  public abstract void setClickListener(@Nullable StoreAdapter clickListener);

  @Nullable
  public StoreAdapter getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static StoreRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the app-wide default binding component, so callers don't need to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static StoreRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, the parent supplies layout params without
    // adding the view, which suits list rows.
    return ViewDataBinding.<StoreRowBinding>inflateInternal(inflater, R.layout.store_row, root, attachToRoot, component);
  }

  @NonNull
  public static StoreRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static StoreRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the row is inflated detached and gets no parent layout params.
    return ViewDataBinding.<StoreRowBinding>inflateInternal(inflater, R.layout.store_row, null, false, component);
  }

  @NonNull
  public static StoreRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static StoreRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from store_row, since the layout id decides which binding is
    // produced.
    return (StoreRowBinding)bind(component, view, R.layout.store_row);
  }
}
