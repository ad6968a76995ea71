/*
 * Shows a paged list of product variants for one category taken from the launching intent, and
 * lets the user add items to the cart or change their quantities. onCreate connects a RecyclerView
 * to ProductAdapter and to an endless scroll listener that asks ProductsViewModel for the next
 * page. It then observes the view model's LiveData for loading state, the list, single-item
 * updates, page metadata and token expiry. Cart actions go through the view model, and only on
 * success refresh the row, the menu badge and a summary bar built from AppPreferences. A
 * collapsing app bar holds a search card, and an offset listener, while registered, switches
 * between that card and a search menu item.
 */
package com.pelnetia.products

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.pelnetia.BuildConfig
import com.pelnetia.R
import com.pelnetia.activity.CartActivity
import com.pelnetia.activity.MainActivity
import com.pelnetia.activity.SearchActivity
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.utils.AppPreferences
import com.pelnetia.utils.AppUtil
import com.pelnetia.utils.EndlessRecyclerViewScrollListener

class ProductsActivity : AppCompatActivity(), ProductAdapter.ProductItemClickListener {

    /**
     * Falls back to 0 when the intent carries no "category_id" extra, and is sent with every page
     * request.
     */
    private var categoryId = 0
    /**
     * The metaData observer overwrites this with the server's page, and onLoadMore bumps it.
     * Example: metadata gives page 1 of 3, so scrolls request pages 2 and 3, and the next bump to
     * 4 requests nothing.
     */
    var currentPage = 0
    var totalPages = 0
    /**
     * Backing list handed to the adapter. The list observer refills it, and the selectedProduct
     * observer swaps single entries in place by index.
     */
    lateinit var productList: ArrayList<VariantModel>
    lateinit var menu: Menu
    /**
     * Written by toolbarOffsetListener and read by toggleSearchVisibility to restore the app bar
     * to the same expanded or collapsed state.
     */
    private var isToolbarExpanded = true
    /**
     * -1 means no row has been selected in this activity instance, so selectedProduct updates are
     * ignored.
     */
    private var selectedPosition = -1

