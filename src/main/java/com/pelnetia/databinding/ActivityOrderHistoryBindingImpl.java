/*
 * Ties the order history layout to OrderHistoryViewModel. The loader is shown only while the
 * model's isOrderDataLoading flag is true, and the model's LiveData list goes to the RecyclerView
 * through setRecyclerViewData. Setting the model, a change in the observed boolean or LiveData,
 * and invalidateAll each OR a bit into mDirtyFlags and request a rebind. executeBindings then
 * takes and clears those bits under the lock and refreshes only the views whose bits are set.
 * Observable slots 0 and 1 are re-pointed on each pass, so replacing the model moves the observers
 * to the new model's fields.
 */
package com.pelnetia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnetia.BR;
import com.pelnetia.ysmart.R;

public class ActivityOrderHistoryBindingImpl extends ActivityOrderHistoryBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views with no binding expression are found by id; the values 3 to 9 are their slots in the
    // bindings array, after the tagged root (0), order list (1) and loader (2).
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_bar, 3);
    sViewsWithIds.put(R.id.collapsing_toolbar, 4);
    sViewsWithIds.put(R.id.tool_bar, 5);
    sViewsWithIds.put(R.id.screen_title, 6);
    sViewsWithIds.put(com.pelnetia.R.id.nopastorderstext, 7);
    sViewsWithIds.put(R.id.btnContinueShopping, 8);
    sViewsWithIds.put(R.id.noordersgroup, 9);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ActivityOrderHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree once and returns 10 slots, enough for the highest index 9
    // used below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ActivityOrderHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the number of observable slots: 0 for the isOrderDataLoading boolean and 1 for the
    // order history LiveData.
    super(bindingComponent, root, 2
      , (com.google.android.material.appbar.AppBarLayout) bindings[3]
      , (com.google.android.material.button.MaterialButton) bindings[8]
      , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
      , (android.widget.ProgressBar) bindings[2]
      , (androidx.constraintlayout.widget.Group) bindings[9]
      , (android.widget.TextView) bindings[7]
      , (androidx.recyclerview.widget.RecyclerView) bindings[1]
      , (android.widget.TextView) bindings[6]
      , (androidx.appcompat.widget.Toolbar) bindings[5]
      );
    // The tags held binding markers that mapBindings used to find these views; clearing them
    // leaves getTag returning null for app code.
    this.loader.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.orderList.setTag(null);
    setRootTag(root);
    // Queues a first pass so the loader and list are filled even before a model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the catch-all bit and lies in both the 0xd and 0xe masks, so one pass refreshes
        // both the loader and the list.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, including the all-ones start value, means a pass is still owed.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
        // Only the orderHistoryModel variable belongs to this layout; any other id returns false
        // so the caller can tell it was not applied.
        if (BR.orderHistoryModel == variableId) {
            setOrderHistoryModel((com.pelnetia.viewmodels.OrderHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  public void setOrderHistoryModel(@Nullable com.pelnetia.viewmodels.OrderHistoryViewModel OrderHistoryModel) {
    // Bit 0x4 makes both branches of executeBindings re-read the model and re-register their
    // observers.
    this.mOrderHistoryModel = OrderHistoryModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.orderHistoryModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration;
    // returning true tells the base class to schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeOrderHistoryModelIsOrderDataLoading((androidx.databinding.ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeOrderHistoryModelOrderHistoryLiveData((androidx.lifecycle.MutableLiveData<java.util.List<com.pelnetia.base.network.models.order.OrderHistoryItem>>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeOrderHistoryModelIsOrderDataLoading(androidx.databinding.ObservableBoolean OrderHistoryModelIsOrderDataLoading, int fieldId) {
    // Only fieldId 0, a change of the whole observable, raises bit 0x1; other ids return false and
    // cause no rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeOrderHistoryModelOrderHistoryLiveData(androidx.lifecycle.MutableLiveData<java.util.List<com.pelnetia.base.network.models.order.OrderHistoryItem>> OrderHistoryModelOrderHistoryLiveData, int fieldId) {
    // Same rule for the LiveData slot: a new value arrives as fieldId 0 and raises bit 0x2.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copy and clear under the lock so bits raised while this pass runs start another pass
      // instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.util.List<com.pelnetia.base.network.models.order.OrderHistoryItem> orderHistoryModelOrderHistoryLiveDataGetValue = null;
    boolean orderHistoryModelIsOrderDataLoadingGet = false;
    com.pelnetia.viewmodels.OrderHistoryViewModel orderHistoryModel = mOrderHistoryModel;
    androidx.databinding.ObservableBoolean orderHistoryModelIsOrderDataLoading = null;
    androidx.lifecycle.MutableLiveData<java.util.List<com.pelnetia.base.network.models.order.OrderHistoryItem>> orderHistoryModelOrderHistoryLiveData = null;
    int orderHistoryModelIsOrderDataLoadingViewVISIBLEViewGONE = 0;

    if ((dirtyFlags & 0xfL) != 0) {


                // 0xd = 0x1 | 0x4 | 0x8: the loading flag changed, the model was replaced, or
                // everything was invalidated.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (orderHistoryModel != null) {
                            // read orderHistoryModel.isOrderDataLoading
                            orderHistoryModelIsOrderDataLoading = orderHistoryModel.isOrderDataLoading();
                        }
                        // Re-pointing slot 0 on each pass drops any observer on the previous
                        // model's boolean; with no model, null clears the slot.
                        updateRegistration(0, orderHistoryModelIsOrderDataLoading);


                        // With no model or no boolean the value stays false, so the loader ends up
                        // GONE.
                        if (orderHistoryModelIsOrderDataLoading != null) {
                            // read orderHistoryModel.isOrderDataLoading.get()
                            orderHistoryModelIsOrderDataLoadingGet = orderHistoryModelIsOrderDataLoading.get();
                        }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(orderHistoryModelIsOrderDataLoadingGet) {
                                // Bits 0x20 and 0x10 record the chosen branch only in this local
                                // copy; nothing below reads them.
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                        // read orderHistoryModel.isOrderDataLoading.get() ? View.VISIBLE : View.GONE
                        orderHistoryModelIsOrderDataLoadingViewVISIBLEViewGONE = orderHistoryModelIsOrderDataLoadingGet ? View.VISIBLE : View.GONE;
                }
                // 0xe = 0x2 | 0x4 | 0x8: the LiveData emitted, the model was replaced, or
                // everything was invalidated.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (orderHistoryModel != null) {
                            // read orderHistoryModel.orderHistoryLiveData
                            orderHistoryModelOrderHistoryLiveData = orderHistoryModel.getOrderHistoryLiveData();
                        }
                        // Slot 1 now tracks this LiveData, so a new value reaches onFieldChange
                        // with localFieldId 1.
                        updateLiveDataRegistration(1, orderHistoryModelOrderHistoryLiveData);


                        // getValue can be null before the first value is posted, and that null is
                        // still handed to setRecyclerViewData.
                        if (orderHistoryModelOrderHistoryLiveData != null) {
                            // read orderHistoryModel.orderHistoryLiveData.getValue()
                            orderHistoryModelOrderHistoryLiveDataGetValue = orderHistoryModelOrderHistoryLiveData.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.loader.setVisibility(orderHistoryModelIsOrderDataLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.pelnetia.utils.BindingAdaptersKt.setRecyclerViewData(this.orderList, orderHistoryModelOrderHistoryLiveDataGetValue);
        }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): orderHistoryModel.isOrderDataLoading
      flag 1 (0x2L): orderHistoryModel.orderHistoryLiveData
      flag 2 (0x4L): orderHistoryModel
      flag 3 (0x8L): null
      flag 4 (0x10L): orderHistoryModel.isOrderDataLoading.get() ? View.VISIBLE : View.GONE
      flag 5 (0x20L): orderHistoryModel.isOrderDataLoading.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
