/*
 * Starts the app signed in with AppDriver and checks the main screen's content. It also checks the
 * screens that its rows, tiles, menu entries and buttons open, a push-style start, and changes
 * made in settings. tap finds a view by its exact text, climbs to the nearest ancestor with a
 * click listener and clicks it, as a finger would; click does the same by id. Both return the
 * activity AppDriver.next gives after the click. Where a list is not laid out, tests create or
 * rebind the adapter's holders themselves and check the bound views.
 */
package com.pelnetia

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.pelnetia.activity.AddAddressActivity
import com.pelnetia.activity.ContactInfoActivity
import com.pelnetia.activity.HelpAndSupportActivity
import com.pelnetia.activity.MainActivity
import com.pelnetia.activity.PageAdapter
import com.pelnetia.activity.SearchActivity
import com.pelnetia.activity.SettingsActivity
import com.pelnetia.activity.SplashActivity
import com.pelnetia.activity.WebContentPageActivity
import com.pelnetia.base.network.models.PlaceOrderModel
import com.pelnetia.category.SubCategoryAdapter
import com.pelnetia.feature.cart.CartReviewActivity
import com.pelnetia.feature.product.ProductDescriptionActivity
import com.pelnetia.feature.product.ProductsActivity
import com.pelnetia.network.ApiClient
import com.pelnetia.order.OrderDetailActivity
import com.pelnetia.utils.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Jobs 8, 9, 23, 24 and 25: the signed-in user's main screen and what it opens. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @After
    fun reset() = resetStoreDatabase()

    /**
     * Searches the view tree depth-first for a TextView whose whole text equals the given text.
     * The first match in child order wins, and null means there is none.
     */
    private fun findText(view: View, text: String): TextView? = when {
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps the row or tile that shows [text], as a finger on it would. */
    private fun tap(activity: Activity, text: String): Activity {
        var view: View = findText(activity.window.decorView, text) ?: error("no \"$text\" on ${activity.javaClass.simpleName}")
        // The text itself is often not clickable while its row is. If no ancestor has a listener,
        // the climb reaches the decor view, whose parent is not a View, and the cast fails.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        return AppDriver.next(activity)
    }

    private fun click(activity: Activity, id: Int): Activity {
        activity.findViewById<View>(id).performClick()
        return AppDriver.next(activity)
    }

    @Test
    fun theMainScreenShowsTheStoresCategoriesRecentsBannersAndCartBadge() {
        // Set before the screen starts; the badge is then expected to read 2.
        AppPreferences.cartItemCount = 2
        val main = AppDriver.startSignedIn()
        assertEquals(MainActivity::class.java, main.javaClass)
        val texts = AppDriver.visibleTexts(main)
        for (t in listOf("Search for products", "Recently Added Products", "Orange juice", "Fruits & Vegetables",
                "Fresh Fruits", "Fresh Vegetables", "Herbs")) assertTrue("$t in $texts", t in texts)
        val banners = main.findViewById<ViewPager2>(R.id.banners_pager)
        assertEquals(View.VISIBLE, banners.visibility)
        // The banner pager holds three pages.
        assertEquals(3, banners.adapter!!.itemCount)
        val badge = main.findViewById<TextView>(R.id.txtViewForBadgesCount)
        assertEquals("2", badge.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)
        (badge.parent as View).performClick()
        assertEquals(CartReviewActivity::class.java, AppDriver.next(main).javaClass)
    }

    @Test
    fun aSubCategoryTileOpensItsProductsAndARecentProductItsDescription() {
        val main = AppDriver.startSignedIn()
        val products = tap(main, "Fresh Vegetables")
        assertEquals(ProductsActivity::class.java, products.javaClass)
        // The tile passes category id 12 and the name of its parent category, not the tile's own
        // name.
        assertEquals(12, products.intent.getIntExtra(ProductsActivity.CATEGORY_ID, 0))
        assertEquals("Fruits & Vegetables", products.intent.getStringExtra(ProductsActivity.CATEGORY_NAME))
        assertEquals(ProductDescriptionActivity::class.java, tap(main, "Orange juice").javaClass)
    }

    @Test
    fun aRecycledRecentTileShowsItsOwnSaving() {
        val main = AppDriver.startSignedIn()
        var tile: View = findText(main.window.decorView, "Orange juice")!!
        // Climbs to the list's direct child, which is the view its holder owns.
        while (tile.parent !is RecyclerView) tile = tile.parent as View
        val list = tile.parent as RecyclerView
        val adapter = list.adapter as SubCategoryAdapter
        val holder = list.getChildViewHolder(tile)
        // Clearing displayMrp on the second recent product leaves it with no saving to show.
        adapter.recentslist[1].variants[0].displayMrp = ""
        fun shown(id: Int) = tile.findViewById<View>(id).visibility == View.VISIBLE
        // The same holder is rebound to positions 1, 0 and 1. The saving views must follow each
        // product and not keep what the previous bind set.
        for ((position, saving) in listOf(1 to false, 0 to true, 1 to false)) {
            adapter.onBindViewHolder(holder, position)
            assertEquals(saving, shown(R.id.recentOffPriceTextView))
            assertEquals(saving, shown(R.id.recentPriceOffPercentageTextView))
        }
    }

    @Test
    fun theSearchCardOpensSearch() {
        val main = AppDriver.startSignedIn()
        assertEquals(SearchActivity::class.java, click(main, R.id.search_view).javaClass)
    }

    @Test
    fun aPushStartForAnOrderOpensItsDetail() {
        AppDriver.signIn("9876500011")
        val order = PlaceOrderModel().apply {
            store_id = 70633
            user_name = "Asha"
            delivery_address = "12 MG Road"
            delivery_city = "Pune"
            payment_method = "CASH_ON_DELIVERY"
            products = listOf(PlaceOrderModel.ProductsBean(id = 101, variant_id = 1001, variant_ordered_units = 1))
        }
        // The order is placed straight through the API service to get a real id.
        val placed = ApiClient.getAPIService()!!.placeOrder(order).execute().body()!!
        val start = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            .putExtra("target_screen", "SCREEN.ORDER_DETAIL").putExtra("object_id", placed.id)
        val detail = AppDriver.follow(start)
        assertEquals(OrderDetailActivity::class.java, detail.javaClass)
        assertEquals(placed.id, detail.intent.getStringExtra("order_id"))
    }

    @Test
    fun settingsShowsThePhoneAndTheOneChangedThroughContactInfo() {
        val main = AppDriver.startSignedIn("9876500021")
        val settings = click(main, R.id.menu_settings)
        assertEquals(SettingsActivity::class.java, settings.javaClass)
        assertTrue("+91 9876500021" in AppDriver.visibleTexts(settings))
        val contact = click(settings, R.id.edit_mobile_number)
        assertEquals(ContactInfoActivity::class.java, contact.javaClass)
        // Changing the number here closes the contact screen without a code. Its result goes back
        // to settings, which then shows the new number.
        contact.findViewById<EditText>(R.id.et_phone_number).setText("9876500022")
        contact.findViewById<View>(R.id.btnContinue).performClick()
        AppDriver.settle()
        assertTrue(contact.isFinishing)
        AppDriver.deliverResult(settings, contact)
        assertTrue("+91 9876500022" in AppDriver.visibleTexts(settings))
    }

    @Test
    fun anAddressAddedFromSettingsIsShownThere() {
        val main = AppDriver.startSignedIn("9876500031")
        val settings = click(main, R.id.menu_settings)
        val add = click(settings, R.id.add_address)
        assertEquals(AddAddressActivity::class.java, add.javaClass)
        mapOf(R.id.userNameEditText to "Asha", R.id.address_input to "12 MG Road", R.id.city_input to "Pune",
            R.id.zip_input to "411001", R.id.country_input to "India")
            .forEach { (id, text) -> add.findViewById<EditText>(id).setText(text) }
        // With the server down, the save shows a toast and the form stays open.
        AppDriver.serverDown { add.findViewById<View>(R.id.add_address).performClick(); AppDriver.settle() }
        assertEquals("Address not updated. Please try again.", ShadowToast.getTextOfLatestToast())
        assertTrue(add.findViewById<View>(R.id.add_address).isShown)
        // While offline, the tap is checked with no settle: the form stays open and is not
        // finishing.
        AppDriver.offline { add.findViewById<View>(R.id.add_address).performClick() }
        assertTrue(add.findViewById<View>(R.id.add_address).isShown)
        assertFalse(add.isFinishing)
        // With the network back, the save closes the form. After a second settle, settings shows
        // the address joined with commas and no longer shows the Add address label.
        add.findViewById<View>(R.id.add_address).performClick()
        AppDriver.settle()
        assertTrue(add.isFinishing)
        AppDriver.settle()
        val texts = AppDriver.visibleTexts(settings)
        assertTrue("$texts", "12 MG Road, Pune, 411001, India" in texts)
        assertTrue("Add address" !in texts)
    }

    @Test
    fun helpAndSupportDialsTheStore() {
        val main = AppDriver.startSignedIn()
        val help = click(main, R.id.menu_help_support)
        assertEquals(HelpAndSupportActivity::class.java, help.javaClass)
        help.findViewById<View>(R.id.btnCallToStore).performClick()
        // The main looper is advanced by 500 ms before the started activity is read, so a start
        // posted with a delay up to that long is seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial intent carries the store's number as a tel: Uri.
        assertEquals("tel:+919822012345", dial.data.toString())
    }

    @Test
    fun aStorePageRowShowsThePagesContent() {
        val main = AppDriver.startSignedIn()
        val rows = main.findViewById<RecyclerView>(R.id.pages_list)
        // The drawer list holds three store pages.
        assertEquals(3, rows.adapter!!.itemCount)
        // The drawer's rows are not laid out under Robolectric, so the row is made and bound as the list would.
        val adapter = rows.adapter as PageAdapter
        val row = adapter.createViewHolder(rows, 0).also { adapter.bindViewHolder(it, 0) }.itemView.findViewById<TextView>(R.id.tv_page)
        // The row shows about-us, while the opened page's title shows About us.
        assertEquals("about-us", row.text.toString())
        row.performClick()
        val page = AppDriver.next(main)
        assertEquals(WebContentPageActivity::class.java, page.javaClass)
        assertEquals("About us", page.findViewById<TextView>(R.id.screen_title).text.toString())
        // lastLoadData holds what loadData received: the data, its MIME type and its encoding.
        val loaded = shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadData
        // In any other encoding the WebView reads the data as a URL's, where # and % are not text.
        assertEquals("base64", loaded.encoding)
        assertEquals("<h2 style=\"color:#2e7d32\">About us</h2><p>A neighbourhood grocery in Kothrud since 1998.</p>",
            String(Base64.decode(loaded.data, Base64.DEFAULT)))
    }

    @Test
    fun aStoreDetailsAnswerWithoutStoresLeavesTheMainScreenUp() {
        // The next answer to the store details request is a 200 with an empty data list.
        AppDriver.server.nextAnswers["api/stores/70633"] = 200 to """{"data": []}"""
        val main = AppDriver.startSignedIn()
        assertEquals(MainActivity::class.java, main.javaClass)
        // An empty map shows that the queued answer was used.
        assertTrue(AppDriver.server.nextAnswers.isEmpty())
    }
}
