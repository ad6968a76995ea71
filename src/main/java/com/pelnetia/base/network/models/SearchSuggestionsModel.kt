/*
 * Gson response of search suggestions: products under data, metadata under meta.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class SearchSuggestionsModel(
    @SerializedName("data")
    val productList: List<SearchProductModel>,
    @SerializedName("meta")
    val meta: MetaDataModel
)
