/*
 * Describes one past order as received from the server in JSON: Gson fills each property from the
 * key named in its @SerializedName, builds the nested store, product, image, adjustment,
 * status-history, tax and coupon models, and @Parcelize makes the whole tree Parcelable so it can
 * be passed between Android components.
 */
package com.pelnetia.base.network.models.order

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.pelnetia.base.network.models.TaxModel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrderHistoryItem(
    @SerializedName("id")
    val id : Int,
    @SerializedName("store_id")
    val storeId : Int,
    @SerializedName("payment_method")
    val payment_method : String,
    @SerializedName("delivery_address")
    val delivery_address : String,
    @SerializedName("delivery_country")
    val delivery_country : String,
    @SerializedName("delivery_city")
    val delivery_city: String,
    @SerializedName("delivery_zip")
    val delivery_zip : String,
    @SerializedName("status")
    val status : String,
    @SerializedName("created_at")
    val order_timing : OrderTimeModel,
    @SerializedName("products")
    val products : List<OrderProductItem>,
    @SerializedName("order_images")
    val orderImages : List<OrderImage>,
    @SerializedName("adjustments")
    val adjustments : List<OrderAdjustment>,
    @SerializedName("store")
    val store : StoreDetail,
    @SerializedName("ik-payment-token")
    val paymentToken : String,
    @SerializedName("order_final_price")
    val orderPrice : String = "0",
    @SerializedName("status_history")
    val statusHistory : ArrayList<OrderStatusHistory>,
    @SerializedName("order_pre_taxes_and_charges_price")
    val orderPricePreTaxes : Double = 0.0,
    @SerializedName("order_taxes_and_charges")
    val taxList : List<TaxModel>,
    @SerializedName("order_coupon")
    val order_coupon : OrderCoupon? = null,
    var totalQuantity : Int = 0
) : Parcelable
