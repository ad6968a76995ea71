/*
 * A read-only parcelable subcategory with the same JSON keys as a category, held in the
 * subCategory list of CategoryModel.
 */
package com.pelnetia.base.network.models.category

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubCategoryBean(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("parent_id") val parent_id: String?,
    @SerializedName("icon") val icon: String?
): Parcelable
