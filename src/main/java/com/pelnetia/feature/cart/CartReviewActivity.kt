/*
 * Shows the shopping cart with a price breakdown, quantity controls, swipe-to-delete and coupon
 * entry. The view model's cart list and store tax list arrive through LiveData observers, and each
 * observer calls setPriceDetails to recompute the totals. Plus and minus taps and swipes go back
 * to the view model, which publishes a new list; those edits also clear any applied coupon, so it
 * has to be validated again. A valid coupon is fed into the same price calculation. The checkout
 * button has a working listener only while no API call is running, and it passes taxes, products,
 * coupon and total to CheckoutActivity.
 */
package com.pelnetia.feature.cart

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.pelnetia.base.data.AppUtil
import com.pelnetia.base.data.NetworkService
import com.pelnetia.base.network.APIErrorHandler
import com.pelnetia.base.network.models.CouponResponse
import com.pelnetia.base.network.models.TaxModel
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.base.utils.InjectUtils
import com.pelnetia.base.utils.extension.roundTo
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.feature.cart.adapter.PriceDetailAdapter
import com.pelnetia.feature.cart.adapter.ProductItemAdapter
import com.pelnetia.feature.cart.adapter.ProductItemViewHolder
import com.pelnetia.feature.cart.databinding.ActivityCartReviewBinding
import com.pelnetia.feature.cart.di.DaggerCartComponent
import com.pelnetia.feature.cart.model.CartDetail
import com.pelnetia.feature.cart.model.PriceDetail
import javax.inject.Inject

class CartReviewActivity : BaseActivity() {

    @Inject
    lateinit var networkService: NetworkService

    @Inject
    lateinit var apiErrorHandler: APIErrorHandler

    /**
     * Created lazily because the activity cannot give ViewModelProvider a store until it is
     * attached; the provider returns the same instance across configuration changes.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(CartViewModel::class.java)
    }

    private lateinit var binding: ActivityCartReviewBinding

    private lateinit var productsAdapter: ProductItemAdapter

    /**
     * Latest store taxes; while it is empty, setPriceDetails adds no tax rows and the total equals
     * the discounted cart price.
     */
    var taxList: List<TaxModel> = emptyList()

    /**
     * Coupon currently shown in the breakdown; set only by a successful validation in applyCoupon
     * and reset to null by every quantity change or swipe.
     */
    var couponResponse: CouponResponse? = null

    /**
     * Final amount after coupon and taxes, written by setPriceDetails and read when checkout is
     * tapped.
     */
    var totalPrice = 0.0

    /**
     * Copy of the latest cart list; swipe positions index into it and setPriceDetails sums it, so
     * it has to match what the adapter shows.
     */
    private var productList : List<VariantModel> = emptyList()

    /**
     * Cart sum before taxes; once a coupon applies, setPriceDetails leaves it holding the
     * discounted amount.
     */
    var cartPrice = 0.0

