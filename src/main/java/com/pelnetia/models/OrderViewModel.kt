/*
 * Builds regular and quick order requests from a delivery address plus either cart variants or
 * uploaded images, sends them with Retrofit, and publishes the results through LiveData. Each
 * request method enqueues a call whose callback object clears apiCallInProgress and writes the
 * matching LiveData, so views observe results instead of receiving return values. The coupon and
 * the selected payment method are shared state: the coupon is validated and kept here, then copied
 * into whichever order is placed, and the payment method is checked by validateCartOrder and read
 * by placeOrder. Tax and store details are loaded in sequence, because the tax callback always
 * triggers getStoreDetails. For images, a Bitmap is written to the cache directory, uploaded as a
 * multipart part, and turned into a QuickImageOrder; those Rx subscriptions are disposed in
 * onCleared.
 */
package com.pelnetia.models

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelnetia.BuildConfig
import com.pelnetia.activity.quickorder.QuickImageOrder
import com.pelnetia.base.network.models.CouponModel
import com.pelnetia.base.network.models.CouponResponse
import com.pelnetia.base.network.models.FileUpload
import com.pelnetia.base.network.models.PaymentOptions
import com.pelnetia.base.network.models.PaymentOptionsData
import com.pelnetia.base.network.models.PlaceOrderModel
import com.pelnetia.base.network.models.PlacedOrderResponse
import com.pelnetia.base.network.models.QuickPlaceOrderModel
import com.pelnetia.base.network.models.StoreTaxModel
import com.pelnetia.base.network.models.TaxModel
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.network.models.store.StoresDataModel
import com.pelnetia.datalayer.AddressEntity
import com.pelnetia.network.APIErrorHandler
import com.pelnetia.network.ApiClient
import com.pelnetia.utils.AppPreferences
import com.pelnetia.viewmodels.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderViewModel(application: Application) :
    BaseViewModel(application) {

    /**
     * Holds the subscriptions from getQuickOrderFile and uploadBanner so that onCleared can
     * dispose them in one call, which stops later emissions from writing LiveData after the
     * ViewModel is cleared.
     */
    val compositeDisposable = CompositeDisposable()
    /**
     * Starts as an empty string and takes the id from a successful regular or quick order
     * response, which is null if the body lacks it.
     */
    val orderID: MutableLiveData<String> = MutableLiveData<String>()
    val ikPaymentToken = MutableLiveData<String>()

    /**
     * Shared error channel: order, tax, payment-option and upload callbacks write server messages
     * here, and validateCartOrder writes the key PAYMENT_METHOD_ERROR.
     */
    val apiErrorMsg: MutableLiveData<String> = MutableLiveData<String>()

    /**
     * Views write this directly; placeOrder copies its value into payment_method, and
     * validateCartOrder and setTotalprice both branch on it.
     */
    var _selectedPaymentMethod = MutableLiveData<String>()

    val selectedPaymentMethod: LiveData<String>
        get() = _selectedPaymentMethod

    /**
     * Records the price only when the method is exactly "PAYTM_ON_DELIVERY"; for example, 250.0
     * with "CASH_ON_DELIVERY" or with no method set leaves totalprice unchanged, since Kotlin's
     * nullable equals returns false for a null value here.
     */
    fun setTotalprice(tprice: Double){
        if(_selectedPaymentMethod.value.equals("PAYTM_ON_DELIVERY")){
            _totalprice.value = tprice
        }
    }

    /**
     * Receives the same parsed error text as apiErrorMsg when an order request fails, giving the
     * toast its own observer.
     */
    private var _showminordertoast = MutableLiveData<String>()
    val showminordertoast: LiveData<String>
        get() = _showminordertoast

    private var _totalprice = MutableLiveData<Double>()
    val totalprice: LiveData<Double>
        get() = _totalprice

    /**
     * Null in init and set by STORE_DETAILS; it is null whenever the phone is blank or missing, or
     * when the request fails.
     */
    private var _phone = MutableLiveData<String>()
    val phone: LiveData<String>
        get() = _phone
    /**
     * Read when either order model is built, so it has to be set before placeOrder or
     * placeQuickOrder is called.
     */
    var customMessage = ""
    var paymentoptionsimgurl = MutableLiveData<String>()
    var taxList = MutableLiveData<List<TaxModel>>()
    /**
     * Keeps the last non-empty store phone; unlike _phone it is not reset when the store request
     * fails.
     */
    var paytmPhone = ""

    init {
        orderID.value = ""
        apiErrorMsg.value = ""
        _phone.value = null
    }


    /**
     * Holds the data from the last coupon check; both order methods send its code, so after an
     * invalid check, which stores null, orders go out without a coupon.
     */
    var _couponresponse = MutableLiveData<CouponResponse>()
    val couponresponse: LiveData<CouponResponse>
        get() = _couponresponse


    private var _isvalidcoupon = MutableLiveData<Boolean>()
    val isvalidcoupon: LiveData<Boolean>
        get() = _isvalidcoupon


    /**
     * Result of getFile: the written file, or null when any step of writing it threw.
     */
    val observableBitmapToFile = MutableLiveData<File>()
    val fileUpload = MutableLiveData<FileUpload>()
    /**
     * Filled by uploadBanner once the server returns the uploaded image paths.
     */
    val quickImageOrder = MutableLiveData<QuickImageOrder>()
    val file = MutableLiveData<File>()
    var paymentoptions = MutableLiveData<PaymentOptions>()

    fun placeQuickOrder(
        selectedAddress: AddressEntity,
        orderImageList:
        ArrayList<QuickPlaceOrderModel.OrderImages>
    ) {
        // A quick order is always cash on delivery and carries an empty product list, so its
        // images alone describe the goods.
        var quickPlaceOrderModel = QuickPlaceOrderModel().apply {
            store_id = BuildConfig.STORE_ID.toInt()
            user_id = AppPreferences.getInt("USER_ID")
            user_phone = AppPreferences.getString("USER_PHONE_NO","")
            delivery_address = selectedAddress.address
            delivery_country = selectedAddress.country
            delivery_city = selectedAddress.city
            delivery_zip = selectedAddress.zip
            delivery_latitude = selectedAddress.latitude
            delivery_longitude = selectedAddress.longitude
            payment_method = "CASH_ON_DELIVERY"
            custom_message = customMessage
            coupon = couponresponse.value?.code
            products = ArrayList()
            order_images = orderImageList
        }
        // When getAPIService() is null, no request is sent and the callback never runs.
        ApiClient.getAPIService()?.placeQuickOrder(quickPlaceOrderModel)
            ?.enqueue(PLACE_QUICK_ORDER_CALLBACK)
    }

    fun placeOrder(
        selectedAddress: AddressEntity,
        variantList: List<VariantModel>
    ) {
        // Set here and cleared by PLACE_ORDER_CALLBACK on every outcome.
        apiCallInProgress.value = true
        var placeOrderModel = PlaceOrderModel().apply {
            store_id = BuildConfig.STORE_ID.toInt()
            user_id = AppPreferences.getInt("USER_ID")
            user_phone = AppPreferences.getString("USER_PHONE_NO","")
            delivery_address = selectedAddress.address
            delivery_country = selectedAddress.country
            delivery_city = selectedAddress.city
            delivery_zip = selectedAddress.zip
            // Read when the request is built; validateCartOrder reports an empty value before this
            // point.
            payment_method = selectedPaymentMethod.value
            custom_message = customMessage
            delivery_latitude = selectedAddress.latitude
            delivery_longitude = selectedAddress.longitude
            coupon = couponresponse.value?.code


            // Each variant becomes one ProductsBean. Both price fields take mrp, so no per-line
            // discount is sent. For example, a variant with mrp 40, quantity 500, unit "g" and
            // addedQuantity 3 gives prices 40 and 40, quantity 500, unit "g" and 3 ordered units.
            var list = ArrayList<PlaceOrderModel.ProductsBean>()
            for (model in variantList) {
                PlaceOrderModel.ProductsBean().apply {
                    id = model.parentId
                    variant_id = model.id
                    variant_name = model.parentName
                    variant_price = model.mrp
                    variant_final_price = model.mrp
                    variant_quantity = model.quantity
                    variant_quantity_unit_name = model.quantityUnit
                    variant_ordered_units = model.addedQuantity
                    list.add(this)
                }
            }
            products = list

        }
        ApiClient.getAPIService()?.placeOrder(placeOrderModel)
            ?.enqueue(PLACE_ORDER_CALLBACK)
    }

    /**
     * Clears the busy flag on every outcome. A success publishes the payment token and order id,
     * an HTTP error publishes the parsed message, and a network failure is only logged, so
     * observers receive no error value for it.
     */
    private val PLACE_ORDER_CALLBACK = object : Callback<PlacedOrderResponse> {

        override fun onFailure(call: Call<PlacedOrderResponse?>, t: Throwable) {
            apiCallInProgress.value = false
            Log.e(OrderViewModel::class.java.simpleName, "onFailure")
            Log.i("orderplaced ", t.message.toString())
        }

        override fun onResponse(
            call: Call<PlacedOrderResponse?>,
            response: Response<PlacedOrderResponse?>
        ) {
            apiCallInProgress.value = false
            if (response.isSuccessful)

            {
                // With a successful status but a null body, both the token and the order id become
                // null.
                ikPaymentToken.value = response.body()?.paymentToken
                orderID.value = response.body()?.id
                Log.i("orderplaced ", "success")
            } else {
                val error = APIErrorHandler.parseError(response)
                // If parseError yields null, nothing is published apart from the cleared flag.
                error?.let {
                    apiErrorMsg.value = it.message()
                    _showminordertoast.value = it.message().toString()
                    Log.i("orderplaced error", it.message().toString())
                }

            }
        }

    }

    /**
     * Same handling as PLACE_ORDER_CALLBACK, including the writes to ikPaymentToken and orderID,
     * with different log tags.
     */
    private val PLACE_QUICK_ORDER_CALLBACK = object : Callback<PlacedOrderResponse> {

        override fun onFailure(call: Call<PlacedOrderResponse?>, t: Throwable) {
            apiCallInProgress.value = false
            Log.e(OrderViewModel::class.java.simpleName, "onFailure")
            Log.i("QuickOrderplaced ", t.message.toString())
        }

        override fun onResponse(
            call: Call<PlacedOrderResponse?>,
            response: Response<PlacedOrderResponse?>
        ) {
            apiCallInProgress.value = false
            if (response.isSuccessful)

            {

                ikPaymentToken.value = response.body()?.paymentToken
                orderID.value = response.body()?.id
                Log.i("orderplaced ", "success")
            } else {
                val error = APIErrorHandler.parseError(response)
                error?.let {
                    apiErrorMsg.value = it.message()
                    _showminordertoast.value = it.message().toString()
                    Log.i("QuickOrderplaced error", it.message().toString())
                }

            }
        }

    }


    /**
     * Only the payment method is checked; TextUtils.isEmpty is true for both null and "", so an
     * unset method returns false and sets the error key.
     */
    fun validateCartOrder(): Boolean {
        if (TextUtils.isEmpty(selectedPaymentMethod.value)) {
            apiErrorMsg.value = "PAYMENT_METHOD_ERROR"
            return false
        }

        return true
    }

    /**
     * Both onFailure and onResponse call getStoreDetails, so the store phone is requested after
     * the tax request ends, whatever its result; that call sets the busy flag again right after it
     * is cleared here.
     */
    private val TAX_DETAILS_CALLBACK = object : Callback<StoreTaxModel> {

        override fun onFailure(call: Call<StoreTaxModel?>, t: Throwable) {
            apiCallInProgress.value = false
            getStoreDetails()
        }

        override fun onResponse(
            call: Call<StoreTaxModel?>,
            response: Response<StoreTaxModel?>
        ) {
            apiCallInProgress.value = false
            // getStoreDetails only enqueues a request, so calling it before taxList is updated
            // does not delay this update.
            getStoreDetails()
            if (response.isSuccessful)

            {
                taxList.value = response.body()?.taxList

            } else {
                val error = APIErrorHandler.parseError(response)
                error?.let {
                    apiErrorMsg.value = it.message()
                }

            }
        }

    }

    /**
     * Entry point for the tax-then-store sequence; unlike the other request methods it does not
     * set the busy flag itself.
     */
    fun getStoreTaxDetails() {

        ApiClient.getAPIService()?.getStoreTaxDetails(BuildConfig.STORE_ID)
            ?.enqueue(TAX_DETAILS_CALLBACK)
    }

    // Fetching store details
    fun getStoreDetails() {
        apiCallInProgress.value = true
        // The catch covers only exceptions thrown while building or enqueueing the call; request
        // failures arrive in STORE_DETAILS.onFailure.
        try {
            ApiClient.getAPIService()?.getStoreInfo(BuildConfig.STORE_ID)
                ?.enqueue(STORE_DETAILS)
        } catch (e: Exception) {
            Log.i("error", e.message.toString())
        }
    }


    /**
     * Reads only the first store's paytmphone and maps it onto _phone and paytmPhone.
     */
    private val STORE_DETAILS = object :
        Callback<StoresDataModel> {
        override fun onResponse(
            call: Call<StoresDataModel>,
            response: Response<StoresDataModel>
        ) {
            apiCallInProgress.value = false
            // A successful response with a null body leaves _phone unchanged.
            if (response.isSuccessful) {
                if (response.body() != null) {
                    var store = response.body()?.stores?.get(0)

                    val phone = store?.paytmphone
                    // An empty phone is stored as null, so observers treat blank and missing the
                    // same way. paytmPhone only changes for a non-empty phone and otherwise keeps its
                    // previous value.
                    if (phone == "") {
                        _phone.value = null
                    } else {
                        _phone.value = phone
                        if (phone != null) {
                            paytmPhone = phone
                        }
                    }
                }
            } else {
                _phone.value = null
            }
        }

        override fun onFailure(call: Call<StoresDataModel>, t: Throwable) {
            apiCallInProgress.value = false
            _phone.value = null
        }
    }
    // Coupon validation function
    // if coupon valid then response body is returned with all coupon details
    // else the response data is null
    fun validateCoupon(coupon: String) {
        apiCallInProgress.value = true
        ApiClient.getAPIService()?.validateCoupon(BuildConfig.STORE_ID, coupon)
            ?.enqueue(COUPON_VALIDITY)
    }

    /**
     * Validity depends only on whether the body carries data. An unknown code or an HTTP error
     * gives null data, so isvalidcoupon becomes false and couponresponse becomes null. A network
     * failure leaves the previous coupon state in place.
     */
    private val COUPON_VALIDITY = object : Callback<CouponModel> {
        override fun onResponse(call: Call<CouponModel>, response: Response<CouponModel>) {
            apiCallInProgress.value = false
            val couponData = response.body()?.data
            _isvalidcoupon.value = couponData != null
            _couponresponse.value = couponData

        }

        override fun onFailure(call: Call<CouponModel>, t: Throwable) {
            apiCallInProgress.value = false
        }

    }

    // Fetching payment options
    fun getPaymentOptions() {
        apiCallInProgress.value = true
        ApiClient.getAPIService()?.getPaymentOptions(BuildConfig.STORE_ID)
            ?.enqueue(PAYMENT_OPTIONS)
    }

    /**
     * Publishes the inner data of the body with postValue, so the value reaches observers through
     * the main thread.
     */
    private val PAYMENT_OPTIONS = object :
        Callback<PaymentOptionsData> {
        override fun onResponse(
            call: Call<PaymentOptionsData>,
            response: Response<PaymentOptionsData>
        ) {
            apiCallInProgress.value = false
            if (response.isSuccessful) {
                val data = response.body()
                data?.let {
                    paymentoptions.postValue(it.data)
                    Log.i("payoptions", it.toString())
                }
            } else {
                // response.message() is the HTTP status text, not a parsed error body as in the
                // order callbacks.
                apiErrorMsg.value = response.message()

            }
        }

        override fun onFailure(call: Call<PaymentOptionsData>, t: Throwable) {
            apiCallInProgress.value = false
        }
    }

    // Uploading an image of the given type
    fun uploadImageData(body: MultipartBody.Part,type:String) {
        // Catches only synchronous exceptions; the busy flag is neither set here nor needed before
        // UPLOAD_IMAGE clears it.
        try {
            ApiClient.getAPIService()?.uploadImage(
                body,
                type
            )?.enqueue(UPLOAD_IMAGE)
        } catch (e: Exception) {
            Log.i("error", e.message.toString())
        }
    }


    /**
     * Publishes the whole FileUpload body on success and the HTTP status text on failure.
     */
    private val UPLOAD_IMAGE = object : Callback<FileUpload> {

        override fun onResponse(call: Call<FileUpload>, response: Response<FileUpload>) {
            apiCallInProgress.value = false
            if (response.isSuccessful) {
                val data = response.body()
                data?.let {
                    fileUpload.postValue(it)
                }
            } else {
                apiErrorMsg.value = response.message()

            }
        }

        override fun onFailure(call: Call<FileUpload>, t: Throwable) {
            apiCallInProgress.value = false
        }
    }

    /**
     * subscribeOn takes effect wherever it sits in the chain, so createFile runs on the
     * computation scheduler while the file and any error message are delivered on the main thread.
     */
    fun getQuickOrderFile(bitmap: Bitmap, context: Context, name: String) {
        compositeDisposable.add(
            createFile(
                bitmap,
                context,
                name
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe({ f ->
                    file.value = f

                }, { error ->
                    exception.value = error.message

                })
        )
    }

    /**
     * Runs synchronously on the caller's thread. JPEG quality 10 compresses heavily, createNewFile
     * leaves an existing file in place for FileOutputStream to overwrite, and any exception
     * publishes null.
     */
    fun getFile(bitmap: Bitmap, context: Context, name: String) {
        try {
            val directory = context.cacheDir
            val pic = File(directory, name)
            pic.createNewFile()

            val bos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, bos)
            Log.i("FileSize", "FileSize:: " + "Compressing bitmap " + 1)
            val bitmapData = bos.toByteArray()
            val fos = FileOutputStream(pic)
            fos.write(bitmapData)
            fos.flush()
            fos.close()
            observableBitmapToFile.value = pic
        } catch (e: Exception) {
            observableBitmapToFile.value = null
        }
    }

    /**
     * PNG is lossless, so the quality value 0 does not shrink the image. Observable.create routes
     * any exception thrown in the lambda to the subscriber's error handler.
     */
    private fun createFile(bitmap: Bitmap, context: Context, fileName: String): Observable<File> {
        return Observable.create { emitter ->
            val directory = context.cacheDir
            val pic = File(directory, fileName)
            pic.createNewFile()
            val bos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos)
            val bitmapData = bos.toByteArray()
            val fos = FileOutputStream(pic)
            fos.write(bitmapData)
            fos.flush()
            fos.close()
            emitter.onNext(pic)
        }
    }

    // Uploading quick order image to server
    fun uploadBanner(file: MultipartBody.Part) {
        // When there is no API service, no upload starts and no value is published.
        ApiClient.getAPIService()?.let {
            compositeDisposable.add(
                it.uploadOrderImage(
                    file,
                    "banner-image"
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ response ->
                        var order = QuickImageOrder(
                            id = null,
                            image_link = response.platform_path,
                            http_link = response.internet_url,
                            name = null,
                            text = null
                        )
                        quickImageOrder.postValue(order)
                    }, { error ->
                        exception.value = error.message
                    })
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Runs after super.onCleared and disposes every subscription added in getQuickOrderFile
        // and uploadBanner.
        compositeDisposable.dispose()
    }

    fun deleteBanner(storeId: String) {

    }

}
