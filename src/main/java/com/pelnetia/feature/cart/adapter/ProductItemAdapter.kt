/*
 * Binds a list of VariantModel products to cart rows inflated from product_list_item_cart. Each
 * row receives its position, its product, the separate plus and minus listeners and a
 * ProductHelper through bindData. The ProductItemViewHolder therefore gets everything from that
 * call without holding the list itself.
 */
package com.pelnetia.feature.cart.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.feature.cart.R
import com.pelnetia.feature.cart.databinding.ProductListItemCartBinding

class ProductItemAdapter(
    val products: List<VariantModel>,
    val plusListner: ProductItemViewHolder.OnClickListner,
    val minusListner: ProductItemViewHolder.OnClickListner,
    val productHelper: ProductItemViewHolder.ProductHelper
) : RecyclerView.Adapter<ProductItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.product_list_item_cart, parent, false)
        return ProductItemViewHolder(ProductListItemCartBinding.bind(view))
    }

    override fun onBindViewHolder(holder: ProductItemViewHolder, position: Int) {
        // The plus and minus listeners share one type, so only their argument order tells them
        // apart, and swapping them here would swap the two actions.
        holder.bindData(position, products[position], plusListner, minusListner, productHelper)
    }

    override fun getItemCount(): Int {
        return products.size
    }
}
