/*
 * Holds a JSON reply's multicast_id and success fields, which Gson fills by their SerializedName
 * keys.
 */
package com.pelnetia.models

import com.google.gson.annotations.SerializedName

data class ChangeStatusResponseModel (
    @SerializedName("multicast_id")
    val multicast_id : String?,
    @SerializedName("success")
    val success : Int
){

}
