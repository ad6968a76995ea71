/*
 * Defines data-binding adapters for XML attributes, plus a helper that finds a view's hosting
 * AppCompatActivity. The attribute adapters load image URLs, set data on RecyclerView adapters and
 * toggle visibility from order status strings.
 */
package com.pelnetia.utils

import android.content.ContextWrapper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.BindingAdapter
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.pelnetia.base.network.models.order.OrderHistoryItem
import com.pelnetia.order.OrderHistoryAdapter

fun View.getParentActivity(): AppCompatActivity? {
    var context = context
    // A view's context can be wrapped several times, so the loop unwraps base contexts until it
    // finds an AppCompatActivity or runs out of wrappers.
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

@BindingAdapter("imageUrl")
fun loadImage(view: ImageView, url: String?) {
    ImageLoaderUtil.getInstance().loadImage(view, url)
}

@BindingAdapter("order_history_adapter")
fun setOrderHistoryAdapter(view: RecyclerView, orderHistoryList: LiveData<List<OrderHistoryItem>>) {
    view.getParentActivity()
    // A fresh OrderHistoryAdapter is installed each time the binding runs.
    view.adapter = OrderHistoryAdapter()
}

@BindingAdapter("listData")
fun <T> setRecyclerViewData(view: RecyclerView, list: T?) {
    // A null list is ignored, and so is a list for an adapter that does not implement
    // BindableAdapters.
    if (list != null) {
        val adapter = view.adapter
        if (adapter is BindableAdapters<*>) {
            (adapter as BindableAdapters<T>).setData(list)
        }
    }
}

@BindingAdapter("orderActionVisibility")
fun setOrderActionVisibility(view: View, status: String?) {
    // Shown only for the statuses NEW, PROCESSING and DELIVER; a null or any other status hides
    // the view.
    if (status == "NEW" || status == "PROCESSING" || status == "DELIVER") {
        view.setVisibility(View.VISIBLE)
    } else {
        view.setVisibility(View.GONE)
    }
}
@BindingAdapter("paymentOrderActionVisibility")
fun paymentOrderActionVisibility(view: View, status: String?) {
    if (status == "ONLINE_PAYMENT_PENDING") {
        view.setVisibility(View.VISIBLE)
    } else {
        view.setVisibility(View.GONE)
    }
}
