/*
 * Runs the checkout screen for a cart passed in as a CartDetail extra. It injects the network
 * services, hands them to CartViewModel, observes the view model's LiveData and renders the total,
 * savings, delivery address, phone number and payment choices. validateCart rewires the
 * place-order button each time an input changes, either to send the order or to name the first
 * missing input. Once the server returns an order id, online payments open the payment page for a
 * result and other methods go straight to the success screen. onActivityResult handles results
 * from both the address picker and the payment page.
 */
package com.pelnetia.feature.cart

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelnetia.base.data.AppUtil
import com.pelnetia.base.data.NetworkService
import com.pelnetia.base.network.APIErrorHandler
import com.pelnetia.base.network.models.PaymentOptions
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.base.utils.InjectUtils
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.datalayer.AddressEntity
import com.pelnetia.feature.cart.databinding.ActivityCheckoutBinding
import com.pelnetia.feature.cart.di.DaggerCartComponent
import com.pelnetia.feature.cart.model.CartDetail
import com.pelnetia.feature.cart.resource.CartResource

import javax.inject.Inject

/**
 * Payment method codes kept in selectedPaymentOption and sent to the server as payment_method.
 */
const val PAYMENT_METHOD_CASH = "CASH_ON_DELIVERY"
const val PAYMENT_METHOD_UPI = "OFFLINE_UPI"
const val PAYMENT_METHOD_PAYTM = "PAYTM_ON_DELIVERY"
const val PAYMENT_METHOD_ONLINE = "ONLINE"

class CheckoutActivity : BaseActivity() {
    companion object {
        /**
         * Request codes and extra keys: SELECTED_ADDRESS carries the chosen address index back
         * from the address picker, and CART_KEY carries the CartDetail into this screen.
         */
        const val SELECT_ADDRESS_ACTIVITY = 1
        const val SELECTED_ADDRESS = "SELECTED_ADDRESS"
        const val CONTACT_INFO_ACTIVITY = 2
        const val CART_KEY = "CART"

        /**
         * Builds the launch intent; CartDetail travels as a Parcelable extra, which onCreate reads
         * back with getParcelableExtra.
         */
        fun callingIntent(context: Context, cartDetail: CartDetail): Intent {
            val intent = Intent(context, CheckoutActivity::class.java)
            intent.putExtra(CART_KEY, cartDetail)
            return intent
        }
    }

    @Inject
    lateinit var apiErrorHandler: APIErrorHandler

    lateinit var binding: ActivityCheckoutBinding

    @Inject
    lateinit var networkService: NetworkService
    lateinit var paymentoptions: PaymentOptions
    private var cartDetail: CartDetail? = null
    /**
     * Lazy, so the view model is created on first use, which happens in onCreate after injection.
     */
    private val viewModel: CartViewModel by lazy {
        ViewModelProvider(this).get(CartViewModel::class.java)
    }
    private var selectedAddress: AddressEntity? = null
    /**
     * Index into addressList of the delivery address; -1 means none has been chosen yet, and it
     * blocks placing an order.
     */
    private var selectedAddressIndex = -1
    private var addressList = listOf<AddressEntity>()
    private var note = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Injection must finish before addNetworkService below, because both services are lateinit
        // fields filled here.
        DaggerCartComponent
            .builder()
            .baseComponent(InjectUtils.provideBaseComponent(applicationContext))
            .build()
            .inject(this)

        cartDetail = intent.getParcelableExtra<CartDetail>(CART_KEY)
        viewModel.addNetworkService(networkService, apiErrorHandler)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.title = "Checkout"
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        // An empty address list is ignored. A non-empty one selects the first address only when
        // nothing was chosen yet, so a pick made in the address picker survives later updates.
        viewModel.addressList.observe(this, Observer {
            if (it.isNotEmpty()) {
                this.addressList = it
                if (selectedAddressIndex == -1) {
                    selectedAddressIndex = 0
                }
                setUpCheckoutScreen()
            }
        })


