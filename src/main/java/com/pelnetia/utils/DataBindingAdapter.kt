/*
 * Supplies an "imageUrl" data binding attribute that passes a non-empty URL to ImageLoaderUtil to
 * load into an ImageView.
 */
package com.pelnetia.utils

import android.widget.ImageView
import androidx.databinding.BindingAdapter

class DataBindingAdapter {
    companion object {
        @JvmStatic
        @BindingAdapter(value = ["imageUrl"])
        fun loadImage(view: ImageView, url: String?) {
            if (url != null && url.isNotEmpty())
                ImageLoaderUtil.getInstance().loadImage(view, url)
        }
    }
}
