/*
 * Loads the user's order list and single-order details, requests order cancellations and returns,
 * and fetches store tax data after a detail loads. Each request is enqueued through Retrofit, and
 * its callback writes the results into LiveData or the isOrderDataLoading flag. On Android these
 * callbacks arrive on the main thread, which assigning .value requires. A 401 reply sets the
 * shared token-expiry flag, and other errors set a generic message. Retrying a payment only hands
 * the order to an observer.
 */
package com.pelnetia.viewmodels

import android.app.Application
import android.util.Log
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelnetia.BuildConfig
import com.pelnetia.base.network.models.StoreTaxModel
import com.pelnetia.base.network.models.TaxModel
import com.pelnetia.base.network.models.order.OrderDetailModel
import com.pelnetia.base.network.models.order.OrderHistoryItem
import com.pelnetia.base.network.models.order.OrderHistoryModel
import com.pelnetia.network.APIErrorHandler
import com.pelnetia.network.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderHistoryViewModel(application: Application) : BaseViewModel(application) {
    val orderHistoryLiveData = MutableLiveData<List<OrderHistoryItem>>()
    val isOrderDataLoading: ObservableBoolean = ObservableBoolean()
    val orderStatusChangeSuccessful: MutableLiveData<Boolean> = MutableLiveData()
    val selectedOrder = MutableLiveData<OrderHistoryItem>()
    val isTrackOrderExpanded = ObservableBoolean(false)
    var taxList = MutableLiveData<List<TaxModel>>()
    val apiErrorMsg = MutableLiveData<String>()

    private val retryForOrderItem = MutableLiveData<OrderHistoryItem>()


    /**
     * Shared by every tax request. On success taxList gets the body's tax list, or null when the
     * body is missing. On an error reply the parsed message goes to apiErrorMsg, and nothing is
     * posted if parsing returns null. A network failure only clears the progress flag.
     */
    private val TAX_DETAILS_CALLBACK = object : Callback<StoreTaxModel> {
        override fun onResponse(call: Call<StoreTaxModel>, response: Response<StoreTaxModel>) {
            apiCallInProgress.value = false
            if (response.isSuccessful) {
                taxList.value = response.body()?.taxList
            } else {
                val apiError = APIErrorHandler.parseError(response)
                apiError?.run {
                    apiErrorMsg.value = message()
                }
            }

        }

        override fun onFailure(call: Call<StoreTaxModel>, t: Throwable) {
            apiCallInProgress.value = false
        }

    }

    /**
     * A read-only view of retryForOrderItem, so that only retryPayNow can post to it.
     */
    val retryAttemptForOrderItem: LiveData<OrderHistoryItem>
        get() = retryForOrderItem

    fun changeTrackOrderState() {
        isTrackOrderExpanded.set(isTrackOrderExpanded.get().not())
    }

    /**
     * Every callback branch clears isOrderDataLoading. A successful reply with no body clears the
     * flag but leaves the previous list in place.
     */
    fun fetchOrderHistoryData() {
        ApiClient.getAPIService()?.getPastPurchasedOrders()?.enqueue(object : Callback<OrderHistoryModel> {
            override fun onResponse(call: Call<OrderHistoryModel>, response: Response<OrderHistoryModel>) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        orderHistoryLiveData.value = it.ordersList
                        Log.i("orderhistory", orderHistoryLiveData.value.toString())

                    }
                    isOrderDataLoading.set(false)
                } else if (response.code() == 401) {
                    isTokenExpired.value = true
                    isOrderDataLoading.set(false)
                } else {
                    message.value = "Something Went Wrong. Try Again!"
                    isOrderDataLoading.set(false)
                }
            }

            override fun onFailure(call: Call<OrderHistoryModel>, throwable: Throwable) {
                throwable.printStackTrace()
                isOrderDataLoading.set(false)
            }
        })
        // The flag is set after enqueue. The callback cannot run before this method returns on the
        // main thread, so its false always follows this true.
        isOrderDataLoading.set(true)
    }

    fun retryPayNow(model: OrderHistoryItem) {
        retryForOrderItem.value = model
    }

    /**
     * Cancels or returns an order depending on its current status. statusMessage defaults to an
     * empty string.
     */
    fun changeOrderStatus(model: OrderHistoryItem, statusMessage: String = "") {
        isOrderDataLoading.set(true)
        // NEW or PROCESSING becomes "CANCEL", and any other status becomes "RETURN". For example,
        // "SHIPPED" gives "RETURN", and so does a null status.
        val orderStatus = if (model.status == "NEW" || model.status == "PROCESSING") "CANCEL" else "RETURN"
        // The id and the chosen status are each passed twice, in the argument order the service
        // method declares.
        ApiClient.getAPIService()?.changeOrderStatus(
            model.id.toString(),
            orderStatus,
            model.id.toString(),
            orderStatus,
            statusMessage
        )?.enqueue(object : Callback<OrderDetailModel> {
            override fun onResponse(call: Call<OrderDetailModel>, response: Response<OrderDetailModel>) {
                if (response.isSuccessful) {
                    // A successful reply still counts as a failure when the body, or the order
                    // inside it, is null. Both cases show the same retry message.
                    response.body()?.let {
                        if (null != it.order) {
                            // selectedOrder is replaced with the order the server returned, so it
                            // carries the updated status.
                            orderStatusChangeSuccessful.value = true
                            selectedOrder.value = it.order
                        } else {
                            message.value = "Request Cannot be Processed. Try Again."
                        }

                        isOrderDataLoading.set(false)
                    } ?: run {
                        message.value = "Request Cannot be Processed. Try Again."
                        isOrderDataLoading.set(false)
                    }
                } else {
                    if (response.code() == 401) {
                        isTokenExpired.value = true
                    } else {
                        message.value = "Something Went Wrong. Try Again!"
                    }
                    isOrderDataLoading.set(false)
                }
            }

            override fun onFailure(call: Call<OrderDetailModel>, throwable: Throwable) {
                isOrderDataLoading.set(false)
            }
        })
    }

    /**
     * Only the first entry of the returned list is used. The tax request starts only after that
     * entry is stored. An empty or null list leaves selectedOrder and taxList unchanged. Only a
     * network failure touches isOrderDataLoading here.
     */
    fun fetchOrderDetail(orderId: String) {
        ApiClient.getAPIService()?.getOrderDetail(orderId)?.enqueue(object : Callback<OrderHistoryModel> {
            override fun onResponse(call: Call<OrderHistoryModel>, response: Response<OrderHistoryModel>) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (!it.ordersList.isNullOrEmpty()) {
                            selectedOrder.value = it.ordersList[0]
                            getStoreTaxDetails()
                        }
                    }
                } else if (response.code() == 401) {
                    isTokenExpired.value = true
                } else {
                    message.value = "Something Went Wrong. Try Again!"
                }
            }

            override fun onFailure(call: Call<OrderHistoryModel>, throwable: Throwable) {
                isOrderDataLoading.set(false)
            }
        })
    }

    /**
     * The store id is fixed at build time through BuildConfig.STORE_ID. When the service is null,
     * no request is made and taxList keeps its value.
     */
    fun getStoreTaxDetails() {
        ApiClient.getAPIService()?.getStoreTaxDetails(BuildConfig.STORE_ID)?.let {
            it.enqueue(TAX_DETAILS_CALLBACK)
        }
    }
}
