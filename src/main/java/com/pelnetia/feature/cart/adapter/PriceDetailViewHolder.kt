/*
 * Copies a PriceDetail's name and amount into one price row's two text views, showing the amount
 * exactly as given.
 */
package com.pelnetia.feature.cart.adapter

import androidx.recyclerview.widget.RecyclerView
import com.pelnetia.feature.cart.databinding.PriceDetailListBinding
import com.pelnetia.feature.cart.model.PriceDetail

class PriceDetailViewHolder(val binding: PriceDetailListBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(priceDetail: PriceDetail) {
        binding.nameTextView.text = priceDetail.name
        binding.amountTextView.text = priceDetail.amount
    }
}