    /**
     * ViewModelProvider scoped to this activity returns the same instance after a rotation, which
     * is why onCreate can check its existing list value.
     */
    val viewModel: ProductsViewModel by lazy {
        ViewModelProvider(this).get(ProductsViewModel::class.java)
    }
    private lateinit var productAdapter: ProductAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.products_fragment)
        categoryId = intent.getIntExtra("category_id", 0)
        val categoryName = intent.getStringExtra("category_name")
        findViewById<TextView>(R.id.screen_title)?.text = categoryName
        findViewById<Toolbar>(R.id.tool_bar)?.let { setSupportActionBar(it) }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
        productAdapter = ProductAdapter(false)
        productAdapter.setClickListener(this)
        val layoutManager = LinearLayoutManager(this)
        findViewById<LinearLayout>(R.id.btnContinueShopping)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val i = Intent(this@ProductsActivity, MainActivity::class.java)
                i.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
                startActivity(i)
                finish()
            }
        })
        findViewById<RecyclerView>(R.id.products_list)?.let {
            it.adapter = productAdapter
            it.layoutManager = layoutManager
            it.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
                // The listener's own page argument is ignored; paging follows currentPage and
                // totalPages from the metadata.
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    currentPage++
                    if (currentPage <= this@ProductsActivity.totalPages)
                        viewModel.fetchProduct(BuildConfig.STORE_ID.toInt(), categoryId, currentPage)
                }
            })
        }
        viewModel.apiCallStatus.observe(this, Observer {
            //handle progress loader
            if (it) {
                // currentPage stays 0 until the first metadata arrives, so the first load shows
                // the full-screen loader and later pages show the smaller one.
                if (currentPage == 0) {
                    findViewById<ProgressBar>(R.id.initial_loader)?.visibility = View.VISIBLE
                } else {
                    findViewById<ProgressBar>(R.id.loader)?.visibility = View.VISIBLE
                }
            } else {
                findViewById<ProgressBar>(R.id.initial_loader)?.visibility = View.GONE
                findViewById<ProgressBar>(R.id.loader)?.visibility = View.GONE
            }
        })
        viewModel.statusMessage.observe(this, Observer {
        })

        // Any emission sends the user to login, whatever its value.
        viewModel.tokenExpiryStatus.observe(this, Observer {
            AppUtil.sendToLoginScreen(this)
        })

        viewModel.productList.observe(this, Observer {
            // An empty result shows the no-product message but leaves rows already in the list. A
            // non-empty result replaces the contents rather than appending, so each emission must
            // carry every row to display.
            if (it.isEmpty()) {
                findViewById<Group>(R.id.no_product_msg)?.visibility = View.VISIBLE
            } else {
                productList.clear()
                productList.addAll(it)
                productAdapter.setData(productList)
            }
        })

        // productSelected sets selectedPosition before assigning the value that triggers this
        // observer. After a rotation the kept value comes back with no position here, and the list
        // from the view model already holds it.
        viewModel.selectedProduct.observe(this, Observer {
            if (selectedPosition > -1) {
                productList.removeAt(selectedPosition)
                productList.add(selectedPosition, it)
                productAdapter.notifyItemChanged(selectedPosition)
            }
        })

        viewModel.metaData.observe(this, Observer {
            // The !! throws if metadata is ever posted as null.
            currentPage = it!!.currentPage
            totalPages = it.totalPages
        })

        // LiveData delivers to observers only once the activity is at least started, so the list
        // created here exists before any observer above writes into it. The first request always
        // asks for page 1; a view model kept through a rotation already holds the pages loaded.
        if (!this::productList.isInitialized) {
            productList = ArrayList<VariantModel>()
            // Fetches only when the view model has no list yet, so a retained view model is not
            // asked for page 1 again.
            if (viewModel.productList.value == null) viewModel.fetchProduct(BuildConfig.STORE_ID.toInt(), categoryId, 1)
        } else {
            productAdapter.setData(productList)
        }
    }

    /**
     * Runs again on return from the cart or search screens. It restores the expanding bar and
     * search card, redraws the badge and hides the summary until the next cart change.
     */
    override fun onResume() {
        super.onResume()
        hideToolbar(true)
        unRegisterToolbarListener()
        toggleSearchVisibility(true)
        invalidateOptionsMenu()
        findViewById<ConstraintLayout>(R.id.cart_summary_layout)?.visibility = View.GONE
    }

    override fun addToCart(model: VariantModel?, position: Int) {
        // The view model's boolean decides whether anything changed. invalidateOptionsMenu makes
        // onCreateOptionsMenu rerun so the badge shows the new count.
        if (viewModel.addToCart(model)) {
            productAdapter.notifyItemChanged(position)
            invalidateOptionsMenu()
            updateCartSummary()
        }
    }

    override fun increaseItemInCart(model: VariantModel?, position: Int) {
        if (viewModel.updateCart(model, AppConstants.INCREASE_CART)) {
            productAdapter.notifyItemChanged(position)
            invalidateOptionsMenu()
            updateCartSummary()
        }
    }

    override fun decreaseItemInCart(model: VariantModel?, position: Int) {
        if (viewModel.updateCart(model, AppConstants.DECREASE_CART)) {
            productAdapter.notifyItemChanged(position)
            invalidateOptionsMenu()
            updateCartSummary()
        }
    }

    override fun removeItem(model: VariantModel?, position: Int) {
        TODO("Not yet implemented")
    }

    override fun productSelected(model: VariantModel?, position: Int) {
        // Must be set before the value is assigned, because the observer reads the position when
        // the value changes.
        selectedPosition = position
        viewModel.selectedProduct.value = model
    }

    private fun updateCartSummary() {
        val unit: String
        val cartItemCount = AppPreferences.cartItemCount
        // A count of 0 or 1 gives "Item" and 2 or more gives "Items". The count and the unit fill
        // the cart_item_count format in that order.
        if (cartItemCount > 1) {
            unit = "Items"
        } else {
            unit = "Item"
        }
        findViewById<TextView>(R.id.item_count)?.text = String.format(
                resources?.getString(R.string.cart_item_count) ?: "",
                cartItemCount, unit
        )
        // The listener is set again on every call, replacing the previous one.
        findViewById<TextView>(R.id.checkout)?.setOnClickListener { redirectToCart() }

        // The summary bar appears only while the stored cart count is positive.
        if (cartItemCount > 0) {
            findViewById<ConstraintLayout>(R.id.cart_summary_layout)?.visibility = View.VISIBLE
        } else {

            findViewById<ConstraintLayout>(R.id.cart_summary_layout)?.visibility = View.GONE
        }
    }

    private fun redirectToCart() {
        startActivity(Intent(this, CartActivity::class.java))
    }

    fun unRegisterToolbarListener() {
        findViewById<AppBarLayout>(R.id.app_bar)?.removeOnOffsetChangedListener(toolbarOffsetListener)
    }

    fun registerToolbarListener() {
        findViewById<AppBarLayout>(R.id.app_bar)?.addOnOffsetChangedListener(toolbarOffsetListener)
    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses. With
     * collapsable_content 200 px tall, an offset of -200 or lower counts as collapsed: the search
     * menu item and the title are shown and the search card scrolls away.
     */
    private val toolbarOffsetListener = object : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
            Log.d("collapsingtoolbarDebug", "visibility: " + verticalOffset + "--" + findViewById<ConstraintLayout>(R.id.collapsable_content).height)
            isToolbarExpanded = !(verticalOffset <= -findViewById<ConstraintLayout>(R.id.collapsable_content).height)
            // The menu may not be built yet on the first offset callbacks, and this check avoids
            // reading an uninitialised lateinit.
            if (this@ProductsActivity::menu.isInitialized) {
                val searchItem: MenuItem = menu.findItem(R.id.search)
                searchItem.setVisible(! isToolbarExpanded)
            }
            Log.d("collapsingtoolbarDebug", "visibility: " + isToolbarExpanded)
            findViewById<TextView>(R.id.screen_title)?.visibility = if(isToolbarExpanded) View.GONE else View.VISIBLE
        }
    }

    fun hideToolbar(visibility: Boolean) {
        // Despite the name, true shows the collapsing toolbar with scroll and exit-until-collapsed
        // flags. False removes the flags so it no longer scrolls, and hides it.
        val visible = if (visibility) View.VISIBLE else View.GONE
        val params = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)?.layoutParams as AppBarLayout.LayoutParams
        if (!visibility) params.setScrollFlags(0) else params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL)

        // The modified params are assigned back so the new scroll flags take effect.
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)?.setLayoutParams(params)
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)?.visibility = visible
    }

    fun toggleSearchVisibility(showSearch: Boolean) {
        if (showSearch) {
            // Re-expands or collapses the bar to match the last state the offset listener saw.
            if (isToolbarExpanded) {
                findViewById<AppBarLayout>(R.id.app_bar).setExpanded(true)
            } else {
                findViewById<AppBarLayout>(R.id.app_bar).setExpanded(false)
            }

            findViewById<CardView>(R.id.search_view)?.setOnClickListener { gotoSearch() }
        }
        findViewById<ConstraintLayout>(R.id.collapsable_content)?.visibility = if (showSearch) View.VISIBLE else View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean { // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.cart_menu, menu)
        this.menu = menu
        val actionMenuItem = menu.findItem(R.id.cart_menu_item)
        // Replaces the item's default view with the custom cart_icon layout, which holds the badge
        // text.
        actionMenuItem?.let { it.setActionView(R.layout.cart_icon) }
        // The cart_icon layout's root must be a ConstraintLayout for this cast to succeed.
        val actionView: ConstraintLayout = actionMenuItem?.actionView as ConstraintLayout
        val badgeCount = actionView.findViewById<TextView>(R.id.txtViewForBadgesCount)
        // With items in the cart, the badge shows the count and tapping the icon opens
        // CartActivity. With none, the badge is hidden and no click handler is set on the action
        // view.
        if (AppPreferences.cartItemCount > 0) {
            badgeCount?.text = AppPreferences.cartItemCount.toString()
            actionView.setOnClickListener {
                val intent = Intent(this, CartActivity::class.java)
                startActivity(intent)
            }
        } else {
            badgeCount?.visibility = View.INVISIBLE
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Used by the search menu item that the offset listener shows once the bar collapses. The
        // search card in the expanded bar opens the same screen.
        if(item.itemId == R.id.search) {
            gotoSearch()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun gotoSearch() {
        val intent = Intent(this, SearchActivity::class.java)
        // Search always receives category 0 rather than this screen's categoryId.
        intent.putExtra("category_id", 0)
        startActivity(intent)
    }
}
