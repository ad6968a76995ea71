/*
 * Holds a store's id, name, logo and three colour strings, read from JSON by Gson and able to
 * travel inside an Android Parcel. writeToParcel writes the fields and the Parcel constructor
 * reads them back, so both must keep the same order. CREATOR rebuilds instances through that
 * constructor.
 */
package com.pelnetia.base.network.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PublicStoreDataModel(
    var id: Int? = null,
    var name: String? = null,
    var logo: String? = null,
    @SerializedName("primary_color")
    val primaryColor: String,
    @SerializedName("secondary_color")
    val secondaryColor: String,
    @SerializedName("tertiary_color")
    val tertiaryColor: String
):Parcelable {
    // The id is preceded by a presence flag: 1 when set, 0 when null
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    /**
     * The write order matches the constructor's read order, so adding or moving a field here
     * without the same change there shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(logo)
        parcel.writeString(primaryColor)
        parcel.writeString(secondaryColor)
        parcel.writeString(tertiaryColor)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where Android looks for it
         * when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PublicStoreDataModel?> = object : Parcelable.Creator<PublicStoreDataModel?> {
            override fun createFromParcel(parcel: Parcel): PublicStoreDataModel {
                return PublicStoreDataModel(parcel)
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<PublicStoreDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
