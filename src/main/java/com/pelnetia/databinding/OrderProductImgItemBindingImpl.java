/*
 * Binds one order image cell. Setting the model marks bit 0x1 and schedules a rebind, and
 * executeBindings then passes the image's public URL to the loadImage adapter. A full bind (bit
 * 0x4, set by invalidateAll) also attaches the single click listener to the root layout. That
 * listener reads the current model and adapter at click time, so replacing the adapter needs no
 * rebind.
 */
package com.pelnetia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnetia.BR;

public class OrderProductImgItemBindingImpl extends OrderProductImgItemBinding implements com.pelnetia.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback2;

    public OrderProductImgItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private OrderProductImgItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        // The tags are cleared after mapping to remove the layout's binding markers from both
        // views.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.orderImagePoster.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.pelnetia.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 requests a full pass, which loads the image and also attaches the
                // listener. It replaces the all-bits initial value of the mask.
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
        // Returns false for any id other than model and itemClickListener, so the caller knows the
        // value was not consumed.
        if (BR.model == variableId) {
            setModel((com.pelnetia.base.network.models.order.OrderImage) variable);
        }
        else if (BR.itemClickListener == variableId) {
            setItemClickListener((com.pelnetia.order.OrderImagesAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pelnetia.base.network.models.order.OrderImage Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setItemClickListener(@Nullable com.pelnetia.order.OrderImagesAdapter ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            // Bit 0x2 on its own causes no view work, because only the click handler reads the
            // adapter.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so changes inside an OrderImage do not reload the image
        // until setModel is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so any bit a concurrent setter sets
            // stays for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelnetia.base.network.models.order.OrderImage model = mModel;
        java.lang.String modelGetImagePathPublicURL = null;
        com.pelnetia.order.OrderImagesAdapter itemClickListener = mItemClickListener;

        if ((dirtyFlags & 0x5L) != 0) {


                // A null model passes a null URL to loadImage.
                if (model != null) {
                    // read model.getImagePathPublicURL()
                    modelGetImagePathPublicURL = model.getImagePathPublicURL();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.pelnetia.utils.BindingAdaptersKt.loadImage(this.orderImagePoster, modelGetImagePathPublicURL);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on a full bind. The same listener serves for the life of the binding.
            this.mboundView0.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // itemClickListener
        com.pelnetia.order.OrderImagesAdapter itemClickListener = mItemClickListener;
        // itemClickListener != null
        boolean itemClickListenerJavaLangObjectNull = false;
        // model
        com.pelnetia.base.network.models.order.OrderImage model = mModel;

        // Clicks are dropped while no adapter is set, and the model passed on may be null.
        itemClickListenerJavaLangObjectNull = (itemClickListener) != (null);
        if (itemClickListenerJavaLangObjectNull) {
            itemClickListener.handleClick(model);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
