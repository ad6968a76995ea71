/*
 * Binds a SubCategoryBean's name and icon into a row and passes clicks on the row's LinearLayout
 * to a SubCategoryAdapter. Each setter sets a bit in mDirtyFlags under a lock and requests a
 * rebind. executeBindings snapshots and clears the bits, reloads the text and image when bit 0x1
 * or 0x4 is set, and attaches the click listener only on 0x4. Bit 0x2 from setItemClickListener
 * updates no view, because the click callback reads mItemClickListener when the click happens.
 */
package com.pelnetia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnetia.BR;
import com.pelnetia.generated.callback.OnClickListener;

public class SubCategoryAdapterBindingImpl extends SubCategoryAdapterBinding implements com.pelnetia.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // All three bound views are found by tag, so no id-to-slot table is needed.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  // listeners
  private final android.view.View.OnClickListener mCallback1;

  public SubCategoryAdapterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root layout at 0, the image at 1 and the name at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private SubCategoryAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    // Clearing the tags that the lookup used leaves them free for other use.
    this.categoryImage.setTag(null);
    this.categoryName.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replacing the flags is harmless because 0x4 is included in every mask executeBindings
        // tests.
        mDirtyFlags = 0x4L;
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
    if (BR.model == variableId) {
      setModel((com.pelnetia.base.network.models.category.SubCategoryBean) variable);
    }
    else if (BR.itemClickListener == variableId) {
      setItemClickListener((com.pelnetia.category.SubCategoryAdapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable com.pelnetia.base.network.models.category.SubCategoryBean Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }
  @Override
  public void setItemClickListener(@Nullable com.pelnetia.category.SubCategoryAdapter ItemClickListener) {
    this.mItemClickListener = ItemClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.itemClickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshotting and resetting under the lock means a setter running during the pass sets bits
    // for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.pelnetia.base.network.models.category.SubCategoryBean model = mModel;
    com.pelnetia.category.SubCategoryAdapter itemClickListener = mItemClickListener;
    java.lang.String modelName = null;
    java.lang.String modelIcon = null;

    if ((dirtyFlags & 0x5L) != 0) {



        // A null model leaves both name and icon null, so the name view gets null text and
        // loadImage receives null.
        if (model != null) {
          // read model.name
          modelName = model.getName();
          // read model.icon
          modelIcon = model.getIcon();
        }
    }
    if ((dirtyFlags & 0x5L) != 0) {

      // The image and text are set together whenever the model changes or everything is
      // invalidated.
      com.pelnetia.utils.BindingAdaptersKt.loadImage(this.categoryImage, modelIcon);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryName, modelName);
    }
    if ((dirtyFlags & 0x4L) != 0) {

      // Attached only on full invalidation, since the final callback object never changes.
      this.mboundView0.setOnClickListener(mCallback1);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // model
    com.pelnetia.base.network.models.category.SubCategoryBean model = mModel;
    // itemClickListener
    com.pelnetia.category.SubCategoryAdapter itemClickListener = mItemClickListener;
    // itemClickListener != null
    boolean itemClickListenerJavaLangObjectNull = false;



    // Only a missing listener skips the call; a null model is still passed to handleClick.
    itemClickListenerJavaLangObjectNull = (itemClickListener) != (null);
    if (itemClickListenerJavaLangObjectNull) {




        itemClickListener.handleClick(model);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): itemClickListener
      flag 2 (0x4L): null
    flag mapping end*/
}
