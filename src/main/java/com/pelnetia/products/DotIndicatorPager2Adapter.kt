/*
 * Pages through a product's images in a ViewPager2. Each page is an ImageView built in code rather
 * than inflated, and its image is loaded at bind time from the original-size URL. setCollection
 * swaps in a new list and redraws every page.
 */
package com.pelnetia.products

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelnetia.base.network.models.product.ProductImages
import com.pelnetia.utils.ImageLoaderUtil
import javax.inject.Inject

/**
 * One full-size page per product image, for a ViewPager2 with a dots indicator.
 */
class DotIndicatorPager2Adapter @Inject constructor() :
    RecyclerView.Adapter<DotIndicatorPager2Adapter.ImageViewHolder>() {

    /**
     * Starts empty, so the pager has no pages until setCollection runs; the list is kept by
     * reference, not copied.
     */
    private var images: List<ProductImages> = emptyList()

    class ImageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        // ViewPager2 requires each page to fill the pager.
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // FIT_CENTER scales the whole image to fit inside the page while keeping its aspect
            // ratio.
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        return ImageViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        ImageLoaderUtil.getInstance().loadImage(holder.imageView, images[position].imageUrlOriginal)
    }

    override fun getItemCount() = images.size

    fun setCollection(images: List<ProductImages>) {
        this.images = images
        notifyDataSetChanged()
    }
}
