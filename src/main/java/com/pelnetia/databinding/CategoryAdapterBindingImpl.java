/*
 * Binds a category row: the model's name goes into categoryName and the SubCategoryAdapter is
 * attached to subCategoryList. setModel and setAdapter OR bits 0x1 and 0x4 into mDirtyFlags and
 * request a rebind. executeBindings takes and clears the flags and touches only the views whose
 * bits are set. setPosition and setItemClickListener only store their values, and executeBindings
 * reads neither of them.
 */
package com.pelnetia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnetia.BR;

public class CategoryAdapterBindingImpl extends CategoryAdapterBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // No view is looked up by id; all three views come from binding tags in the layout.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public CategoryAdapterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 slots: root (0), categoryName (1), subCategoryList (2).
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private CategoryAdapterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observable slots, so nothing inside the model is watched and onFieldChange has nothing to
    // handle.
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[1]
      , (androidx.recyclerview.widget.RecyclerView) bindings[2]
      );
    this.categoryName.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.subCategoryList.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 lies in both the 0x11 and 0x14 masks, so an invalidate refreshes the name and the
        // adapter.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
        // Dispatches by BR id; position and itemClickListener return true even though storing them
        // triggers no rebind.
        if (BR.model == variableId) {
            setModel((com.pelnetia.base.network.models.category.CategoryModel) variable);
        }
        else if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.pelnetia.category.SubCategoryAdapter) variable);
        }
        else if (BR.itemClickListener == variableId) {
            setItemClickListener((com.pelnetia.category.CategoryAdapter) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  public void setModel(@Nullable com.pelnetia.base.network.models.category.CategoryModel Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }
  /**
   * Raises no dirty bit and requests no rebind; the value is only kept for getPosition.
   */
  public void setPosition(@Nullable Integer Position) {
    this.mPosition = Position;
  }
  /**
   * Bit 0x4 makes the next pass call setAdapter on subCategoryList, replacing whatever adapter it
   * held.
   */
  public void setAdapter(@Nullable com.pelnetia.category.SubCategoryAdapter Adapter) {
    this.mAdapter = Adapter;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.adapter);
    super.requestRebind();
  }
  public void setItemClickListener(@Nullable com.pelnetia.category.CategoryAdapter ItemClickListener) {
    this.mItemClickListener = ItemClickListener;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.pelnetia.base.network.models.category.CategoryModel model = mModel;
    com.pelnetia.category.SubCategoryAdapter adapter = mAdapter;
    java.lang.String modelName = null;
    // 0x11 = model (0x1) or invalidate (0x10); with a null model, modelName stays null and null is
    // passed to setText.
    if ((dirtyFlags & 0x11L) != 0) {

        if (model != null) {
            // read model.name
            modelName = model.getName();
        }
    }
    if ((dirtyFlags & 0x11L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryName, modelName);
    }
    // 0x14 = adapter (0x4) or invalidate (0x10); a null adapter is passed to setAdapter as it is.
    if ((dirtyFlags & 0x14L) != 0) {

        this.subCategoryList.setAdapter(adapter);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): position
      flag 2 (0x4L): adapter
      flag 3 (0x8L): itemClickListener
      flag 4 (0x10L): null
    flag mapping end*/
}
