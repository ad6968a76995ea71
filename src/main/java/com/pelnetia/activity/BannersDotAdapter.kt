/*
 * Binds a list of banners to RecyclerView rows, loading each banner's image link into the row's
 * ImageView.
 */
package com.pelnetia.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.pelnetia.R
import com.pelnetia.base.network.models.Banner
import com.pelnetia.extension.inflate
import com.pelnetia.utils.ImageLoaderUtil

class BannersDotAdapter(val arrayList: ArrayList<Banner>)
    : RecyclerView.Adapter<BannersDotAdapter.BannersDotViewHolder>() {


    class BannersDotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bannerimage: ImageView = itemView.findViewById(R.id.bannerimage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannersDotViewHolder {
        return BannersDotViewHolder(parent.inflate(R.layout.banners_item))
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: BannersDotViewHolder, position: Int) {
        val item = arrayList[position]
        // Before each load, showerror is set to false on the object that getInstance returns; rows
        // are read by position from arrayList.
        val imgload = ImageLoaderUtil.getInstance().apply {
            showerror = false
        }
        imgload.loadImage(holder.bannerimage, item.bannerimage_link)
    }


}
