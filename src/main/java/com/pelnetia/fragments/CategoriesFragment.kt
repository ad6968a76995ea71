/*
 * Shows the store's categories and recently viewed products in one list. Choosing a sub category
 * opens ProductsActivity, and choosing a recent product opens ProductDescriptionActivity. Both
 * lists are created once in onCreate and handed to CategoryAdapter. LiveData observers in
 * onViewCreated then clear and refill those same instances and notify the adapter. Categories are
 * fetched only while the list is empty, so a recreated view reuses the data the fragment still
 * holds.
 */
package com.pelnetia.fragments

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnetia.BuildConfig
import com.pelnetia.R
import com.pelnetia.base.network.models.category.CategoryModel
import com.pelnetia.base.network.models.category.SubCategoryBean
import com.pelnetia.base.network.models.product.ProductModel
import com.pelnetia.category.CategoryAdapter
import com.pelnetia.category.CategoryViewModel
import com.pelnetia.category.SubCategoryAdapter
import com.pelnetia.feature.product.ProductDescriptionActivity
import com.pelnetia.feature.product.ProductsActivity
import com.pelnetia.utils.SpaceItemDecorator
import com.pelnetia.viewmodels.SelectedStoreViewModel

class CategoriesFragment : BaseFragment(), SubCategoryAdapter.CategoryItemClickListener, SubCategoryAdapter.onRecentClicked{

    /**
     * Passed to CategoryAdapter at creation. The observers change this instance in place and never
     * reassign it.
     */
    private lateinit var categoriesList: ArrayList<CategoryModel>
    private lateinit var recentslist: ArrayList<ProductModel>

    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager

    private val viewModel by lazy { ViewModelProvider(this).get(CategoryViewModel::class.java) }
    private val selectedStoreViewModel by lazy {ViewModelProvider(requireActivity()).get(SelectedStoreViewModel::class.java)}

    override fun getLayout() = R.layout.categories_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        categoriesList = ArrayList()
        recentslist = ArrayList()

        categoryAdapter = CategoryAdapter(categoriesList,recentslist, this)
        categoryAdapter.setLeafCategoryClickListener(this)

        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view takes its own layout manager; one attached to an earlier list can't be reused.
        linearLayoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.categories_list).also {
            it.adapter = categoryAdapter
            it.layoutManager = linearLayoutManager
            it.addItemDecoration(SpaceItemDecorator(20, true, false))
        }


        /**observer banners**/
        viewModel.doneFetching.observe(viewLifecycleOwner,{
            // Only a true value sets the banner flag on the activity-scoped
            // SelectedStoreViewModel. False or null leaves the flag unchanged.
            if(it == true) selectedStoreViewModel._canfetchbanners.value = true
        })

        viewModel.apiCallStatus.observe(viewLifecycleOwner, {
            requireView().findViewById<ProgressBar>(R.id.loader)?.visibility =
                if (it) View.VISIBLE else View.GONE
        })


        viewModel.statusMessage.observe(viewLifecycleOwner, {  })
        // Any emission, whatever its value, sends the user to login.
        viewModel.tokenExpiryStatus.observe(viewLifecycleOwner) { redirectToLogin() }


        viewModel.recentslist.observe(viewLifecycleOwner, {
            // A null or empty update keeps the recents already shown instead of clearing them.
            if(it==null||it.size==0)return@observe
            recentslist.clear()
            recentslist.addAll(it)
            categoryAdapter.notifyDataSetChanged()
        })



        viewModel.categoryList.observe(viewLifecycleOwner, {
            categoriesList.clear()
            for (category in it) {
                // Categories with a null or empty sub category list are dropped, so a parent with
                // nothing to open never appears.
                if(category.subCategory!=null && category.subCategory!!.size !=0 ){
                    Log.i("categorymodel",category.toString())
                    categoriesList.add(category)
                }
            }
            categoryAdapter.notifyDataSetChanged()
            // a single category with a single sub category opens its products directly
            if (categoriesList.size == 1) {
                // The size is counted after filtering. For example, if three categories arrive but
                // only one has sub categories and it has exactly one, the products screen opens at
                // once.
                val cat = categoriesList[0]
                val subCats = cat.subCategory
                if (subCats != null && subCats.size == 1) {
                    val subCat = subCats[0]
                    val name = cat.name
                    categorySelected(subCat, name ?: "")
                }
            }
        })
        // On view recreation the list still holds earlier results, so no fetch is repeated.
        if (categoriesList.size <= 0) {
            viewModel.fetchCategories(BuildConfig.STORE_ID.toInt())
        }
    }

    override fun categorySelected(subCategoryBean: SubCategoryBean, parentCategoryName: String) {
        // This is a linear search by name, and the first match wins when names repeat. If no name
        // matches, result!! throws.
        var result: CategoryModel? = null
        for (model in categoriesList) {
            if (model.name == parentCategoryName)  {
                result = model
                break
            }
        }
        startActivity(
            ProductsActivity.callingIntent(
                requireContext(),
                subCategoryBean.id,
                parentCategoryName,
                result!!
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs after the base onResume has hidden the toolbar. It then shows the search toolbar
        // with an empty title.
        toggleToolbar(true, "")
        invalidateOptionMenu()
    }

    override fun onRecentSelected(name: String, product: ProductModel) {
        startActivity(ProductDescriptionActivity.callingIntent(requireContext(),product))

    }
}
