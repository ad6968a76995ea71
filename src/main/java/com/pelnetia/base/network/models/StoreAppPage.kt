/*
 * Gson model of one store page: name, slug, title and content, each of which may be null.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName

data class StoreAppPage(
    @SerializedName("name")
    val name: String?,
    @SerializedName("slug")
    val slug: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("content")
    val content: String?
)
