/*
 * Lists an order's products, with one order_detail_item row for each product. Each row is labelled
 * with the variant name followed by the product's attributes in brackets. setData copies the given
 * list and redraws every row. After the base adapter binds a row, this adapter writes the label
 * into the row.
 */
package com.pelnetia.order

import com.pelnetia.R
import com.pelnetia.base.network.models.order.OrderProductItem
import com.pelnetia.databinding.OrderDetailItemBinding
import com.pelnetia.utils.BaseRecyclerAdapter
import com.pelnetia.utils.BindableAdapters

class OrderDetailsAdapter : BaseRecyclerAdapter(), BindableAdapters<Any?> {

    private val productsList: ArrayList<OrderProductItem> = ArrayList()

    override fun setData(data: Any?) {
        // Forwards to the typed overload below through an unchecked cast.
        setData(data as List<OrderProductItem>)
    }

    override fun getItemCount(): Int {
        return productsList.size
    }

    override fun getLayoutForPosition(position: Int): Int {
        return R.layout.order_detail_item
    }

    override fun getObjectFromPosition(position: Int): OrderProductItem {
        return productsList[position]
    }

    fun setData(list: List<OrderProductItem>) {
        // The list is cleared and refilled, so later changes to the caller's list do not reach the
        // adapter.
        productsList.clear()
        productsList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val objectFromPosition = getObjectFromPosition(position)
        var value = ""
        // Null or empty attributes leave value empty, so the label ends in a trailing space.
        objectFromPosition.attributes?.let { atts ->

            if (atts.isNotEmpty()) {
                // For Size=M and Color=Red this builds "(Size: M, Color: Red)". totalAtt adds a
                // comma after every item except the last.
                var totalAtt = 0
                value += "("
                for (att in atts) {
                    value += "${att.name}: ${att.value}"
                    if (totalAtt < atts.size - 1) value += ", "
                    totalAtt++
                }
                value += ")"
            }
        }
        val productName = "${objectFromPosition.variant_name} $value"
        // This cast holds because getLayoutForPosition always returns order_detail_item.
        val binding = holder.binding as OrderDetailItemBinding
        binding.productName.text = productName
    }
}
