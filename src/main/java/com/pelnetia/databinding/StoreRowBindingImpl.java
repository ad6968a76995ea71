/*
 * Keeps a store row's card in sync with a StoreModel and passes clicks on the card to a
 * StoreAdapter. Each setter stores its value, sets a bit in mDirtyFlags under a lock and requests
 * a rebind. executeBindings later snapshots and clears those bits and updates only the views whose
 * bits were set. Bit 0x1 or 0x4 refreshes the name and the joined address, and 0x4 also attaches
 * the click listener. Bit 0x2 changes no view, because the click callback reads mClickListener at
 * click time.
 */
package com.pelnetia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnetia.BR;
import com.pelnetia.R;
import com.pelnetia.generated.callback.OnClickListener;

public class StoreRowBindingImpl extends StoreRowBinding implements com.pelnetia.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views that have ids but no bound expressions go to fixed slots 3 to 6 of the seven-slot
    // array. Slots 0 to 2 hold the root card and the two text views.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.guideline1, 3);
    sViewsWithIds.put(R.id.guideline2, 4);
    sViewsWithIds.put(R.id.imgViewStore1, 5);
    sViewsWithIds.put(R.id.imgNext, 6);
  }
  // views
  @NonNull
  private final androidx.cardview.widget.CardView mboundView0;
  // listeners
  private final android.view.View.OnClickListener mCallback6;

  public StoreRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a seven-element array, and the private constructor casts its slots into
    // typed view fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private StoreRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (androidx.constraintlayout.widget.Guideline) bindings[4]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    // Clearing the tags that the view lookup relied on leaves them free for other use.
    this.mboundView0.setTag(null);
    this.storeAddress.setTag(null);
    this.storeName.setTag(null);
    setRootTag(root);
    // listeners
    mCallback6 = new OnClickListener(this, 1);
    // Marks a full pass as pending so the first executeBindings fills every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning instead of OR-ing drops other pending bits. That does no harm, because 0x4 is
        // included in every mask executeBindings tests.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means a binding pass is still owed.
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
      setModel((com.pelnetia.base.network.models.store.StoreModel) variable);
    }
    else if (BR.clickListener == variableId) {
      setClickListener((com.pelnetia.store.StoreAdapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable com.pelnetia.base.network.models.store.StoreModel Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }
  @Override
  public void setClickListener(@Nullable com.pelnetia.store.StoreAdapter ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshotting and clearing under the lock means a setter called during the pass sets bits for
    // the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.pelnetia.base.network.models.store.StoreModel model = mModel;
    com.pelnetia.store.StoreAdapter clickListener = mClickListener;
    java.lang.String modelZipCodeModelAddressModelNameModelStateCommaModelAddressModelZipCode = null;
    java.lang.String modelName = null;
    java.lang.String modelAddressModelStateModelZipCode = null;
    java.lang.String modelState = null;
    java.lang.String modelAddressModelState = null;
    java.lang.String modelAddressModelStateCommaModelAddress = null;
    java.lang.String modelAddressModelStateCommaModelAddressModelZipCode = null;
    java.lang.String modelAddress = null;

    // The 0x5 mask matches a new model or a full invalidation, and either one recomputes the text.
    if ((dirtyFlags & 0x5L) != 0) {



        // For example, address "12 Main St", state "CA" and zip "90001" give "12 Main St, CA,
        // 90001". With a null model every part stays null, and Java string concatenation renders
        // each one as "null".
        if (model != null) {
          // read model.zipCode
          modelZipCodeModelAddressModelNameModelStateCommaModelAddressModelZipCode = model.getZipCode();
          // read model.address
          modelAddress = model.getAddress();
          // read model.name
          modelName = model.getName();
          // read model.state
          modelState = model.getState();
        }


        // read model.address + ", "
        modelAddressModelState = modelAddress + ", ";


        // read model.address + ", " + model.state
        modelAddressModelStateModelZipCode = modelAddressModelState + modelState;


        // read model.address + ", " + model.state + ", "
        modelAddressModelStateCommaModelAddressModelZipCode = modelAddressModelStateModelZipCode + ", ";


        // read model.address + ", " + model.state + ", " + model.zipCode
        modelAddressModelStateCommaModelAddress = modelAddressModelStateCommaModelAddressModelZipCode + modelZipCodeModelAddressModelNameModelStateCommaModelAddressModelZipCode;
    }
    if ((dirtyFlags & 0x4L) != 0) {

      // Attached only on full invalidation, since the same final callback object keeps working
      // when the listener variable changes.
      this.mboundView0.setOnClickListener(mCallback6);
    }
    if ((dirtyFlags & 0x5L) != 0) {

      // The joined address goes to storeAddress and the plain name goes to storeName.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.storeAddress, modelAddressModelStateCommaModelAddress);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.storeName, modelName);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // model
    com.pelnetia.base.network.models.store.StoreModel model = mModel;
    // clickListener
    com.pelnetia.store.StoreAdapter clickListener = mClickListener;
    // clickListener != null
    boolean clickListenerJavaLangObjectNull = false;



    // The model is passed even when it is null; only a missing listener skips the call.
    clickListenerJavaLangObjectNull = (clickListener) != (null);
    if (clickListenerJavaLangObjectNull) {




        clickListener.handleClick(model);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): clickListener
      flag 2 (0x4L): null
    flag mapping end*/
}
