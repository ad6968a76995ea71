/*
 * Cart screen: it lists cart items from ProductsViewModel, shows the phone, the first saved
 * address and the payment options from OrderViewModel, computes the price breakdown and places the
 * order. Each non-empty cart list triggers a tax request, and the tax observer calls
 * setPriceDetails, which writes the total and pushes it to OrderViewModel. To place an order, the
 * user passes the checks in onClick and a confirmation dialog, and then placeOrder runs. The
 * orderID observer then opens the payment web view or the status screen. Refusals arrive in
 * apiErrorMsg and open the phone or address screen; onActivityResult then retries placeOrder.
 */
package com.pelnetia.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelnetia.R
import com.pelnetia.base.network.models.PaymentOptions
import com.pelnetia.base.network.models.TaxModel
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.base.utils.extension.roundTo
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.datalayer.AddressEntity
import com.pelnetia.models.OrderViewModel
import com.pelnetia.order.OrderHistoryActivity
import com.pelnetia.order.OrderStatusActivity
import com.pelnetia.payment.WebViewNavigationActivity
import com.pelnetia.products.ProductAdapter
import com.pelnetia.products.ProductsViewModel
import com.pelnetia.utils.AppPreferences
import com.pelnetia.utils.AppUtil
import com.pelnetia.utils.ImageLoaderUtil

/**
 * Method codes that the radio group writes into _selectedPaymentMethod; the orderID observer, the
 * place_order checks and the selectedPaymentMethod observer compare against them.
 */
private const val PAYMENT_METHOD_UPI = "OFFLINE_UPI"
private const val PAYMENT_METHOD_PAYTM = "PAYTM_ON_DELIVERY"
private const val PAYMENT_METHOD_ONLINE = "ONLINE"
private const val PAYMENT_METHOD_CASH = "CASH_ON_DELIVERY"

class CartActivity : BaseActivity(), ProductAdapter.ProductItemClickListener, View.OnClickListener {

    /**
     * Copy of the latest non-empty cart list; setPriceDetails reads it for the subtotal and the
     * item count.
     */
    private var productList: ArrayList<VariantModel> = arrayListOf()
    private val viewModel: ProductsViewModel by lazy {
        ViewModelProvider(this).get(ProductsViewModel::class.java)
    }
    private lateinit var productAdapter: ProductAdapter
    /**
     * Holds the first saved address. The edit_address click and the address error branch read it
     * directly, so they need the address list to have delivered a non-empty value first;
     * placeOrder checks isInitialized instead.
     */
    lateinit var selectedAddress: AddressEntity
    /**
     * Final total after coupon and taxes, stored by setPriceDetails; the online payment minimum is
     * checked against it.
     */
    private var totalCartPrice: Double = 0.0
    private val placeOrderViewModel:OrderViewModel by lazy {
        ViewModelProvider(this).get(OrderViewModel::class.java)
    }
    /**
     * Set by the paymentoptions observer. The radio listener reads its image URLs, and the phone
     * observer checks isInitialized before using it.
     */
    private lateinit var paymentoptions:PaymentOptions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        // Requested before the observers attach; LiveData hands its latest value to an observer
        // when it starts observing, so a value that arrived earlier still reaches it.
        placeOrderViewModel.getPaymentOptions()
        findViewById<Toolbar>(R.id.tool_bar)?.let { setSupportActionBar(it) }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""

        productAdapter = ProductAdapter(true)
        productAdapter.setClickListener(this)
        findViewById<RecyclerView>(R.id.cart_items_list)?.adapter = productAdapter

