/*
 * Shows one order: its products, images, status timeline and price breakdown, plus invoice,
 * payment-retry and cancel/return actions. The order comes either as a parcelable "order" extra,
 * which is put into the view model's selectedOrder, or is fetched through the view model by an
 * "order_id" extra. The selectedOrder observer is the single place that copies the order into
 * orderModel and fills the timeline, prices and pay button, so click handlers act on whatever
 * order it last delivered. A payment retry opens WebViewNavigationActivity for a result, and
 * onActivityResult turns that result into the success screen or an error dialog.
 */
package com.pelnetia.order

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelnetia.R
import com.pelnetia.base.network.models.TaxModel
import com.pelnetia.base.network.models.order.OrderAdjustment
import com.pelnetia.base.network.models.order.OrderHistoryItem
import com.pelnetia.base.network.models.order.OrderImage
import com.pelnetia.base.network.models.order.OrderProductItem
import com.pelnetia.base.network.models.order.OrderStatusHistory
import com.pelnetia.base.utils.extension.roundTo
import com.pelnetia.databinding.ActivityOrderDetailBinding
import com.pelnetia.payment.WebViewNavigationActivity
import com.pelnetia.utils.AppUtil
import com.pelnetia.viewmodels.OrderHistoryViewModel

class OrderDetailActivity : AppCompatActivity(), OrderImagesAdapter.OrderItemClickListener {
    private lateinit var orderDetailBinding: ActivityOrderDetailBinding
    private lateinit var productAdapter: OrderDetailsAdapter
    /**
     * Latest order seen; null until the extra is read or selectedOrder delivers one, and every
     * click handler does nothing while it is null.
     */
    private var orderModel: OrderHistoryItem? = null
    private lateinit var orderImageAdapter: OrderImagesAdapter
    /**
     * Whether the status timeline is shown; flipped on each track_order click, starting collapsed.
     */
    private var isStatusExpanded = false

    private val orderStatusAdapter = OrderStatusAdapter()

    /**
     * Holds the view model lazily, so ViewModelProvider runs on the first read of viewModel (in
     * onCreate), not while the activity is being constructed.
     */
    private val viewModelLazy: Lazy<OrderHistoryViewModel>

