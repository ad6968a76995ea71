/*
 * Shows a list of categories, each row carrying its own nested SubCategoryAdapter, with an
 * optional extra first row of recently added products when recentslist is not empty. Rows past
 * that first one are shifted down by one into categoryList. The leaf click listener must be set
 * through setLeafCategoryClickListener before any row is bound, because every bind passes it to
 * the nested adapter.
 */
package com.pelnetia.category

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelnetia.base.network.models.category.CategoryModel
import com.pelnetia.base.network.models.category.SubCategoryBean
import com.pelnetia.base.network.models.product.ProductModel
import com.pelnetia.databinding.CategoryAdapterBinding

class CategoryAdapter(val categoryList: ArrayList<CategoryModel>,val recentslist:ArrayList<ProductModel>,val onrecentClicked:SubCategoryAdapter.onRecentClicked) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
    /**
     * Set only by setLeafCategoryClickListener; reading it first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var leafCategoryClickListener: SubCategoryAdapter.CategoryItemClickListener

    /**
     * With 3 categories and 2 recent products the count is 4; with no recent products it is 3.
     */
    override fun getItemCount(): Int {
        var itemCount = 0
        // An extra leading row holds the recently added products when there are any
        itemCount += if (recentslist.size == 0) {

            categoryList.size
        } else {

            categoryList.size + 1
        }

        return itemCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = CategoryAdapterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(binding)
    }

    /**
     * A new nested adapter is built on every bind, so recycled rows never keep the previous row's
     * items.
     */
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        var itemPosition = position
        if(position==0&&recentslist.size!=0){

                // The recents row passes empty subcategories and an empty name, so the nested
                // adapter shows only the recent products.
                val adapter = SubCategoryAdapter(arrayListOf<SubCategoryBean>(), "", recentslist,onrecentClicked)
                adapter.setCategoryClickListener(leafCategoryClickListener)
                holder.binding.adapter = adapter
                holder.binding.position = itemPosition
                // A category built in place gives the recents row a title without adding it to
                // categoryList.
                holder.binding.model= CategoryModel(0,"Recently Added Products","","", null)
                holder.binding.executePendingBindings()


        }else if(recentslist.size==0){
            holder.binding.itemClickListener=this
            val model = categoryList[itemPosition]
            holder.bindData(model, itemPosition)

        }
        else{
            // Undoes the offset of the recents row: with recent products present, position 2 reads
            // categoryList[1], while the binding still receives the adapter position 2.
            itemPosition=itemPosition-1
            holder.binding.itemClickListener=this
            val model = categoryList[itemPosition]
            holder.bindData(model, position)

        }

    }

    fun setLeafCategoryClickListener(listener: SubCategoryAdapter.CategoryItemClickListener) {
        leafCategoryClickListener = listener
    }

    /**
     * Row 0 gets type 1 even without recent products; onCreateViewHolder ignores the type and
     * inflates the same layout for both.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            1
        } else {
            2
        }
    }
    inner class CategoryViewHolder constructor(val binding: CategoryAdapterBinding) : RecyclerView.ViewHolder(binding.getRoot()) {

        /**
         * A null subCategory list or name becomes empty, and no recent products are passed for a
         * plain category row.
         */
        fun bindData(categoryModel: CategoryModel, position: Int) {
            val adapter = SubCategoryAdapter(categoryModel.subCategory ?: arrayListOf(), categoryModel.name
                    ?: "",arrayListOf(),onrecentClicked)
            adapter.setCategoryClickListener(leafCategoryClickListener)
            binding.model = categoryModel
            binding.adapter = adapter
            binding.position = position
            binding.executePendingBindings()
        }
    }
}
