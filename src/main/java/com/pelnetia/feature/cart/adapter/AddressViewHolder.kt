/*
 * Fills one address row. The name goes on the first line, or a red "Add name" prompt when the name
 * is null or empty. The second line joins address, city and zip. The row and its edit button are
 * then wired to the listener with the position captured at bind time.
 */
package com.pelnetia.feature.cart.adapter

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.pelnetia.datalayer.AddressEntity
import com.pelnetia.feature.cart.R
import com.pelnetia.feature.cart.databinding.AddressListItemBinding

class AddressViewHolder(val binding: AddressListItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(address: AddressEntity, addressClickListener: AddressClickListener, position: Int) {
        val name = address.username
        // The street is followed by a line break; city and zip share the second line, separated by
        // a space.
        val address1 = address.address + "\n" + address.city + " " + address.zip

        if (name != null && name != "" && name.isNotEmpty()) {
            binding.address1TextView.setTextColor(generateColor(R.color.textColorDark))
            binding.address1TextView.text = name
        } else {
            binding.address1TextView.setTextColor(generateColor(R.color.redTextColor))
            binding.address1TextView.text = "Add name"
        }
        binding.address2TextView.setTextColor(generateColor(R.color.textColorDark))
        binding.address2TextView.text = address1
        binding.editAddressButton.setOnClickListener {
            addressClickListener.onEdit(position)
        }
        binding.root.setOnClickListener {
            addressClickListener.onClick(position)
        }

    }

    /**
     * Reads the color resource as a string and parses it. Color.parseColor throws
     * IllegalArgumentException if the string is not a recognized color format.
     */
    private fun generateColor(resource: Int): Int {
        return Color.parseColor(binding.root.resources.getString(resource))
    }
}
