/*
 * Declares the HTTP API as a Retrofit service interface. Each method pairs a verb and a path with
 * the way its arguments become query, path, form, multipart or body data, and its return type sets
 * how the reply is parsed. Methods returning Call send nothing until the caller executes or
 * enqueues the call, while the one returning Observable sends its request on subscription. Paths
 * without a leading slash resolve under the base URL's path, and paths that start with "/" resolve
 * from the host root.
 */
package com.pelnetia.base.network

import com.google.gson.JsonElement
import com.pelnetia.base.network.models.AccessToken
import com.pelnetia.base.network.models.AppConfigDataModel
import com.pelnetia.base.network.models.AppPage
import com.pelnetia.base.network.models.Banners
import com.pelnetia.base.network.models.CouponModel
import com.pelnetia.base.network.models.FileUpload
import com.pelnetia.base.network.models.PaymentOptionsData
import com.pelnetia.base.network.models.PaymentOptionsModel
import com.pelnetia.base.network.models.PlaceOrderModel
import com.pelnetia.base.network.models.PlacedOrderResponse
import com.pelnetia.base.network.models.PublicStoreModel
import com.pelnetia.base.network.models.QuickOrderInfo
import com.pelnetia.base.network.models.QuickPlaceOrderModel
import com.pelnetia.base.network.models.SearchSuggestionsModel
import com.pelnetia.base.network.models.StorePageModel
import com.pelnetia.base.network.models.StoreTaxModel
import com.pelnetia.base.network.models.UserDataModel
import com.pelnetia.base.network.models.UserProfileModel
import com.pelnetia.base.network.models.VersionModel
import com.pelnetia.base.network.models.category.CategoryDataModel
import com.pelnetia.base.network.models.order.OrderDetailModel
import com.pelnetia.base.network.models.order.OrderHistoryModel
import com.pelnetia.base.network.models.product.ProductContainerModel
import com.pelnetia.base.network.models.store.StoresDataModel
import com.pelnetia.base.utils.AppConstants

