/*
 * Shows price filter buttons for a list of price keys and reports the chosen range through
 * onpriceBottomitemclickListener. Bind turns each key into a label and, on click, into a (min,
 * max) pair whose min is the key before it in the fixed scale. Keys other than the eight handled
 * values get no label of their own, and their click does nothing.
 */
package com.pelnetia.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.pelnetia.R

class BottomPriceAdapter(val list: ArrayList<Int>,
                         val onpricebottomitemclickListener : onpriceBottomitemclickListener)
    : RecyclerView.Adapter<BottomPriceAdapter.BottomPriceViewHolder>() {

    /**
     * Receives the lower and upper bound of the tapped range.
     */
    interface onpriceBottomitemclickListener{
        fun onPriceitemClicked(min : Int ,max : Int)
    }

    class BottomPriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        val button: Button = itemView.findViewById(R.id.pricebottomitembutton)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomPriceViewHolder {

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.bottompriceitemlayout,parent,false)

        return BottomPriceViewHolder(itemView)

    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BottomPriceViewHolder, position: Int) {
        val price = list[position]
        // For example, key 500 shows "₹ 200-500". Key 0 is the exception and shows 0-5.
        when(price){
            0 ->{ holder.button.text= "₹ 0-5"}
            50 ->{ holder.button.text= "₹ 0-50"}
            100 ->{holder.button.text= "₹ 50-100"}
            200 ->{ holder.button.text= "₹ 100-200"}
            500 ->{ holder.button.text= "₹ 200-500"}
            1000 ->{ holder.button.text= "₹ 500-1000"}
            2000 ->{ holder.button.text= "₹ 1000-2000"}
            5000 -> { holder.button.text="₹ 2000-5000"}
        }
        // For example, tapping key 200 calls onPriceitemClicked(100, 200), and key 50 gives (0,
        // 50).
        holder.button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                when (price) {
                    // Key 0 is the only case where the key is the min; it reports (0, 5).
                    0 -> { onpricebottomitemclickListener.onPriceitemClicked(price, 5)}
                    50 -> { onpricebottomitemclickListener.onPriceitemClicked(0, price)}
                    100 -> {onpricebottomitemclickListener.onPriceitemClicked(50, price)}
                    200 -> { onpricebottomitemclickListener.onPriceitemClicked(100, price)}
                    500 -> { onpricebottomitemclickListener.onPriceitemClicked(200, price)}
                    1000 -> { onpricebottomitemclickListener.onPriceitemClicked(500, price)}
                    2000 -> { onpricebottomitemclickListener.onPriceitemClicked(1000, price)}
                    5000 -> {onpricebottomitemclickListener.onPriceitemClicked(2000, price)}
                }
            }
        })
    }
}
