/*
 * Shows a category's products as ViewPager tabs with a cart badge in the toolbar. onCreate reads
 * the category id, name and CategoryModel that callingIntent packs, and picks the starting tab by
 * matching the id against the model's sub categories. Dagger injection fills the preference and
 * network fields. The adapter callback stores a pending selection. Each onResume hands that
 * selection to the fragment on the current page, then refreshes the badge count kept in
 * AppPreferences.
 */
package com.pelnetia.feature.product

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pelnetia.base.data.NetworkService
import com.pelnetia.base.network.models.category.CategoryModel
import com.pelnetia.base.utils.AppPreferences
import com.pelnetia.base.utils.InjectUtils
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.feature.cart.CartReviewActivity
import com.pelnetia.feature.product.adapter.ViewPagerAdapter
import com.pelnetia.feature.product.di.DaggerProductComponent
import javax.inject.Inject

class ProductsActivity : BaseActivity() {

    private lateinit var viewPager: ViewPager
    private lateinit var pagerAdapter: ViewPagerAdapter
    /**
     * Kept from onCreateOptionsMenu so the badge can be refreshed later; while null,
     * updateCartCount does nothing.
     */
    private var menu: Menu? = null

    /**
     * -1 means no pending selection; the adapter callback sets it and updateSelectedItem consumes
     * it.
     */
    private var selectedItem = -1

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var networkService: NetworkService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_products)

        // Falls back to 0 when the extra is absent.
        val categoryId = intent.getIntExtra(CATEGORY_ID, 0)
        val categoryName = intent.getStringExtra(CATEGORY_NAME)
        var scrollToPosition = 0

        // Open the tab of the sub category that was picked
        intent.getParcelableExtra<CategoryModel>(CATEGORY)?.run {
            // Ends on the last sub category whose id matches, or stays at 0 (the first tab) if
            // none match. For example, ids [5, 9, 12] with categoryId 9 give position 1.
            subCategory?.forEachIndexed { index, subCategoryBean ->
                if(categoryId == subCategoryBean.id) {
                    scrollToPosition = index
                }
            }
        }


        // Fills the @Inject fields; reading appPreferences or networkService before this throws.
        DaggerProductComponent.builder().baseComponent(InjectUtils.provideBaseComponent(applicationContext))
            .build().inject(this)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The toolbar title is blanked so the screen_title view carries the category name.
        supportActionBar?.title = ""
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.screen_title).text = categoryName

        // The !! throws if the CATEGORY extra is missing, so the screen must be started with
        // callingIntent.
        pagerAdapter = ViewPagerAdapter(supportFragmentManager, categoryId, intent.getParcelableExtra(CATEGORY)!!) {
            selectedItem = it
        }
        viewPager = findViewById(R.id.pager)
        viewPager.adapter = pagerAdapter
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(viewPager)
        // Set after the adapter is attached so the index refers to an existing page.
        viewPager.currentItem = scrollToPosition

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.cart_menu2, menu)
        this.menu = menu
        updateCartCount()

        return super.onCreateOptionsMenu(menu)
    }

    private fun updateCartCount() {
        menu?.run {
            val badgeItem = findItem(R.id.cart_menu_item)
            badgeItem?.setActionView(R.layout.cart_icon2)
            // The cast requires cart_icon2's root to be a ConstraintLayout.
            val layout = badgeItem?.actionView as ConstraintLayout
            val textView = layout.findViewById<TextView>(R.id.txtViewForBadgesCount)
            layout.setOnClickListener {
                startActivity(CartReviewActivity.callingIntent(this@ProductsActivity))
            }
            // Shows the count that ProductsViewModel's cart methods raise and lower.
            textView?.text = "${appPreferences.getCartItemCount()}"
        }
    }

    private fun updateSelectedItem() {
        if(selectedItem > -1) {
            // Looks up the fragment by the tag FragmentPagerAdapter gives attached pages,
            // "android:switcher:<pager id>:<position>", so it finds the current page's
            // CategoryFragment.
            val fragment = supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":"
                    + viewPager.currentItem)
                    as CategoryFragment

            fragment.update(selectedItem)
            // Reset so the same selection is not applied again on the next resume.
            selectedItem = -1
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the badge when returning, for example from CartReviewActivity.
        updateCartCount()
        updateSelectedItem()
    }

    companion object {

        const val CATEGORY_ID = "category_id"
        const val CATEGORY_NAME = "category_name"
        const val CATEGORY = "category"

        fun callingIntent(context: Context, categoryId: Int, categoryName: String, category: CategoryModel): Intent {
            return Intent(context, ProductsActivity::class.java).apply {
                putExtra(CATEGORY_ID, categoryId)
                putExtra(CATEGORY_NAME, categoryName)
                putExtra(CATEGORY, category)
            }
        }
    }
}
