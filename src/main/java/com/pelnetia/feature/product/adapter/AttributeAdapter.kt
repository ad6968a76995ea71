/*
 * Shows one row per attribute and keeps a single mutable list of chosen attribute values that
 * every row shares. The list starts as a copy of defaultMapping. Each bind passes that same list
 * and the handler to the holder, which overwrites the entry at its row position and reports the
 * whole list.
 */
package com.pelnetia.feature.product.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelnetia.base.network.models.product.Attribute
import com.pelnetia.base.network.models.product.AttributeValueMapping
import com.pelnetia.feature.product.R
import com.pelnetia.feature.product.databinding.AttributeItemBinding

class AttributeAdapter(
    val attributes: List<Attribute>,
    val attributeHandler: AttributeViewHolder.AttributeChangeHandler,
    val defaultMapping: List<AttributeValueMapping>
)
    : RecyclerView.Adapter<AttributeViewHolder>() {
    /**
     * This is a copy, so row edits never change defaultMapping. Holders write by row position, so
     * it needs at least as many entries as there are attributes.
     */
    val mapping = ArrayList(defaultMapping)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttributeViewHolder {
        return AttributeViewHolder(
            AttributeItemBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.attribute_item, parent, false)
            )
        )
    }

    override fun onBindViewHolder(holder: AttributeViewHolder, position: Int) {
        holder.bindData(attributes[position], position, mapping, attributeHandler)
    }

    override fun getItemCount(): Int {
        return attributes.size
    }
}