    init {
        viewModelLazy = lazy { ViewModelProvider(this).get(OrderHistoryViewModel::class.java) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderDetailBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_order_detail)
        orderDetailBinding.lifecycleOwner = this
        orderDetailBinding.orderHistoryModel = viewModel
        // A parcelable order here skips the network fetch further down.
        if (intent != null && this.intent.hasExtra("order")) {
            orderModel = this.intent?.getParcelableExtra("order")
        }
        findViewById<Toolbar>(R.id.tool_bar)?.let { setSupportActionBar(it) }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
        productAdapter = OrderDetailsAdapter()
        findViewById<RecyclerView>(R.id.products_list)?.apply {
            layoutManager = LinearLayoutManager(this@OrderDetailActivity)
            adapter = productAdapter
        }
        orderImageAdapter = OrderImagesAdapter().apply {
                this.setOrderImageItemListener(this@OrderDetailActivity)
        }
        findViewById<RecyclerView>(R.id.order_img_list)?.apply {
            layoutManager = LinearLayoutManager(this@OrderDetailActivity)
            adapter = orderImageAdapter
        }
        findViewById<RecyclerView>(R.id.order_status_timeline_Rv).apply {
            adapter = orderStatusAdapter
            layoutManager = LinearLayoutManager(this@OrderDetailActivity)
        }
        // Any emitted value, true or false, sends the user to the login screen.
        viewModel.tokenExpiryStatus.observe(this, androidx.lifecycle.Observer<Boolean> {
            redirectToLogin()
        })
        viewModel.statusMessage.observe(
            this,
            androidx.lifecycle.Observer<String> {
                AppUtil.showToastMessage(it, this)
            })
        // True shows the loader and false hides it; a missing loader view is ignored.
        viewModel.apiCallStatus.observe(this, androidx.lifecycle.Observer {
            if (it) {
                findViewById<ProgressBar>(R.id.loader)?.let { loader ->
                    loader.visibility = View.VISIBLE
                }
            } else {
                findViewById<ProgressBar>(R.id.loader)?.let { loader ->
                    loader.visibility = View.GONE
                }
            }
        })
        // With no parcelable order, the order is fetched by the "order_id" string; with neither
        // extra, nothing is requested and the screen waits on whatever selectedOrder already
        // holds.
        if (orderModel == null) {
            intent?.apply {
                intent?.getStringExtra("order_id")?.apply {
                    viewModel.fetchOrderDetail(this)
                }
            }

        } else {
            // Set before the observer below is added; LiveData hands the current value to a new
            // observer once it is active, so a passed-in order still reaches the same filling code
            // as a fetched one.
            viewModel.selectedOrder.value = orderModel
        }
        // The order fetched by order_id arrives later, so the timeline and prices are filled when it does.
        viewModel.selectedOrder.observe(this, androidx.lifecycle.Observer<OrderHistoryItem> {
            orderModel = it
            orderStatusAdapter.setData(it.statusHistory)
            val taxModels=orderModel?.taxList ?: ArrayList<TaxModel>()
            val adjustments = orderModel?.adjustments ?: ArrayList<OrderAdjustment>()
            setPriceDetails(taxModels,adjustments)
            orderModel?.apply {
                // The pay button is shown only when a payment token exists and the status is
                // exactly ONLINE_PAYMENT_PENDING; nothing here hides it again if a later order no
                // longer qualifies.
                if (!TextUtils.isEmpty(this.paymentToken) &&this.status=="ONLINE_PAYMENT_PENDING") {
                    findViewById<TextView>(R.id.order_pay_action).visibility = View.VISIBLE
                }
            }
        })
        // Opens the payment web view with the order's token and id; the request code must match
        // the check in onActivityResult for the result to be handled.
        viewModel.retryAttemptForOrderItem.observe(
                this,
                androidx.lifecycle.Observer<OrderHistoryItem> {
                    val intent = Intent(
                            this@OrderDetailActivity,
                            WebViewNavigationActivity::class.java
                    )
                    intent.putExtra("token", it.paymentToken)
                    intent.putExtra("order_no", it.id)
                    startActivityForResult(intent, PAYMENT_VIA_ORDER_DETAIL)
                })



        // Opens the order's invoice as a PDF through any app that handles ACTION_VIEW.
        findViewById<ImageView>(R.id.invoice).setOnClickListener {
            orderModel?.let { order ->
                try {
                    // The API base comes from the "pelnetia.api.url" system property, otherwise a
                    // built-in default; trailing slashes are trimmed so joining with "/api/..."
                    // gives no double slash.
                    val uri = Uri.parse((System.getProperty("pelnetia.api.url") ?: "http://api.shop.example:80").trimEnd('/') + "/api/orders-invoices/${order.id}")
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(uri, "application/pdf")
                    startActivity(intent)
                } catch (e: Exception) {
                    // Any failure, such as no app able to show a PDF, is reported as a toast with
                    // the exception message.
                    Toast.makeText(this@OrderDetailActivity, e.message.toString(), Toast.LENGTH_LONG).show()
                }
            }
        }
        findViewById<TextView>(R.id.track_order).setOnClickListener {
            // Each tap flips the state, and the arrow icon follows it: up while the timeline is
            // visible, down while hidden.
            isStatusExpanded = !isStatusExpanded
            if (isStatusExpanded) {
                findViewById<RecyclerView>(R.id.order_status_timeline_Rv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.track_order).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up, 0)
            } else {
                findViewById<RecyclerView>(R.id.order_status_timeline_Rv).visibility = View.GONE
                findViewById<TextView>(R.id.track_order).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0)
            }


        }

        // Opens the cancel/return dialog for the current order, if one has arrived.
        findViewById<TextView>(R.id.order_action).setOnClickListener { orderModel?.let { order -> changeOrderStatus(order) } }




    }

    /**
     * Goes back first, then lets the default up handling return its result.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    protected fun redirectToLogin() {
        AppUtil.sendToLoginScreen(this)
    }

    /**
     * Rebuilds the price breakdown views and the total from the current order, keeping a running
     * total in priceAfterCoupon that is rounded to 2 decimals after every step. Worked example:
     * price 1000.0, coupon takes off 100.0 giving 900.0, an ADD adjustment of 50 gives 950.0, a
     * PERCENT tax of 5 adds 45.0 (5% of 900.0) giving 995.0, and a flat tax of 10 gives a total of
     * 1005.0.
     */
    private fun setPriceDetails(
        taxModels: List<TaxModel>,
        adjustments: List<OrderAdjustment>
    ) {
        var priceAfterCoupon: Double = 0.0
        // The item count comes from selectedOrder, which the observer has just copied into
        // orderModel, so both describe the same order.
        val productItems = viewModel.selectedOrder.value?.products ?: ArrayList<OrderProductItem>()
        // A missing pre-tax price counts as 0.0.
        val priceBeforeCoupon = this.orderModel?.orderPricePreTaxes ?: 0.0
        priceAfterCoupon=priceBeforeCoupon
        val orderCoupon = orderModel?.order_coupon
        // The coupon rows are made visible only when the order has a coupon; without one the price
        // passes through unchanged.
        if (orderModel != null && orderCoupon != null) {
            findViewById<Group>(R.id.couponsgroup).visibility = View.VISIBLE
            val couponValue = orderCoupon.value
            var couponOffer: Double? =
                    if(couponValue!=null) {
                      orderCoupon.method?.let { AppUtil.getpriceAfterCoupon(priceBeforeCoupon, it, couponValue) }
                    } else
                    {
                        null
                    }
            // A coupon without a value or method takes nothing off. The helper's result is used as
            // the amount taken off, not as the new price.
            couponOffer = (couponOffer ?: 0.0).roundTo(2)
            priceAfterCoupon = priceBeforeCoupon - couponOffer
            priceAfterCoupon =  priceAfterCoupon.roundTo(2)
            // Only FLAT and PERCENTAGE fill the coupon label texts. Any other method, or none, takes
            // nothing off and leaves the labels as the layout set them.
            if (orderCoupon.method == "FLAT") {
                findViewById<TextView>(R.id.coupon_total_title).text = "CouponCode(" +
                        "${orderCoupon.code!!}" + ")"
                findViewById<TextView>(R.id.coupon_offer).text =
                        "- " +AppUtil.formatCurrencyToRupees(couponOffer.toString())
            } else if (orderCoupon.method == "PERCENTAGE") {
                findViewById<TextView>(R.id.coupon_total_title).text ="CouponCode(" +
                        "${orderCoupon.code!!}" + ", ${orderCoupon.value}% off )"
                findViewById<TextView>(R.id.coupon_offer).text ="- "+
                        AppUtil.formatCurrencyToRupees(couponOffer.toString())
            }
        }
        // Percentage taxes are based on the price after the coupon, before any adjustments.
        val taxableAmount = priceAfterCoupon
        // The observer can run more than once, so old rows are cleared first; without this each
        // delivery would append a second set of adjustment rows.
        findViewById<LinearLayout>(R.id.adjustment_layout)?.removeAllViews()
        // Each adjustment becomes one row of two half-width columns: the name on the start side
        // and the amount on the end side.
        adjustments.forEach {
                val linearLayout = LinearLayout(this)
                linearLayout.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                linearLayout.orientation = LinearLayout.HORIZONTAL
                linearLayout.setPadding(0, 16, 0, 0)

                val taxTextView = TextView(this)
                taxTextView.layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f
                )
                taxTextView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                taxTextView.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.mobile_text_color
                    )
                )

                taxTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                val typeface = ResourcesCompat.getFont(
                    this,
                    R.font.roboto_regular
                )
                taxTextView.typeface = typeface
                taxTextView.text = it.name
                linearLayout.addView(taxTextView)

                val valueTextView = TextView(this)
                valueTextView.layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f
                )
                valueTextView.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                valueTextView.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.mobile_text_color
                    )
                )
                valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                val typeface1 = ResourcesCompat.getFont(
                    this,
                    R.font.roboto_regular
                )
                valueTextView.typeface = typeface1


                // The method is matched ignoring case: ADD raises the total and any other method
                // lowers it. An empty value changes nothing and leaves the amount column blank,
                // but the row with its name is still added.
                if (it.method.equals("ADD", true)) {
                    if (it.value.isNotEmpty()) {
                        priceAfterCoupon += it.value.toDouble()
                        priceAfterCoupon=priceAfterCoupon.roundTo(2)
                        valueTextView.text = AppUtil.formatCurrencyToRupees(it.value.toString())
                    }
                } else {
                    if (it.value.isNotEmpty()) {
                        priceAfterCoupon -= it.value.toDouble()
                        priceAfterCoupon=priceAfterCoupon.roundTo(2)
                        valueTextView.text = "(-) "+AppUtil.formatCurrencyToRupees(it.value.toString())
                    }
                }
                linearLayout.addView(valueTextView)
                findViewById<LinearLayout>(R.id.adjustment_layout)?.addView(linearLayout)
            }
        // Two or more products use "Items"; zero or one use "Item", so an order with 0 products
        // reads as "0 Item".
        if (productItems.size > 1) {
            findViewById<TextView>(R.id.cart_price_title)?.text =
                String.format(resources.getString(R.string.cart_price_title), productItems.size, "Items")
        } else {
            findViewById<TextView>(R.id.cart_price_title)?.text =
                String.format(resources.getString(R.string.cart_price_title), productItems.size, "Item")
        }
        // The cart total shows the price before the coupon, adjustments and taxes.
        findViewById<TextView>(R.id.cart_total)?.text = AppUtil.formatCurrencyToRupees(priceBeforeCoupon.toString())

        // Cleared for the same reason as the adjustment rows, so repeated deliveries do not
        // duplicate tax rows.
        findViewById<LinearLayout>(R.id.taxes_layout)?.removeAllViews()
        taxModels.forEach {
                val linearLayout = LinearLayout(this)
                linearLayout.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                linearLayout.orientation = LinearLayout.HORIZONTAL
                linearLayout.setPadding(0, 16, 0, 0)

                val taxTextView = TextView(this)
                taxTextView.layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f
                )
                taxTextView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                taxTextView.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.mobile_text_color
                    )
                )

                taxTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                val typeface = ResourcesCompat.getFont(
                    this,
                    R.font.roboto_regular
                )
                taxTextView.typeface = typeface
                taxTextView.text = it.name
                linearLayout.addView(taxTextView)

                val valueTextView = TextView(this)
                valueTextView.layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f
                )
                valueTextView.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                valueTextView.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.mobile_text_color
                    )
                )
                valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                val typeface1 = ResourcesCompat.getFont(
                    this,
                    R.font.roboto_regular
                )
                valueTextView.typeface = typeface1


                // PERCENT, matched ignoring case, takes that share of taxableAmount; any other
                // method adds the value as a fixed amount.
                if (it.method.equals("PERCENT", true)) {
                    val taxValue = ((it.value.toDouble() * taxableAmount) / 100).roundTo(2)
                    priceAfterCoupon += taxValue
                    priceAfterCoupon=priceAfterCoupon.roundTo(2)
                    valueTextView.text = AppUtil.formatCurrencyToRupees(taxValue.toString())
                } else {
                    priceAfterCoupon += it.value.toDouble()
                    priceAfterCoupon=priceAfterCoupon.roundTo(2)
                    valueTextView.text = AppUtil.formatCurrencyToRupees( it.value)
                }
                linearLayout.addView(valueTextView)
                findViewById<LinearLayout>(R.id.taxes_layout)?.addView(linearLayout)
            }
        // The grand total is the running total after the coupon, adjustments and taxes, in that
        // order.
        findViewById<TextView>(R.id.total_amount)?.text =AppUtil.formatCurrencyToRupees(priceAfterCoupon.toString())
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
       super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this screen's payment request with returned data is
        // handled; without an "order_no" extra nothing happens at all.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PAYMENT_VIA_ORDER_DETAIL) {
                if (data != null) {
                    val isPaymentTransaction = data.getBooleanExtra("payment_transaction", false)
                    val orderNo = data.getStringExtra("order_no")
                    orderNo?.apply {
                        // A completed transaction goes to the success screen; otherwise the
                        // payment error dialog is shown.
                        if (isPaymentTransaction) {
                            redirectToSuccessfulOrder(orderNo)
                        } else {
                            showGeneralErrorMessage()
                        }
                    }
                }


            }
        }
    }

        /**
         * Finishing this activity keeps Back from the success screen from returning to the order
         * as it was before payment.
         */
        private fun redirectToSuccessfulOrder(orderNo: String) {
            val intent = Intent(this, OrderStatusActivity::class.java)
            intent.putExtra("order_no", orderNo)
            this.startActivity(intent)
            this.finish()
        }

        /**
         * One-button dialog showing the payment error text; OK just dismisses it.
         */
        private fun showGeneralErrorMessage() {
            val builder = MaterialAlertDialogBuilder(this)
            builder.setMessage(getString(R.string.payment_error))
                    .setPositiveButton(android.R.string.ok) { dialog, which ->
                        dialog.dismiss()

                    }
                    .show()
        }

        /*press change status**/
        fun changeOrderStatus(model: OrderHistoryItem) {

            // Builds a dialog whose single button either cancels or returns the order, with the
            // user's message sent along.
            val dialog: Dialog = Dialog(this)
            dialog.setContentView(R.layout.status_message_dialog)
            var statusAction: String = ""

            // NEW or PROCESSING orders can be cancelled; every other status offers a return, so
            // the button reads "CANCEL ORDER" or "RETURN ORDER".
            if (model.status.equals("NEW") || model.status!!.equals("PROCESSING")) {
                statusAction = "CANCEL"
            } else {
                statusAction = "RETURN"
            }

            val changeOrderStatusButton = dialog.findViewById<TextView>(R.id.changeOrderStatusButton)
            changeOrderStatusButton.setText("$statusAction ORDER")
            dialog.findViewById<TextView>(R.id.changeOrderStatusButton).setOnClickListener {
                val statusMessageEditText = dialog.findViewById<EditText>(R.id.statusMessageEditText)
                val statusMessage = statusMessageEditText.text.toString()
                // The request goes through the view model with the typed text, which may be empty;
                // the dialog closes without waiting for the result.
                viewModel.changeOrderStatus(model, statusMessage)
                dialog.dismiss()
            }
            dialog.show()

        }

    /**
     * Shows a brief toast, then opens the zoom preview with the image's public URL under the
     * "ImagePreviewPath" extra.
     */
    override fun orderImageSelected(orderImage: OrderImage) {
            Toast.makeText(this, "Image clicked", Toast.LENGTH_SHORT).show()

            val intent = Intent(this, ZoomImagePreviewActivity::class.java)
            intent.putExtra(
                    "ImagePreviewPath",
                    orderImage.imagePathPublicURL
            )
            startActivity(intent)
        }


        /**
         * Every read goes through the lazy holder, so the same view model instance is returned
         * each time.
         */
        private val viewModel: OrderHistoryViewModel
            get() = viewModelLazy.value

    companion object {
        /**
         * Request code for the payment web view; onActivityResult ignores results carrying any
         * other code.
         */
        private const val PAYMENT_VIA_ORDER_DETAIL = 104
    }
    }
