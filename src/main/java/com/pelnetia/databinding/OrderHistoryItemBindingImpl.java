/*
 * Fills an order-history row from an order and routes its three clicks to the adapter. Setters
 * record what changed in the bit mask mDirtyFlags (0x1 model, 0x2 listener, 0x4 everything) and
 * request a rebind. executeBindings later takes and clears that mask under the lock, derives all
 * display texts from one snapshot of the order and writes them to the views. The three click
 * listeners are created once in the constructor and attached on the full bind. They look up the
 * current model and adapter only when a click arrives.
 */
package com.pelnetia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnetia.BR;
import com.pelnetia.R;

/**
 * Implements the callback listener so that each of the three shared OnClickListener objects
 * reports back here with its own source id.
 */
public class OrderHistoryItemBindingImpl extends OrderHistoryItemBinding implements com.pelnetia.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views that have an id but no binding expression get slots 8 to 14 in the mapped view
        // array. Slots 0 to 7 hold the root and the tagged views that receive bound values.
        sViewsWithIds.put(R.id.startGuideline, 8);
        sViewsWithIds.put(R.id.endGuideline, 9);
        sViewsWithIds.put(R.id.order_id_label, 10);
        sViewsWithIds.put(R.id.txt_total_item, 11);
        sViewsWithIds.put(R.id.arrow, 12);
        sViewsWithIds.put(R.id.txt_order_desc, 13);
        sViewsWithIds.put(R.id.divider2, 14);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback5;
    /**
     * mCallback3 (source 1) serves the whole card, mCallback4 (source 2) the cancel text and
     * mCallback5 (source 3) the pay-now text. The source id selects the branch in
     * _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback3;

    public OrderHistoryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps 15 views out of the inflated tree before delegating. Bound views are found through
        // the layout's binding tags, and the rest through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private OrderHistoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.view.View) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            );
        // The root card is kept privately because only its click listener is bound. The tags are
        // cleared afterwards to remove the binding markers the layout left on the views.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.orderId.setTag(null);
        this.txtAmount.setTag(null);
        this.txtCancelOrder.setTag(null);
        this.txtItemQuantity.setTag(null);
        this.txtOrderDate.setTag(null);
        this.txtOrderStatus.setTag(null);
        this.txtPayNowOrder.setTag(null);
        // Records this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback5 = new com.pelnetia.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.pelnetia.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.pelnetia.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind. The click listeners are attached only on this pass,
        // because only bit 0x4 triggers that step.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces any partial flags. This also drops the
                // all-bits initial value, because bit 0x4 alone already makes executeBindings redo
                // every text and the listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means either that the views lag behind the current model or that a
            // full bind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Lets generic code set variables by BR id. It returns false for any id other than model
        // or itemClickListener, so the caller knows the value was not consumed.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.pelnetia.base.network.models.order.OrderHistoryItem) variable);
        }
        else if (BR.itemClickListener == variableId) {
            setItemClickListener((com.pelnetia.order.OrderHistoryAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pelnetia.base.network.models.order.OrderHistoryItem Model) {
        // The field is written before the flag is set, so a rebind triggered by bit 0x1 reads the
        // new order.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setItemClickListener(@Nullable com.pelnetia.order.OrderHistoryAdapter ItemClickListener) {
        // Bit 0x2 on its own makes executeBindings do no view work. The click callbacks read
        // mItemClickListener at click time instead of capturing it.
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes inside the model never trigger a rebind by
        // themselves. To refresh the row, call setModel again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock. A bit set by a setter during this
            // pass then starts a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both fields are read once, and every text below is derived from these locals, so a
        // single pass uses a single order.
        com.pelnetia.base.network.models.order.OrderHistoryItem model = mModel;
        com.pelnetia.order.OrderHistoryAdapter itemClickListener = mItemClickListener;
        java.util.List<com.pelnetia.base.network.models.order.OrderProductItem> modelProducts = null;
        java.lang.String modelStatus = null;
        int modelId = 0;
        com.pelnetia.base.network.models.order.OrderTimeModel modelOrderTiming = null;
        double modelGetpriceinOrderHistory = 0.0;
        int modelProductsSize = 0;
        boolean statusOnlinePaymentPending = false;
        boolean statusNew = false;
        boolean cancelAllowed = false;
        java.lang.String modelOrderTimingDate = null;
        java.lang.String modelOrderTimingTimezone = null;
        java.lang.String orderIdText = null;
        java.lang.String amountText = null;
        java.lang.String itemQuantityText = null;
        java.lang.String orderDateText = null;
        java.lang.String payNowText = null;
        java.lang.String orderStatusText = null;
        java.lang.String cancelOrderText = null;

        // Bit 0x1 (new model) or bit 0x4 (full bind) recomputes everything. With a null model, the
        // id and the quantity stay 0, and the status, timing and product inputs stay null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (model != null) {
                    // read model.products
                    modelProducts = model.getProducts();
                    // read model.status
                    modelStatus = model.getStatus();
                    // read model.id
                    modelId = model.getId();
                    // read model.order_timing
                    modelOrderTiming = model.getOrder_timing();
                }
                // read AppUtil.getpriceinOrderHistory(model)
                modelGetpriceinOrderHistory = com.pelnetia.utils.AppUtil.getpriceinOrderHistory(model);

                if (modelProducts != null) {
                    // read model.products.size()
                    modelProductsSize = modelProducts.size();
                }
                if (modelStatus != null) {
                    // Status matching is exact and case-sensitive. A null status leaves both flags
                    // false.
                    statusOnlinePaymentPending = modelStatus.equals("ONLINE_PAYMENT_PENDING");
                    statusNew = modelStatus.equals("NEW");
                }
                if(statusOnlinePaymentPending) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
                // Bit 0x8 records that the status is not NEW, which is the condition for checking
                // for PROCESSING further down.
                if(statusNew) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }

                // Example: id 1042 becomes "1042". The price double is first turned into text such
                // as "250.0", and only then does the currency formatter see it.
                orderIdText = java.lang.String.valueOf(modelId);
                java.lang.String amount = java.lang.String.valueOf(modelGetpriceinOrderHistory);

                if (modelOrderTiming != null) {
                    // read model.order_timing.date
                    modelOrderTimingDate = modelOrderTiming.getDate();
                    // read model.order_timing.timezone
                    modelOrderTimingTimezone = modelOrderTiming.getTimezone();
                }

                // The quantity shown is the number of product entries in the order, not the sum of
                // their quantities. A missing product list counts as 0.
                itemQuantityText = java.lang.String.valueOf(modelProductsSize);
                // The pay-now label uses the pay_now string only while an online payment is
                // pending. Every other status gets the strReturn string.
                payNowText = statusOnlinePaymentPending
                        ? txtPayNowOrder.getResources().getString(R.string.pay_now)
                        : txtPayNowOrder.getResources().getString(R.string.strReturn);
                amountText = com.pelnetia.utils.AppUtil.formatCurrencyToRupees(amount);
                // Date and timezone are passed separately. Both are null when the order has no
                // timing object.
                orderDateText = com.pelnetia.utils.AppUtil.formatOrderDate(modelOrderTimingDate, modelOrderTimingTimezone);
        }

        // Runs only when the status is not NEW and the model was re-read in this pass, because bit
        // 0x8 is set only inside the block above.
        if ((dirtyFlags & 0x8L) != 0 && modelStatus != null) {
                // read model.status.equals("PROCESSING")
                cancelAllowed = modelStatus.equals("PROCESSING");
        }

        if ((dirtyFlags & 0x5L) != 0) {
                // A pending online payment shows a localized label. Every other status is shown as
                // the raw status string, or null when the status is missing.
                orderStatusText = statusOnlinePaymentPending
                        ? txtOrderStatus.getResources().getString(R.string.online_payment_pending)
                        : modelStatus;
                // NEW and PROCESSING orders offer cancellation, others show the return label
                if (statusNew) {
                    cancelAllowed = true;
                }
                // Example: NEW and PROCESSING both give the cancel_order label.
                // ONLINE_PAYMENT_PENDING, or any other status, gives strReturn.
                if (cancelAllowed) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                cancelOrderText = txtCancelOrder.getResources().getString(cancelAllowed ? R.string.cancel_order : R.string.strReturn);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderId, orderIdText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtAmount, amountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCancelOrder, cancelOrderText);
            // Whether the cancel and pay-now views are visible is decided from the raw status by
            // the BindingAdaptersKt helpers. This is separate from their labels.
            com.pelnetia.utils.BindingAdaptersKt.setOrderActionVisibility(this.txtCancelOrder, modelStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtItemQuantity, itemQuantityText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtOrderDate, orderDateText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtOrderStatus, orderStatusText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtPayNowOrder, payNowText);
            com.pelnetia.utils.BindingAdaptersKt.paymentOrderActionVisibility(this.txtPayNowOrder, modelStatus);
        }
        // The listeners are attached only on a full bind. They never need rebinding, because each
        // one reads the current adapter and model when it is clicked.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback3);
            this.txtCancelOrder.setOnClickListener(mCallback4);
            this.txtPayNowOrder.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each source id matches one listener created in the constructor. A click before
        // setItemClickListener, or after it is set to null, is ignored, and the model passed on
        // may be null.
        switch(sourceId) {
            case 3: {
                // itemClickListener
                com.pelnetia.order.OrderHistoryAdapter itemClickListener = mItemClickListener;
                // model
                com.pelnetia.base.network.models.order.OrderHistoryItem model = mModel;
                // itemClickListener != null
                boolean itemClickListenerJavaLangObjectNull = false;

                itemClickListenerJavaLangObjectNull = (itemClickListener) != (null);
                if (itemClickListenerJavaLangObjectNull) {
                    itemClickListener.payNow(model);
                }
                break;
            }
            case 2: {
                // itemClickListener
                com.pelnetia.order.OrderHistoryAdapter itemClickListener = mItemClickListener;
                // model
                com.pelnetia.base.network.models.order.OrderHistoryItem model = mModel;
                // itemClickListener != null
                boolean itemClickListenerJavaLangObjectNull = false;

                itemClickListenerJavaLangObjectNull = (itemClickListener) != (null);
                if (itemClickListenerJavaLangObjectNull) {
                    itemClickListener.cancelOrder(model);
                }
                break;
            }
            case 1: {
                // itemClickListener
                com.pelnetia.order.OrderHistoryAdapter itemClickListener = mItemClickListener;
                // model
                com.pelnetia.base.network.models.order.OrderHistoryItem model = mModel;
                // itemClickListener != null
                boolean itemClickListenerJavaLangObjectNull = false;

                itemClickListenerJavaLangObjectNull = (itemClickListener) != (null);
                if (itemClickListenerJavaLangObjectNull) {
                    itemClickListener.handleItemClick(model);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
