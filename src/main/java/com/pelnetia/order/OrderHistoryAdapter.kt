/*
 * Feeds order history rows to a recycler view, with every row drawn from the same
 * order_history_item layout. The adapter keeps its own copy of the list, and its click methods
 * pass the order to OrderClickListener, or drop the action if no listener has been set.
 */
package com.pelnetia.order

import com.pelnetia.R
import com.pelnetia.base.network.models.order.OrderHistoryItem
import com.pelnetia.utils.BaseRecyclerAdapter
import com.pelnetia.utils.BindableAdapters

class OrderHistoryAdapter : BaseRecyclerAdapter(), BindableAdapters<List<OrderHistoryItem>> {

    private lateinit var clickListener: OrderClickListener

    private val orderHistoryItems = ArrayList<OrderHistoryItem>()

    override fun getItemCount(): Int = orderHistoryItems.size

    override fun getObjectFromPosition(position: Int): OrderHistoryItem = orderHistoryItems[position]

    override fun setData(dataItems: List<OrderHistoryItem>) {
        // Replaces the whole list and redraws every row; the elements are copied into this
        // adapter's own list.
        orderHistoryItems.clear()
        orderHistoryItems.addAll(dataItems)

        notifyDataSetChanged()
    }

    override fun getLayoutForPosition(position: Int): Int {
        return R.layout.order_history_item
    }


    fun handleItemClick(model: OrderHistoryItem) {
        // Clicks that arrive before setOrderClickListener is called are ignored.
        if (::clickListener.isInitialized)
            clickListener.orderClicked(model)
    }

    fun cancelOrder(model: OrderHistoryItem) {
        if (::clickListener.isInitialized)
            clickListener.changeOrderStatus(model)
    }

    fun payNow(model: OrderHistoryItem) {
        if (::clickListener.isInitialized)
            clickListener.payNow(model)
    }

    fun setOrderClickListener(listener: OrderClickListener) {
        clickListener = listener
    }

    interface OrderClickListener {
        fun orderClicked(model: OrderHistoryItem)
        fun changeOrderStatus(model: OrderHistoryItem)
        fun payNow(model: OrderHistoryItem)
    }
}
