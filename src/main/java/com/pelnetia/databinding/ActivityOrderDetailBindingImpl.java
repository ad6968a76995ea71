/*
 * Concrete binding for activity_order_detail. The constructor maps the inflated views, caches a
 * click callback and calls invalidateAll. executeBindings then reads the OrderHistoryViewModel's
 * selected-order LiveData and loading ObservableBoolean and pushes texts, lists, loader visibility
 * and the pay-again listener to the views. mDirtyFlags is the shared state: setters and change
 * callbacks set bits under a lock, and executeBindings takes and clears them, recomputing only the
 * groups whose bits are set. Taps on orderPayAction return through _internalCallbackOnClick, which
 * forwards the current order to retryPayNow.
 */
package com.pelnetia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnetia.BR;
import com.pelnetia.R;

public class ActivityOrderDetailBindingImpl extends ActivityOrderDetailBinding implements com.pelnetia.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression go to array slots 11 to 20. Slots 0 to
        // 10 come from the binding tags of views that carry expressions, which is why mapBindings
        // sizes the array at 21.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.price_detail_layout, 11);
        sViewsWithIds.put(com.pelnetia.ysmart.R.id.app_bar, 12);
        sViewsWithIds.put(com.pelnetia.ysmart.R.id.collapsing_toolbar, 13);
        sViewsWithIds.put(com.pelnetia.ysmart.R.id.tool_bar, 14);
        sViewsWithIds.put(com.pelnetia.ysmart.R.id.screen_title, 15);
        sViewsWithIds.put(R.id.nestedinorderdetail, 16);
        sViewsWithIds.put(com.pelnetia.ysmart.R.id.invoice, 17);
        sViewsWithIds.put(R.id.divider, 18);
        sViewsWithIds.put(com.pelnetia.ysmart.R.id.track_order, 19);
        sViewsWithIds.put(com.pelnetia.ysmart.R.id.order_status_timeline_Rv, 20);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback7;

    public ActivityOrderDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the 21-slot view array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityOrderDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed fields: local id 0 is selectedOrder and local id 1 is
        // isOrderDataLoading. These ids match onFieldChange and the registration calls in
        // executeBindings.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[12]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[13]
            , (android.view.View) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.Toolbar) bindings[14]
            , (android.widget.TextView) bindings[19]
            );
        // Clearing the tags removes the binding markers set at inflation, which were only needed
        // for mapBindings to find these views.
        this.loader.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.orderAction.setTag(null);
        this.orderAddress.setTag(null);
        this.orderImgList.setTag(null);
        this.orderPayAction.setTag(null);
        this.orderPaymentOption.setTag(null);
        this.orderStatus.setTag(null);
        this.orderTiming.setTag(null);
        this.productsList.setTag(null);
        // Tags the root with this binding, so a later bind or lookup on the same view returns it
        // instead of mapping the tree again.
        setRootTag(root);
        // listeners
        mCallback7 = new com.pelnetia.generated.callback.OnClickListener(this, 1);
        // The first rebind is requested only after all views and the listener exist.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is included in the 0xd, 0xe and 0xf masks and is the only bit that
                // attaches the click listener, so a full invalidate recomputes every group.
                // Assigning rather than OR-ing drops any partial bits.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for every variable id except orderHistoryModel, telling the caller this
        // layout declares no such variable.
        boolean variableSet = true;
        // 5: orderHistoryModel
        if (BR.orderHistoryModel == variableId) {
            setOrderHistoryModel((com.pelnetia.viewmodels.OrderHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOrderHistoryModel(@Nullable com.pelnetia.viewmodels.OrderHistoryViewModel OrderHistoryModel) {
        this.mOrderHistoryModel = OrderHistoryModel;
        synchronized(this) {
            // Bit 0x4 is in both the 0xd and 0xe masks, so a new or null model recomputes the
            // order details and the loader state. The click listener is left as already set.
            mDirtyFlags |= 0x4L;
        }
        // notifyPropertyChanged informs observers of this binding's own bindable property.
        // requestRebind schedules executeBindings rather than running it immediately.
        notifyPropertyChanged(BR.orderHistoryModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids come from the updateLiveDataRegistration and updateRegistration calls in
        // executeBindings. Any other id returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeOrderHistoryModelSelectedOrder((androidx.lifecycle.MutableLiveData<com.pelnetia.base.network.models.order.OrderHistoryItem>) object, fieldId);
            case 1 :
                return onChangeOrderHistoryModelIsOrderDataLoading((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOrderHistoryModelSelectedOrder(androidx.lifecycle.MutableLiveData<com.pelnetia.base.network.models.order.OrderHistoryItem> OrderHistoryModelSelectedOrder, int fieldId) {
        // Only a whole-value change (field id 0) sets the order bit 0x1. Returning true makes the
        // base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrderHistoryModelIsOrderDataLoading(androidx.databinding.ObservableBoolean OrderHistoryModelIsOrderDataLoading, int fieldId) {
        // A change of the loading flag sets bit 0x2, which only the 0xe mask covers, so only the
        // loader's visibility is recomputed.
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
        // Bits are copied and cleared under the lock, so a change arriving mid-pass sets fresh
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderHistoryModelGetSelectedOrderValueOrderAddress = null;
        com.pelnetia.base.network.models.order.OrderHistoryItem orderHistoryModelSelectedOrderGetValue = null;
        java.lang.String orderHistoryModelSelectedOrderGetValueOrderTimingDate = null;
        com.pelnetia.base.network.models.order.OrderTimeModel orderHistoryModelSelectedOrderOrderTiming = null;
        java.util.List<com.pelnetia.base.network.models.order.OrderProductItem> orderHistoryModelGetSelectedOrderValueProducts = null;
        boolean orderHistoryModelGetSelectedOrderValueStatusEqualsProcessing = false;
        // The model is read once into a local, so the whole pass uses one instance even if the
        // setter runs meanwhile.
        com.pelnetia.viewmodels.OrderHistoryViewModel orderHistoryModel = mOrderHistoryModel;
        java.lang.String orderHistoryModelGetSelectedOrderValueStatus = null;
        java.lang.String orderHistoryModelGetSelectedOrderValueOrderTimingTimezone = null;
        androidx.lifecycle.MutableLiveData<com.pelnetia.base.network.models.order.OrderHistoryItem> orderHistoryModelSelectedOrder = null;
        java.lang.String orderHistoryModelSelectedOrderOrderAction = null;
        java.lang.String orderHistoryModelSelectedOrderStatusText = null;
        boolean isOrderCancelable = false;
        boolean orderHistoryModelIsOrderDataLoadingGet = false;
        androidx.databinding.ObservableBoolean orderHistoryModelIsOrderDataLoading = null;
        java.lang.String orderTimingString = null;
        java.util.List<com.pelnetia.base.network.models.order.OrderImage> orderHistoryModelGetSelectedOrderValueOrderImages = null;
        java.lang.String orderHistoryModelGetSelectedOrderValuePaymentMethod = null;
        boolean isOrderNew = false;
        int isLoading = 0;
        boolean isOrderPending = false;

        // 0xf covers the four input bits; bits 0x10 and above are only ever set on the local copy
        // during this pass.
        if ((dirtyFlags & 0xfL) != 0) {



                // Mask 0xd is order (0x1), model (0x4) or full (0x8). A null model, LiveData,
                // order or timing leaves each value derived from it at its null or false default,
                // and those defaults are bound as is.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (orderHistoryModel != null) {
                            // read orderHistoryModel.selectedOrder
                            orderHistoryModelSelectedOrder = orderHistoryModel.getSelectedOrder();
                        }
                    // Registering under local id 0 points the observer at the current LiveData, or
                    // drops it when null, so swapping models stops updates from the old one.
                    updateLiveDataRegistration(0, orderHistoryModelSelectedOrder);

                    if (orderHistoryModelSelectedOrder != null) {
                        // read orderHistoryModel.selectedOrder.getValue()
                        orderHistoryModelSelectedOrderGetValue = orderHistoryModelSelectedOrder.getValue();
                    }


                    if (orderHistoryModelSelectedOrderGetValue != null) {
                        // read orderHistoryModel.selectedOrder.getValue().orderImages
                        orderHistoryModelGetSelectedOrderValueOrderImages = orderHistoryModelSelectedOrderGetValue.getOrderImages();
                        // read orderHistoryModel.selectedOrder.getValue().order_timing
                        orderHistoryModelSelectedOrderOrderTiming = orderHistoryModelSelectedOrderGetValue.getOrder_timing();
                        // read orderHistoryModel.selectedOrder.getValue().products
                        orderHistoryModelGetSelectedOrderValueProducts = orderHistoryModelSelectedOrderGetValue.getProducts();
                        // read orderHistoryModel.selectedOrder.getValue().delivery_address
                        orderHistoryModelGetSelectedOrderValueOrderAddress = orderHistoryModelSelectedOrderGetValue.getDelivery_address();
                        // read orderHistoryModel.selectedOrder.getValue().payment_method
                        orderHistoryModelGetSelectedOrderValuePaymentMethod = orderHistoryModelSelectedOrderGetValue.getPayment_method();
                        // read orderHistoryModel.selectedOrder.getValue().status
                        orderHistoryModelGetSelectedOrderValueStatus = orderHistoryModelSelectedOrderGetValue.getStatus();
                    }


                    if (orderHistoryModelSelectedOrderOrderTiming != null) {
                        // read orderHistoryModel.selectedOrder.getValue().order_timing.timezone
                        orderHistoryModelGetSelectedOrderValueOrderTimingTimezone = orderHistoryModelSelectedOrderOrderTiming.getTimezone();
                        // read orderHistoryModel.selectedOrder.getValue().order_timing.date
                        orderHistoryModelSelectedOrderGetValueOrderTimingDate = orderHistoryModelSelectedOrderOrderTiming.getDate();
                    }


                    // The comparisons are exact and case-sensitive, and a null status leaves both
                    // flags false. "ONLINE_PAYMENT_PENDING" makes the status view show the
                    // online_payment_pending string instead of the raw status.
                    if (orderHistoryModelGetSelectedOrderValueStatus != null) {
                        // read orderHistoryModel.selectedOrder.getValue().status.equals("NEW")
                        isOrderNew = orderHistoryModelGetSelectedOrderValueStatus.equals("NEW");
                        // read orderHistoryModel.selectedOrder.getValue().status.equals("ONLINE_PAYMENT_PENDING")
                        isOrderPending = orderHistoryModelGetSelectedOrderValueStatus.equals("ONLINE_PAYMENT_PENDING");
                    }
                    // These high bits record which side of each conditional was taken. Only 0x400
                    // (not a NEW order) is read later, to decide whether the PROCESSING check
                    // runs.
                    if((dirtyFlags & 0xdL) != 0) {
                        if(isOrderNew) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(isOrderPending) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }


                    // read AppUtil.formatOrderDate(orderHistoryModel.selectedOrder.getValue().order_timing.date, orderHistoryModel.selectedOrder.getValue().order_timing.timezone)
                    orderTimingString = com.pelnetia.utils.AppUtil.formatOrderDate(orderHistoryModelSelectedOrderGetValueOrderTimingDate, orderHistoryModelGetSelectedOrderValueOrderTimingTimezone);
                }
                // Mask 0xe is loading (0x2), model (0x4) or full (0x8), so a change to the order
                // alone skips this block.
                if ((dirtyFlags & 0xeL) != 0) {



                        if (orderHistoryModel != null) {
                            // read orderHistoryModel.isOrderDataLoading
                            orderHistoryModelIsOrderDataLoading = orderHistoryModel.isOrderDataLoading();
                        }
                    // Registering under local id 1 makes later set calls on the ObservableBoolean
                    // reach onFieldChange with id 1.
                    updateRegistration(1, orderHistoryModelIsOrderDataLoading);


                    if (orderHistoryModelIsOrderDataLoading != null) {
                        // read orderHistoryModel.isOrderDataLoading.get()
                        orderHistoryModelIsOrderDataLoadingGet = orderHistoryModelIsOrderDataLoading.get();
                    }
                    // Example: get() returns true, so bit 0x20 is set and isLoading becomes
                    // View.VISIBLE; false, or a null flag object, gives View.GONE.
                    if((dirtyFlags & 0xeL) != 0) {
                        if(orderHistoryModelIsOrderDataLoadingGet) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                        // read orderHistoryModelIsOrderDataLoadingGet ? View.VISIBLE : View.GONE
                        isLoading = ((orderHistoryModelIsOrderDataLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // batch finished

        if ((dirtyFlags & 0x400L) != 0) {

                // Runs only for statuses other than NEW; for NEW the result is not needed, because
                // isOrderCancelable is already true. Example: "PROCESSING" gives true, while any
                // other status or null gives false.
                if (orderHistoryModelGetSelectedOrderValueStatus != null) {
                    // read orderHistoryModel.selectedOrder.getValue().status.equals("PROCESSING")
                    orderHistoryModelGetSelectedOrderValueStatusEqualsProcessing = orderHistoryModelGetSelectedOrderValueStatus.equals("PROCESSING");
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // read isOrderPending ? OrderStatus.getResources().getString(R.string.online_payment_pending) : orderHistoryModel.selectedOrder.getValue().status
            orderHistoryModelSelectedOrderStatusText = ((isOrderPending) ? (orderStatus.getResources().getString(R.string.online_payment_pending)) : (orderHistoryModelGetSelectedOrderValueStatus));

                    // read isOrderNew ? true : orderHistoryModel.selectedOrder.getValue().status.equals("PROCESSING")
                    isOrderCancelable = (isOrderNew) ? true : (orderHistoryModelGetSelectedOrderValueStatusEqualsProcessing);
            // Example: status "NEW" or "PROCESSING" sets the action text to cancel_order; every
            // other value, including null, gives strReturn.
            if((dirtyFlags & 0xdL) != 0) {
                if(isOrderCancelable) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


            // read isOrderCancelable ? OrderAction.getResources().getString(R.string.cancel_order) : OrderAction.getResources().getString(R.string.strReturn)
            orderHistoryModelSelectedOrderOrderAction = ((isOrderCancelable) ? (orderAction.getResources().getString(R.string.cancel_order)) : (orderAction.getResources().getString(R.string.strReturn)));
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // Only the 0xe group touches the loader, so order updates never change its visibility.
            this.loader.setVisibility(isLoading);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // All order-derived views are set together whenever the 0xd group was dirty, even if
            // only one value changed. setOrderActionVisibility receives the raw status, not the
            // computed action text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderAction, orderHistoryModelSelectedOrderOrderAction);
            com.pelnetia.utils.BindingAdaptersKt.setOrderActionVisibility(this.orderAction, orderHistoryModelGetSelectedOrderValueStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderAddress, orderHistoryModelGetSelectedOrderValueOrderAddress);
            com.pelnetia.utils.BindingAdaptersKt.setRecyclerViewData(this.orderImgList, orderHistoryModelGetSelectedOrderValueOrderImages);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderPaymentOption, orderHistoryModelGetSelectedOrderValuePaymentMethod);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderStatus, orderHistoryModelSelectedOrderStatusText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderTiming, orderTimingString);
            com.pelnetia.utils.BindingAdaptersKt.setRecyclerViewData(this.productsList, orderHistoryModelGetSelectedOrderValueProducts);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener is attached only on a full invalidate (bit 0x8). Model swaps need no
            // reattachment, because the callback reads mOrderHistoryModel at click time.
            this.orderPayAction.setOnClickListener(mCallback7);
        }
    }
    // Listener Stub Implementations
    // callback impl
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // orderHistoryModel
        com.pelnetia.viewmodels.OrderHistoryViewModel orderHistoryModel = mOrderHistoryModel;
        // orderHistoryModel != null
        boolean orderHistoryModelJavaLangObjectNull = false;
        // orderHistoryModel.selectedOrder
        androidx.lifecycle.MutableLiveData<com.pelnetia.base.network.models.order.OrderHistoryItem> orderHistoryModelSelectedOrder = null;
        // orderHistoryModel.selectedOrder != null
        boolean orderHistoryModelSelectedOrderJavaLangObjectNull = false;
        // orderHistoryModel
        orderHistoryModelJavaLangObjectNull = (orderHistoryModel) != (null);
        // sourceId is not checked, because the only callback created here uses id 1. Nothing
        // happens when the model or its selectedOrder LiveData is null; otherwise retryPayNow gets
        // the LiveData's current value, which may itself be null.
        if (orderHistoryModelJavaLangObjectNull) {

            orderHistoryModelSelectedOrder = orderHistoryModel.getSelectedOrder();
            orderHistoryModelSelectedOrderJavaLangObjectNull = (orderHistoryModelSelectedOrder) != (null);
            if (orderHistoryModelSelectedOrderJavaLangObjectNull) {

                orderHistoryModel.retryPayNow(orderHistoryModelSelectedOrder.getValue());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): orderHistoryModel.selectedOrder
        flag 1 (0x2L): orderHistoryModel.isOrderDataLoading
        flag 2 (0x4L): orderHistoryModel
        flag 3 (0x8L): null
        flag 4 (0x10L): orderHistoryModelIsOrderDataLoadingGet ? View.VISIBLE : View.GONE
        flag 5 (0x20L): orderHistoryModelIsOrderDataLoadingGet ? View.VISIBLE : View.GONE
        flag 6 (0x40L): isOrderCancelable ? cancel_order : strReturn
        flag 7 (0x80L): isOrderCancelable ? cancel_order : strReturn
        flag 8 (0x100L): isOrderPending ? online_payment_pending : status
        flag 9 (0x200L): isOrderPending ? online_payment_pending : status
        flag 10 (0x400L): isOrderNew ? true : status.equals("PROCESSING")
        flag 11 (0x800L): isOrderNew ? true : status.equals("PROCESSING")
    flag mapping end*/
}
