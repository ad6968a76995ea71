/*
 * Shows product variants as list rows and passes taps on a row to one registered listener. The
 * owner fills the list with setData, which replaces the whole list and redraws every row. It
 * registers callbacks with setClickListener, and each click handler checks that a listener exists,
 * so taps before registration do nothing. bindData fills a reused row from one VariantModel:
 * image, composed name, quantity, prices and discount, and which cart controls show. isCart adds
 * the remove control, and isWishlist turns the add button into an Add/Remove toggle.
 */
package com.pelnetia.products

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelnetia.R
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.extension.showStrikeThrough
import com.pelnetia.utils.AppUtil

/**
 * isWishlist is a var read both at bind time and inside the add button's click handler, so
 * changing it alters taps on rows already on screen before they rebind.
 */
class ProductAdapter(
    val isCart: Boolean = false,
    var isWishlist: Boolean = false,
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {
    private var productList: List<VariantModel> = emptyList()

    /**
     * Reading this before setClickListener would throw, which is why every handler checks
     * isInitialized first.
     */
    private lateinit var itemClickListener: ProductItemClickListener

    interface ProductItemClickListener {
        fun productSelected(model: VariantModel?, position: Int)
        fun removeItem(model: VariantModel?, position: Int)
        fun addToCart(model: VariantModel?, position: Int)
        fun increaseItemInCart(model: VariantModel?, position: Int)
        fun decreaseItemInCart(model: VariantModel?, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.product_item, parent, false)
        return ProductViewHolder(itemView)
    }


    override fun getItemCount() = productList.size

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bindData(productList[position], position)
    }

    fun setClickListener(listener: ProductItemClickListener) {
        this.itemClickListener = listener
    }

    /**
     * apply changes the stored element itself and returns that same object, so a later rebind of
     * this position shows the quantity stepper at 1 instead of the add button. A position outside
     * the list throws IndexOutOfBoundsException.
     */
    fun returnProduct(position: Int): VariantModel {
        val model = productList[position].apply {
            addedQuantity = 1
        }
        return model
    }


    inner class ProductViewHolder(val view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * Holders are reused across products, so most views get an explicit state in both
         * branches; otherwise a row could keep the previous product's discount or controls. Click
         * lambdas capture model and the bind-time position.
         */
        fun bindData(model: VariantModel, position: Int): Unit = with(view) {

            findViewById<ImageView>(R.id.share).visibility = View.INVISIBLE
            val options = RequestOptions.errorOf(R.drawable.default_product_icon).placeholder(R.drawable.default_product_icon)
            Glide.with(findViewById<ImageView>(R.id.product_image))
                .load(model.imageUrlThumb)
                .apply(options)
                .into(findViewById<ImageView>(R.id.product_image))

            // With parentName "Rice" and attributes Size=1kg, Pack=2, the result is "Rice (Size:
            // 1kg, Pack: 2)". A null or empty attribute list leaves the bare name without
            // brackets.
            var productName = "${model.parentName}"

            model.attributes?.let {
                if (it.isNotEmpty()) {
                    productName = "$productName ("
                    model.attributes?.forEachIndexed { index, attributeValueMapping ->
                        productName = "$productName${attributeValueMapping.name}: ${attributeValueMapping.value}"
                        // A separator follows every attribute but the last: with two attributes,
                        // index 0 gets ", " and index 1 does not.
                        if(index < (model.attributes?.size?.minus(1) ?: 0)){
                            productName = "$productName, "
                        }
                    }
                    productName = "$productName)"
                }
            }
            if (!isWishlist) {
                findViewById<ImageView>(R.id.iv_star).visibility = View.GONE
            }

            findViewById<TextView>(R.id.product_name)?.text = productName

            findViewById<TextView>(R.id.product_quantity)?.text =
                "${model.quantity} ${model.quantityUnit}"
            findViewById<TextView>(R.id.product_offer_price)?.text =
                AppUtil.formatCurrencyToRupees(model.mrp)

            // The discount is displayMrp minus mrp, both as doubles. displayMrp "120" and mrp
            // "100" give 20.0, shown as the formatted amount plus " OFF". A displayMrp that is not
            // numeric throws NumberFormatException.
            if (!model.displayMrp.isNullOrEmpty()) {
                val offer = (model.displayMrp!!.toDouble() - model.mrp.toDouble())
                findViewById<TextView>(R.id.product_offer_discount)?.text =
                    "${AppUtil.formatCurrencyToRupees(offer.toString())} OFF"
                findViewById<TextView>(R.id.product_offer_discount)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.product_original_price)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.product_original_price)?.text = AppUtil.formatCurrencyToRupees(model.displayMrp!!)
                findViewById<TextView>(R.id.product_original_price)?.showStrikeThrough(true)
            } else {
                // INVISIBLE rather than GONE keeps the price area's space, so rows without a
                // discount keep the same layout.
                findViewById<TextView>(R.id.product_original_price)?.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.product_offer_discount)?.visibility = View.INVISIBLE
            }

            if (isCart) {
                findViewById<View>(R.id.divider_view)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.remove_item)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.remove_item)?.setOnClickListener {
                    if (this@ProductAdapter::itemClickListener.isInitialized) {
                        itemClickListener.removeItem(model, position)
                    }
                }
            } else {
                findViewById<View>(R.id.divider_view)?.visibility = View.GONE
                findViewById<TextView>(R.id.remove_item)?.visibility = View.GONE
            }

            // A positive addedQuantity swaps the add button for the stepper showing that count;
            // zero or below shows the add button.
            if (model.addedQuantity > 0) {
                findViewById<TextView>(R.id.add_to_cart)?.visibility = View.GONE
                findViewById<Group>(R.id.quantity_group)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.quantity)?.text =
                    model.addedQuantity.toString()
            } else {
                findViewById<TextView>(R.id.add_to_cart)?.visibility = View.VISIBLE
                findViewById<Group>(R.id.quantity_group)?.visibility = View.GONE
            }

            findViewById<ImageView>(R.id.add_to_cart_wishlist_cart).visibility = View.GONE

            // A row bound to a product starts at "Add", as a new row does.
            findViewById<TextView>(R.id.add_to_cart).text = "Add"
            // In wishlist mode the label doubles as state: the first tap calls addToCart and shows
            // "Remove", the next calls removeItem and shows "Add" again. Outside wishlist mode
            // every tap calls addToCart and the label stays.
            findViewById<TextView>(R.id.add_to_cart).setOnClickListener {
                if (isWishlist) {
                    if (findViewById<TextView>(R.id.add_to_cart).text == "Add") {
                        findViewById<TextView>(R.id.add_to_cart).text = "Remove"
                        if (this@ProductAdapter::itemClickListener.isInitialized) {
                            itemClickListener.addToCart(model, position)
                        }
                    } else {
                        findViewById<TextView>(R.id.add_to_cart).text = "Add"
                        if (this@ProductAdapter::itemClickListener.isInitialized) {
                            itemClickListener.removeItem(model, position)
                        }
                    }
                } else {
                    if (this@ProductAdapter::itemClickListener.isInitialized) {
                        itemClickListener.addToCart(model, position)
                    }
                }
            }

            // These handlers only notify the listener; the shown count changes only when the row
            // is bound again with a new addedQuantity.
            findViewById<TextView>(R.id.decrease_quantity).setOnClickListener {
                if (this@ProductAdapter::itemClickListener.isInitialized) {
                    itemClickListener.decreaseItemInCart(model, position)
                }
            }

            findViewById<TextView>(R.id.increase_quantity).setOnClickListener {
                if (this@ProductAdapter::itemClickListener.isInitialized) {
                    itemClickListener.increaseItemInCart(model, position)
                }
            }


            findViewById<ConstraintLayout>(R.id.product_item)?.setOnClickListener {

                if (this@ProductAdapter::itemClickListener.isInitialized) {
                    itemClickListener.productSelected(model, position)
                }
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which refreshes the positions captured in
     * the click handlers and resets wishlist toggles to "Add".
     */
    fun setData(list: List<VariantModel>) {
        productList = list
        notifyDataSetChanged()
    }
}
