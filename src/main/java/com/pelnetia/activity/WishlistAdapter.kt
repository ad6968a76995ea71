/*
 * Displays a list of product variants in a RecyclerView and fills each product_item row with a
 * thumbnail, the name with its attributes, the quantity, the price and an optional discount.
 * updateWishList replaces the backing list and redraws every row, and onBindViewHolder hands each
 * variant and its position to the holder's bindData. Button taps in a row go back to the listener
 * set through setListener, together with the variant at that row's position, so setListener has to
 * be called before any tap. The isCart flag, fixed at construction, decides whether the divider
 * and remove controls show.
 */
package com.pelnetia.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelnetia.R
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.extension.showStrikeThrough
import com.pelnetia.utils.AppUtil
import kotlinx.android.synthetic.main.product_item.view.*

class WishlistAdapter(private val isCart: Boolean = false) :
    RecyclerView.Adapter<WishlistAdapter.CollectionViewHolder>() {
    // This is the adapter's own copy of the shown variants and only updateWishList fills it, so
    // later changes to the caller's list do not reach the rows.
    private var collectionItems = ArrayList<VariantModel>()

    // Set by setListener; because the property is lateinit, a tap before that call throws
    // UninitializedPropertyAccessException.
    private lateinit var clickListener: listener

    fun isCart() = isCart

    inner class CollectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val view = view;

        fun bindData(model: VariantModel, position: Int) {
            val view = this.view

            // The same default icon shows while the thumbnail loads and when the load fails.
            val defaultIcon = RequestOptions.errorOf(R.drawable.default_product_icon)
                .placeholder(R.drawable.default_product_icon)

            Glide.with(view.product_image)
                .load(model.imageUrlThumb)
                .apply(defaultIcon)
                .into(view.product_image)
            // Append the attributes as "name: value" pairs after the product name
            var nameWithAttr = model.parentName.toString()
            // For example, parent name Shirt with attributes Size M and Color Red gives "Shirt
            // (Size: M, Color: Red)", while a null or empty attribute list leaves the name
            // unchanged.
            model.attributes?.takeIf { it.isNotEmpty() }?.let {
                nameWithAttr += " ("
                model.attributes?.forEachIndexed { index, it ->
                    nameWithAttr += it.name + ": " + it.value
                    // A comma goes after every entry except the last one, whose index equals size
                    // minus one.
                    if (index < (model.attributes?.size?.minus(1) ?: 0))
                        nameWithAttr += ", "
                }
                nameWithAttr += ")"
            }

            view.product_name?.text = nameWithAttr

            view.product_quantity?.setText(model.quantity.toString() + " " + model.quantityUnit)
            view.product_offer_price?.text = AppUtil.formatCurrencyToRupees(model.mrp)
            if (model.displayMrp != null && model.displayMrp!!.isNotEmpty()) {
                var diff = model.displayMrp!!.toDouble() - model.mrp.toDouble()
                view.product_offer_discount?.text =
                    AppUtil.formatCurrencyToRupees(diff.toString()) + " OFF"
                view.product_offer_discount?.visibility = View.VISIBLE
                view.product_original_price?.visibility = View.VISIBLE
                view.product_original_price?.text = AppUtil.formatCurrencyToRupees(model.displayMrp!!)
                view.product_original_price?.showStrikeThrough(true)
            } else {
                // INVISIBLE keeps the space of the hidden prices, unlike GONE, so the row layout
                // stays the same.
                view.product_original_price?.visibility = View.INVISIBLE
                view.product_offer_discount?.visibility = View.INVISIBLE
            }

            // Both branches set visibility because rows are recycled and would otherwise keep the
            // state of an earlier item.
            if (this@WishlistAdapter.isCart()) {
                view.divider_view?.visibility = View.VISIBLE
                view.remove_item?.visibility = View.VISIBLE
            } else {
                view.divider_view?.visibility = View.GONE
                view.remove_item?.visibility = View.GONE
            }

            view.add_to_cart.text = "Remove"
            view.add_to_cart?.visibility = View.VISIBLE

            // The position is captured at bind time, and the tap looks the variant up in
            // collectionItems at that index.
            view.add_to_cart.setOnClickListener {
                clickListener.onRemoveListener(collectionItems[position])
            }
            view.add_to_cart_wishlist_cart.setOnClickListener {
                clickListener.onAddToCartListener(collectionItems[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CollectionViewHolder(inflater.inflate(R.layout.product_item, parent, false))
    }

    override fun getItemCount() = collectionItems.size

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        val saral = collectionItems[position]
        holder.bindData(saral, position)
    }

    interface listener {
        fun onRemoveListener(wishlist: VariantModel)
        fun onAddToCartListener(wishlist: VariantModel)
        fun onRemoveFromCartListener(wishlist: VariantModel)

    }

    fun setListener(clickListener: listener) {
        this.clickListener = clickListener
    }

    fun updateWishList(newWishList: List<VariantModel>) {
        collectionItems.clear()
        collectionItems.addAll(newWishList)
        notifyDataSetChanged()
    }
}
