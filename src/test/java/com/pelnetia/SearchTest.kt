/*
 * Drives the app under Robolectric from a signed-in main screen into search, product detail, the
 * price-filter sheet and the wishlist. Tests check what the views show and what the cart rows in
 * the local database hold. Each test starts screens through AppDriver, taps views, and calls
 * AppDriver.settle before reading results that arrive later. Rows are read only after list() has
 * measured and laid out the RecyclerView, because a list that has not been laid out has no view
 * holders to find. The reset after each test clears the store database, restores the server page
 * size, and closes and drops the wishlist database singleton.
 */
package com.pelnetia

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.pelnetia.activity.CartActivity
import com.pelnetia.activity.ProductDetailActivity
import com.pelnetia.activity.SearchActivity
import com.pelnetia.activity.WishListDatabase
import com.pelnetia.activity.WishlistCartActivity
import com.pelnetia.datalayer.CartFunctionsRepository
import com.pelnetia.utils.AppPreferences
import com.pelnetia.utils.AppUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Jobs 12 and 13: search from the main screen, its price filter, product detail and the wishlist. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Runs after every test, and the schema test also calls it directly. Closing the database and
     * then setting the private static INSTANCE field to null means the singleton no longer holds
     * the closed database, so the next getDatabase call cannot be handed it.
     */
    @After
    fun reset() {
        resetStoreDatabase()
        // The paging test lowers this to 2; restoring 100 keeps the other tests' results on a
        // single page.
        AppDriver.server.maxPerPage = 100
        WishListDatabase.getDatabase(RuntimeEnvironment.getApplication()).close()
        WishListDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Taps the search field on the main screen and takes the activity that tap started; the cast
     * fails the test if that activity is not SearchActivity.
     */
    private fun openSearch(): SearchActivity {
        val main = AppDriver.startSignedIn()
        main.findViewById<View>(R.id.search_view).performClick()
        return AppDriver.next(main) as SearchActivity
    }

    /**
     * Setting the text starts the search for queries long enough to trigger one (see the
     * short-text test), and settle lets the results arrive before the caller reads the list.
     */
    private fun type(activity: Activity, text: String) {
        activity.findViewById<EditText>(R.id.search_edittext).setText(text)
        AppDriver.settle()
    }

    /**
     * Measures and lays the list out at a fixed 1080x1920 every time it is read, so view holders
     * exist for the rows that fit. The paging test calls it only for this layout pass, between
     * pages.
     */
    private fun list(activity: Activity, id: Int): RecyclerView = activity.findViewById<RecyclerView>(id).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * Throws NullPointerException when the row at that position has not been laid out, for example
     * when it falls below the 1920-pixel height.
     */
    private fun row(activity: Activity, id: Int, position: Int): View =
        list(activity, id).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Reads one text view from every adapter position, by default the product name; passing
     * R.id.product_offer_price reads prices instead. Every position must be laid out, so this
     * works only for lists that fit in the measured height.
     */
    private fun names(activity: Activity, id: Int, field: Int = R.id.product_name): List<String> {
        val rows = list(activity, id)
        return (0 until rows.adapter!!.itemCount).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(field).text.toString() }
    }

    /**
     * Returns the stored quantity of a variant in the local cart, or null when the variant has no
     * cart row at all, which lets tests tell a removed line from a line of zero.
     */
    private fun stored(variantId: Int) = CartFunctionsRepository(RuntimeEnvironment.getApplication()).checkItemExists(variantId)?.addedQuantity

    /**
     * Follows one rice variant from a search row through the detail page and the cart, and back to
     * the search row.
     */
    @Test
    fun searchAddToCartOpenDetailAndCheckOut() {
        val search = openSearch()
        type(search, "rice")
        // Both results are variants of one product. A name may end in a bracketed suffix, so only
        // the part before " (" is compared.
        assertEquals(listOf("Basmati Rice", "Basmati Rice"), names(search, R.id.products_suggestions_list).map { it.substringBefore(" (") })
        // A search opened from the main screen hides the wishlist star; opened from the wishlist,
        // it shows it.
        assertEquals(View.GONE, row(search, R.id.products_suggestions_list, 0).findViewById<View>(R.id.iv_star).visibility)

        // Add, plus, plus, minus gives quantities 1, 2, 3, 2, so variant 1014 (the first row) ends
        // with 2 stored, and the row shows the same number.
        row(search, R.id.products_suggestions_list, 0).findViewById<View>(R.id.add_to_cart).performClick()
        row(search, R.id.products_suggestions_list, 0).findViewById<View>(R.id.increase_quantity).performClick()
        row(search, R.id.products_suggestions_list, 0).findViewById<View>(R.id.increase_quantity).performClick()
        row(search, R.id.products_suggestions_list, 0).findViewById<View>(R.id.decrease_quantity).performClick()
        assertEquals(2, stored(1014))
        assertEquals("2", row(search, R.id.products_suggestions_list, 0).findViewById<TextView>(R.id.quantity).text.toString())
        // The summary counts quantity: one line holding 2 reads "2 Items".
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.cart_summary_layout).visibility)
        assertEquals("2 Items", search.findViewById<TextView>(R.id.item_count).text.toString())

        row(search, R.id.products_suggestions_list, 0).findViewById<View>(R.id.product_item).performClick()
        val detail = AppDriver.next(search) as ProductDetailActivity
        assertEquals("Basmati Rice", detail.findViewById<TextView>(R.id.product_title).text.toString())
        // The offer price 140 and the original price 160 are compared through the app's own rupee
        // formatter, so the test does not depend on its exact format.
        assertEquals(AppUtil.formatCurrencyToRupees("140"), detail.findViewById<TextView>(R.id.price).text.toString())
        assertEquals(AppUtil.formatCurrencyToRupees("160"), detail.findViewById<TextView>(R.id.originalPrice).text.toString())
        // The detail pager holds one image for this product.
        assertEquals(1, detail.findViewById<ViewPager2>(R.id.mastHeadViewPager).adapter!!.itemCount)
        assertEquals("2", detail.findViewById<TextView>(R.id.quantity).text.toString())
        // The line leaves the cart elsewhere while this page still shows 2: plus stores it again.
        CartFunctionsRepository(RuntimeEnvironment.getApplication()).run { deleteItemFromCart(checkItemExists(1014)!!) }
        // The result is 3 rather than 1: the page adds to the quantity it is showing, not to what
        // is stored.
        detail.findViewById<View>(R.id.increase_quantity).performClick()
        assertEquals("3", detail.findViewById<TextView>(R.id.quantity).text.toString())
        assertEquals(3, stored(1014))
        // Three minuses take 3 down to 0. At 0 the cart row is deleted (stored is null, not 0) and
        // the Add button comes back.
        detail.findViewById<View>(R.id.decrease_quantity).performClick()
        detail.findViewById<View>(R.id.decrease_quantity).performClick()
        detail.findViewById<View>(R.id.decrease_quantity).performClick()
        assertNull(stored(1014))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.add_to_cart).visibility)
        detail.findViewById<View>(R.id.add_to_cart).performClick()
        assertEquals(1, stored(1014))
        // The cart item count kept in AppPreferences follows the cart: after adding again there is
        // one line.
        assertEquals(1, AppPreferences.cartItemCount)

        // Checkout opens CartActivity and finishes the detail page.
        detail.findViewById<View>(R.id.checkout).performClick()
        val cart = AppDriver.next(detail)
        assertEquals(CartActivity::class.java, cart.javaClass)
        assertTrue(detail.isFinishing)

        // The process is killed in the background: the shared product is gone, and the page comes back from its intent.
        ProductDetailActivity::class.java.getDeclaredField("productModel").apply { isAccessible = true }.set(null, null)
        // With productModel cleared, the only source left for the title is the original intent, so
        // a correct title shows that the page rebuilds from it.
        val restored = Robolectric.buildActivity(ProductDetailActivity::class.java, detail.intent).setup().get()
        assertEquals("Basmati Rice", restored.findViewById<TextView>(R.id.product_title).text.toString())
        // The cart drops the rice; back on the search, the row's plus puts it in again.
        row(cart, R.id.cart_items_list, 0).findViewById<View>(R.id.remove_item).performClick()
        // The removal settles before the database is checked.
        AppDriver.settle()
        assertNull(stored(1014))
        cart.finish()
        row(search, R.id.products_suggestions_list, 0).findViewById<View>(R.id.increase_quantity).performClick()
        assertEquals(2, stored(1014))
    }

    /**
     * A price band filters the current results, and deleting its chip brings the full result list
     * back.
     */
    @Test
    fun thePriceFilterNarrowsTheSearchAndItsChipClearsIt() {
        val search = openSearch()
        type(search, "rice")
        // Before filtering, "rice" returns both variants.
        assertEquals(2, list(search, R.id.products_suggestions_list).adapter!!.itemCount)

        // The price card opens a dialog, and ShadowDialog.getLatestDialog hands back the latest
        // one shown.
        search.findViewById<View>(R.id.pricecard).performClick()
        AppDriver.settle()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // The sheet's list is laid out the same way as list(), because childCount only counts rows
        // that have been laid out; all eight price buttons must exist.
        val prices = sheet.findViewById<RecyclerView>(R.id.pricebottomlist).apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        val labels = (0 until prices.childCount).map { prices.getChildAt(it).findViewById<Button>(R.id.pricebottomitembutton) }
        assertEquals(8, labels.size)
        // The 100-200 band keeps only the variant priced 140 and closes the sheet.
        labels.first { it.text.toString() == "₹ 100-200" }.performClick()
        AppDriver.settle()

        assertFalse(sheet.isShowing)
        assertEquals(1, list(search, R.id.products_suggestions_list).adapter!!.itemCount)
        assertEquals(AppUtil.formatCurrencyToRupees("140"), row(search, R.id.products_suggestions_list, 0).findViewById<TextView>(R.id.product_offer_price).text.toString())
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.filteritemlayout).visibility)
        // The chip reads "Rs 100-200" although the button read "₹ 100-200". While a filter is set,
        // the price card is hidden.
        assertEquals("Rs 100-200", search.findViewById<TextView>(R.id.filteritemrange).text.toString())
        assertEquals(View.GONE, search.findViewById<View>(R.id.pricecard).visibility)

        // Deleting the chip swaps the views back at once, but the two results only return after a
        // settle, because they come from a new search.
        search.findViewById<View>(R.id.deleteselectedcard).performClick()
        assertEquals(View.GONE, search.findViewById<View>(R.id.filteritemlayout).visibility)
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.pricecard).visibility)
        AppDriver.settle()
        assertEquals(2, list(search, R.id.products_suggestions_list).adapter!!.itemCount)
    }

    /**
     * A search opened from the wishlist adds to the wishlist, not the cart; the saved item then
     * moves to the cart.
     */
    @Test
    fun theWishlistTakesSearchResultsAndMovesThemToTheCart() {
        val main = AppDriver.startSignedIn()
        main.findViewById<View>(R.id.menu_wishlist).performClick()
        val wishlist = AppDriver.next(main) as WishlistCartActivity
        // At the start the wishlist is empty, so its empty message shows.
        assertEquals(View.VISIBLE, wishlist.findViewById<View>(R.id.nowishlisttext).visibility)

        wishlist.findViewById<View>(R.id.search_view_wishlist).performClick()
        val search = AppDriver.next(wishlist) as SearchActivity
        // Opened from the wishlist, the search hides its filters and shows the star on each row.
        assertEquals(View.GONE, search.findViewById<View>(R.id.filters).visibility)
        type(search, "mango")
        assertEquals(2, list(search, R.id.products_suggestions_list).adapter!!.itemCount)
        assertEquals(View.VISIBLE, row(search, R.id.products_suggestions_list, 0).findViewById<View>(R.id.iv_star).visibility)
        // Each row's Add is tapped once, then the second row's Add again. The second tap takes
        // that variant back out, so its button reads "Add" and only one mango variant stays saved.
        for (i in 0..1) row(search, R.id.products_suggestions_list, i).findViewById<View>(R.id.add_to_cart).performClick()
        row(search, R.id.products_suggestions_list, 1).findViewById<View>(R.id.add_to_cart).performClick()
        AppDriver.settle()
        assertEquals("Add", row(search, R.id.products_suggestions_list, 1).findViewById<TextView>(R.id.add_to_cart).text.toString())
        assertEquals("Go to Wishlist", search.findViewById<TextView>(R.id.checkout).text.toString())
        // Rice rows were never saved, so after a new query their button reads "Add".
        type(search, "rice")
        assertEquals("Add", row(search, R.id.products_suggestions_list, 0).findViewById<TextView>(R.id.add_to_cart).text.toString())

        // In wishlist mode the checkout button ("Go to Wishlist") opens WishlistCartActivity.
        search.findViewById<View>(R.id.checkout).performClick()
        val saved = AppDriver.next(search) as WishlistCartActivity
        assertEquals(listOf("Alphonso Mango"), names(saved, R.id.WishlistRecyclerView).map { it.substringBefore(" (") })
        assertEquals(View.GONE, saved.findViewById<View>(R.id.nowishlisttext).visibility)

        // This button puts the saved mango (variant 1001) into the cart at quantity 1. A tap on
        // the row's add_to_cart then empties the wishlist and brings back the empty message.
        row(saved, R.id.WishlistRecyclerView, 0).findViewById<View>(R.id.add_to_cart_wishlist_cart).performClick()
        assertEquals(1, stored(1001))
        assertEquals(1, AppPreferences.cartItemCount)
        row(saved, R.id.WishlistRecyclerView, 0).findViewById<View>(R.id.add_to_cart).performClick()
        AppDriver.settle()
        assertEquals(0, list(saved, R.id.WishlistRecyclerView).adapter!!.itemCount)
        assertEquals(View.VISIBLE, saved.findViewById<View>(R.id.nowishlisttext).visibility)
    }

    /**
     * A database file stamped at version 1 must still open with its rows after the upgrade to the
     * current schema.
     */
    @Test
    fun aWishlistSavedAtSchemaVersion1OpensWithItsProducts() {
        reset() // a wishlist database that an earlier test class left open
        val app = RuntimeEnvironment.getApplication()
        // The row is written through Room's own open helper, so the table already has the current
        // columns before the version is lowered.
        WishListDatabase.getDatabase(app).openHelper.writableDatabase
            .execSQL("INSERT INTO product_items (id, mrp, quantity, parentId, added_quantity) VALUES (?, ?, ?, ?, ?)", arrayOf(1001, "450", "6", 101, 0))
        // The Room connection is closed before the file is opened raw, so only one connection
        // touches it while user_version is changed.
        reset()
        // Stamping user_version 1 makes the next getDatabase see an older database and upgrade it.
        // The row must survive that upgrade.
        SQLiteDatabase.openDatabase(app.getDatabasePath("wishlist_database").path, null, SQLiteDatabase.OPEN_READWRITE).use { it.version = 1 }
        // Reading id 1001 back shows the upgrade kept the data instead of recreating an empty
        // table.
        WishListDatabase.getDatabase(app).openHelper.readableDatabase.query("SELECT id FROM product_items").use {
            assertTrue(it.moveToFirst())
            assertEquals(1001, it.getInt(0))
        }
    }

    /**
     * With two products per page, results load page by page, and a new query starts again at page
     * one.
     */
    @Test
    fun resultsPageOnAsTheListScrollsAndANewQueryStartsAgainAtPageOne() {
        AppDriver.server.maxPerPage = 2
        val search = openSearch()
        type(search, "fruits")
        // Each round lays the list out again and then settles, so another page can be requested.
        // Rounds after the last page must not add repeated rows, since each variant must appear
        // exactly once.
        repeat(3) {
            list(search, R.id.products_suggestions_list)
            AppDriver.settle()
        }
        // Mango 6 and 12 pcs, banana, apple 500 g and 1 kg: pages of 2 products, each variant once.
        assertEquals(listOf("450", "850", "60", "110", "210").map(AppUtil::formatCurrencyToRupees),
            names(search, R.id.products_suggestions_list, R.id.product_offer_price))

        // The "fresh" list holds only its own results, nine variant rows in order, with nothing
        // carried over from "fruits".
        type(search, "fresh")
        repeat(4) {
            list(search, R.id.products_suggestions_list)
            AppDriver.settle()
        }
        assertEquals(listOf("Alphonso Mango", "Alphonso Mango", "Banana Robusta", "Apple Shimla", "Apple Shimla", "Tomato", "Onion", "Onion", "Coriander"),
            names(search, R.id.products_suggestions_list))
    }

    /**
     * Text too short to search on its own waits for the keyboard's search action; a query with no
     * matches shows a message.
     */
    @Test
    fun shortTextWaitsForTheSearchKeyAndAnEmptyResultSaysSo() {
        val search = openSearch()
        // Two letters start no search: the list stays empty and the "no products" message stays
        // hidden, because nothing has been searched yet.
        type(search, "ri")
        assertEquals(0, list(search, R.id.products_suggestions_list).adapter!!.itemCount)
        assertEquals(View.GONE, search.findViewById<View>(R.id.no_productsmsg).visibility)

        // The keyboard's search action runs the search even for the short text.
        search.findViewById<EditText>(R.id.search_edittext).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppDriver.settle()
        assertTrue(list(search, R.id.products_suggestions_list).adapter!!.itemCount > 0)

        // A query that matches nothing empties the list and shows the message.
        type(search, "zzzz")
        assertEquals(0, list(search, R.id.products_suggestions_list).adapter!!.itemCount)
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.no_productsmsg).visibility)
    }
}
