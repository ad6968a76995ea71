/*
 * Lists products and binds each row with its product, the three click listeners and the helper.
 * Attribute summaries for all products are built together into attributesTextList, and the whole
 * list is passed to each holder along with the position.
 */
package com.pelnetia.feature.product.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelnetia.base.network.models.product.Attribute
import com.pelnetia.base.network.models.product.ProductModel
import com.pelnetia.feature.product.R
import com.pelnetia.feature.product.databinding.ProductListItemBinding

class ProductItemAdapter(
    val products: ArrayList<ProductModel>,
    val addToCartListener: ProductItemViewHolder.OnClickListener,
    val plusListener: ProductItemViewHolder.OnClickListener,
    val minusListener: ProductItemViewHolder.OnClickListener,
    val productHelper: ProductItemViewHolder.ProductHelper
) : RecyclerView.Adapter<ProductItemViewHolder>() {

    /**
     * Cache of one attribute summary per product, in product order.
     */
    val attributesTextList = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductItemViewHolder {
        return ProductItemViewHolder(
            ProductListItemBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.product_list_item, parent, false)
            )
        )
    }

    override fun onBindViewHolder(holder: ProductItemViewHolder, position: Int) {
        // Rebuilds only when the cache has fewer entries than there are products, for example
        // after products grow from 3 to 5. If the count shrinks or stays the same, the old texts
        // are kept.
        if(attributesTextList.size < products.size) {
            attributesTextList.clear()
            for(product in products) {
                attributesTextList.add(getAttributeText(product.attributes))
            }
        }
        holder.bindData(position, attributesTextList, products[position], addToCartListener, plusListener, minusListener, productHelper)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    /**
     * Builds one "name: v1, v2" line per attribute, joined by newlines, and returns "" for null or
     * empty input. For example, color [red, blue] and size [M] give "color: red, blue\nsize: M".
     */
    fun getAttributeText(attributes: List<Attribute>?): String {
        var text = ""
        if(!attributes.isNullOrEmpty()) {
            for(attribute in attributes) {
                if(text.isNotEmpty()) text += "\n"
                text += "${attribute.name}: "
                for((i, value) in attribute.values.withIndex()) {
                    text += value.value
                    // Adds a comma after every value except the last.
                    if(i < attribute.values.size - 1) text += ", "
                }
            }
        }
        return text
    }
}
