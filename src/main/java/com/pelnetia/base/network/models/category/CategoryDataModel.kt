/*
 * Wraps the category list that Gson reads from the response's data key.
 */
package com.pelnetia.base.network.models.category

import com.google.gson.annotations.SerializedName

data class CategoryDataModel(
    @SerializedName("data") val data: ArrayList<CategoryModel>
)
