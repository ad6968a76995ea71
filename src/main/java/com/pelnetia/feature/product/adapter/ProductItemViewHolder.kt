package com.pelnetia.feature.product.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelnetia.base.R
import com.pelnetia.base.data.AppUtil
import com.pelnetia.base.network.models.product.ProductModel
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.extension.roundTo
import com.pelnetia.feature.product.databinding.ProductListItemBinding
import kotlin.math.max

class ProductItemViewHolder(val binding: ProductListItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(pos: Int, attributesTextList: ArrayList<String>,
                 productModel: ProductModel,
                 addToCartListner: OnClickListner,
                 plusListner: OnClickListner,
                 minusListner: OnClickListner,
                 productHelper: ProductHelper) {

        // Only the first variant is shown, and an empty variant list throws.
        val itemT = productModel.variants[0]

        binding.apply {
            val price = AppUtil.formatCurrencyToRupees(itemT.mrp)
            titleTextView.text = itemT.parentName
            priceTextView.text = price
            priceOriginalListTextView.visibility = View.GONE

        val requestOptions = RequestOptions.errorOf(R.drawable.default_product_icon)
            .placeholder(R.drawable.default_product_icon)

            Glide.with(root.context)
                .load(itemT.imageUrlSmall)
                .apply(requestOptions)
                .into(itemImageView)

            messageTextView.text = "${itemT.quantity} ${itemT.quantityUnit}"


            // Writes the helper's count onto the variant, which the cart listeners receive.
            itemT.addedQuantity = productHelper.getAddedQuantity(itemT)
            countTextView.text = "${itemT.addedQuantity}"

            percentageOffTextView.visibility = View.GONE
            youSaveTextView.visibility = View.GONE
            itemT.displayMrp?.let { displayMrp ->
                if (displayMrp.isNotEmpty()) {
                    // The saving shows only when the display MRP exceeds the price. 120 against
                    // 100 gives 20 saved and 17% off (16.67 rounded).
                    val x: Double = (displayMrp.toDouble() - itemT.mrp.toDouble()).roundTo(2)
                    if (x > 0) {
                        youSaveTextView.text = "You save " + AppUtil.formatCurrencyToRupees(x.toString())
                        youSaveTextView.visibility = View.VISIBLE
                        val perc = (x * 100 / displayMrp.toDouble()).roundTo(0).toInt()
                        percentageOffTextView.text = "$perc% off"
                        percentageOffTextView.visibility = View.VISIBLE

                        priceOriginalListTextView.text = AppUtil.formatCurrencyToRupees(displayMrp)
                        priceOriginalListTextView.visibility = View.VISIBLE
                    }
                }
            }


            // Cart controls are only shown for products without attributes
            if (productModel.attributes == null || productModel.attributes!!.isEmpty()) {
                addToCartContainer.visibility = View.VISIBLE
                if (itemT.addedQuantity == 0) {
                    addToCartButton.visibility = View.VISIBLE
                    plusMinusContainer.visibility = View.GONE
                } else {
                    addToCartButton.visibility = View.GONE
                    plusMinusContainer.visibility = View.VISIBLE
                }

                addToCartButton.setOnClickListener {
                    addToCartListner.onClick(pos, itemT)
                }
                plusButton.setOnClickListener {
                    plusListner.onClick(pos, itemT)
                }
                minusButton.setOnClickListener {
                    minusListner.onClick(pos, itemT)
                }
            } else addToCartContainer.visibility = View.GONE

            // Pad this item's attribute text to match its neighbour in the same row
            val adapterPos = if (pos % 2 == 0) pos + 1 else pos - 1
            // A last item at an even position has no neighbour and is compared with an empty
            // string.
            val t1 = if (adapterPos < attributesTextList.size) attributesTextList[adapterPos] else ""
            val t2 = attributesTextList[pos]

            // Counts newlines, which is one less than the line count: "a\nb" gives 1.
            var t1Len = t1.split("\n").size - 1
            val t2Len = t2.split("\n").size - 1

            var c1 = 0
            // Pads by character count, and only when the neighbour's text is longer.
            c1 = t1.length - t2.length

            var t2Nw = t2
            if (c1 > 0) {
                t2Nw = t2 + " ".repeat(c1)
            }

            // Trailing newlines even out the heights. If the neighbour has 2 newlines and this
            // text has 0, 2 are added.
            var ln = "\n".repeat(max(t1Len - t2Len, 0))
            ln = t2Nw+ln


            // Hidden only when both this text and the neighbour's are empty, since any longer
            // neighbour adds spaces.
            if (ln.isNotEmpty()) {
                productListAttributesTextView.text = ln
                productListAttributesTextView.visibility = View.VISIBLE
            }else{
                productListAttributesTextView.visibility = View.GONE
            }

            root.setOnClickListener {
                productHelper.showDescription(productModel, pos)
            }


        }
    }

    interface ProductHelper {
        fun showDescription(product: ProductModel, position: Int)
        fun getAddedQuantity(product: VariantModel) : Int
    }

    interface OnClickListner {
        fun onClick(pos: Int, product: VariantModel)
    }
}
