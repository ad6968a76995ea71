package com.pelnetia.order

import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.pelnetia.R
import com.pelnetia.base_ui.BaseActivity

/**
 * Shows one order image full screen, zoomable, from the URL in the "ImagePreviewPath" extra.
 */
class ZoomImagePreviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom_image_preview)
        val imageUrl = intent.getStringExtra("ImagePreviewPath")
        Glide.with(this).load(imageUrl).into(findViewById<ImageView>(R.id.orders_zoom_image))
    }
}