    companion object {
        fun callingIntent(context: Context): Intent =
            Intent(context, CartReviewActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart_review)
        binding = ActivityCartReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Injection must finish before showCart, which hands networkService and apiErrorHandler to
        // the view model.
        DaggerCartComponent.builder().baseComponent(InjectUtils.provideBaseComponent(applicationContext))
            .build().inject(this)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        showCart()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showCart() {
        // These listeners read the productsAdapter property when they fire, so they always reach
        // the adapter built from the most recent list.
        val plusListener: ProductItemViewHolder.OnClickListner =
            object : ProductItemViewHolder.OnClickListner {
                override fun onClick(pos: Int, product: VariantModel) {
                    increaseItemInCart(product, pos, productsAdapter)
                }

            }

        val minusListener: ProductItemViewHolder.OnClickListner =
            object : ProductItemViewHolder.OnClickListner {
                override fun onClick(pos: Int, product: VariantModel) {
                    decreaseItemInCart(product, pos, productsAdapter)
                }

            }

        val productHelper: ProductItemViewHolder.ProductHelper = object : ProductItemViewHolder.ProductHelper {
            // The adapter calls this to show each row's quantity, which is looked up in the view
            // model.
            override fun getAddedQuantity(product: VariantModel): Int =
                viewModel.getProductCount(product)

        }

        binding.continueShoppingButton.setOnClickListener {
            finish()
        }
        // The view model needs the service and error handler before it can request taxes or
        // coupons.
        viewModel.addNetworkService(networkService,apiErrorHandler)
        viewModel.getStoreTaxDetails()
        // Every emitted list replaces the adapter and recomputes the prices, so quantity changes
        // reach the screen through this observer.
        viewModel.productListInCart.observe(this, { productsList: List<VariantModel> ->
            if (productsList.isEmpty()) {
                binding.checkoutContainer.visibility = View.GONE
                binding.cartScrollView.visibility = View.GONE
                binding.noItemTextView.visibility = View.VISIBLE
            } else {
                binding.checkoutContainer.visibility = View.VISIBLE
                binding.cartScrollView.visibility = View.VISIBLE
                binding.noItemTextView.visibility = View.GONE
            }
            Log.i("CartTag", "showCart: $productsList")
            productsAdapter = ProductItemAdapter(
                productsList, plusListener,
                minusListener, productHelper
            )
            binding.cartItemRecyclerView.isNestedScrollingEnabled = false
            binding.cartItemRecyclerView.adapter = productsAdapter
            // Both copies are stored before setPriceDetails runs, because it sums productList.
            viewModel.productList = productsList
            productList = productsList

            if (taxList != null) {
                setPriceDetails(taxList, couponResponse)
            }

        })

        // A tax update recomputes the breakdown using the current products and coupon.
        viewModel.taxList.observe( this, Observer { storeTaxDetailList: List<TaxModel> ->
            viewModel.taxes = storeTaxDetailList
            taxList = storeTaxDetailList
            Log.i("Tag", "showCart: " + taxList.toString())
            setPriceDetails(taxList, couponResponse)
        })

        // During a request the button gets an empty listener, so taps do nothing; afterwards the
        // lambda reads taxes, products, coupon and total at tap time, not when it was set.
        viewModel.apiCallInProgress.observe( this, Observer {
            if (it) {
                binding.progressBar.visibility = View.VISIBLE
                binding.checkoutButton.setOnClickListener { }
            } else {
                binding.progressBar.visibility = View.GONE

                binding.checkoutButton.setOnClickListener {
                    val intent = CheckoutActivity.callingIntent(
                        this, CartDetail(
                            taxList, productList,
                            couponResponse, totalPrice
                        )
                    )
                    startActivity(intent)

                }
            }

        })
        // Drag directions are 0 and onMove returns false, so rows cannot be reordered; a swipe in
        // either direction deletes.
        val simpleItemTouchCallback: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(
            0,
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                direction: Int
            ) {
                // The view model publishes a new list after removal, and the observer rebuilds the
                // adapter; the coupon is cleared because the cart sum changed.
                val position = viewHolder.adapterPosition

                viewModel.removeVariantFromCart(productList[position])

                couponResponse = null
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                super
                    .onChildDraw(
                        c,
                        recyclerView,
                        viewHolder,
                        dX,
                        dY,
                        actionState,
                        isCurrentlyActive
                    )
                val itemView = viewHolder.itemView
                val deleteIcon = ContextCompat.getDrawable(this@CartReviewActivity, R.drawable.ic_delete)
                // For a 120px row and a 24px icon, the margin is (120-24)/4 = 24 and the icon top
                // is row top + 48, so the icon is centred vertically and inset 24px from whichever
                // edge is revealed.
                val iconMarginVertical = (itemView.height - deleteIcon!!.intrinsicHeight) / 4
                val iconTop = itemView.top + (itemView.height - deleteIcon.intrinsicHeight) / 2

                val iconBottom = iconTop + deleteIcon.intrinsicHeight
                when {
                    dX > 0 -> { // Swiping to the right
                        val iconLeft = itemView.left + iconMarginVertical
                        val iconRight = itemView.left + iconMarginVertical + deleteIcon.intrinsicWidth
                        deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                    }
                    dX < 0 -> { // Swiping to the left
                        val iconLeft = itemView.right - iconMarginVertical - deleteIcon.intrinsicWidth
                        val iconRight = itemView.right - iconMarginVertical
                        deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                    }
                }
                deleteIcon.draw(c)
            }
        }

        val itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
        itemTouchHelper.attachToRecyclerView(binding.cartItemRecyclerView)
        binding.applyCouponButton.setOnClickListener {
            val couponCode = binding.couponEditText.text.toString()
            applyCoupon(couponCode)

        }
    }

    /**
     * If updateCart returns false, nothing changes; otherwise the row is redrawn and the coupon is
     * dropped, so its discount is not applied to a changed cart.
     */
    fun increaseItemInCart(model: VariantModel, position: Int, productsAdapter: ProductItemAdapter) {
        if (viewModel.updateCart(model, AppConstants.INCREASE_CART) == false) {
            return;
        } else {
            productsAdapter.notifyItemChanged(position)
            couponResponse = null
        }

    }

    /**
     * Same flow as increaseItemInCart, using the decrease action.
     */
    fun decreaseItemInCart(
        model: VariantModel,
        position: Int,
        productsAdapter: ProductItemAdapter
    ) {
        if (viewModel.updateCart(model, AppConstants.DECREASE_CART) == false) {
            return;
        } else {
            productsAdapter.notifyItemChanged(position)
            couponResponse = null
        }

    }

