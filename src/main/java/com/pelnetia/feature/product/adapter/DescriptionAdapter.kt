/*
 * Shows the given description as the only row. getItemCount is fixed at 1, so that single row
 * appears even when the string is empty, and every bind gets the same text.
 */
package com.pelnetia.feature.product.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelnetia.feature.product.R
import com.pelnetia.feature.product.databinding.DescriptionItemBinding

class DescriptionAdapter(val description: String): RecyclerView.Adapter<DescriptionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DescriptionViewHolder {
        return DescriptionViewHolder(
            DescriptionItemBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.description_item, parent, false)
            )
        )
    }

    override fun onBindViewHolder(holder: DescriptionViewHolder, position: Int) {
        holder.bindData(description)
    }

    override fun getItemCount(): Int {
        return 1
    }
}
