/*
 * Describes which payment methods are enabled and the details each one needs: a Paytm phone and
 * image, a UPI code and image, and a bank account with its IFSC code and holder name. Gson fills
 * it from snake_case JSON keys through @SerializedName.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

/**
 * Each enable flag is an Int, not a Boolean, and every detail string is nullable.
 */
data class PaymentOptions(
    @SerializedName("id")
    val id: Int,
    @SerializedName("enable_cod")
    val enableCod: Int,
    @SerializedName("enable_pay_via_paytm")
    val enableViaPaytm: Int,
    @SerializedName("paytm_phone")
    val paytmPhone: String?,
    @SerializedName("paytm_image")
    val paytmImage: String?,
    @SerializedName("paytm_image_display")
    val paytmImageUrl: String?,
    @SerializedName("enable_pay_via_upi")
    val enableViaUpi: Int,
    @SerializedName("upi_code")
    val upiCode: String?,
    @SerializedName("upi_image")
    val upiImage: String?,
    @SerializedName("upi_image_display")
    val upiImageUrl: String?,
    @SerializedName("enable_payment_gateway")
    val enablePaymentGateway: Int,
    @SerializedName("bank_account")
    val bankAccount: String?,
    @SerializedName("bank_ifsc_code")
    val bankIFSCCode: String?,
    @SerializedName("bank_account_holder_name")
    val bankAccountHolderName: String?
)
