/*
 * Describes one payment option as Gson reads it from JSON, mapping keys such as "image-url" onto
 * nullable Kotlin properties.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class PaymentOptionsModel(

    @SerializedName("name")
    val name: String? = "",

    @SerializedName("value")
    val value: Int?,

    @SerializedName("image-url")
    val imageurl: String?,

    @SerializedName("message")
    val message: String?,
    @SerializedName("description")
    val description: String?


)
