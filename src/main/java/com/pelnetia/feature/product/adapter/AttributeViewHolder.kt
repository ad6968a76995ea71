/*
 * Binds one attribute row: a capitalized label and a spinner of the capitalized values. The
 * spinner is preselected from the shared mapping, and then a selection listener is attached. A
 * pick replaces the mapping entry at this row's position with the raw, uncapitalized value and
 * passes the full list to the handler.
 */
package com.pelnetia.feature.product.adapter

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.recyclerview.widget.RecyclerView

import com.pelnetia.base.network.models.product.Attribute
import com.pelnetia.base.network.models.product.AttributeValueMapping
import com.pelnetia.feature.product.databinding.AttributeItemBinding

class AttributeViewHolder(val binding: AttributeItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Row position saved by bindData. The listener reads it when a pick happens, so rebinding the
     * holder to another row redirects later writes.
     */
    var index = 0
    fun bindData(
        attribute: Attribute,
        position: Int,
        mapping: ArrayList<AttributeValueMapping>,
        attributeHandler: AttributeChangeHandler
    ) {
        with(binding) {
            val values = arrayListOf<String>()
            for (value in attribute.values) {
                values.add(value.value.capitalize())
            }
            attributeName.text = attribute.name.capitalize()
            val arrayAdapter = ArrayAdapter(root.context, android.R.layout.simple_list_item_1, values)
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner.adapter = arrayAdapter
            resetDefault(attribute, mapping)
            index = position
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, valuePosition: Int, id: Long) {
                    // Replaces the entry at this row's index rather than searching by name, so
                    // mapping order must follow row order.
                    mapping[index] = AttributeValueMapping(
                        attribute.name,
                        attribute.values[valuePosition].value
                    )
                    attributeHandler.onChange(mapping)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

            }
        }
    }

    /**
     * Chooses the spinner position from the first mapping whose name matches, taking the last
     * value equal to it. For example, values [s, m, l] with mapping value m select 1. When no name
     * or value matches, position 0 is selected.
     */
    fun resetDefault(attribute: Attribute, mappings: ArrayList<AttributeValueMapping>) {
        with(binding) {
            var index = 0
            for (mapping in mappings) {
                if (mapping.name != attribute.name) continue
                for ((i, value) in attribute.values.withIndex()) {
                    if (value.value == mapping.value) index = i
                }
                break
            }
            spinner.setSelection(index)
        }
    }

    /**
     * Gets the same shared list after each selection, not a copy.
     */
    interface AttributeChangeHandler {
        fun onChange(mapping: ArrayList<AttributeValueMapping>)
    }
}
