/*
 * Robolectric tests of the product grid, the product page with its attribute spinners and images,
 * and the cart they fill, on a tall screen so that every row is bound. Tests start from the
 * signed-in main screen, tap a sub-category tile by its label, and reach the current tab's grid
 * through the pager's fragment. The frame helper is called before every read: it runs the looper's
 * posted work and lays the whole window out, since rows and badges change only after that. Cart
 * state is checked through Base.cartFunctions, and the store database is reset after each test.
 */
package com.pelnetia

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pelnetia.base.data.AppUtil
import com.pelnetia.base.utils.Base
import com.pelnetia.feature.cart.CartReviewActivity
import com.pelnetia.feature.product.CategoryFragment
import com.pelnetia.feature.product.ProductDescriptionActivity
import com.pelnetia.feature.product.ProductImageActivity
import com.pelnetia.feature.product.ProductsActivity
import com.pelnetia.feature.product.adapter.ProductItemAdapter
import com.pelnetia.feature.product.view.ZoomableImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Jobs 9 and 10: a sub-category's product grid, a product's page, its images, and the cart they fill. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ProductScreensTest {

    @After
    fun reset() = resetStoreDatabase()

    /**
     * A depth-first search for the first shown TextView whose text matches exactly; it returns
     * null when none does.
     */
    private fun find(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text && it.isShown }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Runs the posted frame work, then lays the screen out on a tall page so every row is bound. */
    private fun frame(activity: Activity) {
        // Runs main-looper work posted up to 100 ms ahead, such as frame callbacks, before the
        // layout pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        AppDriver.settle()
        val root = activity.window.decorView
        // A 4000-pixel page is taller than the grids here, so all their rows get view holders.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        AppDriver.settle()
    }

    /** Taps the clickable view that shows [text], as a finger on that label would. */
    private fun tap(activity: Activity, text: String) {
        frame(activity)
        var view: View = find(activity.window.decorView, text) ?: error("no \"$text\" on ${activity.javaClass.simpleName}")
        // The label itself is often not clickable, so the loop climbs to the nearest ancestor with
        // a click listener, the view a real tap would reach.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    private fun openSubCategory(name: String): ProductsActivity {
        val main = AppDriver.startSignedIn()
        tap(main, name)
        return AppDriver.next(main) as ProductsActivity
    }

    private fun grid(screen: ProductsActivity): RecyclerView {
        frame(screen)
        val pager = screen.findViewById<ViewPager>(R.id.pager)
        // The tag is the form a FragmentPagerAdapter gives its pages, pager id and position, so
        // this finds the fragment of the selected tab.
        val page = screen.supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.currentItem) as CategoryFragment
        return page.requireView().findViewById(R.id.productListRecyclerView)
    }

    private fun row(screen: Activity, list: RecyclerView, position: Int): View {
        frame(screen)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun badge(screen: Activity): String {
        frame(screen)
        return screen.findViewById<TextView>(R.id.txtViewForBadgesCount).text.toString()
    }

    private fun pick(page: ProductDescriptionActivity, attribute: Int, value: Int) {
        // Choosing a spinner value fires its selection listener; frame then lets the page rebind
        // to the chosen variant.
        row(page, page.binding.attributesRecyclerView, attribute).findViewById<Spinner>(R.id.spinner).setSelection(value)
        frame(page)
    }

    @Test
    fun aSubCategoryTileOpensItsTabWhereAddPlusAndMinusFillTheCart() {
        val screen = openSubCategory("Fresh Vegetables")
        assertEquals("Fruits & Vegetables", screen.findViewById<TextView>(R.id.screen_title).text.toString())
        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Fresh Fruits", "Fresh Vegetables", "Herbs"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The pager opens on the tapped sub-category, which is the second tab.
        assertEquals(1, screen.findViewById<ViewPager>(R.id.pager).currentItem)
        val list = grid(screen)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("Tomato", row(screen, list, 0).findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals("0", badge(screen))

        row(screen, list, 0).findViewById<View>(R.id.addToCartButton).performClick()
        AppDriver.settle()
        assertEquals("Tomato added to the cart", ShadowToast.getTextOfLatestToast())
        // 1006 is the tomato's key in the cart, the same one mango and tomato lines use in
        // OrdersTest.
        assertEquals(1, Base.cartFunctions.checkItemExists(1006)!!.addedQuantity)
        assertEquals("1", badge(screen))

        row(screen, list, 0).findViewById<View>(R.id.plusButton).performClick()
        assertEquals(2, Base.cartFunctions.checkItemExists(1006)!!.addedQuantity)
        assertEquals("2", row(screen, list, 0).findViewById<TextView>(R.id.countTextView).text.toString())
        assertEquals("2", badge(screen))
        // The line leaves the cart elsewhere while the row still shows 2: plus stores it again.
        Base.cartFunctions.deleteItemFromCart(Base.cartFunctions.checkItemExists(1006)!!)
        // Plus must rebuild the line from the row's count, 2 + 1 = 3, rather than fail on the
        // missing line.
        row(screen, list, 0).findViewById<View>(R.id.plusButton).performClick()
        assertEquals(3, Base.cartFunctions.checkItemExists(1006)!!.addedQuantity)
        assertEquals("3", badge(screen))

        (screen.findViewById<View>(R.id.txtViewForBadgesCount).parent as View).performClick()
        val cart = AppDriver.next(screen)
        assertEquals(CartReviewActivity::class.java, cart.javaClass)
    }

    @Test
    fun minusToZeroRemovesTheLineAndOnePageIsAskedOnce() {
        val screen = openSubCategory("Fresh Fruits")
        // Fresh Fruits is the first tab, so the pager stays on page 0.
        assertEquals(0, screen.findViewById<ViewPager>(R.id.pager).currentItem)
        val list = grid(screen)
        assertEquals(listOf("Alphonso Mango", "Banana Robusta", "Apple Shimla"),
            (0 until 3).map { row(screen, list, it).findViewById<TextView>(R.id.titleTextView).text.toString() })
        assertEquals(3, list.adapter!!.itemCount)

        row(screen, list, 1).findViewById<View>(R.id.addToCartButton).performClick()
        row(screen, list, 1).findViewById<View>(R.id.minusButton).performClick()
        AppDriver.settle()
        assertEquals("Banana Robusta removed from the cart", ShadowToast.getTextOfLatestToast())
        // Minus from a quantity of 1 deletes the line, so the cart no longer holds it, and the row
        // goes back to showing the add button.
        assertNull(Base.cartFunctions.checkItemExists(1003))
        assertEquals(View.VISIBLE, row(screen, list, 1).findViewById<View>(R.id.addToCartButton).visibility)
        assertEquals(View.GONE, row(screen, list, 1).findViewById<View>(R.id.plusMinusContainer).visibility)
        assertEquals("0", badge(screen))
    }

    @Test
    fun aProductWithAttributesOpensItsPageWhereSpinnersChooseTheVariant() {
        val screen = openSubCategory("Tea & Coffee")
        val list = grid(screen)
        val tea = row(screen, list, 0)
        // A product with attributes has no cart buttons in the grid, so the only way to buy it is
        // through its page.
        assertEquals(View.GONE, tea.findViewById<View>(R.id.addToCartContainer).visibility)
        tea.performClick()
        val page = AppDriver.next(screen) as ProductDescriptionActivity
        val b = page.binding
        assertEquals("Masala Tea", b.productNameTextView.text.toString())
        // Expected prices go through the same formatter, so the test checks the chosen value, not
        // the currency format.
        assertEquals(AppUtil.formatCurrencyToRupees("120"), b.priceTextView.text.toString())
        assertEquals("TEA-250-C", b.skuIdTextView.text.toString())

        // Choosing the second value of the first attribute switches to variant 1, changing its
        // price, pack size and SKU together.
        pick(page, 0, 1)
        assertEquals(1, page.selectedVariant)
        assertEquals(AppUtil.formatCurrencyToRupees("230"), b.priceTextView.text.toString())
        assertEquals("500 g", b.quantityTextView.text.toString())
        assertEquals("TEA-500-C", b.skuIdTextView.text.toString())

        b.addToCartButton.performClick()
        AppDriver.settle()
        assertEquals("Masala Tea (pack: 500 g, flavour: classic) added to the cart", ShadowToast.getTextOfLatestToast())
        assertEquals(1, Base.cartFunctions.checkItemExists(1019)!!.addedQuantity)
        b.plusButton.performClick()
        AppDriver.settle()
        assertEquals(2, Base.cartFunctions.checkItemExists(1019)!!.addedQuantity)
        assertEquals("2", b.countTextView.text.toString())
        assertEquals("2 Items", b.itemCount.text.toString())
        assertEquals("2", badge(page))

        b.cartCheckout.performClick()
        assertEquals(CartReviewActivity::class.java, AppDriver.next(page).javaClass)
    }

    @Test
    fun aCombinationNoVariantHasSaysSoAndTheImageOpensZoomed() {
        val screen = openSubCategory("Tea & Coffee")
        row(screen, grid(screen), 0).performClick()
        val page = AppDriver.next(screen) as ProductDescriptionActivity
        pick(page, 0, 1)
        pick(page, 1, 1)
        // The second pick asks for a combination no variant has: the page shows a toast and keeps
        // the current variant.
        assertEquals("Masala Tea (pack: 500 g, flavour: ginger) variant is not available", ShadowToast.getTextOfLatestToast())
        val spinners = (0 until 2).map { row(page, page.binding.attributesRecyclerView, it).findViewById<Spinner>(R.id.spinner).selectedItem.toString() }
        val shown = page.product.variants[page.selectedVariant]
        // The spinners are set back to the shown variant's values, with the first letter
        // uppercased as the spinners show them.
        assertEquals(shown.attributes!!.map { it.value!!.replaceFirstChar(Char::uppercase) }, spinners)
        assertEquals(AppUtil.formatCurrencyToRupees(shown.mrp), page.binding.priceTextView.text.toString())

        frame(page)
        page.binding.productImageViewPager.findViewById<View>(R.id.imageView).performClick()
        val image = AppDriver.next(page) as ProductImageActivity
        // Tapping the image opens the zoom screen with the shown variant's image URL.
        assertTrue(image.intent.getStringExtra(ProductImageActivity.IMAGE_URL)!!.endsWith("/images/tea-classic.png"))
        assertTrue(image.binding.zoomableImageView is ZoomableImageView)
    }

    @Test
    fun theTabsAndAProductPageComeBackWhenTheirScreenIsRecreated() {
        val opened = openSubCategory("Tea & Coffee")
        // A controller built from the same intent is needed because only a controller can recreate
        // the screen. The grid is read once first so its fragment exists before recreate.
        val screen = Robolectric.buildActivity(ProductsActivity::class.java, opened.intent).setup()
        grid(screen.get())
        screen.recreate()
        val tea = row(screen.get(), grid(screen.get()), 0)
        assertEquals("Masala Tea", tea.findViewById<TextView>(R.id.titleTextView).text.toString())
        tea.performClick()
        // The page is built from the intent the row tap started, so that it too can be recreated
        // and must still show its image after recreate.
        val page = Robolectric.buildActivity(ProductDescriptionActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        frame(page.get())
        page.recreate()
        frame(page.get())
        page.get().binding.productImageViewPager.findViewById<View>(R.id.imageView).performClick()
        val image = AppDriver.next(page.get()) as ProductImageActivity
        assertTrue(image.intent.getStringExtra(ProductImageActivity.IMAGE_URL)!!.endsWith("/images/tea-classic.png"))
    }

    @Test
    fun aProductWithNoImagesOpensItsPage() {
        val screen = openSubCategory("Fresh Vegetables")
        val tomato = (grid(screen).adapter as ProductItemAdapter).products[0]
        // Every variant's images are cleared before the page opens; the image pager must then have
        // zero pages instead of failing.
        tomato.variants.forEach { it.images = null }
        val page = AppDriver.launch<ProductDescriptionActivity>(ProductDescriptionActivity.callingIntent(screen, tomato)) as ProductDescriptionActivity
        assertEquals("Tomato", page.binding.productNameTextView.text.toString())
        assertEquals(0, page.binding.productImageViewPager.adapter!!.count)
    }

    @Test
    fun theOneListProductsScreenKeepsItsRowsWhenRecreatedAfterAPick() {
        AppDriver.signIn("9876543210")
        // A separate ProductsActivity class, in the products package, loaded by a category id.
        val intent = Intent(RuntimeEnvironment.getApplication(), com.pelnetia.products.ProductsActivity::class.java).putExtra("category_id", 11)
        val screen = Robolectric.buildActivity(com.pelnetia.products.ProductsActivity::class.java, intent).setup()
        frame(screen.get())
        assertEquals(5, screen.get().productList.size)
        // Picks a row, then recreates the screen; the list must still hold the same 5 products.
        row(screen.get(), screen.get().findViewById(R.id.products_list), 1).findViewById<View>(R.id.product_item).performClick()
        screen.recreate()
        frame(screen.get())
        assertEquals(5, screen.get().productList.size)
    }

    @Test
    fun aGridRowReusedForAProductWithAttributesHidesTheCartButtons() {
        val main = AppDriver.startSignedIn()
        tap(main, "Fresh Vegetables")
        val tomato = (grid(AppDriver.next(main) as ProductsActivity).adapter as ProductItemAdapter).products[0]
        tap(main, "Tea & Coffee")
        val beverages = AppDriver.next(main) as ProductsActivity
        val list = grid(beverages)
        val shown = list.adapter as ProductItemAdapter
        // A fresh adapter shares the shown grid's listeners and helper, so the test can bind one
        // holder to two products in turn.
        val adapter = ProductItemAdapter(arrayListOf(tomato, shown.products[0]), shown.addToCartListener, shown.plusListener, shown.minusListener, shown.productHelper)
        val holder = adapter.onCreateViewHolder(list, 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, holder.binding.addToCartContainer.visibility)
        // The holder keeps the visible container from the tomato; binding the product with
        // attributes must hide it again.
        adapter.onBindViewHolder(holder, 1)
        assertEquals(View.GONE, holder.binding.addToCartContainer.visibility)
    }
}
