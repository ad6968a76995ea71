/*
 * Shows one product variant's detail screen and lets the user add it to the cart and change its
 * quantity. onCreate takes the product from the companion field or the intent extra, pushes it
 * into ProductsViewModel.selectedProduct, fills the texts, prices and image pager, and routes the
 * cart buttons to this activity's onClick. Each cart action asks the view model to change the
 * cart. Only on success does it read the product's addedQuantity again, switch between the add
 * button and the quantity stepper, and refresh the cart summary bar from
 * AppPreferences.cartItemCount. The bar's checkout button opens CartActivity and finishes this
 * screen.
 */
package com.pelnetia.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.pelnetia.R
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.extension.showStrikeThrough
import com.pelnetia.products.DotIndicatorPager2Adapter
import com.pelnetia.products.ProductsViewModel
import com.pelnetia.utils.AppPreferences
import com.pelnetia.utils.AppUtil
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

/**
 * A single click listener serves the add, increase and decrease buttons, and onClick tells them
 * apart by view id.
 */
class ProductDetailActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Assigned before this activity starts. After the process is killed it is null again, and
         * onCreate takes the product from the intent's PRODUCT extra instead.
         */
        var productModel: VariantModel? = null

        const val PRODUCT = "product"
    }

    /**
     * The view model is scoped to this activity and created on first access, which is the
     * selectedProduct write in onCreate.
     */
    private val viewModel: ProductsViewModel by lazy {
        ViewModelProvider(this).get(ProductsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_detail)
        // A companion value that is already set wins, and the extra is read only when it is null.
        // The result is stored back into the companion, so the click handlers, which read only the
        // companion, work on this same object.
        productModel = productModel ?: intent.getParcelableExtra(PRODUCT)
        viewModel.selectedProduct.value = productModel

        setSupportActionBar(findViewById(R.id.tool_bar))
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        Log.d("ProdModel","Data $productModel.toString()")

        productModel?.let {
            findViewById<TextView>(R.id.product_title)?.text = it.parentName
            findViewById<TextView>(R.id.screen_title)?.text = it.parentName
            findViewById<TextView>(R.id.product_title).text = it.parentName
            findViewById<TextView>(R.id.product_description)?.text = it.parentDescription
            findViewById<TextView>(R.id.price)?.text = AppUtil.formatCurrencyToRupees(it.mrp ?: "")

            // The struck-through original price and the discount label appear only when displayMrp
            // is non-empty. Otherwise both are set to INVISIBLE, which keeps their layout space.
            if(it.displayMrp != null && it.displayMrp!!.isNotEmpty()) {
                findViewById<TextView>(R.id.originalPrice)?.text = AppUtil.formatCurrencyToRupees(it.displayMrp ?: "")
                findViewById<TextView>(R.id.originalPrice)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.originalPrice)?.showStrikeThrough(true)

                // The discount is the difference of the two prices after formatCurrencyToRoundOff.
                // For example, if they convert to 120 and 99, the label shows 21 formatted as
                // rupees followed by " OFF".
                val priceOffers = AppUtil.formatCurrencyToRoundOff(it.displayMrp.toString()) - AppUtil.formatCurrencyToRoundOff(it.mrp)
                findViewById<TextView>(R.id.priceOfferDiscount)?.text = AppUtil.formatCurrencyToRupees(priceOffers.toString()) + " OFF"
                findViewById<TextView>(R.id.priceOfferDiscount)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.originalPrice)?.let { sp ->
                    // Hide the original price
                    sp.visibility = View.INVISIBLE
                }

                findViewById<TextView>(R.id.priceOfferDiscount)?.let { dp ->
                    // Hide the discount
                    dp.visibility = View.INVISIBLE
                }
            }

            findViewById<TextView>(R.id.product_quantity)?.text = "${productModel?.quantity} ${productModel?.quantityUnit}"
            findViewById<TextView>(R.id.add_to_cart)?.setOnClickListener(this)
            findViewById<TextView>(R.id.decrease_quantity)?.setOnClickListener(this)
            findViewById<TextView>(R.id.increase_quantity)?.setOnClickListener(this)

            // When the product is already in the cart, the screen opens with the quantity stepper
            // showing the current count instead of the add button.
            if (it.addedQuantity > 0) {
                findViewById<TextView>(R.id.add_to_cart)?.visibility = View.GONE
                findViewById<TextView>(R.id.quantity)?.text = "${productModel?.addedQuantity}"
                findViewById<Group>(R.id.quantity_group)?.visibility = View.VISIBLE
            }
            // The pager and its dot indicator are bound before any images arrive. If images is
            // null, the adapter stays empty.
            val adapter = DotIndicatorPager2Adapter()
            findViewById<ViewPager2>(R.id.mastHeadViewPager).adapter = adapter
            findViewById<WormDotsIndicator>(R.id.dotsIndicator).setViewPager2(findViewById<ViewPager2>(R.id.mastHeadViewPager))
            it.images?.let { images ->
                adapter.setCollection(images)
            }
        }

        // The summary bar is shown on open only when the cart already holds items. Otherwise its
        // visibility stays as the layout defines it.
        if (AppPreferences.cartItemCount > 0) {
            showCartToast()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.add_to_cart -> {
                addToCart()
            }
            R.id.decrease_quantity -> {
                decreaseItemInCart()
            }
            R.id.increase_quantity -> {
                increaseItemInCart()
            }
        }
    }

    private fun addToCart() {
        // The quantity shown after a successful add is read back from productModel, the same
        // object that was passed to addToCart.
        productModel?.let {
            /**
             * Only update the views if the item could be added
             */
            if (viewModel.addToCart(it)) {
                findViewById<TextView>(R.id.add_to_cart)?.visibility = View.GONE
                findViewById<TextView>(R.id.quantity)?.text = "${productModel?.addedQuantity}"
                findViewById<Group>(R.id.quantity_group)?.visibility = View.VISIBLE

                /**
                 * show cart summary now
                 */
                showCartToast()
            }
            // selectedProduct is reassigned even when the add failed, so observers get a fresh
            // value either way.
            viewModel.selectedProduct.value = it
        }
    }

    private fun increaseItemInCart() {
        productModel?.let {
            /**
             * Only update the views if the quantity could be increased
             */
            if (viewModel.updateCart(it, AppConstants.INCREASE_CART)) {
                findViewById<TextView>(R.id.quantity)?.text = "${productModel?.addedQuantity}"
                /**
                 * show cart summary now
                 */
                showCartToast()
            }
            viewModel.selectedProduct.value = it
        }
    }

    private fun decreaseItemInCart() {
        productModel?.let {
            /**
             * Only update the views if the quantity could be decreased
             */
            if (viewModel.updateCart(it, AppConstants.DECREASE_CART)) {

                // When the count drops to zero, the stepper is hidden and the add button comes
                // back. When it stays above zero, only the number is updated.
                if (productModel?.addedQuantity == 0) {
                    /**
                     * Reset Views
                     */
                    findViewById<Group>(R.id.quantity_group)?.visibility = View.GONE
                    findViewById<TextView>(R.id.add_to_cart)?.visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.quantity)?.text = "${productModel?.addedQuantity}"
                }
                /**
                 * show cart summary now
                 */
                showCartToast()
            }

            viewModel.selectedProduct.value = it
        }
    }

    /**
     * The label is "Item" for a count of 0 or 1 and "Items" above 1. For example, a count of 3
     * fills cart_item_count with 3 and "Items". Each call sets a new checkout listener, replacing
     * the previous one, and hides the bar when the count is 0.
     */
    private fun showCartToast() {
        val count = AppPreferences.cartItemCount
        val lbl = when (count > 1) {
            true -> "Items"
            else -> "Item"
        }
        /**
         * Show Cart Details Toast
         */
        findViewById<TextView>(R.id.item_count)?.text = String.format(
            resources?.getString(R.string.cart_item_count) ?: "",
            count,
            lbl
        )

        findViewById<TextView>(R.id.checkout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                redirectToCart()
            }
        })

        if (count > 0) {
            findViewById<ConstraintLayout>(R.id.cart_summary_layout)?.visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.cart_summary_layout)?.visibility = View.GONE
        }
    }

    /**
     * Finishing this activity removes the detail screen from the back stack, so leaving the cart
     * skips past it.
     */
    private fun redirectToCart() {
        startActivity(Intent(applicationContext, CartActivity::class.java))
        finish()
    }

    /**
     * The toolbar's up arrow is handled the same way as the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
