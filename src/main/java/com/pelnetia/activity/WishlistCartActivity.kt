/*
 * Shows the stored wishlist through a WishlistAdapter and refreshes both the list and an
 * empty-list message each time WishListViewModel's allWishList emits. Row taps come back through
 * the adapter listener: a removal goes to WishListViewModel and an add-to-cart goes to
 * SearchViewModel, each followed by a toast. A toolbar back arrow and a search card that opens
 * SearchActivity complete the screen.
 */
package com.pelnetia.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelnetia.R
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.viewmodels.SearchViewModel

class WishlistCartActivity : BaseActivity(), WishlistAdapter.listener {
    private lateinit var wishlistAdapter: WishlistAdapter
    private lateinit var viewModel: WishListViewModel
    /**
     * Created lazily on the first cart call and scoped to this activity.
     */
    private val searchViewModel by lazy { ViewModelProvider(this).get(SearchViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wishlist_cart)
        val toolbar = findViewById<Toolbar>(R.id.tool_bar_wishlist)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }
        wishlistAdapter = WishlistAdapter()
        // The listener is set before the adapter is attached, so no row can be tapped before it
        // exists.
        wishlistAdapter.setListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.WishlistRecyclerView)
        recyclerView.adapter = wishlistAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        // viewModel
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        ).get(
            WishListViewModel::class.java
        )

        // With this activity as the lifecycle owner, updates arrive only while the activity is
        // started and stop once it is destroyed.
        viewModel.allWishList.observe(this) { list ->
            list?.let {
                // on below line we are updating our list.
                wishlistAdapter.updateWishList(it)
                // takeIf yields the list only when it is empty, and the following let returns
                // Unit, so the run branch hides the message only for a non-empty list.
                it.takeIf { it.size == 0 }
                    ?.let { findViewById<TextView>(R.id.nowishlisttext).visibility = View.VISIBLE  }
                    ?: run { findViewById<TextView>(R.id.nowishlisttext).visibility = View.GONE  }
            }
        }


        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar?.setNavigationOnClickListener(View.OnClickListener { onBackPressed() })

        val searchBar = findViewById<CardView>(R.id.search_view_wishlist)
        searchBar.setOnClickListener {
            val i = Intent(this, SearchActivity::class.java)
            i.putExtra("wishlists", "FromWishlist")
            startActivity(i)
        }


    }

    override fun onRemoveListener(wishlist: VariantModel) {
        viewModel.deleteWishList(wishlist)
        Toast.makeText(
            this,
            "Removed " + wishlist.parentName + " from wishlist",
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onAddToCartListener(wishlist: VariantModel) {
        // addedQuantity is reset to 0 on the variant object the adapter row holds before that
        // object is handed to the cart call.
        wishlist.addedQuantity = 0
        searchViewModel.addToCart(wishlist)
        Toast.makeText(
            this,
            "Added " + wishlist.parentName + " to Cart",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Removes the variant from the cart through SearchViewModel without showing a toast.
     */
    override fun onRemoveFromCartListener(wishlist: VariantModel) {
        searchViewModel.deleteItemFromCart(wishlist)
    }
}
