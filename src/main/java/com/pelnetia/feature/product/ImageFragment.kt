/*
 * Shows one product image, loaded by Glide from a URL kept in the fragment's arguments. Tapping
 * the image starts ProductImageActivity with that same URL.
 */
package com.pelnetia.feature.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.pelnetia.feature.product.databinding.FragmentImageBinding

/**
 * The URL goes into the arguments, so the fragment manager can re-create the page through the
 * empty constructor after a rotation or a process restore.
 */
class ImageFragment(): Fragment() {

    constructor(imageUrl: String) : this() {
        arguments = Bundle().apply { putString(IMAGE_URL, imageUrl) }
    }

    /**
     * The !! throws when the arguments hold no URL, as happens when the empty constructor is
     * called directly.
     */
    val imageUrl: String get() = requireArguments().getString(IMAGE_URL)!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentImageBinding.bind(view)
        // Glide ties the request to the view's context. The URL comes from the arguments, so a
        // re-created page loads the same image.
        Glide.with(binding.root.context).load(imageUrl).into(binding.imageView)
        binding.imageView.setOnClickListener{
            // Passes the same URL on, so the full-screen screen shows the image that was tapped.
            startActivity(ProductImageActivity.callingIntent(requireContext() ,imageUrl))
        }
    }

    companion object {
        private const val IMAGE_URL = "image_url"
    }
}