    /**
     * Builds the rows as cart total, optional coupon line, then one line per tax, and computes the
     * taxes on the discounted sum. For example, items 100×2 and 50×1 give 250; a 5 PERCENT tax
     * adds 12.5 and a flat 10 tax adds 10, giving a total of 272.5.
     */
    fun setPriceDetails(
        taxes: List<TaxModel>,
        couponResponse: CouponResponse?
    ){
        totalPrice = 0.0
        cartPrice = 0.0
        val priceDetails: MutableList<PriceDetail> = mutableListOf()

            // The sum is rounded to two decimals after each item is added.
            for (model in productList) {
                cartPrice += model.mrp.toDouble() * model.addedQuantity
                cartPrice = cartPrice.roundTo(2)
            }

        priceDetails.add(
            PriceDetail(
                "Cart Total",
                AppUtil.formatCurrencyToRupees(cartPrice.toString())
            )
        )
            if (couponResponse != null)
                // The discount applies only when the cart sum is at least min_order_value;
                // otherwise the field shows an error and the coupon stays in couponResponse
                // without reducing the price.
                if (couponResponse.min_order_value!! <= cartPrice) {
                    val discount = AppUtil.getpriceAfterCoupon(
                        cartPrice, couponResponse.method!!,
                        couponResponse.value!!
                    )!!.roundTo(2)
                    // The value returned by getpriceAfterCoupon, rounded to two decimals, is
                    // subtracted as the discount amount.
                    cartPrice -= discount
                    var couponName = ""
                    // The row label depends on the method: FLAT shows the value as an amount and
                    // PERCENTAGE shows it with a percent sign; any other method gets an empty
                    // label.
                    if (couponResponse.method == "FLAT")
                        couponName = "Coupon(${couponResponse.code!!}, ${couponResponse.value} off)"
                    else if (couponResponse.method == "PERCENTAGE")
                        couponName =
                            "Coupon(${couponResponse.code!!}, ${couponResponse.value}% off)"
                    priceDetails.add(
                        PriceDetail(
                            couponName,
                            "- ${AppUtil.formatCurrencyToRupees(discount.toString())}"
                        )
                    )
                } else {
                    binding.couponEditText.error =
                        "Minimum order amount for this coupon is ${couponResponse.min_order_value}"
                }
        totalPrice = cartPrice
        for (model in taxes) {
            var taxValue = ""
            // The method is compared without regard to case; any method other than PERCENT is
            // treated as a fixed amount, and that value must parse as a number.
            if (model.method.equals("PERCENT", ignoreCase = true)) {
                val tax = ((model.value.toDouble() * cartPrice) / 100)
                totalPrice += tax
                totalPrice = totalPrice.roundTo(2)
                taxValue = AppUtil.formatCurrencyToRupees(tax.toString())
            } else {
                taxValue = AppUtil.formatCurrencyToRupees(model.value)
                totalPrice += model.value.toDouble()
                totalPrice = totalPrice.roundTo(2)
            }
            priceDetails.add(
                PriceDetail(
                    model.name,
                    taxValue
                )
            )
        }
        // The total is also stored in the view model, alongside the activity's own copy.
        viewModel.total = totalPrice
        val total = "Total: " + AppUtil.formatCurrencyToRupees(
            totalPrice.toString()
        )
        binding.totalPriceTextView.text = total

        // A new adapter is built on every recalculation instead of updating the old one.
        binding.priceDetailRecyclerView.adapter = PriceDetailAdapter(priceDetails)
        binding.priceDetailRecyclerView.isNestedScrollingEnabled = false

    }

    private fun applyCoupon(coupon: String) {
        // A blank code sets an error on the field and makes no request.
        if (coupon.isBlank() || coupon.length == 0) {
            binding.couponEditText.error = "You have to enter a coupon"
            return
        } else {
            binding.couponEditText.error = null
            // One observer at a time, and no earlier coupon's result for it to replay.
            viewModel.isValidCoupon.removeObservers(this)
            viewModel.isValidCoupon.value = null
            viewModel.validateCoupon(coupon)
            // A null value means no result yet. True copies the view model's coupon into this
            // activity and recomputes the prices. False only shows an error, so an earlier applied
            // coupon stays.
            viewModel.isValidCoupon.observe(this) {
                if (it != null) {
                    if (it) {
                        binding.couponEditText.error = null
                        couponResponse = viewModel.couponResponse.value
                        setPriceDetails(taxList, couponResponse)
                    }
                    else {
                        binding.couponEditText.error = "Enter valid coupon"
                    }
                }
            }
        }
    }




}
