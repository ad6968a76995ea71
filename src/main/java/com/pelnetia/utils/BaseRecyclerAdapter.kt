/*
 * Base RecyclerView adapter that inflates each row with data binding and binds two variables: the
 * adapter as itemClickListener and the row's object as model. Subclasses supply the layout
 * resource id for each position, which is also used as the view type. The row object is supplied
 * by getObjectFromPosition. Each layout they return must declare both binding variables.
 */
package com.pelnetia.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.pelnetia.BR

abstract class BaseRecyclerAdapter : RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType holds the layout resource id returned by getLayoutForPosition, so rows using
        // the same layout share recycled holders.
        val binding: ViewDataBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                viewType,
                parent,
                false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Generated binding variable ids: the adapter itself and the item at this position
        holder.binding.setVariable(BR.itemClickListener, this)
        holder.binding.setVariable(BR.model, getObjectFromPosition(position))
        // Applies the bindings now rather than on the next frame, so a recycled row does not
        // briefly show the previous item's data.
        holder.binding.executePendingBindings()
    }

    protected abstract fun getObjectFromPosition(position: Int): Any?
    override fun getItemViewType(position: Int): Int {
        return getLayoutForPosition(position)
    }

    protected abstract fun getLayoutForPosition(position: Int): Int
    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
}
