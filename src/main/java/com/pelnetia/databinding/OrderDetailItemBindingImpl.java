/*
 * Fills an order detail row from an OrderProductItem. The thumbnail URL goes to loadImage, the
 * name to productName, and the price to productOriginalPrice after formatCurrencyToRupees. Two
 * composed strings go to productQuantity and orderedQuantity. setModel raises bit 0x1 and requests
 * a rebind. executeBindings takes and clears mDirtyFlags under the lock and, when bit 0x1 or 0x2
 * is set, recomputes every text from the model in one pass. The offer price and discount views are
 * located but never written.
 */
package com.pelnetia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnetia.BR;
import com.pelnetia.R;

public class OrderDetailItemBindingImpl extends OrderDetailItemBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views found by id take slots 6 to 10, after the tagged ones: root 0, image 1, name 2,
    // quantity 3, original price 4, ordered quantity 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guideline1, 6);
    sViewsWithIds.put(R.id.guideline2, 7);
    sViewsWithIds.put(R.id.guideline3, 8);
    sViewsWithIds.put(com.pelnetia.ysmart.R.id.product_offer_price, 9);
    sViewsWithIds.put(com.pelnetia.ysmart.R.id.product_offer_discount, 10);
  }

  public OrderDetailItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 slots, indices 0 to 10, matching the highest slot used below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private OrderDetailItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observable slots: the model's fields are read once per pass and not watched, so edits
    // inside the same model appear only after setModel or invalidateAll.
    super(bindingComponent, root, 0
      , (androidx.constraintlayout.widget.Guideline) bindings[6]
      , (androidx.constraintlayout.widget.Guideline) bindings[7]
      , (androidx.constraintlayout.widget.Guideline) bindings[8]
      , (android.widget.TextView) bindings[5]
      , (android.widget.ImageView) bindings[1]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[10]
      , (android.widget.TextView) bindings[9]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[3]
      );
    // Clears the binding tags of the six tagged views; the id-located views carry no such tag.
    this.orderedQuantity.setTag(null);
    this.productImage.setTag(null);
    this.productItem.setTag(null);
    this.productName.setTag(null);
    this.productOriginalPrice.setTag(null);
    this.productQuantity.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the invalidate bit; together with the model bit 0x1 it forms the 0x3 mask used in
        // executeBindings.
        mDirtyFlags = 0x2L;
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
        // model is the only variable of this layout; any other id returns false.
        if (BR.model == variableId) {
            setModel((com.pelnetia.base.network.models.order.OrderProductItem) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  public void setModel(@Nullable com.pelnetia.base.network.models.order.OrderProductItem Model) {
    this.mModel = Model;
    synchronized(this) {
      // Bit 0x1 makes the next pass recompute all five bound views from the new model.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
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
    java.lang.String modelVariantQuantityUnitName = null;
    java.lang.String modelVariantQuantity = null;
    java.lang.String modelVariantImageUrlThumb = null;
    int modelVariantOrderedUnits = 0;
    java.lang.String modelVariantQuantityModelVariantQuantityUnitName = null;
    java.lang.String formatCurrencyToRupeesModelVariantPriceStringValueOfModelVariantPrice = null;
    java.lang.String modelVariantName = null;
    double modelVariantPrice = 0;
    com.pelnetia.base.network.models.order.OrderProductItem model = mModel;
    java.lang.String modelVariantOrderedUnitsStringValueOf = null;
    java.lang.String modelVariantOrderedUnitsStringValueOfModelVariantOrderedUnitsPlusStringUnit = null;
    java.lang.String modelVariantPriceStringValueOf = null;

    // Runs for bit 0x1 (model set) or 0x2 (invalidated). Example: quantity "500", unit name "g", 3
    // units ordered and price 120.5 give "500 g", "3 Unit", and "120.5" as the argument to
    // formatCurrencyToRupees.
    if ((dirtyFlags & 0x3L) != 0) {



                // Without a model the int and double stay 0, so orderedQuantity shows "0 Unit" and
                // "0.0" is passed to the price formatter.
                if (model != null) {
                    // read model.variant_quantity_unit_name
                    modelVariantQuantityUnitName = model.getVariant_quantity_unit_name();
                    // read model.variant_quantity
                    modelVariantQuantity = model.getVariant_quantity();
                    // read model.variant_image_url_thumb
                    modelVariantImageUrlThumb = model.getVariant_image_url_thumb();
                    // read model.variant_ordered_units
                    modelVariantOrderedUnits = model.getVariant_ordered_units();
                    // read model.variant_name
                    modelVariantName = model.getVariant_name();
                    // read model.variant_price
                    modelVariantPrice = model.getVariant_price();
                }


                // read model.variant_quantity + " "
                modelVariantQuantityModelVariantQuantityUnitName = (modelVariantQuantity) + (" ");
                // read String.valueOf(model.variant_ordered_units)
                modelVariantOrderedUnitsStringValueOf = java.lang.String.valueOf(modelVariantOrderedUnits);
                // read java.lang.String.valueOf(model.variant_price)
                modelVariantPriceStringValueOf = java.lang.String.valueOf(modelVariantPrice);


                // read (model.variant_quantity + " ") + (model.variant_quantity_unit_name)
                modelVariantQuantityModelVariantQuantityUnitName = modelVariantQuantityModelVariantQuantityUnitName + modelVariantQuantityUnitName;
                // read (String.valueOf(model.variant_ordered_units)) + (" Unit")
                modelVariantOrderedUnitsStringValueOfModelVariantOrderedUnitsPlusStringUnit = modelVariantOrderedUnitsStringValueOf + " Unit";
                // read com.pelnetia.utils.AppUtil.formatCurrencyToRupees(java.lang.String.valueOf(model.variant_price))
                formatCurrencyToRupeesModelVariantPriceStringValueOfModelVariantPrice = com.pelnetia.utils.AppUtil.formatCurrencyToRupees(modelVariantPriceStringValueOf);
        }
        // All five views are written together because they share one dirty bit.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderedQuantity, modelVariantOrderedUnitsStringValueOfModelVariantOrderedUnitsPlusStringUnit);
            // loadImage receives the thumbnail URL as it is, including null when there is no
            // model.
            com.pelnetia.utils.BindingAdaptersKt.loadImage(this.productImage, modelVariantImageUrlThumb);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productName, modelVariantName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productOriginalPrice, formatCurrencyToRupeesModelVariantPriceStringValueOfModelVariantPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productQuantity, modelVariantQuantityModelVariantQuantityUnitName);
        }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): null
    flag mapping end*/
}
