/*
 * Drives the cart-to-order flow screen by screen against AppDriver's server. openCart signs in,
 * fills the cart and opens the review screen. checkout, addAddress and place tap through to the
 * next screen. Each test then compares the screens' texts with the orders and users the server
 * recorded. RecyclerViews are measured and laid out by hand so their rows exist to read, and
 * resetStoreDatabase runs after each test so cart and address rows do not carry into the next.
 */
package com.pelnetia

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.pelnetia.activity.AddAddressActivity
import com.pelnetia.activity.MainActivity
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.Base
import com.pelnetia.datalayer.AddressEntity
import com.pelnetia.datalayer.AddressRepository
import com.pelnetia.feature.cart.CartReviewActivity
import com.pelnetia.feature.cart.CheckoutActivity
import com.pelnetia.feature.cart.adapter.ProductItemAdapter
import com.pelnetia.feature.cart.adapter.ProductItemViewHolder
import com.pelnetia.order.OrderStatusActivity
import com.pelnetia.payment.WebViewNavigationActivity
import com.pelnetia.utils.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** Jobs 14, 15, 17, 18 and 22: cart review, checkout, addresses, the order placed screen and the payment page. */
@RunWith(RobolectricTestRunner::class)
class CartReviewCheckoutTest {
    /**
     * The shared server; its orders() and user() return what the app sent.
     */
    private val server = AppDriver.server

    @After
    fun reset() = resetStoreDatabase()

    // Seed variants: Alphonso Mango 6 pcs, Banana Robusta 1 dozen, Apple Shimla 500 g.
    private val mango = VariantModel(id = 1001, mrp = "450", displayMrp = "520", quantity = "6", quantityUnit = "pcs",
        minOrderQuantity = 1, maxOrderQuantity = 5, parentId = 101, parentName = "Alphonso Mango", addedQuantity = 1)
    /**
     * Banana has no minimum or maximum order quantity, which the recycled-row check below relies
     * on.
     */
    private val banana = VariantModel(id = 1003, mrp = "60", quantity = "1", quantityUnit = "dozen",
        parentId = 102, parentName = "Banana Robusta", addedQuantity = 2)
    /**
     * Apple starts at one unit, so a single minus tap removes its line.
     */
    private val apple = VariantModel(id = 1004, mrp = "110", displayMrp = "130", quantity = "500", quantityUnit = "g",
        parentId = 103, parentName = "Apple Shimla", addedQuantity = 1)

    /** Signs in, puts [items] in the Room cart as the app's cart code does, and taps the main screen's cart badge. */
    private fun openCart(vararg items: VariantModel): CartReviewActivity {
        val main = AppDriver.startSignedIn()
        assertEquals(MainActivity::class.java, main.javaClass)
        // copy() means the cart never receives the shared fixture objects themselves.
        items.forEach { Base.cartFunctions.addItemToCart(it.copy()) }
        // Clicking the menu item's action view is how the test taps the cart badge.
        main.findViewById<Toolbar>(R.id.tool_bar).menu.findItem(R.id.cart_menu_item).actionView!!.performClick()
        // next settles the looper and follows the started intent, so the cast fails if the badge
        // opened any other screen.
        return AppDriver.next(main) as CartReviewActivity
    }

