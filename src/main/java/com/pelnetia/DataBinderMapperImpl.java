/*
 * Turns an inflated layout into its data-binding object for nine layouts. A layout resource id is
 * first translated through INTERNAL_LAYOUT_ID_LOOKUP into a local code from 1 to 9. The root
 * view's tag is then checked against the expected "layout/<name>_0" string before the matching
 * binding class is built. getLayoutId works in the other direction, from tag string to resource
 * id, and convertBrIdToString turns a BR id back into its variable name. The two nested lookup
 * classes hold these tables as static state, each filled once when its class is first used.
 */
package com.pelnetia;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnetia.databinding.ActivityOrderDetailBindingImpl;
import com.pelnetia.databinding.ActivityOrderHistoryBindingImpl;
import com.pelnetia.databinding.CategoryAdapterBindingImpl;
import com.pelnetia.databinding.OrderDetailItemBindingImpl;
import com.pelnetia.databinding.OrderHistoryItemBindingImpl;
import com.pelnetia.databinding.OrderProductImgItemBindingImpl;
import com.pelnetia.databinding.OrderStatusActivityBindingImpl;
import com.pelnetia.databinding.StoreRowBindingImpl;
import com.pelnetia.databinding.SubCategoryAdapterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
     * stand for "not one of these layouts".
     */
    private static final int LAYOUT_ACTIVITYORDERDETAIL = 1;
    private static final int LAYOUT_ACTIVITYORDERHISTORY = 2;
    private static final int LAYOUT_CATEGORYADAPTER = 3;
    private static final int LAYOUT_ORDERDETAILITEM = 4;
    private static final int LAYOUT_ORDERHISTORYITEM = 5;
    private static final int LAYOUT_ORDERPRODUCTIMGITEM = 6;
    private static final int LAYOUT_ORDERSTATUSACTIVITY = 7;
    private static final int LAYOUT_STOREROW = 8;
    private static final int LAYOUT_SUBCATEGORYADAPTER = 9;
    /**
     * Maps resource layout ids to the local codes above and is sized for the nine entries put in
     * the static block.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_detail, LAYOUT_ACTIVITYORDERDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_history, LAYOUT_ACTIVITYORDERHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.category_adapter, LAYOUT_CATEGORYADAPTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_detail_item, LAYOUT_ORDERDETAILITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_history_item, LAYOUT_ORDERHISTORYITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_product_img_item, LAYOUT_ORDERPRODUCTIMGITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_status_activity, LAYOUT_ORDERSTATUSACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_row, LAYOUT_STOREROW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sub_category_adapter, LAYOUT_SUBCATEGORYADAPTER);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layout id gives 0, which skips the whole block and returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Every known layout requires a root tag, because the tag decides whether the view
            // matches the variant this mapper can bind.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the _0 variant tag, and any other tag for a known layout
            // throws rather than building a binding. For example, a store_row view tagged
            // "layout/store_row_0" yields a StoreRowBindingImpl, while a store_row view with any
            // other tag throws IllegalArgumentException.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYORDERDETAIL:
                    if (!"layout/activity_order_detail_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for activity_order_detail is invalid. Received: " + tag);
                    }
                    return new ActivityOrderDetailBindingImpl(component, view);
                case LAYOUT_ACTIVITYORDERHISTORY:
                    if (!"layout/activity_order_history_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for activity_order_history is invalid. Received: " + tag);
                    }
                    return new ActivityOrderHistoryBindingImpl(component, view);
                case LAYOUT_CATEGORYADAPTER:
                    if (!"layout/category_adapter_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for category_adapter is invalid. Received: " + tag);
                    }
                    return new CategoryAdapterBindingImpl(component, view);
                case LAYOUT_ORDERDETAILITEM:
                    if (!"layout/order_detail_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for order_detail_item is invalid. Received: " + tag);
                    }
                    return new OrderDetailItemBindingImpl(component, view);
                case LAYOUT_ORDERHISTORYITEM:
                    if (!"layout/order_history_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for order_history_item is invalid. Received: " + tag);
                    }
                    return new OrderHistoryItemBindingImpl(component, view);
                case LAYOUT_ORDERPRODUCTIMGITEM:
                    if (!"layout/order_product_img_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for order_product_img_item is invalid. Received: " + tag);
                    }
                    return new OrderProductImgItemBindingImpl(component, view);
                case LAYOUT_ORDERSTATUSACTIVITY:
                    if (!"layout/order_status_activity_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for order_status_activity is invalid. Received: " + tag);
                    }
                    return new OrderStatusActivityBindingImpl(component, view);
                case LAYOUT_STOREROW:
                    if (!"layout/store_row_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for store_row is invalid. Received: " + tag);
                    }
                    return new StoreRowBindingImpl(component, view);
                case LAYOUT_SUBCATEGORYADAPTER:
                    if (!"layout/sub_category_adapter_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for sub_category_adapter is invalid. Received: " + tag);
                    }
                    return new SubCategoryAdapterBindingImpl(component, view);
            }
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The multi-view form never builds a binding. It returns null for a null or empty array,
        // for an unknown layout, or when the first view is tagged, and it throws only when a known
        // layout's first view has no tag.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag and an unknown tag both give 0, the same "not found" value that getDataBinder
        // reads from its lookup.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id that is not in InnerBrLookup, for example 7.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // Lists the data-binding library's base adapters mapper as the single dependency mapper.
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Reverses BR: each key is a BR constant and each value is its name, so both classes must
     * change together when bindable variables are added.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(7);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "adapter");
            sKeys.put(2, "clickListener");
            sKeys.put(3, "itemClickListener");
            sKeys.put(4, "model");
            sKeys.put(5, "orderHistoryModel");
            sKeys.put(6, "position");
        }
    }

    /**
     * Maps each accepted root tag to its resource layout id, matching the tag strings that
     * getDataBinder checks.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(9);

        static {
            sKeys.put("layout/activity_order_detail_0", Integer.valueOf(R.layout.activity_order_detail));
            sKeys.put("layout/activity_order_history_0", Integer.valueOf(R.layout.activity_order_history));
            sKeys.put("layout/category_adapter_0", Integer.valueOf(R.layout.category_adapter));
            sKeys.put("layout/order_detail_item_0", Integer.valueOf(R.layout.order_detail_item));
            sKeys.put("layout/order_history_item_0", Integer.valueOf(R.layout.order_history_item));
            sKeys.put("layout/order_product_img_item_0", Integer.valueOf(R.layout.order_product_img_item));
            sKeys.put("layout/order_status_activity_0", Integer.valueOf(R.layout.order_status_activity));
            sKeys.put("layout/store_row_0", Integer.valueOf(R.layout.store_row));
            sKeys.put("layout/sub_category_adapter_0", Integer.valueOf(R.layout.sub_category_adapter));
        }
    }
}
