/*
 * Adapts a fixed list of AddressEntity rows for a RecyclerView. Each row is inflated from
 * address_list_item, wrapped in an AddressViewHolder, and bound with the shared listener and its
 * position.
 */
package com.pelnetia.feature.cart.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnetia.datalayer.AddressEntity
import com.pelnetia.feature.cart.R
import com.pelnetia.feature.cart.databinding.AddressListItemBinding

class AddressAdapter(
    val addressList: List<AddressEntity>,
    val addressClickListener: AddressClickListener
) :
    RecyclerView.Adapter<AddressViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.address_list_item, parent, false)
        return AddressViewHolder(AddressListItemBinding.bind(view))
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.bind(addressList[position], addressClickListener, position)
    }

    override fun getItemCount(): Int {
        return addressList.size
    }
}