    private fun rows(activity: Activity, id: Int): List<View> {
        val list = activity.findViewById<RecyclerView>(id)
        // An exact width of 1080 with an unspecified height, then a 4000-pixel layout, binds every
        // row so each position has a holder; a position left unbound would fail the !! below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Picks the first row whose title matches, and fails if no row has that title.
     */
    private fun row(activity: Activity, title: String): View =
        rows(activity, R.id.cartItemRecyclerView).first { it.findViewById<TextView>(R.id.titleTextView).text == title }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Unlike AppDriver's texts, this also collects hidden and blank TextViews.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the coupon field's error after the looper settles; null means the coupon was
     * accepted.
     */
    private fun applyCoupon(review: Activity, code: String): CharSequence? {
        val coupon = review.findViewById<EditText>(R.id.couponEditText)
        coupon.setText(code)
        review.findViewById<View>(R.id.applyCouponButton).performClick()
        AppDriver.settle()
        return coupon.error
    }

    private fun checkout(review: Activity): CheckoutActivity {
        // Settles first so any pending coupon or cart update finishes before the checkout tap.
        AppDriver.settle()
        review.findViewById<View>(R.id.checkoutButton).performClick()
        return AppDriver.next(review) as CheckoutActivity
    }

    /** Taps [button] on [from] and fills in the address form that it opens. */
    private fun addAddress(from: Activity, name: String, button: Int = R.id.checkoutAddressContainerCard) {
        from.findViewById<View>(button).performClick()
        val add = AppDriver.next(from) as AddAddressActivity
        mapOf(R.id.userNameEditText to name, R.id.address_input to "12 Hill Road", R.id.city_input to "Pune",
            R.id.zip_input to "411001", R.id.country_input to "India").forEach { (id, value) ->
            add.findViewById<EditText>(id).setText(value)
        }
        add.findViewById<View>(R.id.add_address).performClick()
        AppDriver.settle()
        // The form finishes only when every field passes its checks.
        assertTrue(add.isFinishing)
    }

    /**
     * Chooses a payment option, then places the order; the returned screen is checkout itself when
     * no new screen starts.
     */
    private fun place(checkout: CheckoutActivity, option: Int): Activity {
        checkout.findViewById<View>(option).performClick()
        checkout.findViewById<View>(R.id.placeContainer).performClick()
        return AppDriver.next(checkout)
    }

    @Test
    fun theBadgeOpensTheCartWithItsLinesCouponTaxesAndTotal() {
        val review = openCart(mango, banana, apple)
        // Three lines, one for each variant.
        assertEquals(3, rows(review, R.id.cartItemRecyclerView).size)
        val mangoRow = row(review, "Alphonso Mango")
        assertEquals("1", text(mangoRow, R.id.countTextView))
        assertEquals("6 pcs", text(mangoRow, R.id.messageTextView))
        // Only mango has limits, 1 to 5.
        assertEquals("Allowed 1 to 5", text(mangoRow, R.id.allowedOrderQuantityTextView))

        row(review, "Banana Robusta").findViewById<View>(R.id.plusButton).performClick()
        AppDriver.settle()
        assertEquals("3", text(row(review, "Banana Robusta"), R.id.countTextView))
        // The tap is saved to the cart store, not just shown: 2 + 1 = 3.
        assertEquals(3, Base.cartFunctions.checkItemExists(1003)!!.addedQuantity)

        row(review, "Apple Shimla").findViewById<View>(R.id.minusButton).performClick()
        AppDriver.settle()
        // Going below one unit removes the line rather than keeping it at zero.
        assertEquals(null, Base.cartFunctions.checkItemExists(1004))
        assertEquals(listOf("Alphonso Mango", "Banana Robusta"),
            rows(review, R.id.cartItemRecyclerView).map { text(it, R.id.titleTextView) })

        // 450 + 3 x 60 = 630, FLAT50 (minimum 500) -> 580, GST 5% 29 and the delivery charge 20.
        assertEquals(null, applyCoupon(review, "FLAT50"))
        val details = rows(review, R.id.priceDetailRecyclerView).map { texts(it).joinToString(" ") }
        // Four price rows: cart total, coupon, GST and delivery.
        assertEquals(4, details.size)
        assertTrue(details[0], details[0].startsWith("Cart Total") && details[0].contains("630"))
        assertTrue(details[1], details[1].startsWith("Coupon(FLAT50, 50 off)"))
        assertTrue(details[2], details[2].startsWith("GST") && details[2].contains("29"))
        assertTrue(details[3], details[3].startsWith("Delivery charge") && details[3].contains("20"))
        assertTrue(text(review.window.decorView, R.id.totalPriceTextView).let { it.startsWith("Total: ") && it.contains("629") })

        // The mango row recycled for the banana line, which has no quantity limits.
        val list = review.findViewById<RecyclerView>(R.id.cartItemRecyclerView)
        // Rebinding position 1 into the holder that showed position 0 checks that the limits text
        // is cleared rather than left over from mango.
        val recycled = list.findViewHolderForAdapterPosition(0) as ProductItemViewHolder
        (list.adapter as ProductItemAdapter).onBindViewHolder(recycled, 1)
        assertEquals("Banana Robusta", text(recycled.itemView, R.id.titleTextView))
        assertEquals("", text(recycled.itemView, R.id.allowedOrderQuantityTextView))

        // With a valid cart the checkout button opens checkout.
        assertEquals(CheckoutActivity::class.java, checkout(review).javaClass)
    }

    @Test
    fun checkoutWithANewAddressAndCashPlacesTheOrder() {
        val checkout = checkout(openCart(mango, banana).also { applyCoupon(it, "FLAT50") })
        // The phone comes from startSignedIn's default.
        assertEquals("9876543210", text(checkout.window.decorView, R.id.mobileTextView))
        assertEquals("Address not found", text(checkout.window.decorView, R.id.address2TextView))

        addAddress(checkout, "Asha")
        AppDriver.settle()
        // The new address shows on checkout once the form finishes.
        assertEquals("Asha", text(checkout.window.decorView, R.id.address1TextView))
        assertEquals("12 Hill Road\nPune 411001", text(checkout.window.decorView, R.id.address2TextView))
        val user = server.user(AppPreferences.getAccessToken()!!.accessToken)!!
        // The same address is stored on the server user found by the saved access token.
        assertEquals("12 Hill Road", user.get("address").asString)

        checkout.findViewById<EditText>(R.id.noteEditText).setText("Ring twice")
        val placed = place(checkout, R.id.codRadioButton)
        // Placing a cash order finishes checkout and opens the order status screen.
        assertTrue(checkout.isFinishing)
        assertEquals(OrderStatusActivity::class.java, placed.javaClass)

        val order = server.orders().last()
        // The server's last order carries the chosen payment method, note and coupon, and the
        // screen's order number is that order's id.
        assertEquals("CASH_ON_DELIVERY", order.get("payment_method").asString)
        assertEquals("Ring twice", order.get("custom_message").asString)
        assertEquals("FLAT50", order.getAsJsonObject("order_coupon").get("code").asString)
        assertEquals("${order.get("id").asInt}", text(placed.window.decorView, R.id.order_no_text).removePrefix("Order No. "))
        // A placed order empties the cart.
        assertEquals(0, Base.cartFunctions.getCartItemsCount())

        placed.findViewById<View>(R.id.btnContinueShopping).performClick()
        assertEquals(MainActivity::class.java, AppDriver.next(placed).javaClass)
        // Continue shopping goes back to the main screen and finishes the status screen.
        assertTrue(placed.isFinishing)
    }

    /** Places an ONLINE order and opens its payment page; returns the checkout and the page. */
    private fun payOnline(): Pair<CheckoutActivity, WebViewNavigationActivity> {
        // Mango alone: one unit at 450.
        val checkout = checkout(openCart(mango))
        addAddress(checkout, "Asha")
        checkout.findViewById<View>(R.id.paymentGatewayRadioButton).performClick()
        checkout.findViewById<View>(R.id.placeContainer).performClick()
        AppDriver.settle()
        // The payment page is started for a result with request code 104.
        assertEquals(104, shadowOf(checkout).peekNextStartedActivityForResult().requestCode)
        val page = AppDriver.next(checkout) as WebViewNavigationActivity
        val order = server.orders().last()
        assertEquals("ONLINE", order.get("payment_method").asString)
        val web = page.findViewById<WebView>(R.id.web_view)
        // The page URL is the server address plus /payment/ and the order's payment token;
        // AppDriver.launch points the app's API address at this server.
        assertEquals(server.url + "/payment/" + order.get("ik-payment-token").asString, shadowOf(web).lastLoadedUrl)
        return checkout to page
    }

    /**
     * Returns the WebViewClient the page installed, together with its WebView, so a test can hand
     * links straight to it.
     */
    private fun webClient(page: WebViewNavigationActivity) = page.findViewById<WebView>(R.id.web_view).let { shadowOf(it).webViewClient to it }

    @Test
    fun anOnlineOrderThatStaysUnpaidEndsWithTheErrorDialog() {
        val (checkout, page) = payOnline()
        // The stand-in gateway's page: its only link is the failure address, which the page's client catches.
        val url = shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        // Fetches the page the server serves and takes its first href.
        val link = Regex("href=\"([^\"]+)\"").find(URL(url).readText())!!.groupValues[1]
        val (client, web) = webClient(page)
        // The client returns true because the link ends in the token's failure path, and it
        // finishes the page with paid set to false.
        assertTrue(client.shouldOverrideUrlLoading(web, link))
        assertTrue(page.isFinishing)
        // Passes the page's result back to checkout as if the system had returned it.
        AppDriver.deliverResult(checkout, page)

        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        // An unpaid result makes checkout show the payment error dialog.
        assertTrue(AppDriver.visibleTexts(checkout).contains(checkout.getString(R.string.payment_error)))
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.settle()
        assertTrue(checkout.isFinishing)
        assertEquals(0, Base.cartFunctions.getCartItemsCount())
        // Dismissing the dialog finishes checkout and empties the cart, while the server keeps the
        // order as ONLINE_PAYMENT_PENDING.
        assertEquals("ONLINE_PAYMENT_PENDING", server.orders().last().get("status").asString)
    }

    @Test
    fun aPaidOnlineOrderReachesTheOrderPlacedScreen() {
        val (checkout, page) = payOnline()
        val (client, web) = webClient(page)
        // Appending /success gives payment/<token>/success, which the page's URL check treats as
        // paid.
        assertTrue(client.shouldOverrideUrlLoading(web, shadowOf(web).lastLoadedUrl + "/success"))
        AppDriver.deliverResult(checkout, page)
        // With a paid result, checkout goes on to the order status screen for that order.
        val placed = AppDriver.next(checkout)
        assertEquals(OrderStatusActivity::class.java, placed.javaClass)
        assertEquals("Order No. ${server.orders().last().get("id").asInt}", text(placed.window.decorView, R.id.order_no_text))
        assertEquals(0, Base.cartFunctions.getCartItemsCount())
    }

    @Test
    fun changeChoosesAnotherSavedAddressForTheOrder() {
        val checkout = checkout(openCart(mango))
        addAddress(checkout, "Asha")
        checkout.findViewById<View>(R.id.changeAddressButton).performClick()
        // The change button opens the list of saved addresses.
        val select = AppDriver.next(checkout)
        // A second address is added from that list through its own add button.
        addAddress(select, "Ravi", R.id.addAddressButton)
        AppDriver.settle()
        val addresses = rows(select, R.id.addressRecyclerView)
        assertEquals(2, addresses.size)
        // Tapping the row with the second name selects it and finishes the list screen.
        addresses.single { texts(it).contains("Ravi") }.performClick()
        assertTrue(select.isFinishing)
        AppDriver.deliverResult(checkout, select)
        assertEquals("Ravi", text(checkout.window.decorView, R.id.address1TextView))

        place(checkout, R.id.codRadioButton)
        // The placed order takes the name of the address that was chosen.
        assertEquals("Ravi", server.orders().last().get("user_name").asString)
    }

    @Test
    fun couponsAreCheckedAndASwipeRemovesALine() {
        val review = openCart(banana, apple)
        // A blank code gets the empty-coupon error.
        assertEquals("You have to enter a coupon", applyCoupon(review, " "))
        // An unknown code is rejected as invalid.
        assertEquals("Enter valid coupon", applyCoupon(review, "NOPE"))
        // 2 x 60 + 110 = 230 reaches SAVE12HALF's 100; FLAT50 needs 500.
        assertEquals("Minimum order amount for this coupon is 500", applyCoupon(review, "FLAT50"))
        assertEquals(null, applyCoupon(review, "SAVE12HALF"))
        val details = texts(review.findViewById(R.id.priceDetailRecyclerView))
        assertTrue(details.contains("Coupon(SAVE12HALF, 12.5% off)"))
        // 12.5% of 230 is 28.75.
        assertTrue(details.contains("- \u20B928.75"))

        val list = review.findViewById<RecyclerView>(R.id.cartItemRecyclerView)
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // ItemTouchHelper keeps its callback in the private field mCallback, so reflection reads
        // it in order to call onSwiped directly.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Lays out the list first so position 1 has a view holder.
        rows(review, R.id.cartItemRecyclerView)
        // Swiping position 1, the apple line, to the left removes it.
        callback.onSwiped(list.findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.LEFT)
        AppDriver.settle()
        assertEquals(listOf("Banana Robusta"), rows(review, R.id.cartItemRecyclerView).map { text(it, R.id.titleTextView) })
        // The swipe drops the coupon: 120 + GST 6 + delivery 20.
        assertTrue(texts(review.findViewById(R.id.priceDetailRecyclerView)).none { it.startsWith("Coupon") })
        assertTrue(text(review.window.decorView, R.id.totalPriceTextView).contains("146"))
    }

    @Test
    fun checkoutAsksForWhatIsMissing() {
        val review = openCart(banana)
        // An empty saved phone makes checkout ask for a number before anything else.
        AppPreferences.putString("USER_PHONE_NO", "")
        val checkout = checkout(review)
        val place = checkout.findViewById<View>(R.id.placeContainer)
        place.performClick()
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast())
        checkout.findViewById<EditText>(R.id.mobileEditText).setText("98765")
        checkout.findViewById<View>(R.id.verifyButton).performClick()
        // A five-digit number is refused by verify as well.
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast())
        checkout.findViewById<EditText>(R.id.mobileEditText).setText("9876543210")
        // A ten-digit number passes verify, so the next check is the address.
        checkout.findViewById<View>(R.id.verifyButton).performClick()
        place.performClick()
        assertEquals("Please select an Address", ShadowToast.getTextOfLatestToast())

