/*
 * Binds one product cell in a list from the product's first variant: title, price, image, unit
 * size, savings badges, cart controls and an attribute block. Clicks on the cart buttons go back
 * through OnClickListener with the adapter position and variant, and clicks on the cell go back
 * through ProductHelper. The cart count is read from ProductHelper on every bind, so it reflects
 * changes made elsewhere. The attribute text is padded against the other item of its position
 * pair, so both cells in a row end with the same number of lines.
 */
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
                 addToCartListener: OnClickListener,
                 plusListener: OnClickListener,
                 minusListener: OnClickListener,
                 productHelper: ProductHelper) {

        // Only the first variant is shown, so a product with no variants fails here.
        val variant = productModel.variants[0]

        binding.apply {
            val price = AppUtil.formatCurrencyToRupees(variant.mrp)
            titleTextView.text = variant.parentName
            priceTextView.text = price
            // Holders are recycled, so this and the two badges below are hidden first and shown
            // again only when there is a positive saving.
            priceOriginalListTextView.visibility = View.GONE

        val requestOptions = RequestOptions.errorOf(R.drawable.default_product_icon)
            .placeholder(R.drawable.default_product_icon)

            Glide.with(root.context)
                .load(variant.imageUrlSmall)
                .apply(requestOptions)
                .into(itemImageView)

            messageTextView.text = "${variant.quantity} ${variant.quantityUnit}"


            // The helper's count is written back into the variant, so the listeners below receive
            // the current quantity.
            variant.addedQuantity = productHelper.getAddedQuantity(variant)
            countTextView.text = "${variant.addedQuantity}"

            percentageOffTextView.visibility = View.GONE
            youSaveTextView.visibility = View.GONE
            variant.displayMrp?.let { displayMrp ->
                if (displayMrp.isNotEmpty()) {
                    // Example: a displayMrp of "120" and an mrp of "100" give a saving of 20.0. An
                    // equal or lower displayMrp gives no saving, and the badges stay hidden.
                    val saving: Double = (displayMrp.toDouble() - variant.mrp.toDouble()).roundTo(2)
                    if (saving > 0) {
                        youSaveTextView.text = "You save " + AppUtil.formatCurrencyToRupees(saving.toString())
                        youSaveTextView.visibility = View.VISIBLE
                        // With a saving of 20 and a displayMrp of 120, 20 * 100 / 120 = 16.67,
                        // which rounds to 17 and is shown as "17% off".
                        val savingPercentage = (saving * 100 / displayMrp.toDouble()).roundTo(0).toInt()
                        percentageOffTextView.text = "$savingPercentage% off"
                        percentageOffTextView.visibility = View.VISIBLE

                        priceOriginalListTextView.text = AppUtil.formatCurrencyToRupees(displayMrp)
                        priceOriginalListTextView.visibility = View.VISIBLE
                    }
                }
            }


            // Cart controls are only shown for products without attributes
            if (productModel.attributes == null || productModel.attributes!!.isEmpty()) {
                addToCartContainer.visibility = View.VISIBLE
                // A count of zero shows the add button, and any other count shows the plus/minus
                // stepper instead.
                if (variant.addedQuantity == 0) {
                    addToCartButton.visibility = View.VISIBLE
                    plusMinusContainer.visibility = View.GONE
                } else {
                    addToCartButton.visibility = View.GONE
                    plusMinusContainer.visibility = View.VISIBLE
                }

                // Listeners are set again on every bind, so a recycled view reports this item's
                // pos and variant rather than a previous one.
                addToCartButton.setOnClickListener {
                    addToCartListener.onClick(pos, variant)
                }
                plusButton.setOnClickListener {
                    plusListener.onClick(pos, variant)
                }
                minusButton.setOnClickListener {
                    minusListener.onClick(pos, variant)
                }
            } else addToCartContainer.visibility = View.GONE

            // Pad this item's attribute text to match its neighbour in the same row
            val neighbourPos = if (pos % 2 == 0) pos + 1 else pos - 1
            // Items pair as 0-1, 2-3 and so on. The last item of an odd-length list has no
            // neighbour and is compared against an empty string.
            val neighbourText = if (neighbourPos < attributesTextList.size) attributesTextList[neighbourPos] else ""
            val ownText = attributesTextList[pos]

            // Splitting on "\n" gives one more piece than there are newlines, hence the minus one.
            val neighbourNewlines = neighbourText.split("\n").size - 1
            val ownNewlines = ownText.split("\n").size - 1

            // Example: a neighbour of "Size: XL" (8 chars) and own text of "Red" (3 chars) give 5
            // trailing spaces.
            val lengthDifference = neighbourText.length - ownText.length

            var paddedText = ownText
            if (lengthDifference > 0) {
                paddedText = ownText + " ".repeat(lengthDifference)
            }

            // Example: a neighbour with 2 newlines and own text with 0 appends "\n\n". The count
            // is floored at zero, so own text is never cut.
            var attributeText = "\n".repeat(max(neighbourNewlines - ownNewlines, 0))
            attributeText = paddedText+attributeText


            // The text is empty only when own text is empty and the neighbour adds no spaces or
            // newlines.
            if (attributeText.isNotEmpty()) {
                productListAttributesTextView.text = attributeText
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

    interface OnClickListener {
        fun onClick(pos: Int, product: VariantModel)
    }
}
