/*
 * Shows the product variants of one category as a list, backed by ProductsViewModel, with the
 * category id passed in through the arguments that newInstance sets and onCreate reads.
 * onViewCreated attaches the adapter, observes the view model's loading, token-expiry and product
 * LiveData, and starts the fetch only when productList has not yet been initialized. Adapter
 * callbacks forward cart edits to the view model. Only when a write succeeds do they refresh that
 * row, the options menu and the cart summary bar, which is rebuilt from
 * AppPreferences.cartItemCount. The search menu item opens SearchActivity with the same category
 * id.
 */
package com.pelnetia.products

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.pelnetia.BuildConfig
import com.pelnetia.R
import com.pelnetia.activity.CartActivity
import com.pelnetia.activity.MainActivity
import com.pelnetia.activity.SearchActivity
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.fragments.BaseFragment
import com.pelnetia.fragments.ProductDetailDialogFragment
import com.pelnetia.utils.AppPreferences
import com.pelnetia.utils.SpaceItemDecorator

class ProductsFragment : BaseFragment(), ProductAdapter.ProductItemClickListener {

    /**
     * Created on first access and scoped to this fragment, so the same instance and its LiveData
     * outlive view recreation.
     */
    private val viewModel: ProductsViewModel by lazy {
        ViewModelProvider(this).get(ProductsViewModel::class.java)
    }

    /**
     * Kept on the fragment rather than the view, so a recreated view can refill the adapter
     * without a new request; whether it is initialized also tells onViewCreated if a fetch has
     * already been started.
     */
    private lateinit var productList: ArrayList<VariantModel>

    /**
     * Stays 0 when no arguments were supplied.
     */
    private var categoryId = 0

    private lateinit var productAdapter: ProductAdapter

    override fun getLayout() = R.layout.products_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        categoryId = arguments?.getInt("category_id") ?: 0
        // Built once per fragment instance, so the same adapter and listener are reattached each
        // time the view is recreated.
        productAdapter = ProductAdapter(false)
        productAdapter.setClickListener(this)

        // Without this, onCreateOptionsMenu is never called and the search item does not appear.
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        toggleToolbar(showSearch = false, "")
        invalidateOptionMenu()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.products_list)?.apply {
            adapter = productAdapter
            val itemSpace = SpaceItemDecorator(30, true, false)
            addItemDecoration(itemSpace)
        }
        // The loader is visible while the emitted value is true and gone otherwise.
        viewModel.apiCallStatus.observe(viewLifecycleOwner, Observer {
            if (it)
                requireView().findViewById<ProgressBar>(R.id.loader)?.visibility = View.VISIBLE
            else
                requireView().findViewById<ProgressBar>(R.id.loader)?.visibility = View.GONE
        })

        viewModel.statusMessage.observe(viewLifecycleOwner, Observer<String> {

        })

        // Any emission redirects, whatever its value; the view model sets it on an HTTP 401.
        viewModel.tokenExpiryStatus.observe(viewLifecycleOwner, Observer {
            redirectToLogin()
        })

        viewModel.productList.observe(viewLifecycleOwner, Observer<List<VariantModel>> {
            Toast.makeText(context, "Size: " + it.size, Toast.LENGTH_SHORT).show()
            if (it.isNotEmpty()) {
                // The list is cleared and refilled rather than replaced, so the adapter keeps
                // receiving the same list object the fragment holds.
                productList.clear()
                productList.addAll(it)
                productAdapter.setData(productList)
            } else {
                // An empty result hides the list and shows the empty-state group instead.
                requireView().findViewById<RecyclerView>(R.id.products_list)?.visibility = View.GONE
                requireView().findViewById<Group>(R.id.no_product_msg)?.visibility = View.VISIBLE
            }
        })

        viewModel.allProducts.observe(viewLifecycleOwner, Observer<List<VariantModel>> {
            Log.d("databasedebug", "size of cart: ${it.size}")
        })
        if (!this::productList.isInitialized) {
            productList = ArrayList()
            // STORE_ID is a build-config string, so parseInt throws NumberFormatException if it is
            // not numeric.
            viewModel.fetchProduct(Integer.parseInt(BuildConfig.STORE_ID), categoryId)
        } else {
            productAdapter.setData(productList)
        }
    }

    /**
     * The row, the menu and the summary change only when the view model reports a successful
     * write.
     */
    override fun addToCart(model: VariantModel?, position: Int) {
        if (viewModel.addToCart(model)) {
            productAdapter.notifyItemChanged(position)
            invalidateOptionMenu()
            updateCartSummary()
        }
    }

    override fun increaseItemInCart(model: VariantModel?, position: Int) {
        if (viewModel.updateCart(model, AppConstants.INCREASE_CART)) {
            productAdapter.notifyItemChanged(position)
            invalidateOptionMenu()
            updateCartSummary()
        }
    }

    /**
     * A decrease to zero deletes the item in the view model, and the refreshed row reflects the
     * new quantity.
     */
    override fun decreaseItemInCart(model: VariantModel?, position: Int) {
        if (viewModel.updateCart(model, AppConstants.DECREASE_CART)) {
            productAdapter.notifyItemChanged(position)
            invalidateOptionMenu()
            updateCartSummary()
        }
    }

    override fun removeItem(model: VariantModel?, position: Int) {

    }

    /**
     * The unit is "Items" only above one, so 1 gives "Item" and 3 gives "Items". A count of 0 also
     * gives "Item", but the bar is then hidden.
     */
    private fun updateCartSummary() {
        val cartItemCount = AppPreferences.cartItemCount
        var unit = "Item"
        if (cartItemCount > 1) {
            unit = "Items"
        }
        // With no context the format string is empty, so the label becomes blank.
        val text = String.format(
            context?.resources?.getString(R.string.cart_item_count) ?: "",
            cartItemCount,
            unit
        )
        requireView().findViewById<TextView>(R.id.item_count)?.text = text
        // The click listener is set again on every summary update, replacing any earlier one.
        requireView().findViewById<TextView>(R.id.checkout)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    redirectToCart()
                }
            })
        if (cartItemCount > 0) {
            requireView().findViewById<ConstraintLayout>(R.id.cart_summary_layout)?.visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cart_summary_layout)?.visibility =
                View.GONE
        }
    }

    private fun redirectToCart() {
        val intent = Intent(MainActivity.getInstance(), CartActivity::class.java)
        startActivity(intent)
    }

    override fun productSelected(model: VariantModel?, position: Int) {
        // A null model shows no dialog.
        val dialog: ProductDetailDialogFragment? = model?.let { ProductDetailDialogFragment.newInstance(it) }
        dialog?.show(
            childFragmentManager,
            ProductDetailDialogFragment::class.java.simpleName
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_search) {
            // The search screen receives the same category id, under the same key that onCreate
            // reads.
            val intent = Intent(MainActivity.getInstance(), SearchActivity::class.java)
            intent.putExtra("category_id", categoryId)
            startActivity(intent)
        }
        // The superclass result is returned even after handling the search item.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Stores the id under the key that onCreate reads back.
         */
        fun newInstance(categoryId: Int) =
            ProductsFragment().apply {
                arguments = Bundle().apply {
                    putInt("category_id", categoryId)
                }
            }
    }
}
