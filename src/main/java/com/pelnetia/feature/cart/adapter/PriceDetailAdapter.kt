/*
 * Lists PriceDetail rows in a RecyclerView, inflating price_detail_list for each and passing the
 * item at that position to a PriceDetailViewHolder.
 */
package com.pelnetia.feature.cart.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnetia.feature.cart.R
import com.pelnetia.feature.cart.databinding.PriceDetailListBinding
import com.pelnetia.feature.cart.model.PriceDetail

class PriceDetailAdapter(val priceDetails: List<PriceDetail>) :
    RecyclerView.Adapter<PriceDetailViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceDetailViewHolder {
        // Inflated without attaching, since RecyclerView adds the view itself. An empty
        // priceDetails list yields zero rows.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.price_detail_list, parent, false)
        return PriceDetailViewHolder(PriceDetailListBinding.bind(view))
    }

    override fun onBindViewHolder(holder: PriceDetailViewHolder, position: Int) {
        holder.bind(priceDetails[position])
    }

    override fun getItemCount(): Int {
        return priceDetails.size
    }
}
