/*
 * A RecyclerView adapter that shows either sub-category tiles or recently added product tiles,
 * choosing the layout for each position by whether the sub-category list is empty. getItemViewType
 * picks type 1 or 2, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills
 * it. Sub-category tiles bind their bean through data binding, with the adapter given to the
 * binding. handleClick passes a selected bean on to a listener registered through
 * setCategoryClickListener. Product tiles are filled in by hand, and a tap reports the formatted
 * name and the model to the onRecentClicked callback given at construction.
 */
package com.pelnetia.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelnetia.R
import com.pelnetia.base.network.models.category.SubCategoryBean
import com.pelnetia.base.network.models.product.ProductModel
import com.pelnetia.base.utils.extension.roundTo
import com.pelnetia.databinding.SubCategoryAdapterBinding
import com.pelnetia.extension.showStrikeThrough
import com.pelnetia.utils.AppUtil

import java.util.Locale

/**
 * parentCategoryName is passed back unchanged with every sub-category selection.
 */
class SubCategoryAdapter(val subCategoryList: ArrayList<SubCategoryBean>, val parentCategoryName : String, val recentslist: ArrayList<ProductModel>, val onrecentClicked : onRecentClicked ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface onRecentClicked{
        fun onRecentSelected(name: String,product: ProductModel)
    }

    /**
     * Stays unset until setCategoryClickListener is called, and until then handleClick does
     * nothing.
     */
    private lateinit var clickListener: CategoryItemClickListener

    override fun getItemCount(): Int {
      return subCategoryList.size+recentslist.size
    }

    class RecentlyAddedViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val recentimage: ImageView = itemView.findViewById(R.id.recent_image)
        val recentname: TextView = itemView.findViewById(R.id.recent_name)
        val recentprice: TextView = itemView.findViewById(R.id.recentprice)
        val recentoriginalprice: TextView = itemView.findViewById(R.id.recentoriginalPrice)
        val recentpriceofferdiscount: TextView = itemView.findViewById(R.id.recentOffPriceTextView)
        val recentPriceOffPercent: TextView = itemView.findViewById(R.id.recentPriceOffPercentageTextView)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // 2 is the type getItemViewType returns when there are no sub categories; any other value
        // gets the data-bound sub-category layout.
        if (viewType == 2){
            var view = LayoutInflater.from(parent.context).inflate(R.layout.recently_added_item,parent,false)
            return RecentlyAddedViewHolder(view)
        }else{
            val binding = SubCategoryAdapterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SubCategoryViewHolder(binding)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SubCategoryViewHolder) {
            // Gives the layout this adapter, whose handleClick forwards a bean to the category
            // listener.
            holder.binding.itemClickListener = this
            holder.bindData(subCategoryList[position])
        }else if(holder is  RecentlyAddedViewHolder){

            val model = recentslist[position]
            var recentName = ""
            var saving : Double?

            if (model.name!=null){
                // Capitalises only the first character and lowercases the rest, so "fresh MILK"
                // becomes "Fresh milk".
                recentName = model.name!!.substring(0,1).uppercase(Locale.ROOT)+model.name!!.substring(1, model.name!!.length).lowercase(Locale.ROOT)
                holder.recentname.text = recentName

            }
            if (model.variants!=null) {
                // Only the first variant supplies the price, the saving and the thumbnail.
                val variant = model.variants!![0]

                holder.recentprice.text = AppUtil.formatCurrencyToRupees(variant.mrp)
                if (variant.displayMrp!=null && variant.displayMrp!!.isNotEmpty()) {
                    // The saving is displayMrp minus mrp, passed through roundTo(2); with
                    // displayMrp "120" and mrp "90" it is 30.0.
                    saving = variant.displayMrp?.toDouble()
                        ?.minus(variant.mrp?.toDouble()!!)?.roundTo(2)
                    // A zero or negative saving means no discount, so the struck-through price and
                    // the offer texts are hidden.
                    if (saving!! > 0.00) {
                        holder.recentoriginalprice.text =
                            AppUtil.formatCurrencyToRupees(variant?.displayMrp ?: "")
                        holder.recentoriginalprice.showStrikeThrough(true)
                        holder.recentpriceofferdiscount.text =
                            "You save "+AppUtil.formatCurrencyToRupees(saving.toString())
                        // The percentage is the saving over displayMrp, so 30 * 100 / 120 gives 25
                        // and the text reads "25% off".
                        val percentage = ((saving * 100) / variant.displayMrp?.toDouble()!!).roundTo(0).toInt()
                        holder.recentPriceOffPercent.text = "$percentage% off"

                        // Each branch sets the visibility of all three views, because a recycled
                        // holder would otherwise keep them from its earlier product.
                        holder.recentpriceofferdiscount.visibility = View.VISIBLE
                        holder.recentPriceOffPercent.visibility = View.VISIBLE
                        holder.recentoriginalprice.visibility = View.VISIBLE
                    } else {
                        holder.recentoriginalprice.visibility = View.GONE
                        holder.recentPriceOffPercent.visibility = View.GONE
                        holder.recentpriceofferdiscount.visibility = View.GONE
                    }
                } else {
                    holder.recentoriginalprice.visibility = View.GONE
                    holder.recentPriceOffPercent.visibility = View.GONE
                    holder.recentpriceofferdiscount.visibility = View.GONE
                }
                // The default product icon covers both the loading wait and a failed load.
                val options = RequestOptions
                    .errorOf(R.drawable.default_product_icon)
                    .placeholder(R.drawable.default_product_icon)
                Glide.with(holder.recentimage)
                    .load(model.variants!![0].imageUrlThumb)
                    .apply(options)
                    .into(holder.recentimage)

                holder.itemView.setOnClickListener {
                    // recentName is captured as formatted above, so the callback gets the same
                    // text the tile shows.
                    onrecentClicked.onRecentSelected(recentName,model)
                }
            } else {
                // A recycled tile keeps neither the image nor the tap of its earlier product.
                Glide.with(holder.recentimage).clear(holder.recentimage)
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    inner class SubCategoryViewHolder(val binding: SubCategoryAdapterBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindData(categoryModel: SubCategoryBean) {
            binding.model = categoryModel
            // Applies the new model at once rather than on the next frame, so a rebound row does
            // not briefly show its previous bean.
            binding.executePendingBindings()
        }
    }

    fun handleClick(model: SubCategoryBean) {
        // A tap before setCategoryClickListener has been called is dropped instead of throwing on
        // the uninitialized field.
        if (this::clickListener.isInitialized) {
            clickListener.categorySelected(model,parentCategoryName)
        }
    }

    fun setCategoryClickListener(listener: CategoryItemClickListener) {
        this.clickListener = listener
    }

    interface CategoryItemClickListener {
        fun categorySelected(subCategoryBean: SubCategoryBean, parentCategoryName : String)
    }

    // Recently added products are shown only when there are no sub categories
    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type: 2 for product tiles when subCategoryList is empty,
        // and 1 otherwise.
        if ( subCategoryList.size == 0) {
            return 2
        }else {
            return 1
        }
    }
}
