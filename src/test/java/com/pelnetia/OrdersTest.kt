/*
 * Robolectric tests that drive the order history, order detail, payment page and push-message
 * entry against the shared store server, checking both the screens and the server's stored orders.
 * Each test signs in through AppDriver and places orders directly through ApiClient instead of the
 * cart screens. It then opens the history from the drawer and acts on the rows. The private
 * helpers lay out the lists so rows exist, read the server's order JSON by id, and fill and send
 * the change-status dialog. After each test, reset clears the store database so orders never carry
 * over from one test to the next.
 */
package com.pelnetia

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.pelnetia.activity.MainActivity
import com.pelnetia.activity.SignInActivity
import com.pelnetia.activity.SplashActivity
import com.pelnetia.base.network.models.AccessToken
import com.pelnetia.base.network.models.PlaceOrderModel
import com.pelnetia.base.network.models.QuickPlaceOrderModel
import com.pelnetia.network.ApiClient
import com.pelnetia.order.OrderDetailActivity
import com.pelnetia.order.OrderHistoryActivity
import com.pelnetia.order.OrderStatusActivity
import com.pelnetia.order.ZoomImagePreviewActivity
import com.pelnetia.payment.WebViewNavigationActivity
import com.pelnetia.stubserver.StoreServer
import com.pelnetia.utils.AppPreferences
import com.pelnetia.utils.AppUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** Jobs 19 and 20: order history from the drawer, the row actions, and the order detail. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    /**
     * One server is shared with AppDriver, so orders placed here are the ones the app's screens
     * load.
     */
    private val server = AppDriver.server

    /**
     * Runs after every test, so each test starts with no orders and the counts and first rows
     * below hold.
     */
    @After
    fun reset() = resetStoreDatabase()

    /** Places an order through the app's own client, built as the cart builds it; returns its id. */
    private fun placeOrder(payment: String = "CASH_ON_DELIVERY", coupon: String? = null,
                           vararg lines: PlaceOrderModel.ProductsBean = arrayOf(mango(2))): Int {
        // The model is filled field by field as the cart fills it; payment and coupon are the only
        // parts a test varies besides the lines.
        val model = PlaceOrderModel().apply {
            store_id = StoreServer.STORE_ID
            user_name = "Asha"
            user_phone = "9876543210"
            delivery_address = "12 Market Road"
            delivery_city = "Pune"
            delivery_country = "India"
            delivery_zip = "411001"
            payment_method = payment
            custom_message = ""
            this.coupon = coupon
            products = lines.toList()
        }
        // The !! on body throws if the server refuses the order, which fails the test at placement
        // rather than at a later assertion; the returned id is converted with toInt for comparison
        // with row texts.
        return ApiClient.getAPIService()!!.placeOrder(model).execute().body()!!.id.toInt()
    }

    /**
     * The prices 450 and 40 drive the worked totals in the tests: mango(2) plus tomato(3) is 450 ×
     * 2 + 40 × 3 = 1020.
     */
    private fun mango(units: Int) = PlaceOrderModel.ProductsBean(101, 1001, "Alphonso Mango", "450", "450", "6", "pcs", units)
    private fun tomato(units: Int) = PlaceOrderModel.ProductsBean(104, 1006, "Tomato", "40", "40", "1", "kg", units)

    /** A quick order of one uploaded photo, as the quick order screens place it; returns its id. */
    private fun placeQuickOrder(): Int {
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10)
        val part = MultipartBody.Part.createFormData("file", "list.png", png.toRequestBody("image/png".toMediaType()))
        // The image is uploaded first, and its platform_path is what the quick order refers to, so
        // the upload must succeed before the order is built.
        val upload = ApiClient.getAPIService()!!.uploadImage(part, "order-image").execute().body()!!
        val model = QuickPlaceOrderModel().apply {
            store_id = StoreServer.STORE_ID
            user_name = "Asha"
            delivery_address = "12 Market Road"
            payment_method = "CASH_ON_DELIVERY"
            // A quick order carries no product lines, only the uploaded image.
            products = listOf()
            order_images = listOf(QuickPlaceOrderModel.OrderImages(upload.platform_path))
        }
        return ApiClient.getAPIService()!!.placeQuickOrder(model).execute().body()!!.id.toInt()
    }

    private fun openHistory(main: Activity): Activity {
        main.findViewById<View>(R.id.menu_order_history).performClick()
        // The drawer click starts the history screen, and AppDriver.next hands back the screen it
        // started.
        return AppDriver.next(main)
    }

    private fun row(history: Activity, position: Int = 0): View {
        val list = history.findViewById<RecyclerView>(R.id.order_list)
        // A RecyclerView creates no view holders until it is measured and laid out. Without these
        // two steps, findViewHolderForAdapterPosition returns null and the !! throws. The helper
        // is called again after each change so the rows are rebound from the adapter's current
        // data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Returns the whole stored order JSON, not just its status. first throws if no order has that
     * id.
     */
    private fun status(orderId: Int) = server.orders().first { it.get("id").asInt == orderId }

    /** Types [message] into the change-status dialog and sends it; returns the button's label. */
    private fun sendStatusChange(message: String): String {
        // Takes the dialog opened by the caller's previous click, so a cancel, return or
        // order-action tap must come first.
        val dialog = ShadowDialog.getLatestDialog()
        val button = dialog.findViewById<TextView>(R.id.changeOrderStatusButton)
        // The label is read before the click because the dialog may be gone afterwards. Tests use
        // it to tell the cancel dialog from the return dialog.
        val label = button.text.toString()
        dialog.findViewById<EditText>(R.id.statusMessageEditText).setText(message)
        button.performClick()
        // Callers check the server and the row only after this settle step, so the change request
        // and its refresh have run by then.
        AppDriver.settle()
        return label
    }

    /** Taps the row's pay now, and ends the payment page at its [end] address (the stand-in gateway never pays). */
    private fun payOnThePage(history: Activity, orderId: Int, end: String): Activity {
        row(history).findViewById<View>(R.id.txtPayNowOrder).performClick()
        // The pay-now tap must start the page for a result with request code 104; deliverResult
        // below relies on that.
        assertEquals(104, shadowOf(history).peekNextStartedActivityForResult().requestCode)
        val page = AppDriver.next(history)
        val web = page.findViewById<WebView>(R.id.web_view)
        // The page is not loaded; the test calls the WebViewClient's override directly with the
        // URL the page would end on. That URL is built from the order's ik-payment-token and the
        // given end, "success" or "failure".
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "${server.url}/payment/${status(orderId).get("ik-payment-token").asString}/$end")
        // Hands the payment page's result back to the history screen, which decides whether to
        // show the order-placed screen or the error.
        AppDriver.deliverResult(history, page)
        return page
    }

    @Test
    fun theDrawerOpensTheHistoryWithEachOrder() {
        val main = AppDriver.startSignedIn()
        val id = placeOrder(coupon = "FLAT50", lines = arrayOf(mango(2), tomato(3)))
        val history = openHistory(main)
        assertEquals(OrderHistoryActivity::class.java, history.javaClass)

        val row = row(history)
        val order = status(id)
        assertEquals(id.toString(), text(row, R.id.orderId))
        assertEquals("2", text(row, R.id.txtItemQuantity))
        // 1020 less FLAT50 = 970, 5% GST 48.5 and a 20 delivery charge: the server's own total.
        assertEquals("1038.50", order.get("order_final_price").asString)
        assertEquals("₹1,038.50", text(row, R.id.txtAmount))
        assertEquals("NEW", text(row, R.id.txtOrderStatus))
        assertTrue(text(row, R.id.txtOrderDate).isNotBlank())
        // The empty-list group is hidden once the history has at least one order.
        assertEquals(View.GONE, history.findViewById<View>(R.id.noordersgroup).visibility)
    }

    @Test
    fun anEmptyHistorySaysSoAndContinueShoppingGoesBackToTheMainScreen() {
        // A second phone number signs in an account with no orders, so the history opens empty.
        val history = openHistory(AppDriver.startSignedIn("9876500002"))
        assertTrue(AppDriver.visibleTexts(history).contains("You have not placed any orders yet"))
        history.findViewById<View>(R.id.btnContinueShopping).performClick()
        // The started activity is read from the application's shadow, and the history must also be
        // finishing, so continue shopping replaces the history rather than stacking on it.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(history.isFinishing)
    }

    @Test
    fun cancellingWithAMessageChangesTheRowsStatus() {
        val main = AppDriver.startSignedIn()
        val id = placeOrder()
        val history = openHistory(main)
        row(history).findViewById<View>(R.id.txtCancelOrder).performClick()
        assertEquals("CANCEL ORDER", sendStatusChange("Ordered twice"))

        // The cancel reaches the server: the status becomes CANCELLED and the typed message is
        // stored on the last status_history entry.
        assertEquals("CANCELLED", status(id).get("status").asString)
        assertEquals("Ordered twice", status(id).getAsJsonArray("status_history").last().asJsonObject.get("message").asString)
        // The row is looked up again after the change; the rebound row shows the new status and no
        // longer offers cancel.
        assertEquals("CANCELLED", text(row(history), R.id.txtOrderStatus))
        assertEquals(View.GONE, row(history).findViewById<View>(R.id.txtCancelOrder).visibility)
    }

    @Test
    fun aDeliveredOrderIsReturned() {
        val main = AppDriver.startSignedIn()
        val id = placeOrder()
        // The status is changed on the server before the history opens, so the row is built as a
        // delivered order, and the same cancel view is relabelled Return.
        server.setOrderStatus(id, "DELIVER")
        val history = openHistory(main)
        val action = row(history).findViewById<TextView>(R.id.txtCancelOrder)
        assertEquals("Return", action.text.toString())
        action.performClick()
        assertEquals("RETURN ORDER", sendStatusChange("Too ripe"))
        // A return request is stored as RETURN_REQUESTED, not as a final returned status.
        assertEquals("RETURN_REQUESTED", status(id).get("status").asString)
        assertEquals("RETURN_REQUESTED", text(row(history), R.id.txtOrderStatus))
    }

    @Test
    fun payNowOpensThePaymentPageAndAPaidOrderShowsTheOrderPlacedScreen() {
        val main = AppDriver.startSignedIn()
        val id = placeOrder(payment = "ONLINE")
        val history = openHistory(main)
        // An unpaid online order shows a readable label in place of its raw status.
        assertEquals("Online payment pending", text(row(history), R.id.txtOrderStatus))
        val page = payOnThePage(history, id, "success")
        assertEquals(WebViewNavigationActivity::class.java, page.javaClass)

        // A successful payment makes the history start the order-placed screen, passing the order
        // id as a string in the order_no extra.
        val placed = AppDriver.next(history)
        assertEquals(OrderStatusActivity::class.java, placed.javaClass)
        assertEquals(id.toString(), placed.intent.getStringExtra("order_no"))
    }

    @Test
    fun anUnpaidOrderShowsThePaymentError() {
        val main = AppDriver.startSignedIn()
        val id = placeOrder(payment = "ONLINE")
        val history = openHistory(main)
        payOnThePage(history, id, "failure")
        assertTrue(AppDriver.visibleTexts(history).contains("Payment failed. Please check the payment option and try again."))
        // On failure, no new screen is started: AppDriver.next gives back the history itself.
        assertEquals(history, AppDriver.next(history))
    }

    @Test
    fun aRowOpensTheDetailWithProductsPricesAndTheTimeline() {
        val main = AppDriver.startSignedIn()
        val id = placeOrder(coupon = "SAVE10", lines = arrayOf(mango(1), tomato(2)))
        server.setOrderStatus(id, "PROCESSING")
        val history = openHistory(main)
        row(history).performClick()
        val detail = AppDriver.next(history)
        assertEquals(OrderDetailActivity::class.java, detail.javaClass)

        val texts = AppDriver.visibleTexts(detail)
        assertTrue(texts.contains("PROCESSING"))
        assertTrue(texts.contains("CASH_ON_DELIVERY"))
        assertTrue(texts.contains("Alphonso Mango "))
        // The item count is the number of product lines, 2 here, not the 1 + 2 = 3 units ordered.
        assertTrue(texts.contains("Price details (2 Items)"))
        // 530 is 450 × 1 + 40 × 2 before the coupon; the test accepts it with or without decimals.
        assertTrue(texts.contains("₹530.00") || texts.contains("₹530"))
        // 530 less 10% = 477, GST 23.85 and delivery 20.
        assertTrue(texts.contains("₹520.85"))
        assertEquals(status(id).get("order_final_price").asString, "520.85")

        detail.findViewById<View>(R.id.track_order).performClick()
        AppDriver.settle()
        val timeline = AppDriver.visibleTexts(detail)
        assertTrue(timeline.contains("Order placed"))
        assertTrue(timeline.contains("Status changed by the store"))
        // A date in another form gives no date instead of failing.
        assertNull(AppUtil.formatOrderDate("2026-12-17T10:30:00Z", "Asia/Kolkata"))

        detail.findViewById<View>(R.id.invoice).performClick()
        val invoice = shadowOf(detail).nextStartedActivity
        // The invoice opens through an intent whose data is the server's invoice URL for this
        // order id.
        assertEquals("${server.url}/api/orders-invoices/$id", invoice.dataString)
        // The bytes are read as ISO_8859_1, which maps every byte to one character, so binary
        // parts of the PDF never fail to decode while the text checks still work.
        val pdf = String(URL(invoice.dataString).readBytes(), Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Invoice for order $id") && pdf.contains("Total: 520.85"))
    }

    @Test
    fun aCouponWithoutAMethodTakesNothingOffInTheHistoryAndTheDetail() {
        val main = AppDriver.startSignedIn()
        val id = placeOrder(coupon = "SAVE10", lines = arrayOf(mango(1), tomato(2)))
        // Reflection reaches the server's private orders list and removes the coupon's method from
        // the stored order JSON. This must happen before the history opens, because the history
        // loads the orders when it opens.
        @Suppress("UNCHECKED_CAST")
        (StoreServer::class.java.getDeclaredField("orders").apply { isAccessible = true }.get(server) as List<JsonObject>)
            .first { it.get("id").asInt == id }.getAsJsonObject("order_coupon").remove("method")
        val history = openHistory(main)
        // 530 with nothing off, GST 26.50 and delivery 20.
        assertEquals("₹576.50", text(row(history), R.id.txtAmount))
        row(history).performClick()
        val detail = AppDriver.next(history)
        assertEquals(OrderDetailActivity::class.java, detail.javaClass)
        assertTrue(AppDriver.visibleTexts(detail).contains("₹576.50"))
    }

    @Test
    fun anOrderImageOpensTheZoomPreview() {
        val main = AppDriver.startSignedIn()
        val id = placeQuickOrder()
        val history = openHistory(main)
        row(history).performClick()
        val detail = AppDriver.next(history)
        val images = detail.findViewById<RecyclerView>(R.id.order_img_list)
        // The height is AT_MOST so the image list wraps its content; the layout still binds
        // position 0 for the click.
        images.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        images.layout(0, 0, 1080, 1920)
        images.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val zoom = AppDriver.next(detail)
        assertEquals(ZoomImagePreviewActivity::class.java, zoom.javaClass)
        // The zoom screen gets the first image's public URL from the server, not the upload's
        // platform_path.
        assertEquals(status(id).getAsJsonArray("order_images")[0].asJsonObject.get("image_path_public_url").asString,
            zoom.intent.getStringExtra("ImagePreviewPath"))
    }

    @Test
    fun aPushMessageOpensTheOrderByItsId() {
        // Only the sign-in happens here, with no main screen started. The order must exist before
        // the splash screen routes to it.
        AppDriver.signIn("9876543210")
        val id = placeOrder(coupon = "SAVE10", lines = arrayOf(mango(1), tomato(2)))
        // The splash screen reads target_screen and object_id, with the id as a string, and the
        // chain of screens it starts ends on the order detail.
        val detail = AppDriver.follow(Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            .putExtra("target_screen", "SCREEN.ORDER_DETAIL").putExtra("object_id", id.toString()))
        assertEquals(OrderDetailActivity::class.java, detail.javaClass)
        val texts = AppDriver.visibleTexts(detail)
        assertTrue(texts.contains("NEW"))
        assertTrue(texts.contains("₹520.85"))
        detail.findViewById<View>(R.id.track_order).performClick()
        AppDriver.settle()
        assertTrue(AppDriver.visibleTexts(detail).contains("Order placed"))

        // On the detail, the order action opens the same change-status dialog that the history row
        // opens.
        detail.findViewById<View>(R.id.order_action).performClick()
        assertEquals("CANCEL ORDER", sendStatusChange("Wrong address"))
        assertEquals("CANCELLED", status(id).get("status").asString)
        assertTrue(AppDriver.visibleTexts(detail).contains("CANCELLED"))
        assertTrue(AppDriver.visibleTexts(detail).contains("Wrong address"))
    }

    @Test
    fun eachStatusOffersItsOwnAction() {
        val main = AppDriver.startSignedIn("9876500003")
        // One order is placed for each status. New orders are already NEW, so only the others are
        // set on the server. The pending-payment order comes from an ONLINE payment instead of
        // setOrderStatus.
        val byStatus = listOf("NEW", "PROCESSING", "DELIVER", "CANCELLED").associateWith { s ->
            placeOrder().also { if (s != "NEW") server.setOrderStatus(it, s) }
        } + ("ONLINE_PAYMENT_PENDING" to placeOrder(payment = "ONLINE"))
        val history = openHistory(main)
        val list = history.findViewById<RecyclerView>(R.id.order_list)
        // Every row is bound and keyed by the id it shows, so the checks do not depend on the
        // list's order.
        val rows = (0 until list.adapter!!.itemCount).map { row(history, it) }.associateBy { text(it, R.id.orderId).toInt() }
        fun action(status: String): String {
            val r = rows.getValue(byStatus.getValue(status))
            val cancel = r.findViewById<TextView>(R.id.txtCancelOrder)
            val pay = r.findViewById<TextView>(R.id.txtPayNowOrder)
            // Joins the labels of whichever of the two buttons are visible, giving "" when neither
            // is, as for a cancelled order.
            return listOf(cancel, pay).filter { it.visibility == View.VISIBLE }.joinToString { it.text }
        }
        assertEquals("Cancel Order", action("NEW"))
        assertEquals("Cancel Order", action("PROCESSING"))
        assertEquals("Return", action("DELIVER"))
        assertEquals("", action("CANCELLED"))
        assertEquals("Pay Now", action("ONLINE_PAYMENT_PENDING"))

        rows.getValue(byStatus.getValue("ONLINE_PAYMENT_PENDING")).performClick()
        val detail = AppDriver.next(history)
        // For an unpaid order, the detail offers payment and hides the cancel or return action.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.order_pay_action).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.order_action).visibility)
    }

    @Test
    fun aChangeTheStoreNoLongerAllowsIsRefusedAndTheRowKeepsItsStatus() {
        val main = AppDriver.startSignedIn()
        val id = placeOrder()
        val history = openHistory(main)
        // The store sends the order out while the list still shows it as new.
        server.setOrderStatus(id, "DELIVER")
        row(history).findViewById<View>(R.id.txtCancelOrder).performClick()
        assertEquals("CANCEL ORDER", sendStatusChange("Changed my mind"))
        // The server refuses a cancel of a delivered order, so the stored status stays DELIVER and
        // the app shows its generic error toast.
        assertEquals("DELIVER", status(id).get("status").asString)
        assertEquals("Something Went Wrong. Try Again!", ShadowToast.getTextOfLatestToast())
        // After the failure the row is not refreshed, so it keeps the NEW it was built with.
        assertEquals("NEW", text(row(history), R.id.txtOrderStatus))
    }

    @Test
    fun anExpiredSessionGoesBackToSignIn() {
        val main = AppDriver.startSignedIn()
        // An invalid token is saved after startup, so the next call the history makes fails its
        // session check and the app lands on sign-in in place of the history.
        AppPreferences.saveAccessToken(AccessToken("expired", "Bearer", 3600, ""))
        assertEquals(SignInActivity::class.java, openHistory(main).javaClass)
    }
}
