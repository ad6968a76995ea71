/*
 * Holds the cart and checkout state for its screen. Cart edits go to the shared cart repository,
 * and a cart item count is kept beside it in AppPreferences. Server calls for coupons, store
 * taxes, payment options and order placement go through Retrofit callbacks that publish their
 * outcome into MutableLiveData fields. addNetworkService must run before any network method,
 * because those methods read lateinit services. Each network method sets apiCallInProgress to true
 * and its callback sets it back to false. Results, error text, and the new order's id and payment
 * token reach the screen only through the observed LiveData.
 */
package com.pelnetia.feature.cart

import android.app.Application
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pelnetia.base.data.NetworkService
import com.pelnetia.base.network.APIError
import com.pelnetia.base.network.APIErrorHandler
import com.pelnetia.base.network.models.CouponModel
import com.pelnetia.base.network.models.CouponResponse
import com.pelnetia.base.network.models.PaymentOptions
import com.pelnetia.base.network.models.PaymentOptionsData
import com.pelnetia.base.network.models.PlaceOrderModel
import com.pelnetia.base.network.models.PlaceOrderModel.ProductsBean
import com.pelnetia.base.network.models.PlacedOrderResponse
import com.pelnetia.base.network.models.StoreTaxModel
import com.pelnetia.base.network.models.TaxModel
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.base.utils.AppPreferences
import com.pelnetia.base.utils.Base
import com.pelnetia.datalayer.AddressEntity
import com.pelnetia.datalayer.AddressRepository

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CartViewModel(application: Application) : AndroidViewModel(application) {

    var productList:List<VariantModel>? = null
    val appPreferences: AppPreferences
    private val cartFunctionsRepository = Base.cartFunctions;
    /**
     * Cart contents as kept by the repository; this LiveData comes straight from getAllProducts,
     * so it follows the stored cart and not any list held in this class.
     */
    val productListInCart : LiveData<List<VariantModel>> = cartFunctionsRepository.getAllProducts()
    var taxList : MutableLiveData<List<TaxModel>> = MutableLiveData<List<TaxModel>>()
    /**
     * Plain copy of the last tax list set by the tax callback, for reads without observing
     * taxList.
     */
    var taxes: List<TaxModel>? = null
    /**
     * Set only by addNetworkService; a network method called earlier throws
     * UninitializedPropertyAccessException when it reads this.
     */
    private lateinit var networkService: NetworkService
    private lateinit var apiErrorHandler: APIErrorHandler
    val apiCallInProgress: MutableLiveData<Boolean>
    private val addressRepo: AddressRepository
    val orderID: MutableLiveData<String>
    val ikPaymentToken:MutableLiveData<String>
    val apiErrorMsg: MutableLiveData<String>
    val showMinOrderToast: MutableLiveData<String>
    val otpSuccess: MutableLiveData<Boolean>
    val isValidCoupon: MutableLiveData<Boolean>
    var couponResponse : MutableLiveData<CouponResponse>
    var total: Double = 0.0
    /**
     * Plain copy of the last coupon callback result, null when the server returned no coupon data.
     */
    var coupon: CouponResponse?=null
    /**
     * Stored delivery addresses from AddressRepository; getStoreTaxDetails reads its current value
     * instead of observing it.
     */
    var addressList: LiveData<List<AddressEntity>>
    var paymentoptions: MutableLiveData<PaymentOptions>
    /**
     * Server payment method code chosen on screen; it stays empty until the user picks one, and
     * validateCartOrder treats empty as not ready.
     */
    var selectedPaymentOption: String = ""

    init {
        appPreferences = AppPreferences(Base.application)
        addressRepo = AddressRepository(application)
        apiCallInProgress = MutableLiveData<Boolean>()
        orderID = MutableLiveData<String>()
        ikPaymentToken = MutableLiveData<String>()
        apiErrorMsg = MutableLiveData<String>()
        showMinOrderToast = MutableLiveData<String>()
        otpSuccess = MutableLiveData<Boolean>()
        // orderID and apiErrorMsg start as empty strings, so observers first receive an empty
        // value, which the checkout screen ignores.
        orderID.value = ""
        apiErrorMsg.value = ""
        apiCallInProgress.value = false
        isValidCoupon = MutableLiveData()
        couponResponse = MutableLiveData()
        addressList = addressRepo.getAddress()
        paymentoptions =  MutableLiveData<PaymentOptions>()

    }

    fun addNetworkService(networkService: NetworkService, apiErrorHandler: APIErrorHandler) {
        this.networkService = networkService
        this.apiErrorHandler = apiErrorHandler
    }
    /**
     * Adds or removes one unit and returns whether the repository write succeeded. The stored cart
     * item count moves by one only on success. A null product or an unknown code returns false
     * with nothing changed.
     */
    fun updateCart(productEntity: VariantModel?, updateCartItem: Int): Boolean {
       var operationStatus:Boolean = false
    
        if(productEntity !=null){
            when (updateCartItem){
                // add one unit
                AppConstants.INCREASE_CART -> {
                    // The passed model is incremented even when a stored row is found, so when it
                    // is new it is saved with the right count: a model at 0 units is added with 1.
                    productEntity.addedQuantity = productEntity.addedQuantity+1
                    val existingEntity :VariantModel? = cartFunctionsRepository.checkItemExists(productEntity.id)
                    if ( existingEntity !=null) {
                        // When the item is already stored, its own quantity is bumped and saved,
                        // e.g. a stored row with 2 units becomes 3, whatever the passed model's
                        // count is.
                        existingEntity.addedQuantity = existingEntity.addedQuantity+1
                        operationStatus= cartFunctionsRepository.updateItemInCart(existingEntity)
                    } else {
                        operationStatus= cartFunctionsRepository.addItemToCart(productEntity)
                    }
                    if (operationStatus==true) {
                        appPreferences.setCartItemCount(appPreferences.getCartItemCount() + 1)
                    }
                }
                // remove one unit
                AppConstants.DECREASE_CART -> {
                    // Reaching zero deletes the row instead of saving a zero quantity: 1 unit
                    // minus one removes the item, while 3 becomes 2 and is updated.
                    productEntity.addedQuantity = productEntity.addedQuantity-1
                    if(productEntity.addedQuantity == 0) {
                        operationStatus= cartFunctionsRepository.deleteItemFromCart(productEntity)

                    }
                    else{
                        operationStatus= cartFunctionsRepository.updateItemInCart(productEntity)
                    }
                    if (operationStatus==true) {
                        appPreferences.setCartItemCount(appPreferences.getCartItemCount() - 1)
                    }

                }
            }

        }
        return operationStatus
    }
    /**
     * Removes a whole variant and lowers the stored count by all its units, e.g. 3 units out of a
     * count of 5 leaves 2.
     */
    fun removeVariantFromCart (variantModel: VariantModel) : Boolean{
        val operationStatus = cartFunctionsRepository.deleteItemFromCart(variantModel)
                if(operationStatus) appPreferences.setCartItemCount(appPreferences.getCartItemCount() - variantModel.addedQuantity)
        return operationStatus
    }
    /**
     * Clears the cart table and resets the stored count to 0 without checking a result.
     */
    fun deleteAllProductsFromCart() {
        cartFunctionsRepository.deleteAllDataFromCart()
        appPreferences.setCartItemCount(0)
    }

    /**
     * Sends the code with the current store id, and COUPON_VALIDITY handles the reply. When
     * getAPIService returns null, nothing is sent.
     */
    fun validateCoupon(coupon: String) {
        apiCallInProgress.value = true
        val apiService = networkService.getAPIService()
        if (apiService != null) {
            val call = apiService.validateCoupon(Base.storeId.toString(), coupon)
            call?.enqueue(COUPON_VALIDITY)
        }
    }
    /**
     * A missing body, or a body without data, is treated as an invalid coupon: couponResponse and
     * coupon become null and isValidCoupon becomes false. A transport failure only clears the
     * progress flag.
     */
    private val COUPON_VALIDITY: Callback<CouponModel?> = object : Callback<CouponModel?> {
        override fun onResponse(call: Call<CouponModel?>, response: Response<CouponModel?>) {
            apiCallInProgress.value = false
            val couponData: CouponResponse? = response.body()?.data
            couponResponse.value = couponData
            coupon = couponData
            isValidCoupon.value = couponData != null
         }

        override fun onFailure(call: Call<CouponModel?>, t: Throwable) {
            apiCallInProgress.value = false
        }
    }
    /**
     * Asks for store taxes at the location of the first stored address. Both coordinates default
     * to the string "0" when there is no address or either coordinate is null.
     */
    fun getStoreTaxDetails(){
        apiCallInProgress.value = true
        var lat = "0"
        var lng = "0"
        val firstAddress = addressList.value?.firstOrNull()
        if (firstAddress != null && firstAddress.latitude != null && firstAddress.longitude != null){
             lat = firstAddress.latitude.toString()
             lng = firstAddress.longitude.toString()
        }
        val apiService = networkService.getAPIService()
        if (apiService != null) {
            val call = apiService.getStoreTaxDetails(Base.storeId.toString(),lat,lng)
            call?.enqueue(TAX_DETAILS_CALLBACK)
        }
    }


    /**
     * On success the tax list, possibly null, goes to taxList and taxes. On an HTTP error the
     * parsed message goes to apiErrorMsg when the handler can parse one.
     */
    private val TAX_DETAILS_CALLBACK: Callback<StoreTaxModel?> = object : Callback<StoreTaxModel?> {
        override fun onResponse(call: Call<StoreTaxModel?>, response: Response<StoreTaxModel?>) {
            apiCallInProgress.value = false
            if (response.isSuccessful) {
                taxList.value=response.body()?.taxList
                taxes = taxList.value

            } else {
                val apiError: APIError? = apiErrorHandler.parseError(response)
                if (apiError != null) {
                    apiErrorMsg.value = apiError.message()
                }

            }
        }

        override fun onFailure(call: Call<StoreTaxModel?>, t: Throwable) {
            apiCallInProgress.value = false
        }
    }
    /**
     * The order reply carries the order id and, for online payment, a payment token that the
     * screen uses.
     */
    private val PLACE_ORDER_CALLBACK: Callback<PlacedOrderResponse?> =
        object : Callback<PlacedOrderResponse?> {
            override fun onResponse(
                call: Call<PlacedOrderResponse?>,
                response: Response<PlacedOrderResponse?>
            ) {
                apiCallInProgress.value = false
                if (response.isSuccessful) {
                    // The token is set before orderID because the checkout screen's orderID
                    // observer reads ikPaymentToken.value at that moment to decide whether to open
                    // the payment page.
                    ikPaymentToken.value=response.body()?.paymentToken
                    orderID.value=response.body()?.id
                } else {
                    // An HTTP error always sets both apiErrorMsg and showMinOrderToast. They get
                    // the server message when it is non-empty; otherwise they get fixed text,
                    // which for a parsed error includes the status code.
                    val apiError = apiErrorHandler.parseError(response)
                    if (apiError != null) {
                        val errorMessage = apiError.message()
                        val statusCode = apiError.status()
                        if (errorMessage == null || errorMessage.isEmpty()) {
                            // Set error message
                            apiErrorMsg.setValue(
                                "No error message for this order!, Status: " + statusCode
                            )
                            // Show toast message
                            showMinOrderToast.setValue("Sorry, Unable to process order!")
                        } else {
                            // Set error message
                            apiErrorMsg.setValue(errorMessage)
                            // Show toast message
                            showMinOrderToast.setValue(errorMessage)
                        }
                    } else {
                        // Set error message
                        apiErrorMsg.setValue("Something Unexpected!")
                        // Show toast message
                        showMinOrderToast.setValue("Sorry, Unable to process order!")
                    }
                }
            }

            // A transport failure only hides the progress indicator; no error message is
            // published.
            override fun onFailure(call: Call<PlacedOrderResponse?>, t: Throwable) {
                apiCallInProgress.setValue(false)
            }
        }
    fun getMobileNumber(): String {
        // Returns the stored phone number, or an empty string when none has been saved.
        return appPreferences.getString(appPreferences.USER_PHONE_NO,"")
    }

    fun saveMobileNumber(mobileNumber: String) {
        appPreferences.putString(appPreferences.USER_PHONE_NO,mobileNumber)
    }


    /**
     * Ready only once a payment method code is set; address and phone are not checked here.
     */
    fun validateCartOrder(): Boolean {
        return if(TextUtils.isEmpty(selectedPaymentOption)) false else true
    }

    /**
     * Builds the order request from the address, the user id and phone in preferences, the chosen
     * payment method and the coupon code, then sends it with PLACE_ORDER_CALLBACK. A null coupon
     * sends a null code.
     */
    fun placeOrder(selectedAddress: AddressEntity,variantList:List<VariantModel>,
            customMessage: String,couponresponse: CouponResponse?) {
        val placeOrderModel = PlaceOrderModel()
        apiCallInProgress.value = true
        placeOrderModel.store_id = Base.storeId
        placeOrderModel.user_id = appPreferences.getInt(appPreferences.USER_ID)
        placeOrderModel.user_phone = appPreferences.getString(appPreferences.USER_PHONE_NO,"")
        placeOrderModel.user_name = selectedAddress.username
        placeOrderModel.delivery_address = selectedAddress.address
        placeOrderModel.delivery_country = selectedAddress.country
        placeOrderModel.delivery_city = selectedAddress.city
        placeOrderModel.delivery_zip = selectedAddress.zip
        placeOrderModel.payment_method = selectedPaymentOption
        placeOrderModel.custom_message = customMessage
        placeOrderModel.delivery_latitude = selectedAddress.latitude
        placeOrderModel.delivery_longitude = selectedAddress.longitude
        placeOrderModel.coupon = couponresponse?.code
        val products: MutableList<ProductsBean> = ArrayList()
        // One product line per variant: id is the parent product id and variant_id is the
        // variant's own id. Both the price and the final price are the variant's mrp.
        for (productsListModel in variantList) {
            val productModel = ProductsBean()
            productModel.id = productsListModel.parentId
            productModel.variant_id = productsListModel.id
            productModel.variant_name = productsListModel.parentName
            productModel.variant_price = productsListModel.mrp
            productModel.variant_final_price = productsListModel.mrp
            productModel.variant_quantity = productsListModel.quantity
            productModel.variant_quantity_unit_name = productsListModel.quantityUnit
            // Ordered units is the cart count, while variant quantity is taken from quantity.
            productModel.variant_ordered_units = productsListModel.addedQuantity
            products.add(productModel)
        }
        placeOrderModel.products = products
        val apiService = networkService.getAPIService()
        val call = apiService?.placeOrder(placeOrderModel)
        call?.enqueue(PLACE_ORDER_CALLBACK)
    }

    fun getPaymentOptions () {
        apiCallInProgress.value = true
        val apiService = networkService.getAPIService()
        if (apiService != null) {
            val optionsData = apiService.getPaymentOptions(Base.storeId.toString())
            optionsData?.enqueue(PAYMENT_OPTIONS)
        }
    }
    /**
     * Uses postValue, so the options reach observers on the main thread after this callback
     * returns. A successful but empty body publishes nothing, and an HTTP error publishes the
     * response status message.
     */
    private val PAYMENT_OPTIONS: Callback<PaymentOptionsData?> = object: Callback<PaymentOptionsData?> {
        override fun onResponse(
            call: Call<PaymentOptionsData?>,
            response: Response<PaymentOptionsData?>
        ) {
            apiCallInProgress.value = false
            if (response.isSuccessful) {
                val options = response.body()
                if (options != null) {
                    paymentoptions.postValue(options.data)
                    Log.i("payoptions",options.toString())
                }

            } else {
                apiErrorMsg.value = response.message()
            }
        }
        override fun onFailure(call: Call<PaymentOptionsData?>, t: Throwable) {
            apiCallInProgress.value = false
        }
    }
    /**
     * Increments the passed model's addedQuantity and returns the quantity of the stored item with
     * the same id, or 0 when that item is not in the cart. The stored row is not changed.
     */
    fun getProductCount (model:VariantModel) : Int {
        var count = 0
        model.addedQuantity = model.addedQuantity+1
        val existingItem: VariantModel? = cartFunctionsRepository.checkItemExists(model.id)
        if (existingItem != null) {
            count = existingItem.addedQuantity
        }

        return count

    }
}
