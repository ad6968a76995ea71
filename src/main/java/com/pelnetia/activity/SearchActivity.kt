/*
 * Runs a product search screen that asks SearchViewModel for page 1 of results whenever the typed
 * text reaches three characters, or when the search key is pressed on shorter text. Results can be
 * plain or limited to a price range picked from a bottom sheet. Results, paging metadata and
 * loading state come back as LiveData and drive the list adapter, the loader and the empty-results
 * message. An endless scroll listener requests later pages until totalPages is reached. The fields
 * query, storeId, currentPage and the price-filter fields are shared by every fetch path, so each
 * new search rewrites them before calling the view model. Adapter callbacks either change the cart
 * through the view model or, in wishlist mode, add or remove wishlist entries and show a running
 * count in the summary bar.
 */
package com.pelnetia.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.agrawalsuneet.dotsloader.loaders.TashieLoader
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelnetia.BuildConfig
import com.pelnetia.R
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.base.utils.Base
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.products.ProductAdapter
import com.pelnetia.products.ProductsViewModel
import com.pelnetia.utils.AppPreferences
import com.pelnetia.utils.EndlessRecyclerViewScrollListener
import com.pelnetia.utils.SpaceItemDecorator
import com.pelnetia.viewmodels.SearchViewModel

class SearchActivity : BaseActivity(), ProductAdapter.ProductItemClickListener,
    BottomPriceAdapter.onpriceBottomitemclickListener {
    /**
     * Starts from Base.storeId, but each new typed or key-triggered search overwrites it before
     * fetching; the scroll, filter and delete-chip paths reuse the last value.
     */
    var storeId = Base.storeId
    /**
     * Comes from the view model's metadata; while it is 0, before any metadata has arrived,
     * onLoadMore fetches nothing.
     */
    var totalPages = 0
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener
    var currentPage = 0
    var query: String = ""
    /**
     * Holds the values shown in the price sheet; it is cleared and refilled on every open so
     * repeated opens don't stack duplicates.
     */
    private var pricelist = ArrayList<Int>()
    lateinit var wishListViewModel: WishListViewModel
    /**
     * Decides, on every fetch path, whether the price-limited or the plain fetch is used; set by
     * onPriceitemClicked and cleared by the delete chip.
     */
    var fetchwithprice = false
    var maxprice = 0
    var minprice = 0
    private var isWishlist = false
    /**
     * Counts wishlist adds minus removes made on this screen only; it starts at 0 each time the
     * activity is created, not from the stored wishlist.
     */
    private var collectioncount = 0
    private var categoryId = 0
    private lateinit var suggestionAdapter: ProductAdapter
    /**
     * One dialog is reused for every opening of the price sheet, and its content view is replaced
     * each time.
     */
    private val bottomSheetDialog by lazy { BottomSheetDialog(this) }

    val viewModel: SearchViewModel by lazy {
        ViewModelProvider(this)[SearchViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // Wishlist mode depends only on this exact extra value; it hides the filters here and
        // later selects the adapter variant and the wishlist branches of the item callbacks.
        isWishlist = intent.getStringExtra("wishlists") == "FromWishlist"
        if (isWishlist) {
            findViewById<View>(R.id.filters).visibility = View.GONE
           val  title = findViewById<TextView>(R.id.screen_title)
            title.text = "Search For Products"
        }

        categoryId = intent.getIntExtra("category_id", 0)
        try {
            // If this throws, the error is only shown as a toast and wishListViewModel stays
            // uninitialized.
            wishListViewModel = ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            )[WishListViewModel::class.java]
        } catch (e: Exception) {
            Toast.makeText(this, e.message.toString(), Toast.LENGTH_LONG).show()
        }

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""

        // This watcher is the main search trigger; the editor action below only covers queries
        // shorter than three characters.
        findViewById<EditText>(R.id.search_edittext)?.addTextChangedListener(textWatcher)

        suggestionAdapter = if (isWishlist) {
            ProductAdapter(false, true)
        } else {
            ProductAdapter(false, false)
        }
        suggestionAdapter.setClickListener(this)

        findViewById<Button>(R.id.pricecard).setOnClickListener {
            val view = LayoutInflater.from(this).inflate(R.layout.price_filter, null, false)
            pricelist.clear()
            pricelist.add(0)
            pricelist.add(50)
            pricelist.add(100)
            pricelist.add(200)
            pricelist.add(500)
            pricelist.add(1000)
            pricelist.add(2000)
            pricelist.add(5000)
            bottomSheetDialog.setContentView(view)
            bottomSheetDialog.setCanceledOnTouchOutside(true)
            val pricerecyclerview = view.findViewById<RecyclerView>(R.id.pricebottomlist)
            // Three horizontal rows, so the eight price values fill three columns.
            val  gridLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.HORIZONTAL, false)
            pricerecyclerview?.layoutManager = gridLayoutManager
            // The activity is passed as the listener, so a tapped price comes back through
            // onPriceitemClicked.
            val adapter = BottomPriceAdapter(pricelist, this)
            pricerecyclerview?.adapter = adapter
            bottomSheetDialog.create()
            bottomSheetDialog.show()
        }

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.products_suggestions_list)?.apply {
            adapter = suggestionAdapter
            this.layoutManager = layoutManager
            this.addItemDecoration(SpaceItemDecorator(30, isVertical = true, removeSpaceFromLastItem = false))
            // currentPage is raised before the check, e.g. with currentPage 2 and totalPages 3 it
            // becomes 3 and page 3 is fetched; the next call makes it 4, which is past the limit,
            // so nothing is fetched.
            this.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    currentPage ++
                    this@SearchActivity.findViewById<TextView>(R.id.no_productsmsg).visibility = View.GONE
                    if (currentPage <= totalPages) {
                        this@SearchActivity.findViewById<TashieLoader>(R.id.loader)?.visibility = View.VISIBLE
                        if (fetchwithprice){
                            viewModel.fetchSuggestionsByPrice(minprice,maxprice,query,storeId,currentPage)
                        }else{
                            viewModel.fetchSuggestions(query, storeId,currentPage)
                        }
                    }
                }
            }.also { scrollListener = it })
        }

        // Drops the filter, swaps the chips back and fetches the query's unfiltered results from page 1.
        findViewById<ImageView>(R.id.deleteselectedcard)?.setOnClickListener {
            // Unlike the other search paths, this one does not show the loader itself; it relies
            // on the apiCallStatus observer.
            fetchwithprice = false
            findViewById<CardView>(R.id.filteritemlayout)?.visibility = View.GONE
            findViewById<Button>(R.id.pricecard)?.visibility = View.VISIBLE
            currentPage = 1
            viewModel.fetchSuggestions(query, storeId, currentPage)
        }

        // Each result list also closes any price sheet still open before it reaches the adapter.
        viewModel.suggestionsList.observe(this) { list ->
            cancelBottomSheet()
            suggestionAdapter.setData(list)
            findViewById<TashieLoader>(R.id.loader)?.visibility = View.GONE
        }
        viewModel.metaData.observe(this) {
            findViewById<TashieLoader>(R.id.loader)?.visibility = View.GONE
            // The server's page numbers overwrite the local counters, correcting the early
            // increment done in onLoadMore.
            currentPage = it.currentPage
            totalPages = it.totalPages
            // A first page is a new search, so the scroll listener counts its items afresh.
            if (it.currentPage == 1) scrollListener.resetPreviousTotalCount()
        }


        findViewById<EditText>(R.id.search_edittext)?.apply {
            // Only the keyboard search action is handled; any other action returns false and keeps
            // its default behaviour.
            setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val query = this@SearchActivity.findViewById<EditText>(R.id.search_edittext)?.text.toString()
                    // Longer queries are already searched while typing
                    if (query.length < 3) {
                        storeId = 0
                        this@SearchActivity.query = query
                        currentPage = 1
                        if ("1".equals("1", ignoreCase = true)) {
                            storeId = BuildConfig.STORE_ID.toInt()
                        } else {
                            storeId = AppPreferences.selectedStoreID
                        }
                        this@SearchActivity.findViewById<TextView>(R.id.no_productsmsg).visibility = View.GONE
                        if (fetchwithprice){
                            viewModel.fetchSuggestionsByPrice(minprice,maxprice,query,storeId,currentPage)
                        }else{
                            viewModel.fetchSuggestions(query, storeId,currentPage)
                        }
                    }
                    // The search action is consumed even for queries of three or more characters,
                    // where nothing is fetched here because the watcher has already searched.
                    true
                } else {
                    false
                }
            }
        }

        // When loading ends, the empty message is shown only for a list that is non-null and
        // empty; a null list, before any result has arrived, compares unequal to 0 and so the
        // message is hidden.
        viewModel.apiCallStatus.observe(this) { isLoading ->
            if (isLoading) {
                findViewById<TashieLoader>(R.id.loader)?.visibility = View.VISIBLE
            } else {
                if (viewModel.suggestionsList.value?.size == 0){
                    findViewById<TextView>(R.id.no_productsmsg).visibility = View.VISIBLE

                }else{
                    findViewById<TextView>(R.id.no_productsmsg).visibility = View.GONE

                }
                findViewById<TashieLoader>(R.id.loader)?.visibility = View.GONE
            }
        }
    }

    /**
     * Every edit that leaves three or more characters starts a new page-1 fetch, so typing "shoe"
     * after "sho" sends two requests. Shorter text triggers nothing and leaves the previous
     * results showing.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s.toString().length >= 3) {
                storeId = 0
                query = s.toString()
                currentPage = 1
                if ("1".equals("1", ignoreCase = true)) {
                    storeId = BuildConfig.STORE_ID.toInt()
                } else {
                    storeId = AppPreferences.selectedStoreID
                }
                findViewById<TextView>(R.id.no_productsmsg).visibility = View.GONE
                findViewById<TashieLoader>(R.id.loader)?.visibility = View.VISIBLE
                if (fetchwithprice){
                    viewModel.fetchSuggestionsByPrice(minprice,maxprice,query,storeId,currentPage)
                }else{
                    viewModel.fetchSuggestions(query, storeId,currentPage)
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * The toolbar's up arrow closes this screen; other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * In wishlist mode the product is taken from the adapter by position rather than from model,
     * which is used only for the toast text. In cart mode the row and summary refresh only when
     * the view model reports success.
     */
    override fun addToCart(model: VariantModel?, position: Int) {
        if (isWishlist) {
            val item = suggestionAdapter.returnProduct(position)
            wishListViewModel.addWishList(item)
            collectioncount += 1
            Toast.makeText(
                this,
                "Added " + model?.parentName + " to wishlist",
                Toast.LENGTH_SHORT
            ).show()
            showCollectionToast()
        } else {
            if (viewModel.addToCart(model)) {
                suggestionAdapter.notifyItemChanged(position)
                showCartToast()
            }
        }
    }

    /**
     * Ignored in wishlist mode; otherwise the row and summary bar refresh only when the cart
     * update succeeds.
     */
    override fun increaseItemInCart(model: VariantModel?, position: Int) {
        if (!isWishlist) {
            if (viewModel.updateCart(model, AppConstants.INCREASE_CART)) {
                suggestionAdapter.notifyItemChanged(position)
                showCartToast()
            }
        }
    }

    /**
     * Mirrors increaseItemInCart with the decrease constant.
     */
    override fun decreaseItemInCart(model: VariantModel?, position: Int) {
        if (!isWishlist) {
            if (viewModel.updateCart(model, AppConstants.DECREASE_CART)) {
                suggestionAdapter.notifyItemChanged(position)
                showCartToast()
            }
        }
    }

    /**
     * Only acts in wishlist mode; in cart mode this callback does nothing on this screen.
     */
    override fun removeItem(model: VariantModel?, position: Int) {
        if (isWishlist) {
            val item = suggestionAdapter.returnProduct(position)
            wishListViewModel.deleteWishList(item)
            collectioncount -= 1
            Toast.makeText(
                this,
                "Removed " + model?.parentName + " from Wishlist",
                Toast.LENGTH_SHORT
            ).show()
            showCollectionToast()
        }
    }

    /**
     * The detail screen is started only outside wishlist mode; in wishlist mode a selection is
     * just logged.
     */
    override fun productSelected(model: VariantModel?, position: Int) {
        if (model != null) {
            // The detail screen reads the product from this shared field, and from the intent's
            // extra only once the process was killed, so it must be set before starting. A null
            // model leaves the previous one in place.
            ProductDetailActivity.productModel = model
        }
        Log.d("SearchModel", model.toString())
        val i = Intent(applicationContext, ProductDetailActivity::class.java).putExtra(ProductDetailActivity.PRODUCT, model)
        if (!isWishlist)
            startActivity(i)
        Log.i("searchlink", model!!.images.toString())
    }

    /**
     * Reuses the cart summary bar for the wishlist: it relabels the checkout button and rebinds it
     * to WishlistCartActivity. A count of 2 gives the plural "Items", and the bar hides once the
     * count falls to 0.
     */
    private fun showCollectionToast() {
        val itemWord = if (collectioncount > 1) "Items" else "Item"
        val countText = findViewById<TextView>(R.id.item_count)
        if (countText != null) {
            val message = String.format(
                resources?.getString(R.string.cart_item_count) ?: "",
                collectioncount,
                itemWord
            )
            countText.text = message
        }
        findViewById<TextView>(R.id.checkout).setText("Go to Wishlist")
        val checkout = findViewById<TextView>(R.id.checkout)
        checkout?.setOnClickListener {
            val intent = Intent(this, WishlistCartActivity::class.java)
            startActivity(intent)
        }
        if (collectioncount > 0) {
            findViewById<ConstraintLayout>(R.id.cart_summary_layout)?.visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.cart_summary_layout)?.visibility = View.GONE
        }
    }

    /**
     * Reads the count from AppPreferences, which the view model's cart calls are expected to have
     * updated, e.g. 1 gives "Item". The checkout button is rebound to the cart here but its text
     * is not reset.
     */
    private fun showCartToast() {
        val cartItemCount = AppPreferences.cartItemCount
        val itemWord = if (cartItemCount > 1) "Items" else "Item"
        val countText = findViewById<TextView>(R.id.item_count)
        if (countText != null) {
            val message = String.format(
                resources?.getString(R.string.cart_item_count) ?: "",
                cartItemCount,
                itemWord
            )
            countText.text = message
        }
        val checkout = findViewById<TextView>(R.id.checkout)
        checkout?.setOnClickListener {
            redirectToCart()
        }
        if (cartItemCount > 0) {
            findViewById<ConstraintLayout>(R.id.cart_summary_layout)?.visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.cart_summary_layout)?.visibility = View.GONE
        }
    }

    /**
     * Finishing here means pressing back on the cart does not return to this search.
     */
    private fun redirectToCart() {
        startActivity(Intent(this, CartActivity::class.java))
        finish()
    }

    /**
     * Picking a range, e.g. 100 and 200, shows the chip "Rs 100-200", hides the price button and
     * restarts paging at page 1 for the current query, which is still empty if nothing has been
     * searched yet.
     */
    override fun onPriceitemClicked(min: Int, max: Int) {
        cancelBottomSheet()
        minprice = min
        maxprice = max
        findViewById<TextView>(R.id.filteritemrange)?.text = "Rs $min-$max"
        findViewById<CardView>(R.id.filteritemlayout)?.visibility = View.VISIBLE
        findViewById<Button>(R.id.pricecard)?.visibility = View.GONE
        fetchwithprice = true
        currentPage = 1
        viewModel.fetchSuggestionsByPrice(min,max,query,storeId,currentPage)
        findViewById<TextView>(R.id.no_productsmsg).visibility = View.GONE
    }

    /**
     * The isShowing check avoids cancelling a dialog that is already closed, since the results
     * observer calls this on every update.
     */
    private fun cancelBottomSheet() {
        if (bottomSheetDialog.isShowing) {
            bottomSheetDialog.cancel()
        }
    }
}
