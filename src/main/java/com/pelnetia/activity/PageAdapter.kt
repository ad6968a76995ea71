/*
 * Lists pages in a RecyclerView, one inflated individual_page row per page showing its slug.
 * Tapping a row opens PageActivity with that slug passed as the "slug" extra.
 */
package com.pelnetia.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelnetia.R

class PageAdapter(var pages:List<Pages>) : RecyclerView.Adapter<PageAdapter.PageViewHolder>() {

    inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        return  PageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.individual_page,parent,false))
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_page).text = pages[position].slug

            // The listener uses the position from bind time; any exception from starting the
            // activity appears as a long toast with its message instead of crashing.
            findViewById<TextView>(R.id.tv_page).setOnClickListener {
                try {
                    val intent = Intent(holder.itemView.context, PageActivity::class.java)
                    intent.putExtra("slug", pages[position].slug)
                    ContextCompat.startActivity(
                        holder.itemView.context,
                        intent,
                        null
                    )
                }catch (e:Exception){
                    Toast.makeText(holder.itemView.context,"${e.message}",Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * The count follows the current pages list, which is a var and can be replaced.
     */
    override fun getItemCount(): Int {
        return pages.size
    }
}