        // An address fetched from the account has no name.
        AddressRepository(RuntimeEnvironment.getApplication()).addNewAddress(
            AddressEntity(address = "1 Road", city = "Pune", zip = "411001", country = "India"))
        // Settling lets the new address reach the checkout screen.
        AppDriver.settle()
        place.performClick()
        // The address now exists but has no username, so placing stops here.
        assertEquals("Please enter a username", ShadowToast.getTextOfLatestToast())

        checkout.findViewById<View>(R.id.checkoutAddressContainerCard).performClick()
        // Tapping the card opens that address in the form for editing.
        val edit = AppDriver.next(checkout) as AddAddressActivity
        assertEquals("1 Road", edit.findViewById<EditText>(R.id.address_input).text.toString())
        edit.findViewById<View>(R.id.add_address).performClick()
        // Saving without a name is refused first; an emptied city is refused next.
        assertEquals("Please enter name.", ShadowToast.getTextOfLatestToast())
        edit.findViewById<EditText>(R.id.userNameEditText).setText("Asha")
        edit.findViewById<EditText>(R.id.city_input).setText("")
        edit.findViewById<View>(R.id.add_address).performClick()
        assertEquals("Please enter city.", ShadowToast.getTextOfLatestToast())
        edit.findViewById<EditText>(R.id.city_input).setText("Pune")
        edit.findViewById<View>(R.id.add_address).performClick()
        AppDriver.settle()
        // The edited address now shows its name on checkout.
        assertEquals("Asha", text(checkout.window.decorView, R.id.address1TextView))

        place.performClick()
        // With the phone and a named address in place, only the payment option is still missing.
        assertEquals("Please select a payment option", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anOrderTheStoreRefusesStaysOnCheckoutWithItsMessage() {
        // One banana (60) is under the store's minimum order of 100.
        val checkout = checkout(openCart(banana.copy(addedQuantity = 1)))
        addAddress(checkout, "Asha")
        val before = server.orders().size
        // place returns checkout itself because no new screen was started.
        assertEquals(checkout, place(checkout, R.id.codRadioButton))
        // The server recorded no new order.
        assertEquals(before, server.orders().size)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The dialog shows the refusal code as its text.
        assertTrue(AppDriver.visibleTexts(checkout).contains("MINIMUM_ORDER_VALUE_NOT_REACHED"))
        assertTrue(!checkout.isFinishing)
        // The cart keeps its single line.
        assertEquals(1, Base.cartFunctions.getCartItemsCount())
    }
}
