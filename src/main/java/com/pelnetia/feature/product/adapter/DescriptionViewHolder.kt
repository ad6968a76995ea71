/*
 * Holds an inflated description row and puts the passed text into its text view on each bind.
 */
package com.pelnetia.feature.product.adapter

import androidx.recyclerview.widget.RecyclerView

import com.pelnetia.feature.product.databinding.DescriptionItemBinding

class DescriptionViewHolder(val binding: DescriptionItemBinding): RecyclerView.ViewHolder(binding.root) {
    fun bindData(description: String) {
        binding.descriptionTextView.text = description
    }
}
