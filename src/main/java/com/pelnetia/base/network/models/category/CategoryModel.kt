/*
 * One parcelable category with nullable fields and an optional subcategory list; isSelected has no
 * SerializedName and defaults to false, so it holds local selection state.
 */
package com.pelnetia.base.network.models.category

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CategoryModel(
    @SerializedName("id") var id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("parent_id") var parent_id: String?,
    @SerializedName("icon") var icon: String?,
    @SerializedName("subCategory") var subCategory: ArrayList<SubCategoryBean>?,
    var isSelected: Boolean = false
) : Parcelable