import io.reactivex.Observable

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiEndPoints {

    /**
     * Both OTP requests return the raw ResponseBody, so the caller reads the reply and must close
     * it.
     */
    @GET("oauth/mobile-login-otp")
    fun getMobileLoginOtp(@Query("mobile") mobile: String): Call<ResponseBody>

    @GET("oauth/email-login-otp")
    fun getEmailLoginOtp(@Query("email") email: String): Call<ResponseBody>


    @FormUrlEncoded
    @POST("oauth/access-token")
    fun getAccessToken(@Field("username") username: String,
                       @Field("password") password: String,
                       @Field("grant_type") grantType: String = AppConstants.GRANT_TYPE,
                       @Field("client_id") clientId: Int = AppConstants.CLIENT_ID,
                       @Field("client_secret") clientSecret: String = "YOUR_CLIENT_SECRET",
                       @Field("scope") scope: String = AppConstants.TOKEN_SCOPE,
                       @Field("thirdparty") thirdParty: String = AppConstants.THIRD_PARTY_GOOGLE): Call<AccessToken>


    @GET("api/users/current")
    fun getCurrentUser(): Call<UserDataModel>

    @PUT("api/users")
    fun updateUserData(@Body userProfileModel: UserProfileModel): Call<ResponseBody>

    /**
     * The Double coordinates go into the query in their string form, so 12.5 and 77.25 give
     * ?latitude=12.5&longitude=77.25.
     */
    @GET("api/stores")
    fun getStoresList(@Query("latitude") latitude: Double,
                      @Query("longitude") longitude: Double): Call<StoresDataModel>

    /**
     * The URL-encoded storeId replaces {store_id} in the path.
     */
    @GET("api/stores/{store_id}")
    fun getStoreInfo(@Path("store_id") storeId: String): Call<StoresDataModel>

    @GET("api/stores-functions")
    fun getAppConfig(@Query("storeId") storeId: String): Call<AppConfigDataModel>

    @GET("api/categories")
    fun getCategoriesList(@Query("storeId") storeId: Int): Call<CategoryDataModel>

    @GET("api/products/recents")
    fun fetchRecentProducts(@Query("storeId") storeId: Int): Call<ProductContainerModel>

    /**
     * With the defaults, fetchProductSuggestions("milk", "7") requests
     * api/search/products?query=milk&storeId=7&page=1&per_page=15.
     */
    @GET("api/search/products")
    fun fetchProductSuggestions(@Query("query") query: String,
                                @Query("storeId") storeId: String,
                                @Query("page") page: Int = 1,
                                @Query("per_page") perPage: Int = 15): Call<SearchSuggestionsModel>

    /**
     * minPrice and maxPrice come after defaulted parameters and have no defaults of their own, so
     * a Kotlin caller that wants the default page and per_page must pass the prices as named
     * arguments.
     */
    @GET("api/search/products")
    fun fetchProductsSuggestionbyPrice(@Query("query") query: String,
                                       @Query("storeId") storeId: String,
                                       @Query("page") page: Int = 1,
                                       @Query("per_page") perPage: Int = 15,
                                       @Query("minPrice") minPrice: Int,
                                       @Query("maxPrice") maxPrice: Int): Call<SearchSuggestionsModel>

    /**
     * Uses the same search path as the suggestion queries but filters by categoryId and parses the
     * reply as ProductContainerModel; storeId is an Int here, not a String.
     */
    @GET("api/search/products")
    fun getProducts(@Query("storeId") storeId: Int,
                    @Query("categoryId") categoryId: Int,
                    @Query("page") page: Int = 1,
                    @Query("per_page") perPage: Int = 15): Call<ProductContainerModel>

    @GET("api/orders/track")
    fun getPastPurchasedOrders(): Call<OrderHistoryModel>

    @GET("api/orders/{orderid}")
    fun getOrderDetail(@Path("orderid") orderId: String): Call<OrderHistoryModel>

    /**
     * orderId and newStatus are each sent twice, once in the path and once as a query parameter,
     * so callers supply each value to both the url-named and the plain-named argument.
     */
    @GET("api/orders/change/{orderid}/{newstatus}")
    fun changeOrderStatus(@Path("orderid") urlOrderId: String,
                          @Path("newstatus") urlNewStatus: String,
                          @Query("orderid") orderId: String,
                          @Query("newstatus") newStatus: String,
                          @Query("statusMessage") statusMessage: String): Call<OrderDetailModel>

    /**
     * placeOrder and placeQuickOrder both POST to api/orders and differ only in the body model
     * that the converter serializes.
     */
    @POST("api/orders")
    fun placeOrder(@Body placeOrderModel: PlaceOrderModel): Call<PlacedOrderResponse>

    @POST("api/orders")
    fun placeQuickOrder(@Body quickPlaceOrderModel: QuickPlaceOrderModel): Call<PlacedOrderResponse>

    @GET("api/coupons-validity")
    fun validateCoupon(@Query("storeId") storeId: String,
                       @Query("coupon") couponCode: String): Call<CouponModel>

    @GET("api/versions")
    fun getVersion(): Call<VersionModel>

    @GET("api/public/store/{storeId}")
    fun getPublicStore(@Path("storeId") storeId: String): Call<PublicStoreModel>

    @GET("api/banners")
    fun getBanners(@Query("storeId") storeId: String): Call<Banners>

    @GET("api/parameters")
    fun getParametersData(): Call<JsonElement>

    /**
     * The body converter serializes the map, so each key-value pair becomes one property of the
     * request body.
     */
    @POST("api/pushs")
    fun updateNotificationToken(@Body postParams: HashMap<String, String>): Call<ResponseBody>

    @GET("api/otp")
    fun verifyPhoneNo(): Call<JSONObject>

    /**
     * The entered code travels in the URL path, not in a request body.
     */
    @POST("api/otp/{code}")
    fun validateOTP(@Path("code") otp: String): Call<JSONObject>

    /**
     * getAppPages and getPages use different query keys, storeId and storeID; query names are sent
     * exactly as written, so the two keys differ on the server.
     */
    @GET(APP_PAGES)
    fun getAppPages(@Query("storeId") storeId: String): Call<List<AppPage>>

    @GET(PAGES)
    fun getPages(@Query("storeID") storeId: String): Call<List<AppPage>>

    @GET(STORE_PAGES)
    fun getStorePages(@Path("storeId") storeId: String): Call<StorePageModel>

    @GET("api/stores/{storeId}/taxes-charges")
    fun getStoreTaxDetails(@Path("storeId") storeId: String,
                           @Query("lat") latitude: String? = "0",
                           @Query("long") longitude: String? = "0"): Call<StoreTaxModel>

    @POST("/api/upload/{type}")
    @Multipart
    fun uploadImage(@Part file: MultipartBody.Part,
                    @Path("type") type: String): Call<FileUpload>

    /**
     * This is the same upload returned as an RxJava Observable, which Retrofit can only build when
     * an RxJava2 call adapter factory is registered on the instance.
     */
    @POST("/api/upload/{type}")
    @Multipart
    fun uploadOrderImage(@Part file: MultipartBody.Part,
                    @Path("type") type: String): Observable<FileUpload>


    /**
     * This getPaymentOptions overload reads a store's payment settings through the path; the other
     * overload sends screen and storeId as query parameters and returns a list.
     */
    @GET("/api/store-settings/{storeId}/payments")
    fun getPaymentOptions(@Path("storeId") storeId: String) : Call<PaymentOptionsData>

    @GET("/api/parameters-buyer-android-app")
    fun getPaymentOptions(@Query("screen") screen: String,
    @Query("storeId") storeId: String): Call<List<PaymentOptionsModel>>

    @GET("/api/store-settings/{storeId}/quick-orders")
    fun getQuickOrdersInfo(@Path("storeId") storeId: String): Call<QuickOrderInfo>

    /**
     * Annotation arguments must be compile-time constants, so these paths are declared as const
     * val in the companion object.
     */
    companion object {
        const val APP_PAGES = "api/app-pages"
        const val PAGES = "api/pages"
        const val STORE_PAGES = "api/stores/{storeId}/pages"
    }
}
