/*
 * Supplies one ImageFragment per image to a pager. It uses the product's images when that list is
 * non-null and non-empty, and the default images otherwise. Each fragment gets the image's
 * imageUrlOriginal, and a null there throws through !!.
 */
package com.pelnetia.feature.product.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.pelnetia.base.network.models.product.ProductImages
import com.pelnetia.feature.product.ImageFragment

class ProductImageViewPagerAdapter(fm: FragmentManager,
                                   val productImages: List<ProductImages>?,
                                   val defaultProductImages: List<ProductImages>)
    : FragmentStatePagerAdapter(fm) {
    override fun getCount(): Int {
        // With null or empty productImages, the count is the number of default images.
        return if(productImages.isNullOrEmpty()) defaultProductImages.size else productImages.size
    }

    override fun getItem(position: Int): Fragment {
        // Falls back to the default images whenever the product has none, as getCount does
        return productImages?.takeIf { it.isNotEmpty() }?.let {
            val url = it[position].imageUrlOriginal!!
            ImageFragment(url)
        } ?: ImageFragment(defaultProductImages[position].imageUrlOriginal!!)
    }
}