        // The initial empty order id is skipped. An online order with a token opens the payment
        // page and waits for its result; any other order is treated as done.
        viewModel.orderID.observe(this, Observer {
            if (it != null && !TextUtils.isEmpty(it)) {
                if (viewModel.selectedPaymentOption == PAYMENT_METHOD_ONLINE && !TextUtils.isEmpty(viewModel.ikPaymentToken.value)) {
                    val intents = CartResource.intentWebView
                    intents.putExtra("token", viewModel.ikPaymentToken.value)
                    intents.putExtra("order_no", it)
                    startActivityForResult(intents, AppConstants.REQUEST_FOR_PAYMENT_CODE)

                } else {
                    redirectToSuccessfulOrder(it)
                }
            }
        })

        // Each message is shown as a non-cancelable dialog, and its close button only dismisses
        // it.
        viewModel.showMinOrderToast.observe(this, Observer {
            if (it != null) {
                val dialog =
                    MaterialAlertDialogBuilder(this).setTitle("Message").setMessage(it)
                        .setNegativeButton("close") { _, _ ->

                        }.setCancelable(false).create()
                dialog.show()


            }
        })

        viewModel.apiErrorMsg.observe(this, Observer {
            if (!it.isNullOrEmpty()) {
                // The code PAYMENT_METHOD_ERROR is replaced with a readable prompt; any other
                // non-empty text is shown as it is.
                when(it) {
                    "PAYMENT_METHOD_ERROR" ->{
                        Toast.makeText(
                            this,
                            "Please select a payment method to proceed.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else -> {
                        Toast.makeText(
                            this,
                            it,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }

            }
        })
        viewModel.apiCallInProgress.observe(this, {
            if (it) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        })


        // The options are requested before the observer is added; LiveData still delivers the
        // latest value once the observer is attached.
        viewModel.getPaymentOptions()

        viewModel.paymentoptions.observe(this) {

            paymentoptions = it
            // Each option's radio button is shown only when its server flag is 1.
            binding.codRadioButton.visibility = getVisibilityFromCode(paymentoptions.enableCod)
            binding.paytmRadioButton.visibility =
                getVisibilityFromCode(paymentoptions.enableViaPaytm)
            binding.paymentGatewayRadioButton.visibility =
                getVisibilityFromCode(paymentoptions.enablePaymentGateway)
            // Each choice stores the matching server code and re-runs validateCart so the place
            // button reflects it. Only the Paytm choice shows an image, loaded from the server's
            // URL.
            binding.paymentOptionsRadioGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
                when (checkedId) {
                    R.id.codRadioButton -> {
                        updatePaymentOption(null)
                        viewModel.selectedPaymentOption = PAYMENT_METHOD_CASH
                    }
                    R.id.paytmRadioButton -> {
                        updatePaymentOption(paymentoptions.paytmImageUrl)
                        viewModel.selectedPaymentOption = PAYMENT_METHOD_PAYTM
                    }
                    R.id.paymentGatewayRadioButton -> {
                        updatePaymentOption(null)
                        viewModel.selectedPaymentOption = PAYMENT_METHOD_ONLINE
                    }
                }
                validateCart()
            }

        }
        // Renders once with no address yet; the address observer renders again when addresses
        // arrive.
        setUpCheckoutScreen()


    }

    /**
     * Maps a server flag to visibility: 1 is VISIBLE and any other value is GONE.
     */
    internal fun getVisibilityFromCode(enable: Int): Int {
        return if (enable == 1) {
            View.VISIBLE
        } else View.GONE


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Redraws every part of the screen from current state and ends with validateCart, so it can be
     * called again whenever the phone, the address or the selection changes.
     */
    fun setUpCheckoutScreen() {
        binding.totalPriceTextView.text = "Total: ${
            AppUtil.formatCurrencyToRupees(
                (cartDetail?.total).toString()
            )
        }"
        setUpMobileField(viewModel.getMobileNumber())

        binding.checkoutAddressContainerCard.setOnClickListener {
            CartResource.gotoAddAddress.invoke(this, selectedAddress)
        }

        // With an index chosen, the address shows in dark text and a missing name is replaced by a
        // red "Add name" prompt. With none chosen, both lines turn red.
        if (selectedAddressIndex > -1) {
            selectedAddress = addressList[selectedAddressIndex]
            val name = selectedAddress!!.username
            val address = "${selectedAddress!!.address}\n" +
                    "${selectedAddress!!.city} ${selectedAddress!!.zip}"
            if (name != null && name.isNotEmpty()) {
                binding.address1TextView.setTextColor(generateColor(R.color.textColorDark))
                binding.address1TextView.text = name
            } else {
                binding.address1TextView.setTextColor(generateColor(R.color.redTextColor))
                binding.address1TextView.text = "Add name"
            }
            binding.address2TextView.setTextColor(generateColor(R.color.textColorDark))
            binding.address2TextView.text = address

        } else {
            binding.address1TextView.setTextColor(generateColor(R.color.redTextColor))
            binding.address2TextView.setTextColor(generateColor(R.color.redTextColor))
            binding.address1TextView.text = "Add name"
            binding.address2TextView.text = "Address not found"
        }


        binding.changeAddressButton.setOnClickListener {
            startActivityForResult(
                SelectAddressActivity.callingIntent(this),
                SELECT_ADDRESS_ACTIVITY
            )
        }

        // Savings count only where the display MRP exceeds the selling price, as the per-unit gap
        // times the units: a display price of 120, a price of 100 and 2 units adds 40. Items
        // without a display MRP are skipped.
        var savedAmount = 0.0
        for (item in cartDetail!!.productList) {
            val displayMrp = item.displayMrp
            if (!displayMrp.isNullOrEmpty()) {
                val dpprice = displayMrp.toDouble()
                val sellingPrice = item.mrp.toDouble()
                if (dpprice > sellingPrice) {

                    savedAmount += (dpprice - sellingPrice) * item.addedQuantity
                }
            }
        }
        if (savedAmount > 0) {
            binding.amountSavedTextView.text =
                "Your saved ${AppUtil.formatCurrencyToRupees(savedAmount.toString())} for shopping with us"
            binding.amountSavedTextView.visibility = View.VISIBLE
        } else {
            binding.amountSavedTextView.visibility = View.GONE
        }

        validateCart()


    }

    /**
     * Reads the resource as a string and parses it with Color.parseColor, which throws
     * IllegalArgumentException for a string it cannot read as a color.
     */
    private fun generateColor(id: Int): Int {
        return Color.parseColor(resources.getString(id))
    }

    /**
     * The button becomes active only when the phone is non-empty and valid, an address is chosen,
     * its name is non-empty and a payment method is selected. Otherwise it gets a listener that
     * names the first missing input.
     */
    fun validateCart() {
        val mobile = viewModel.getMobileNumber()
        val activeColor = resources.getColor(R.color.primaryColor)
        if (!TextUtils.isEmpty(mobile) && AppUtil.validatePhone(mobile) &&
            selectedAddressIndex != -1
        ) {
            if (selectedAddress?.username != null && selectedAddress!!.username!!.isNotEmpty() && viewModel.validateCartOrder()) {
                findViewById<RelativeLayout>(R.id.placeContainer).setBackgroundColor(activeColor)
                findViewById<RelativeLayout>(R.id.placeContainer).setOnClickListener {
                    if (viewModel.selectedPaymentOption == PAYMENT_METHOD_ONLINE) {
                        val cart = cartDetail!!

                        // Online payment needs a total of at least 10; a smaller total shows a
                        // message and sends nothing.
                        if (cart.total < 10) {
                            Toast.makeText(
                                this,
                                "Payment amount should be at least ₹10.00 to use this method",
                                Toast.LENGTH_SHORT
                            ).show()
                            return@setOnClickListener
                        }
                    }
                    placeOrder()
                }
                // Returns here so the fallback listener below does not replace the active one.
                return
            }
        }
        // Cart is not ready: tell the user what is still missing
        findViewById<RelativeLayout>(R.id.placeContainer).setOnClickListener {
            // Checks run in order and the first failing one is shown. For example, a valid phone
            // and a chosen address with a blank name gives "Please enter a username"; if all pass,
            // the payment method is what is missing.
            if (!AppUtil.validatePhone(mobile)) {
                showToast("Please enter a valid mobile number")
            } else if (selectedAddressIndex == -1) {
                showToast("Please select an Address")
            } else if (selectedAddress?.username == null || selectedAddress!!.username!!.trim()
                    .isEmpty()
            ) {
                showToast("Please enter a username")
            } else {
                showToast("Please select a payment option")
            }
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(
            this,
            message,
            Toast.LENGTH_SHORT
        ).show()
    }


    /**
     * An empty stored number shows the input field and verify button. A valid entry is saved and
     * the whole screen is redrawn, which then shows the number as text and re-runs validateCart.
     */
    fun setUpMobileField(mobile: String) {
        if (mobile == "") {
            binding.mobileEditText.visibility = View.VISIBLE
            binding.verifyButton.visibility = View.VISIBLE
            binding.mobileTextView.visibility = View.GONE
            binding.verifyButton.setOnClickListener {
                val mobile = binding.mobileEditText.text.toString()
                if (AppUtil.validatePhone(mobile)) {
                    viewModel.saveMobileNumber(mobile)
                    setUpCheckoutScreen()


                } else {
                    Toast.makeText(
                        this,
                        "Please enter a valid mobile number",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            binding.mobileEditText.visibility = View.GONE
            binding.verifyButton.visibility = View.GONE
            binding.mobileTextView.visibility = View.VISIBLE
            binding.mobileTextView.text = mobile
        }
    }

    /**
     * Clears the stored cart before opening the success screen, and finishes so that back does not
     * return to checkout.
     */
    private fun redirectToSuccessfulOrder(orderNo: String) {
        clearCartItem()
        val intent = CartResource.intentOrderSuccess
        intent.putExtra("order_no", orderNo)
        startActivity(intent)
        finish()
    }


    /**
     * Hides the image first, so switching away from Paytm removes it; only a non-null URL shows it
     * again and loads it with Glide.
     */
    fun updatePaymentOption(imageUrl: String?) {

        binding.paymentQRCode.isVisible = false
        imageUrl?.let {
            binding.paymentQRCode.isVisible = true
            Glide.with(this).load(it).into(binding.paymentQRCode)
        }


    }

    private fun clearCartItem() {
        viewModel.deleteAllProductsFromCart()

    }

    /**
     * Asks for confirmation before placing the order; Continue Shopping only closes the dialog.
     */
    private fun showConfirmationDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setMessage("Do you want to place your order?")
        builder.setPositiveButton("Place Order") { dialog, i ->
            placeOrder()
            dialog.dismiss()
        }
        builder.setNeutralButton("Continue Shopping") { dialog, _ ->
            dialog.dismiss()
        }
        builder.create()
        builder.show()
    }

    /**
     * Does nothing without a selected address. The note is read from its field at this moment, and
     * the coupon comes from the CartDetail passed in, not from the view model.
     */
    private fun placeOrder() {
        if (selectedAddress != null) {
            val productList = cartDetail!!.productList
            Log.i("CartTag", "placeOrder: $productList")
            note = binding.noteEditText.text.toString()
            viewModel.placeOrder(
                selectedAddress!!,
                productList,
                note,
                cartDetail!!.couponResponse
            )

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker returns an index, and a missing extra yields -1. The screen is redrawn only
        // when the index is below the list size.
        if (requestCode == SELECT_ADDRESS_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                data?.getIntExtra(SELECTED_ADDRESS, -1)?.let {
                    selectedAddressIndex = it
                }
                Log.i("PlaceTag", "ActivityResult:  " + selectedAddressIndex);
                if (selectedAddressIndex < addressList.size) {
                    setUpCheckoutScreen()
                }
            }
        } else if (requestCode == CONTACT_INFO_ACTIVITY) {
            // Redraws the screen, which re-reads the stored phone number and re-runs validateCart.
            setUpCheckoutScreen()

        } else if (requestCode == AppConstants.REQUEST_FOR_PAYMENT_CODE) {
            // The payment page's result: paid ends as a placed order, unpaid leaves the order
            // pending on the server to be paid from the order screens.
            if (resultCode == RESULT_OK && data != null) {
                val orderNo = data.getStringExtra("order_no")
                if (orderNo != null) {
                    // Only a true payment_transaction counts as paid. A result that is not OK or
                    // carries no data leaves the screen as it is.
                    if (data.getBooleanExtra("payment_transaction", false)) {
                        redirectToSuccessfulOrder(orderNo)
                    } else {
                        showPaymentErrorMessage()
                    }
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press OK, which clears the cart and closes
     * checkout even though payment did not complete.
     */
    private fun showPaymentErrorMessage() {
        MaterialAlertDialogBuilder(this)
            .setMessage(getString(R.string.payment_error))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                clearCartItem()
                dialog.dismiss()
                finish()
            }.show()
    }
}
