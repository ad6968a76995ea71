/*
 * Shows quick-order banners in a RecyclerView, with an optional footer cell after them.
 * getItemCount decides how many cells exist, and getItemViewType marks the cell at index
 * banners.size as the footer. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands each holder its banner or its position. Banner taps go to imageItemClick.
 * Footer taps go to footerItemClick. The isAddIcon flag, set by showFooterProgressViewState, picks
 * whether the footer shows its icon or a progress bar.
 */
package com.pelnetia.activity.quickorder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelnetia.R
import com.pelnetia.extension.loadProductImageFromUrl

class QuickOrderListAdapter(
    private val banners: List<QuickImageOrder>,
    internal val imageItemClick: (QuickImageOrder) -> Unit,
    internal val footerItemClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type for the footer, kept apart from the default 0 that super.getItemViewType returns
     * for banners.
     */
    private val FOOTER_VIEW = 1
    private var isAddIcon: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == FOOTER_VIEW) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.footer_list_item, parent, false)

            return FooterViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.banner_list_item, parent, false)

        return BannersViewHolder(view)
    }

    /**
     * Only flips the flag and notifies nothing, so the footer changes the next time it is bound.
     */
    fun showFooterProgressViewState(showProgress: Boolean){
        this.isAddIcon =!showProgress
    }

    /**
     * Caps the list at 3 cells. Examples: 0 banners gives 1 cell (the footer alone), 2 banners
     * give 3 cells (the footer last), and 3 or more give 3 banner cells with no footer, because
     * index banners.size is then never reached.
     */
    override fun getItemCount(): Int {
        return banners?.let{
            if(it.size >= 3){
                3
            } else if (it.isEmpty()){
               1
            } else {
                banners.size + 1
            }
        } ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == banners.size) {
            FOOTER_VIEW
        } else super.getItemViewType(position)
    }

    /**
     * Any exception while binding is printed and swallowed, so a bad cell stays unbound instead of
     * crashing the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            when (holder) {
                is BannersViewHolder -> {
                    holder.bind(banners[position])
                }
                is FooterViewHolder -> {
                    holder.bind(position)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class BannersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(banner: QuickImageOrder) {
            itemView.findViewById<AppCompatImageView>(R.id.banner_image)
                .loadProductImageFromUrl(banner.http_link)

            itemView.findViewById<AppCompatImageView>(R.id.banner_image).setOnClickListener {
                imageItemClick(banner)
            }
        }
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            if(isAddIcon) {
                itemView.findViewById<AppCompatImageView>(R.id.footer_image).visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(R.id.footer_image_progress).visibility = View.INVISIBLE
            }
            else{
                itemView.findViewById<AppCompatImageView>(R.id.footer_image).visibility = View.INVISIBLE
                itemView.findViewById<ProgressBar>(R.id.footer_image_progress).visibility = View.VISIBLE
            }
            itemView.findViewById<AppCompatImageView>(R.id.footer_image).setOnClickListener {
                // Passes the adapter position this footer was bound at, not one read at tap time.
                footerItemClick(position)
            }
        }
    }
}
