/*
 * Shows StoreModel rows in a RecyclerView through ListAdapter, which diffs each submitted list
 * with CALLBACK. Each row's data binding receives its model and also the adapter as its
 * clickListener. handleClick forwards the model to the listener set through
 * setStoreSelectListener. That setter must run before any row is clicked, because the field is
 * lateinit.
 */
package com.pelnetia.store

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.pelnetia.base.network.models.store.StoreModel
import com.pelnetia.databinding.StoreRowBinding

class StoreAdapter : ListAdapter<StoreModel, StoreAdapter.StoreViewHolder>(CALLBACK) {

    private lateinit var clickListener: StoreClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val binding = StoreRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StoreViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        getItem(position).let { holder.bindData(it) }
        // The row layout gets the adapter itself as its clickListener binding variable.
        holder.binding.clickListener = this
    }

    companion object {
        /**
         * Items with the same id count as one item, so a changed list updates that row in place
         * instead of removing and inserting it.
         */
        val CALLBACK = object : DiffUtil.ItemCallback<StoreModel>() {
            override fun areItemsTheSame(oldItem: StoreModel, newItem: StoreModel) =
                oldItem.id == newItem.id
            // Contents are compared on every field, so an item whose other fields change under the
            // same id is rebound.
            override fun areContentsTheSame(oldItem: StoreModel, newItem: StoreModel) =
                oldItem == newItem
        }
    }

    fun handleClick(model: StoreModel) {
        clickListener?.storeSelected(model)
    }

    fun setStoreSelectListener(listener: StoreClickListener) {
        clickListener = listener
    }

    class StoreViewHolder(val binding: StoreRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindData(model: StoreModel) {
            binding.model = model
            // Applies the new model at once, so a recycled row shows its data within this bind
            // call and not on a later frame.
            binding.executePendingBindings()
        }
    }

}
