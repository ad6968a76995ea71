package com.pelnetia.extension

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelnetia.R

/**
 * Loads the image at url with Glide, showing the default product icon while it loads or when it
 * fails.
 */
fun ImageView.loadProductImageFromUrl(url: String) {
    val defaultIcon = RequestOptions.errorOf(R.drawable.default_product_icon)
        .placeholder(R.drawable.default_product_icon)
    Glide.with(this)
        .load(url)
        .apply(defaultIcon)
        .into(this)
}
