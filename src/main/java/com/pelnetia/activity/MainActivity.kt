/*
 * Builds the home screen in onCreate: drawer entries route to onClick, SelectedStoreViewModel's
 * LiveData feed the banner pager, page list, quick order entries and store name, and the first
 * creation adds CategoriesFragment and opens the screen a push message names. The four store loads
 * wait until canfetchbanners turns true. The two photo entries come back through onActivityResult,
 * with photoURI carried over from takePhoto. An app bar offset listener, added and removed by the
 * register and unregister methods, records the collapse state in isToolbarExpanded for the options
 * menu and toggleSearchVisibility.
 */
package com.pelnetia.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.pelnetia.R
import com.pelnetia.activity.quickorder.QuickOrderMultiCartActivity
import com.pelnetia.base.network.models.Banner
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.feature.cart.CartReviewActivity
import com.pelnetia.fragments.CategoriesFragment
import com.pelnetia.order.OrderDetailActivity
import com.pelnetia.order.OrderHistoryActivity
import com.pelnetia.pushmessage.UpdateNotificationTokenService
import com.pelnetia.utils.AppPreferences
import com.pelnetia.viewmodels.SelectedStoreViewModel
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

/**
 * The store's home: hosts CategoriesFragment under a collapsing toolbar with the search card and
 * the banners, and a drawer with the store pages and the screens opened from home.
 */
class MainActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set by onCreateOptionsMenu; the offset listener checks isInitialized because it can fire
     * before the menu exists.
     */
    lateinit var menu: Menu
    /**
     * Starts true; the offset listener writes it, and onCreateOptionsMenu and
     * toggleSearchVisibility read it, so the search item and header follow one state.
     */
    private var isToolbarExpanded = true
    /**
     * Filled in place by the bannerslist observer, which then notifies the pager adapter built
     * from it.
     */
    private val banners = ArrayList<Banner>()
    /**
     * Created with no pages in onCreate and given its pages by the storeAppPages observer.
     */
    private lateinit var pageAdapter: PageAdapter

    /**
     * Scoped to this activity, so the same instance outlives recreation such as rotation; it is
     * created on first access in onCreate.
     */
    private val viewModel: SelectedStoreViewModel by lazy {
        ViewModelProvider(this).get(SelectedStoreViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the fragment is added below so getInstance() already returns this activity;
        // onDestroy clears it.
        instance = this
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = ""
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val drawerToggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar, R.string.main_open_menu, R.string.main_close_menu
        )
        drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()

        // Each id here must also have a branch in onClick, which dispatches on the clicked view's
        // id.
        for (id in listOf(
            R.id.menu_order_history, R.id.menu_wishlist, R.id.menu_quick_order,
            R.id.menu_quick_order_photo, R.id.menu_quick_order_camera, R.id.menu_settings, R.id.menu_help_support
        )) {
            findViewById<TextView>(id).setOnClickListener(this)
        }

        val bannersPager = findViewById<ViewPager2>(R.id.banners_pager)
        bannersPager.adapter = BannersDotAdapter(banners)
        findViewById<WormDotsIndicator>(R.id.banners_dots).setViewPager2(bannersPager)

        pageAdapter = PageAdapter(listOf())
        findViewById<RecyclerView>(R.id.pages_list).let {
            it.adapter = pageAdapter
            it.layoutManager = LinearLayoutManager(this)
        }

        // CategoriesFragment sets canfetchbanners once the categories have loaded.
        viewModel.canfetchbanners.observe(this) {
            // Each true value requests all four loads again; false requests nothing.
            if (it) {
                viewModel.getbanners()
                viewModel.getStorePages()
                viewModel.getQuickOrderInfo()
                viewModel.getStoreDetails()
            }
        }

        viewModel.bannerslist.observe(this) {
            banners.clear()
            banners.addAll(it)
            bannersPager.adapter?.notifyDataSetChanged()
            // With no banners both the pager and its dots are hidden; one or more banners shows
            // both.
            val visibility = if (banners.isEmpty()) View.GONE else View.VISIBLE
            bannersPager.visibility = visibility
            findViewById<WormDotsIndicator>(R.id.banners_dots).visibility = visibility
        }

        viewModel.storeAppPages.observe(this) { storePages ->
            pageAdapter.pages = storePages.orEmpty().mapNotNull { page -> page.slug?.let { Pages(it) } }
            pageAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.pages_title).visibility =
                if (pageAdapter.pages.isEmpty()) View.GONE else View.VISIBLE
        }

        // The quick order entries are shown only while the store's quick order setting is on.
        viewModel.quickOrder.observe(this) {
            // An enabled value of 1 shows all three entries; 0, any other number, or a null
            // setting or field hides them.
            val visibility = if (it?.enabled == 1) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.menu_quick_order).visibility = visibility
            findViewById<TextView>(R.id.menu_quick_order_photo).visibility = visibility
            findViewById<TextView>(R.id.menu_quick_order_camera).visibility = visibility
        }

        viewModel.selectedStore.observe(this) {
            // Hands each selected store to the ViewModel, then shows its name in store_name.
            viewModel.addStoreData(it)
            findViewById<TextView>(R.id.store_name).text = it.name
        }

        // Only on first creation: after recreation the FragmentManager restores CategoriesFragment
        // itself, and the push target, already opened once, is not opened again.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, CategoriesFragment())
                .commit()
            openTargetScreen()
        }
        // A token issued before sign-in is sent once a signed-in user reaches the store's home.
        if (AppPreferences.getInt(AppPreferences.USER_ID) != 0 && AppPreferences.getString(AppPreferences.FCM_TOKEN, "").isNotEmpty()
            && !AppPreferences.getBoolean(AppPreferences.FCM_TOKEN_UPDATE_STATUS_ON_SERVER)
        ) {
            UpdateNotificationTokenService.enqueueWork(this)
        }
    }

    /**
     * Opens the screen a push message names in target_screen, which SplashActivity forwards along
     * with object_id.
     */
    private fun openTargetScreen() {
        // With no target_screen extra, as in getCallingIntent's intent, or with an unknown value,
        // nothing opens; order detail also needs object_id.
        val objectId = intent.getStringExtra(AppConstants.OBJECT_ID)
        when (intent.getStringExtra(AppConstants.TARGET_SCREEN)) {
            AppConstants.SCREEN_ORDER_DETAIL -> if (objectId != null) {
                startActivity(
                    Intent(this, OrderDetailActivity::class.java)
                        .putExtra(AppConstants.ORDER_ID, objectId)
                )
            }
            AppConstants.SCREEN_ORDER_HISTORY ->
                startActivity(Intent(this, OrderHistoryActivity::class.java))
            AppConstants.SCREEN_HELP_AND_SUPPORT ->
                startActivity(Intent(this, HelpAndSupportActivity::class.java))
        }
    }

    override fun onClick(v: View?) {
        // Every drawer click closes the drawer first, including ids with no branch below.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
        when (v?.id) {
            R.id.menu_order_history -> startActivity(Intent(this, OrderHistoryActivity::class.java))
            R.id.menu_wishlist -> startActivity(Intent(this, WishlistCartActivity::class.java))
            R.id.menu_quick_order ->
                startActivity(Intent(this, QuickOrderMultiCartActivity::class.java))
            // Lets the user pick any image; the result returns to onActivityResult under
            // REQUEST_GALLERY_PHOTO.
            R.id.menu_quick_order_photo -> startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY_PHOTO
            )
            // Takes the photo at once when permission is held; otherwise asks, takes it if all are
            // granted, calls showSettingsDialog if any is permanently denied, and does nothing on
            // a plain denial.
            R.id.menu_quick_order_camera -> if (checkPermission()) takePhoto() else showPermissionDialog(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) takePhoto()
                    else if (report.isAnyPermissionPermanentlyDenied) showSettingsDialog()
                }

                // Continues to the system prompt without an explanation step.
                override fun onPermissionRationaleShouldBeShown(requests: MutableList<PermissionRequest>, token: PermissionToken) =
                    token.continuePermissionRequest()
            })
            R.id.menu_settings -> startActivity(Intent(this, SettingsActivity::class.java))
            R.id.menu_help_support ->
                startActivity(Intent(this, HelpAndSupportActivity::class.java))
        }
    }

    /** The camera app saves the photo of a shopping list into a new file among the app's pictures. */
    private fun takePhoto() {
        // Stops with a dialog when availableDisk() is under MIN_FREE_SPACE_MB, 10; e.g. 9 shows
        // the dialog, 10 goes on.
        if (availableDisk() < MIN_FREE_SPACE_MB) return showNoSpaceDialog()
        // A null file from newFile() shows the error dialog instead of starting the camera.
        val file = newFile() ?: return showErrorDialog()
        // Kept in photoURI because the camera's result carries no URI; onActivityResult reads it
        // back for REQUEST_TAKE_PHOTO. The authority must match the app's declared FileProvider or
        // getUriForFile throws.
        photoURI = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        // The write grant lets the camera app write the photo into this content URI.
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_TAKE_PHOTO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picked or taken photo of a shopping list becomes a quick order of one image.
        if (resultCode != Activity.RESULT_OK) return
        // Picks the URI and source label per request; e.g. a gallery result with data.data set
        // gives that URI and GALLERY, while a missing URI or another request code returns without
        // starting anything.
        val (photo, source) = when (requestCode) {
            REQUEST_GALLERY_PHOTO -> (data?.data ?: return) to "GALLERY"
            REQUEST_TAKE_PHOTO -> photoURI to "CAMERA"
            else -> return
        }
        startActivity(Intent(this, QuickOrderCartActivity::class.java)
            .putExtra("IMAGE_LINK", photo.toString()).putExtra("IMAGE_SOURCE", source))
    }

    /**
     * Removes the same listener object registerToolbarListener adds, so paired calls undo each
     * other; both do nothing without an app_bar view.
     */
    fun unRegisterToolbarListener() {
        findViewById<AppBarLayout>(R.id.app_bar)?.removeOnOffsetChangedListener(toolbarOffsetListener)
    }

    fun registerToolbarListener() {
        findViewById<AppBarLayout>(R.id.app_bar)?.addOnOffsetChangedListener(toolbarOffsetListener)
    }

    private val toolbarOffsetListener = object : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
            Log.d("collapsingtoolbarDebug", "visibility: " + verticalOffset + "--" + findViewById<ConstraintLayout>(R.id.collapsable_content).height)
            // Collapsed once it has scrolled up by the height of collapsable_content; the search
            // action and title then take the search card's place.
            isToolbarExpanded = !(verticalOffset <= -findViewById<ConstraintLayout>(R.id.collapsable_content).height)
            // E.g. with collapsable_content 300 px tall, an offset of -300 sets the flag false, so
            // the search item and screen_title show; at -120 both hide. The menu check skips the
            // item until onCreateOptionsMenu has run.
            if (this@MainActivity::menu.isInitialized) {
                menu.findItem(R.id.search)?.isVisible = !isToolbarExpanded
            }
            findViewById<TextView>(R.id.screen_title)?.visibility = if (isToolbarExpanded) View.GONE else View.VISIBLE
        }
    }

    /**
     * A visibility of true shows the collapsing toolbar with its scroll flags; false hides it with
     * flags 0.
     */
    fun hideToolbar(visibility: Boolean) {
        val visible = if (visibility) View.VISIBLE else View.GONE
        val params = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)?.layoutParams as AppBarLayout.LayoutParams
        // Flag 0 pins the toolbar in place. SCROLL with EXIT_UNTIL_COLLAPSED lets it scroll away
        // down to its collapsed height.
        if (!visibility) params.setScrollFlags(0) else params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL)

        // The edited params are set back so the new scroll flags take effect.
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)?.setLayoutParams(params)
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)?.visibility = visible
    }

    fun toggleSearchVisibility(showSearch: Boolean, title: String) {
        findViewById<TextView>(R.id.screen_title)?.text = title
        if (showSearch) {
            // Re-applies the collapse state the offset listener last recorded, so the header
            // returns as it was.
            findViewById<AppBarLayout>(R.id.app_bar).setExpanded(isToolbarExpanded)
            findViewById<CardView>(R.id.search_view)?.setOnClickListener { gotoSearch() }
        }
        findViewById<ConstraintLayout>(R.id.collapsable_content)?.visibility = if (showSearch) View.VISIBLE else View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        this.menu = menu
        // The search item shows only while the header is collapsed, the same rule the offset
        // listener applies.
        menu.findItem(R.id.search)?.isVisible = !isToolbarExpanded
        val cartItem = menu.findItem(R.id.cart_menu_item)
        // Replaces the item's view with cart_icon2 so it can show a count badge.
        cartItem?.setActionView(R.layout.cart_icon2)
        cartItem?.actionView?.let { actionView ->
            val badgeCount = actionView.findViewById<TextView>(R.id.txtViewForBadgesCount)
            // The badge shows the count when above 0, e.g. 3 shows 3; 0 makes it INVISIBLE, which
            // keeps its space, unlike GONE.
            if (AppPreferences.cartItemCount > 0) {
                badgeCount?.text = AppPreferences.cartItemCount.toString()
                badgeCount?.visibility = View.VISIBLE
            } else {
                badgeCount?.visibility = View.INVISIBLE
            }
            // A custom action view does not route clicks through onOptionsItemSelected, so it gets
            // its own listener.
            actionView.setOnClickListener {
                startActivity(CartReviewActivity.callingIntent(this))
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.search) {
            gotoSearch()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun gotoSearch() {
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("category_id", 0)
        startActivity(intent)
    }

    override fun onDestroy() {
        // Clears only its own reference, so an older instance destroyed after a newer one was
        // created leaves the newer one registered.
        if (instance === this) instance = null
        super.onDestroy()
    }

    companion object {
        private var instance: MainActivity? = null
        private const val MIN_FREE_SPACE_MB = 10

        /**
         * The MainActivity that is alive now; fragments it hosts use it as their Context.
         */
        fun getInstance(): MainActivity = instance!!

        /**
         * Carries no extras, so the activity it starts opens no target screen.
         */
        fun getCallingIntent(context: Context): Intent = Intent(context, MainActivity::class.java)
    }
}
