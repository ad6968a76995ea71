/*
 * Holds one quick-order banner entry: an optional id, two link strings, and an optional name and
 * text.
 */
package com.pelnetia.activity.quickorder

data class QuickImageOrder(
    val id: Int?, val image_link: String, val http_link: String,
    val name: String?, val text: String?,
)
