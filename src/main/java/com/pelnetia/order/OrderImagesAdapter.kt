/*
 * Feeds order product images to a recycler view using a single row layout. It keeps its own copy
 * of the image list and reports a selected image to OrderItemClickListener, if one has been set.
 */
package com.pelnetia.order

import com.pelnetia.R
import com.pelnetia.base.network.models.order.OrderImage
import com.pelnetia.utils.BaseRecyclerAdapter
import com.pelnetia.utils.BindableAdapters

class OrderImagesAdapter : BaseRecyclerAdapter(), BindableAdapters<List<OrderImage>> {

    private lateinit var clickListener: OrderItemClickListener

    private val orderImageList = ArrayList<OrderImage>()

    override fun getItemCount(): Int = orderImageList.size


    override fun getObjectFromPosition(position: Int): OrderImage = orderImageList[position]

    override fun setData(list: List<OrderImage>) {
        // The old images are cleared first, so each call replaces the list rather than adding to
        // it.
        orderImageList.clear()
        orderImageList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getLayoutForPosition(position: Int): Int {
        return R.layout.order_product_img_item
    }

    fun setOrderImageItemListener(listener: OrderItemClickListener) {
        clickListener = listener
    }

    fun handleClick(model: OrderImage) {
        // Selection is dropped until setOrderImageItemListener has been called.
        if (::clickListener.isInitialized) {
            clickListener.orderImageSelected(model)
        }
    }

    interface OrderItemClickListener {
        fun orderImageSelected(orderImage: OrderImage)
    }
}
