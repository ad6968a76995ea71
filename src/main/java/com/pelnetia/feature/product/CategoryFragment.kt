/*
 * Shows one category's products in a list and lets the user add, increase or decrease each variant
 * in the cart. Dagger injects the preferences and network service in onCreateView. onViewCreated
 * then hands the service to ProductsViewModel, builds the adapter over a local list and starts
 * fetching page 1. Each delivery of productsList refills that list, toggles the empty text and may
 * request the next page. Cart taps go through the view model, which refreshes only the tapped row
 * when it reports a change.
 */
package com.pelnetia.feature.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.SimpleItemAnimator
import com.pelnetia.base.data.NetworkService
import com.pelnetia.base.network.models.category.CategoryModel
import com.pelnetia.base.network.models.product.ProductModel
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.base.utils.AppPreferences
import com.pelnetia.base.utils.Base
import com.pelnetia.base.utils.InjectUtils
import com.pelnetia.feature.product.adapter.ProductItemAdapter
import com.pelnetia.feature.product.adapter.ProductItemViewHolder
import com.pelnetia.feature.product.databinding.FragmentCategoryBinding
import com.pelnetia.feature.product.di.DaggerProductComponent
import com.pelnetia.feature.product.resource.ProductResource
import javax.inject.Inject

class CategoryFragment() : Fragment() {

    /**
     * The ids go into the arguments, so the fragment manager can re-create the page through the
     * empty constructor after a rotation or a process restore.
     */
    constructor(categoryId: Int, category: CategoryModel? = null, selectedItemListener: (Int) -> Unit) : this() {
        arguments = Bundle().apply {
            putInt(CATEGORY_ID, categoryId)
            putParcelable(CATEGORY, category)
        }
        this.selectedItemListener = selectedItemListener
    }

    /**
     * Read from the arguments on each access. requireArguments throws if the fragment was built
     * without arguments, and a missing key yields 0.
     */
    val categoryId: Int get() = requireArguments().getInt(CATEGORY_ID)
    /**
     * Null when the page was opened by id only; in that case onViewCreated fetches categoryId
     * directly.
     */
    val category: CategoryModel? get() = requireArguments().getParcelable(CATEGORY)
    // A page the fragment manager re-creates gets no callback from its host; its taps then report
    // no row for the host to refresh.
    var selectedItemListener: (Int) -> Unit = {}