        findViewById<TextView>(R.id.mobile_number)?.apply {
            val template = resources.getString(R.string.mobile_number_value)
            // Falls back to ten zeros when no phone is stored.
            val mobile = AppPreferences.getString("USER_PHONE_NO", "0000000000")
            this.text = String.format(
                    template,
                    mobile
            )
        }
        findViewById<ImageView>(R.id.edit_mobile_number)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.edit_address)?.setOnClickListener(this)
        findViewById<TextView>(R.id.place_order)?.setOnClickListener(this)
        findViewById<TextView>(R.id.add_address)?.setOnClickListener(this)
        findViewById<TextView>(R.id.continue_shopping)?.setOnClickListener(this)
        findViewById<TextView>(R.id.applycoupon)?.setOnClickListener(this)
        viewModel.allProducts.observe(this) { list ->
            if (list.isNotEmpty()) {
                productAdapter.setData(list)
                productList.clear()
                productList.addAll(list)
                // Prices are only rendered once tax details arrive. Each cart change re-requests
                // them, and the taxList observer then calls setPriceDetails.
                placeOrderViewModel.getStoreTaxDetails()
            } else {
                // An empty cart hides the item list and the order card and shows the no-product
                // group; productList and the price texts keep their previous contents.
                findViewById<Group>(R.id.container_group)?.visibility = View.GONE
                findViewById<CardView>(R.id.place_order_layout)?.visibility = View.GONE
                findViewById<Group>(R.id.no_product_group)?.visibility = View.VISIBLE
            }
        }

        // Only the first address is used. With none, the add_address link is shown, and the
        // place_order check uses that link's visibility to detect a missing address.
        viewModel.addressList.observe(this) {
            if (it.isNotEmpty()) {
                selectedAddress = it[0]
                findViewById<Group>(R.id.address_group)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.add_address)?.visibility = View.GONE
                findViewById<TextView>(R.id.address)?.apply {
                    text = selectedAddress.address + ", " + selectedAddress.city + ", " +
                            selectedAddress.zip + ", " + selectedAddress.country
                }
            } else {
                findViewById<Group>(R.id.address_group)?.visibility = View.GONE
                findViewById<TextView>(R.id.add_address)?.visibility = View.VISIBLE
            }
        }
        // Each option's radio button is shown only when its flag equals 1.
        placeOrderViewModel.paymentoptions.observe(this) {
            paymentoptions = it
            enableDisablePaymentOption(R.id.option_cash, paymentoptions.enableCod)
            enableDisablePaymentOption(R.id.option_paytm, paymentoptions.enableViaPaytm)
            enableDisablePaymentOption(R.id.option_upi, paymentoptions.enableViaUpi)
            enableDisablePaymentOption(R.id.option_online_payment,paymentoptions.enablePaymentGateway)
        }
        val radiogroup=findViewById<RadioGroup>(R.id.payment_options_radiogroup)
        // Choosing PAYTM or UPI also publishes that option's image URL, which the observer below
        // shows in the qrcode view; cash and online clear it. The PAYTM and UPI branches read
        // paymentoptions, so they need the options to have loaded.
        radiogroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.option_cash -> {
                        placeOrderViewModel._selectedPaymentMethod.value= PAYMENT_METHOD_CASH
                        placeOrderViewModel.paymentoptionsimgurl.value=null
                    }
                    R.id.option_paytm -> {
                        placeOrderViewModel._selectedPaymentMethod.value= PAYMENT_METHOD_PAYTM
                        placeOrderViewModel.paymentoptionsimgurl.value=paymentoptions.paytmImageUrl
                    }
                    R.id.option_upi -> {
                        placeOrderViewModel._selectedPaymentMethod.value= PAYMENT_METHOD_UPI
                        placeOrderViewModel.paymentoptionsimgurl.value=paymentoptions.upiImageUrl
                    }
                    R.id.option_online_payment -> {
                        placeOrderViewModel._selectedPaymentMethod.value= PAYMENT_METHOD_ONLINE
                        placeOrderViewModel.paymentoptionsimgurl.value=null
                    }
                }
            }

        })
        // A null or empty URL hides the image.
        placeOrderViewModel.paymentoptionsimgurl.observe(this){url->
            if(url!=null && url!="") {
                Log.i("imageurloption", "url:=>$url")
                findViewById<ImageView>(R.id.qrcode).visibility = View.VISIBLE
                ImageLoaderUtil.getInstance().loadImage(findViewById<ImageView>(R.id.qrcode), url)
            }
            else{
                findViewById<ImageView>(R.id.qrcode).visibility = View.GONE
            }
        }
        // An online order with a non-empty payment token goes to the web view, and its outcome
        // returns in onActivityResult. Every other order is treated as complete: the cart is
        // cleared and the status screen opens. This includes an online order without a token.
        placeOrderViewModel.orderID.observe(this){
            if(!it.isNullOrEmpty() && !TextUtils.isEmpty(it)) {
                if(placeOrderViewModel._selectedPaymentMethod.value == PAYMENT_METHOD_ONLINE && !TextUtils.isEmpty(placeOrderViewModel.ikPaymentToken.value)){
                    val intent= Intent(this,WebViewNavigationActivity::class.java)
                    intent.putExtra("token",placeOrderViewModel.ikPaymentToken.value)
                    intent.putExtra("order_no",it)
                    // 104: online payment flow
                    startActivityForResult(intent, 104)
                }
                else{
                    redirectToSuccessfulOrder(it)
                }

            }
        }
        // A non-null message shows a dialog that can only be closed with its button, since it is
        // not cancelable.
        placeOrderViewModel.showminordertoast.observe(this){
            if(it!=null){
                var dialog = MaterialAlertDialogBuilder(this)
                dialog.setTitle("Message")
                dialog.setMessage(it)
                dialog.setNegativeButton("close", { dialogInterface: DialogInterface, i: Int ->

                })
                dialog.setCancelable(false)
                dialog.create().show()
            }
        }
        // Codes other than the three handled below are ignored here.
        placeOrderViewModel.apiErrorMsg.observe(this){
            if(it!=null){
                when(it){
                    "USER_NOT_ALLOWED_TO_ORDER_PHONE_NOT_VALIDATED" -> {
                        findViewById<ProgressBar>(R.id.loader)?.apply {
                            visibility = View.GONE
                        }
                        // 102: phone number needed to place the order
                        startActivityForResult(Intent(this,ContactInfoActivity::class.java).apply {
                            putExtra("action_constant", 102)
                        },102)
                    }
                    "USER_NOT_ALLOWED_TO_ORDER_ADDRESS_NOT_ADDED"->{
                        val intent= Intent(this,AddAddressActivity::class.java)
                        intent.putExtra("address",selectedAddress)
                        // 103: address needed to place the order
                        startActivityForResult(intent,103)
                    }
                    "PAYMENT_METHOD_ERROR"->{
                        // The scroll is posted so that it runs after pending layout, bringing the
                        // bottom of the cart details into view.
                        findViewById<NestedScrollView>(R.id.cart_detail_layout)?.post(Runnable {
                            findViewById<NestedScrollView>(R.id.cart_detail_layout).fullScroll(
                                View.FOCUS_DOWN
                            )
                        })
                        AppUtil.showToastMessage("Please select a payment method to proceed.", this)
                    }
                }
            }
        }
        placeOrderViewModel.apiCallStatus.observe(this){
            if(it) {
                findViewById<ProgressBar>(R.id.loader)?.apply {
                    visibility = View.VISIBLE
                }
            }
            else{
                findViewById<ProgressBar>(R.id.loader)?.apply {
                    visibility = View.GONE
                }
            }
        }
        placeOrderViewModel.taxList.observe(this){list->
            setPriceDetails(taxList = list)
        }
        // A null phone hides PAYTM. A non-null phone shows PAYTM only when the options have loaded
        // with enableViaPaytm equal to 1; otherwise its visibility stays as it was.
        placeOrderViewModel.phone.observe(this){
            if(it==null){
                findViewById<RadioButton>(R.id.option_paytm).visibility=View.GONE
            }
            else if(::paymentoptions.isInitialized && paymentoptions.enableViaPaytm==1){
                findViewById<RadioButton>(R.id.option_paytm).visibility=View.VISIBLE
            }
        }
        // A coupon change recomputes the prices only if tax details have already arrived.
        placeOrderViewModel.couponresponse.observe(this){
            val taxlist=placeOrderViewModel.taxList.value
            if(taxlist!=null){
                setPriceDetails(taxlist)
            }
        }
        placeOrderViewModel.selectedPaymentMethod.observe(this) {
            if(it== PAYMENT_METHOD_PAYTM){
                // For PAYTM the message is pre-filled with the displayed total and paytmPhone. Every
                // other method clears both texts.
                findViewById<TextView>(R.id.paytmpaymentdescription).setText(String.format(resources.getString(R.string.paytm_payment_description),placeOrderViewModel.paytmPhone))
                findViewById<AppCompatEditText>(R.id.custom_message).setText(Editable.Factory.getInstance().newEditable(String.format(resources.getString(R.string.custom_message_text),findViewById<TextView>(R.id.total_amount).text.toString(),placeOrderViewModel.paytmPhone)))
            }
            else if(it== PAYMENT_METHOD_CASH){
                findViewById<AppCompatEditText>(R.id.custom_message).setText(Editable.Factory.getInstance().newEditable(""))
                findViewById<TextView>(R.id.paytmpaymentdescription).setText("")
            }
            else if(it== PAYMENT_METHOD_ONLINE){
                findViewById<AppCompatEditText>(R.id.custom_message).setText(Editable.Factory.getInstance().newEditable(""))
                findViewById<TextView>(R.id.paytmpaymentdescription).setText("")
            }
            else{
                findViewById<AppCompatEditText>(R.id.custom_message).setText(Editable.Factory.getInstance().newEditable(""))
                findViewById<TextView>(R.id.paytmpaymentdescription).setText("")
            }
        }
        // Whenever the total changes, the message is rebuilt from the total_amount text and
        // paytmPhone, whichever payment method is selected.
        placeOrderViewModel.totalprice.observe(this){
            findViewById<AppCompatEditText>(R.id.custom_message).setText(Editable.Factory.getInstance().newEditable(String.format(resources.getString(R.string.custom_message_text),findViewById<TextView>(R.id.total_amount).text.toString(),placeOrderViewModel.paytmPhone.toString())))
        }
        // Every change is copied into customMessage, including the setText calls made by the
        // observers above.
        findViewById<AppCompatEditText>(R.id.custom_message)?.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                placeOrderViewModel.customMessage = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })


    }

    /**
     * Empties the stored cart and resets the badge count that PelnetiaApplication seeds at
     * startup.
     */
    private fun clearCartItem() {
        viewModel.deleteAllProductsFromCart()
        AppPreferences.cartItemCount = 0
    }

    /**
     * Finishing removes the cart from the back stack, so Back from the status screen does not
     * return here.
     */
    private fun redirectToSuccessfulOrder(orderNo: String) {
        clearCartItem()
        val intent = Intent(this, OrderStatusActivity::class.java).apply {
            putExtra("order_no", orderNo)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Does nothing here; cart items change only through the increase, decrease and remove
     * callbacks.
     */
    override fun addToCart(product: VariantModel?, position: Int) {
    }

    /**
     * The changed cart reaches allProducts, whose observer requests taxes again and so refreshes
     * the prices.
     */
    override fun increaseItemInCart(product: VariantModel?, position: Int) {
        viewModel.updateCart(product, AppConstants.INCREASE_CART)
    }

    override fun decreaseItemInCart(product: VariantModel?, position: Int) {
        viewModel.updateCart(product, AppConstants.DECREASE_CART)
    }

    override fun removeItem(product: VariantModel?, position: Int) {
        viewModel.deleteItemFromCart(product)
    }

    override fun productSelected(product: VariantModel?, position: Int) {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.edit_mobile_number -> {
                // 101: phone number edited from the cart
                startActivityForResult(Intent(this, ContactInfoActivity::class.java).apply {
                    putExtra("action_constant", 101)
                }, 101)
            }
            R.id.edit_address -> {
                startActivity(Intent(this, AddAddressActivity::class.java).apply {
                    putExtra("address", selectedAddress)
                })
            }
            R.id.add_address -> {
                startActivity(Intent(this, AddAddressActivity::class.java))
            }
            // The checks run in order and stop at the first failure: a valid stored phone, an
            // address (add_address hidden), a non-empty cart, at least ₹10 for online payment,
            // then validateCartOrder. Only after all of them pass is the confirmation dialog
            // shown.
            R.id.place_order -> {
                val phone = AppPreferences.getString("USER_PHONE_NO", "")
                if (TextUtils.isEmpty(phone) || !AppUtil.validatePhone(phone)) {
                    AppUtil.showToastMessage("Please add your phone no.", this)
                } else if(findViewById<TextView>(R.id.add_address)?.visibility==View.VISIBLE){
                    AppUtil.showToastMessage("Please add your delivery address", this)
                } else {
                    if(viewModel.allProducts.value!=null){
                        val list=viewModel.allProducts.value
                        if(list!=null){
                            if(list.size==0){
                                AppUtil.showToastMessage("Please add a product to cart", this)
                                return
                            }
                        }
                    }
                    // totalCartPrice already includes coupon and taxes, so a total of 9.50 is
                    // refused for online payment while 10.00 passes.
                    if(placeOrderViewModel._selectedPaymentMethod.value==PAYMENT_METHOD_ONLINE){
                        if(totalCartPrice<10.00){
                            Toast.makeText(this, "Payment amount should be at least ₹10.00 to use this method", Toast.LENGTH_SHORT).show()
                            return
                        }
                    }
                    if(placeOrderViewModel.validateCartOrder()){
                        showConfirmationDialog()
                    }
                }
            }
            R.id.continue_shopping -> finish()
            // A blank input only sets an error. Otherwise the coupon is sent for validation and a
            // result observer is attached. A true result recomputes the prices and shows the
            // coupon rows; a false result marks the input and hides them.
            R.id.applycoupon -> {
                val coupon=findViewById<EditText>(R.id.couponinput).text.toString()
                if(!coupon.isBlank() && coupon.length!=0){
                    findViewById<EditText>(R.id.couponinput).error=null
                    placeOrderViewModel.validateCoupon(coupon)
                    placeOrderViewModel.isvalidcoupon.observe(this){
                        if(it!=null){
                            if(it){
                                findViewById<EditText>(R.id.couponinput).error=null
                                // Requires tax details to have arrived, because taxList.value is
                                // asserted non-null.
                                setPriceDetails(placeOrderViewModel.taxList.value!!)
                                setvisibiltyforCoupons(1)

                            }
                            else{
                                findViewById<EditText>(R.id.couponinput).error="Enter valid coupon"
                                setvisibiltyforCoupons(2)
                            }
                        }
                    }

                }
                else{
                    findViewById<EditText>(R.id.couponinput).error="You have to enter a coupon"
                }
            }
        }
    }

    /**
     * The place-order button submits the order; the neutral button leaves for the home screen
     * instead. Each button dismisses the dialog.
     */
    private fun showConfirmationDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setMessage(getString(R.string.order_confirmation_message))
        builder.setPositiveButton(getString(R.string.place_order)) { dialog: DialogInterface, _: Int ->
            placeOrder()
            dialog.dismiss()
        }
        builder.setNeutralButton(getString(R.string.continue_shopping)) { dialog: DialogInterface, _: Int ->
            gotoHomePage()
            dialog.dismiss()
        }
        builder.create()
        builder.show()
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the top and closes the activities
     * above it.
     */
    private fun gotoHomePage() {
        val intent = Intent(this, MainActivity::class.java).apply {
            flags=Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
        finish()
    }

    /**
     * Does nothing until an address is selected. Otherwise it sends the address and the current
     * cart list, or an empty list if none has loaded.
     */
    private fun placeOrder() {
        if (::selectedAddress.isInitialized) {
            val products = viewModel.allProducts.value ?: listOf()
            Log.i("CartTag", "placeOrder: $products")
            placeOrderViewModel.placeOrder(selectedAddress, products)
        }

    }

    /**
     * Recomputes the whole price breakdown from productList, the current coupon and taxList, and
     * rebuilds the tax rows. Percent taxes apply to the price after the coupon, not to the running
     * total, so they do not compound. Example: items 2 × 100 and 1 × 50 give 250; a coupon amount
     * of 20 leaves 230. A 5 percent tax then adds 11.50 and a flat tax adds 10, so 251.50 is shown
     * and stored.
     */
    private fun setPriceDetails(taxList: List<TaxModel>) {
        var price = 0.0
        productList.forEach {
            // The subtotal is rounded to two places after each item is added.
            price = (price + (it.mrp.toDouble() * (it.addedQuantity))).roundTo(2)
        }
        findViewById<TextView?>(R.id.cart_total)?.apply {
            this.text = AppUtil.formatCurrencyToRupees(price.toString())
        }
        var tax_of_price = 0.0
        // The coupon fields are asserted non-null. Below the coupon's min_order_value, the coupon
        // rows are hidden and no discount is taken. Otherwise the value that getpriceAfterCoupon
        // returns is shown as the discount and subtracted from the price.
        val coupon=placeOrderViewModel.couponresponse.value
        if(coupon!=null){
            if(coupon.min_order_value!! > price){
                setvisibiltyforCoupons(2)
                findViewById<EditText>(R.id.couponinput).error="Minimum order amount for this coupon is ${coupon.min_order_value}"
            }
            else{
                findViewById<EditText>(R.id.couponinput).error=null
                setvisibiltyforCoupons(1)
                tax_of_price=AppUtil.getpriceAfterCoupon(price,coupon.method!!,coupon.value!!)
                tax_of_price= tax_of_price.roundTo(2)
                price-=tax_of_price
                // Only FLAT and PERCENTAGE update the coupon texts; any other method still
                // subtracts the amount but leaves the previous texts in place.
                if(coupon.method=="FLAT") {
                    findViewById<TextView>(R.id.coupon_total_title).apply {
                        setText("Coupon(${coupon.code!!})")
                    }
                    findViewById<TextView>(R.id.coupon_offer).apply {
                        setText("- ₹ $tax_of_price")
                    }
                } else if(coupon.method=="PERCENTAGE") {
                    findViewById<TextView>(R.id.coupon_total_title).apply {
                        setText("Coupon(${coupon.code!!}, ${coupon.value}% off )")
                    }
                    findViewById<TextView>(R.id.coupon_offer).apply {
                        setText("- ₹ $tax_of_price")
                    }
                }

            }



        }
        // The count is the number of distinct cart lines, not the summed quantities. More than one
        // line uses the plural; zero or one uses the singular.
        if (productList.size > 1) {
            findViewById<TextView?>(R.id.cart_price_title)?.apply {
                this.text = String.format(
                        resources.getString(R.string.cart_price_title),
                        productList.size,
                        "Items"
                )
            }
        } else {
            findViewById<TextView?>(R.id.cart_price_title)?.apply {
                this.text = String.format(
                        resources.getString(R.string.cart_price_title),
                        productList.size,
                        "Item"
                )
            }
        }
        // Old tax rows are removed first, so repeated calls do not stack duplicate rows.
        findViewById<LinearLayout?>(R.id.taxes_layout)?.removeAllViews()

        val context: Context = this

        // From here on tax_of_price holds the running total: discounted price plus taxes
        tax_of_price = price
        taxList.forEach {
            val layout = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.HORIZONTAL
                setPadding(0, 16, 0, 0)
            }
            val taxName = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        0.5f
                )
                textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                setTextColor(ContextCompat.getColor(context, R.color.mobile_text_color))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
                text = it.name

            }
            layout.addView(taxName)
            val value_with_label=TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0.5f
                )
                textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                setTextColor(ContextCompat.getColor(context, R.color.mobile_text_color))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
            }
            if("PERCENT".equals(it.method,true)){
                val percenttax=(price * it.value.toDouble())/100
                tax_of_price=tax_of_price+percenttax
                tax_of_price=tax_of_price.roundTo(2)
                value_with_label.text=AppUtil.formatCurrencyToRupees(percenttax.toString())
                Log.i("gstprice",percenttax.toString())
                Log.i("gstpriceint",percenttax.toInt().toString())
            }
            else{
                value_with_label.text=AppUtil.formatCurrencyToRupees(it.value)
                tax_of_price+=it.value.toDouble()
                tax_of_price=tax_of_price.roundTo(2)
            }
            layout.addView(value_with_label)
            findViewById<LinearLayout?>(R.id.taxes_layout)?.addView(layout)

        }
        // total_amount is written before setTotalprice because the totalprice observer copies
        // this text into the custom message.
        findViewById<TextView?>(R.id.total_amount)?.apply {
            this.text = AppUtil.formatCurrencyToRupees((tax_of_price).toString())
        }
        // Stored for the online payment minimum; setTotalprice then triggers the totalprice
        // observer, which rewrites the custom message.
        totalCartPrice = tax_of_price
        placeOrderViewModel.setTotalprice(tax_of_price)


    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    // 1 shows the coupon rows, 2 hides them
    fun setvisibiltyforCoupons(mode:Int){
        if(mode==1){
            findViewById<Group>(R.id.couponsgroup).visibility=View.VISIBLE
        }
        else if(mode==2){
            findViewById<Group>(R.id.couponsgroup).visibility=View.GONE
        }
    }

    /**
     * Only RESULT_OK results are handled; a cancelled screen leaves the cart as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // address added for the order
                103 -> {
                    placeOrder()
                }
                // phone number edited from the cart, or verified for the refused order
                101, 102 -> {
                    findViewById<TextView>(R.id.mobile_number)?.apply {
                        val template = resources.getString(R.string.mobile_number_value)
                        val mobile = AppPreferences.getString(
                                "USER_PHONE_NO",
                                "0000000000"
                        )
                        this.text = String.format(
                                template,
                                mobile
                        )
                    }
                    // Both 101 and 102 end in placeOrder, so a successful phone edit from the cart
                    // also submits the order when an address is selected.
                    placeOrder()
                }
                // online payment flow
                104->{
                    // Without data or an order_no, nothing happens. A payment_transaction of true
                    // completes the order as successful; false, which is also the default, shows
                    // the payment error dialog.
                    if(data!=null){
                        val transpayment=data.getBooleanExtra("payment_transaction",false)
                        val orderegno= data.getStringExtra("order_no")
                        if(orderegno!=null){
                            if(transpayment){
                                redirectToSuccessfulOrder(orderegno)
                            }
                            else{
                                showGeneralErrorMessage(orderegno)
                            }
                        }

                    }
                }

            }
        }
    }

    /**
     * Not cancelable. OK clears the cart, then opens order history and finishes this screen.
     */
    private fun showGeneralErrorMessage(orderID:String){
        MaterialAlertDialogBuilder(this)
                .setMessage(
                        getString(R.string.payment_error)
                ).setCancelable(false)
                .setPositiveButton(android.R.string.ok) { dialog: DialogInterface, _: Int ->
                    clearCartItem()
                    dialog.dismiss()
                    navigateToOrderDetail(orderID)
                }.show()
    }
    private fun navigateToOrderDetail(orderID:String){
        startActivity(Intent(this,OrderHistoryActivity::class.java))
        finish()
    }
    /**
     * Looks the option up inside payment_options_layout; a status of 1 shows it, and any other
     * value hides it.
     */
    private fun enableDisablePaymentOption(id:Int,status:Int){
       val option=findViewById<View>(R.id.payment_options_layout).findViewById<RadioButton>(id)
        if(status==1){
            option.visibility=View.VISIBLE
        }
        else{
            option.visibility=View.GONE
        }
    }

}
