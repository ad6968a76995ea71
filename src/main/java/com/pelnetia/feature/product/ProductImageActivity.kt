/*
 * Full-screen image screen. callingIntent puts a URL into an intent, and onCreate reads it back
 * and loads it with Glide into a ZoomableImageView.
 */
package com.pelnetia.feature.product

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.feature.product.databinding.ActivityProductImageBinding
import com.pelnetia.feature.product.view.ZoomableImageView

class ProductImageActivity : BaseActivity() {
    lateinit var binding: ActivityProductImageBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // May be null if the activity was started without callingIntent; the value goes to Glide
        // without a check.
        val imageUrl = intent.getStringExtra(IMAGE_URL)
        val zoomableImageView: ZoomableImageView = binding.zoomableImageView
        Glide.with(this).load(imageUrl).into(zoomableImageView)
    }


    companion object {
        /**
         * Public so that callingIntent and onCreate share one key; the package prefix keeps it
         * apart from other extras.
         */
        const val IMAGE_URL = "com.pelnetia.IMAGE_URL"
        fun callingIntent(
            context: Context, imageUrl: String
        ): Intent {
            val callingIntent = Intent(context, ProductImageActivity::class.java)
            callingIntent.putExtra(IMAGE_URL, imageUrl)
            return callingIntent
        }
    }

}
