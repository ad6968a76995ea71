/*
 * Binds one cart product variant into a list row. It builds a title from the parent name and
 * attribute pairs, shows the price, and shows the original price and saving only when the display
 * MRP is higher than the price. It loads a thumbnail with a fallback icon and shows any
 * order-quantity limits. The added quantity comes from ProductHelper and is written back onto the
 * product before the row picks the add button or the plus/minus controls. Taps on plus and minus
 * pass the bound position and product to the two OnClickListner callbacks.
 */
package com.pelnetia.feature.cart.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelnetia.base.R
import com.pelnetia.base.data.AppUtil
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.extension.roundTo
import com.pelnetia.feature.cart.databinding.ProductListItemCartBinding

class ProductItemViewHolder(val binding: ProductListItemCartBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(
        pos: Int,
        product: VariantModel,
        plusListner: OnClickListner,
        minusListner: OnClickListner,
        productHelper: ProductHelper,
    ) {
       
        val price = AppUtil.formatCurrencyToRupees(product.mrp.toDouble().roundTo(2).toString())
        var title= product.parentName.toString()
        // Attributes are appended in parentheses, with a comma only between entries because the
        // last index is skipped, so two attributes give "Shirt (Size: M, Color: Red)".
        if(product.attributes != null && product.attributes!!.isNotEmpty()){
            title += " ("
            for(i in product.attributes!!.withIndex()){
                 title += "${i.value.name}: ${i.value.value}"
                 if(i.index < product.attributes!!.size-1){
                     title += ", "
                 }
            }
            title += ")"
        }
        binding.titleTextView.text = title


        binding.priceTextView.text = price
        // Hidden up front so a recycled row never keeps the previous item's original price; only
        // the discount branch below shows it again.
        binding.priceOriginalCartTextView.visibility = View.GONE;

        val requestOptions = RequestOptions
            .errorOf(com.pelnetia.feature.cart.R.drawable.default_product_icon)
            .placeholder(R.drawable.default_product_icon)

        Glide.with(binding.root.context)
            .load(product.imageUrlThumb)
            .apply(requestOptions)
            .into(binding.itemImageView)

        binding.messageTextView.text = "${product.quantity} ${product.quantityUnit}"
        // The helper's count is stored on the model itself, so the product passed to the click
        // callbacks carries the count shown in this row.
        product.addedQuantity = productHelper.getAddedQuantity(product);
        binding.countTextView.text = "${product.addedQuantity}"
        binding.percentageOffCartTextView.visibility = View.GONE;
        product.displayMrp?.let {
            if(it.isNotEmpty()){
                // With a display MRP of "120" and an mrp of 100, the saving is 20.0 and "off" is
                // shown. A zero or negative saving leaves both views hidden.
                val discountPrice = (it.toDouble() - product.mrp.toDouble()).roundTo(2)
                val mrp = (it.toDouble()).roundTo(2)
                if(discountPrice > 0){
                    binding.percentageOffCartTextView.text = "${AppUtil.formatCurrencyToRupees(discountPrice.toString())} " +
                            "off"
                    binding.percentageOffCartTextView.visibility = View.VISIBLE;
                    binding.priceOriginalCartTextView.text = AppUtil.formatCurrencyToRupees(mrp.toString())
                    binding.priceOriginalCartTextView.visibility = View.VISIBLE;
                }
            }
        }

        // When both limits are set, one combined range message takes priority over the
        // single-limit messages. With neither, a recycled row's earlier message is cleared.
        if (product.minOrderQuantity != null && product.maxOrderQuantity != null) {
            val allowedOrderQuantity = "Allowed ${product.minOrderQuantity} to ${product.maxOrderQuantity}"
            binding.allowedOrderQuantityTextView.text = allowedOrderQuantity
        } else if (product.minOrderQuantity != null) {
            val minimumOrderQuantity = "Minimum Order Quantity: ${product.minOrderQuantity}"
            binding.allowedOrderQuantityTextView.text = minimumOrderQuantity
        } else if (product.maxOrderQuantity != null) {
            val maximumOrderQuantity = "Maximum Order Quantity: ${product.maxOrderQuantity}"
            binding.allowedOrderQuantityTextView.text = maximumOrderQuantity
        } else {
            binding.allowedOrderQuantityTextView.text = ""
        }

        binding.addToCartContainer.visibility = View.VISIBLE;
        // Exactly zero shows only the add button; any other count shows the plus/minus controls
        // instead.
        if (product.addedQuantity == 0) {
            binding.addToCartButton.visibility = View.VISIBLE;
            binding.plusMinusContainer.visibility = View.GONE;
        } else {
            binding.addToCartButton.visibility = View.GONE;
            binding.plusMinusContainer.visibility = View.VISIBLE;
        }

        // Listeners are replaced on every bind and capture this bind's pos and product, so a row
        // keeps its old pos until it is bound again.
        binding.plusButton.setOnClickListener {
            plusListner.onClick(pos, product)
        }
        binding.minusButton.setOnClickListener {
            minusListner.onClick(pos, product)
        }

    }

    /**
     * Receives the row position and product for plus and minus taps.
     */
    interface OnClickListner {
        fun onClick(pos: Int, product: VariantModel)
    }

    /**
     * Supplies the count shown for a product and stored on it during binding.
     */
    interface ProductHelper {
        fun getAddedQuantity(product: VariantModel): Int
    }
}
