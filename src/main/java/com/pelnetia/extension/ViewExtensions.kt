package com.pelnetia.extension

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelnetia.R

/**
 * Draws a line through the text (an original price), or takes it away.
 */
fun TextView.showStrikeThrough(show: Boolean) {
    paintFlags = if (show) {
        paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
}

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

/**
 * Loads a product image, showing the default product icon while it loads and when it fails.
 */
fun ImageView.loadProductImageFromUrl(url: String?) {
    Glide.with(this)
        .load(url)
        .apply(
            RequestOptions.errorOf(R.drawable.default_product_icon)
                .placeholder(R.drawable.default_product_icon)
        )
        .into(this)
}
