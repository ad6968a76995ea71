/*
 * Row callbacks for a tap and an edit-button press, each given the bound position.
 */
package com.pelnetia.feature.cart.adapter

interface AddressClickListener {
    fun onClick(position: Int)

    fun onEdit(position: Int)
}