    private lateinit var binding: FragmentCategoryBinding
    /**
     * Scoped to this fragment, so each category page keeps its own product list and loading state;
     * it is created on first use in onViewCreated.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ProductsViewModel::class.java) }
    private lateinit var productsAdapter: ProductItemAdapter
    var finished: Boolean = false

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var networkService: NetworkService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection runs here, before inflation, because onViewCreated passes networkService to
        // the view model and would otherwise read an unset lateinit.
        DaggerProductComponent.builder()
            .baseComponent(InjectUtils.provideBaseComponent(requireContext().applicationContext))
            .build()
            .inject(this)
        return inflater.inflate(R.layout.fragment_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept in a field as well as in a local; the observers below capture the local.
        val binding = FragmentCategoryBinding.bind(view).also { binding = it }

        binding.searchContainer.setOnClickListener {
            ProductResource.gotoSearch.invoke()
        }
        binding.searchEditText.setOnClickListener {
            ProductResource.gotoSearch.invoke()
        }
        val productListRecyclerView = binding.productListRecyclerView
        // The adapter holds this same list instance, so the observer refills it in place rather
        // than replacing the adapter.
        val products = arrayListOf<ProductModel>()

        viewModel.loadingProducts.observe(viewLifecycleOwner) {
            // Compared with true because the LiveData value may be null before the first load.
            if (it == true)
                binding.progressBar.visibility = View.VISIBLE
            else
                binding.progressBar.visibility = View.GONE
        }

        val clickListener = object : ProductItemViewHolder.OnClickListener {
            override fun onClick(pos: Int, product: VariantModel) {
                addToCart(product, pos, productsAdapter)
                Toast.makeText(
                    context,
                    product.parentName + " added to the cart",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        val increaseListener = object : ProductItemViewHolder.OnClickListener {
            override fun onClick(pos: Int, product: VariantModel) {
                increaseItemInCart(product, pos, productsAdapter)
            }
        }
        val decreaseListener = object : ProductItemViewHolder.OnClickListener {
            override fun onClick(pos: Int, product: VariantModel) {
                decreaseItemInCart(product, pos, productsAdapter)
                // Read after decreaseItemInCart returns, so the toast appears only when that call
                // has left the variant's addedQuantity at zero.
                if (product.addedQuantity == 0) {
                    Toast.makeText(
                        context,
                        product.parentName + " removed from the cart",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        val productHelper = object : ProductItemViewHolder.ProductHelper {
            override fun getAddedQuantity(product: VariantModel): Int {
                // The row asks the view model for the count rather than reading the variant, so
                // the shown quantity follows the cart held there.
                return viewModel.getProductCount(product)
            }

            override fun showDescription(product: ProductModel, position: Int) {
                // Reports the position before opening the description, so the host can refresh
                // that row through update when the user comes back.
                selectedItemListener.invoke(position)
                val intent = ProductDescriptionActivity.callingIntent(
                    requireContext(),
                    product
                )
                activity?.startActivity(intent)
            }
        }

        viewModel.add(networkService)
        productsAdapter = ProductItemAdapter(
            products,
            clickListener,
            increaseListener,
            decreaseListener,
            productHelper
        )
        productListRecyclerView.adapter = productsAdapter
        val animator: SimpleItemAnimator = productListRecyclerView.itemAnimator as SimpleItemAnimator
        // Turned off so that notifyItemChanged after a cart tap redraws the row in place without a
        // crossfade.
        animator.supportsChangeAnimations = false
        // Stays -1 when a category is given but has no subcategories. Otherwise the first
        // subcategory's id is used: a category with subCategory ids [12, 15] fetches 12.
        var currentCategoryId: Int = -1
        val category = this.category
        if (category === null) {
            currentCategoryId = categoryId
        } else {
            if (category.subCategory.isNullOrEmpty().not()) {
                currentCategoryId = category.subCategory!![0].id
            }
        }

        viewModel.fetchProduct(Base.storeId, currentCategoryId, 1)
        viewModel.productsList.observe(viewLifecycleOwner) {
            products.clear()
            products.addAll(it)
            // The empty text shows only when no products arrived and no load is running, so an
            // empty list during loading does not flash it.
            if (products.size == 0 && viewModel.loadingProducts.value!=true){
                requireView().findViewById<TextView>(R.id.productComingSoonTextView).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.productComingSoonTextView).visibility = View.GONE
            }
            productsAdapter.notifyDataSetChanged()
            val metaData = viewModel.metaData.value
            // Chains paging. Suppose metaData reports total 50 and totalPages 3 while the list
            // holds 20 and currentPage is 1: page 2 is requested, and its delivery then triggers
            // page 3. Fetching stops once either limit is reached.
            if (metaData != null) if (products.size < metaData.total && metaData.currentPage < metaData.totalPages) {
                viewModel.fetchProduct(Base.storeId, currentCategoryId, metaData.currentPage + 1)
            }
        }
    }

    /**
     * Refreshes the row and rebuilds the host's options menu only when the view model reports that
     * the cart changed; a rejected add leaves the UI untouched.
     */
    fun addToCart(model: VariantModel?, position: Int, productsAdapter: ProductItemAdapter) {
        if (viewModel.addToCart(model)) {
            productsAdapter.notifyItemChanged(position)
            activity?.invalidateOptionsMenu()
        }
    }

    fun increaseItemInCart(
        model: VariantModel?,
        position: Int,
        productsAdapter: ProductItemAdapter
    ) {
        // Follows the same pattern as addToCart, with the direction given by the constant passed
        // to updateCart.
        if (viewModel.updateCart(model, AppConstants.INCREASE_CART)) {
            productsAdapter.notifyItemChanged(position)
            activity?.invalidateOptionsMenu()
        }
    }

    fun decreaseItemInCart(
        model: VariantModel?,
        position: Int,
        productsAdapter: ProductItemAdapter
    ) {
        if (viewModel.updateCart(model, AppConstants.DECREASE_CART)) {
            productsAdapter.notifyItemChanged(position)
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * Needs productsAdapter, which onViewCreated assigns. Calling this before the view exists
     * throws, because the lateinit is still unset.
     */
    fun update(item: Int) {
        productsAdapter.notifyItemChanged(item)
    }

    companion object {
        private const val CATEGORY_ID = "category_id"
        private const val CATEGORY = "category"
    }
}
