/*
 * Binds an order's status history to timeline rows. setData replaces the whole list and redraws
 * it. Each bound row shows the entry's status, its formatted creation date and an optional
 * message, with a connecting line on every row except the last.
 */
package com.pelnetia.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnetia.R
import com.pelnetia.base.network.models.order.OrderStatusHistory
import com.pelnetia.utils.AppUtil

/**
 * The track-order timeline: one row per entry of the order's status history, in the order given.
 */
class OrderStatusAdapter : RecyclerView.Adapter<OrderStatusAdapter.ViewHolder>() {

    /**
     * Kept separate from the caller's list: setData copies the entries in, so adding to or
     * removing from the caller's list later changes nothing here until setData runs again.
     */
    private val statusHistory = ArrayList<OrderStatusHistory>()

    fun setData(list: ArrayList<OrderStatusHistory>) {
        statusHistory.clear()
        statusHistory.addAll(list)
        // A full refresh is needed because the whole list decides both which rows exist and which
        // row is last and so loses its line.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.order_status_timeline_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = statusHistory.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = statusHistory[position]
        // Only this raw status code gets a localized label; any other status is shown exactly as
        // the model holds it.
        holder.status.text = if (model.status == "ONLINE_PAYMENT_PENDING")
            holder.itemView.resources.getString(R.string.online_payment_pending) else model.status
        holder.date.text = AppUtil.formatOrderDate(model.createdAt?.date, model.createdAt?.timezone)
        holder.message.text = model.message
        // A null or empty message hides the message view with GONE, so the row takes no space for
        // it.
        holder.message.visibility = if (model.message.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The line runs down to the next entry, so the last one has none.
        holder.line.visibility = if (position == statusHistory.size - 1) View.INVISIBLE else View.VISIBLE
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val status: TextView = view.findViewById(R.id.orders_status_name)
        val date: TextView = view.findViewById(R.id.orders_status_date)
        val message: TextView = view.findViewById(R.id.orders_status_message)
        val line: View = view.findViewById(R.id.orders_status_line)
    }
}
