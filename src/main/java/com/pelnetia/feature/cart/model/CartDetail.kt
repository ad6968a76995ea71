/*
 * Carries a cart's taxes, products, optional coupon and total between Android components as a
 * Parcelable. writeToParcel writes each list as its size followed by its items, then the coupon
 * and the total. The Parcel constructor reads them back in that same order, so the two must change
 * together. CREATOR is what Android calls to rebuild an instance from a Parcel.
 */
package com.pelnetia.feature.cart.model

import android.os.Parcel
import android.os.Parcelable
import com.pelnetia.base.network.models.CouponResponse
import com.pelnetia.base.network.models.TaxModel
import com.pelnetia.base.network.models.product.VariantModel

data class CartDetail(
        val taxList: List<TaxModel>,
        val productList: List<VariantModel>,
        val couponResponse: CouponResponse?,
        val total: Double) : Parcelable {

    // Lists are read as a count followed by that many parcelables, matching writeToParcel
    constructor(source: Parcel) : this(
            ArrayList<TaxModel>().apply {
                // The !! makes a null entry in the parcel throw instead of being added to the
                // list.
                repeat(source.readInt()) { add(source.readParcelable<TaxModel>(CartDetail::class.java.classLoader)!!) }
            },
            ArrayList<VariantModel>().apply {
                repeat(source.readInt()) { add(source.readParcelable<VariantModel>(CartDetail::class.java.classLoader)!!) }
            },
            source.readParcelable<CouponResponse>(CartDetail::class.java.classLoader),
            source.readDouble()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(taxList.size)
        taxList.forEach { writeParcelable(it, flags) }
        writeInt(productList.size)
        productList.forEach { writeParcelable(it, flags) }
        // A null coupon is written as-is, and readParcelable returns it as null on the read side.
        writeParcelable(couponResponse, flags)
        writeDouble(total)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartDetail> = object : Parcelable.Creator<CartDetail> {
            override fun createFromParcel(source: Parcel): CartDetail = CartDetail(source)
            override fun newArray(size: Int): Array<CartDetail?> = arrayOfNulls(size)
        }
    }
}
