/*
 * Gson maps snake_case JSON keys such as per_page and current_page onto these camelCase Int
 * fields.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class PaginationModel(
    @SerializedName("total")
    val total: Int,
    @SerializedName("count")
    val count: Int,
    @SerializedName("per_page")
    val perPageItems: Int,
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("total_pages")
    val totalPages: Int
)
