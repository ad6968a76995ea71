/*
 * Drives the legacy cart and the quick-order screens end to end under Robolectric, starting each
 * test from the signed-in main screen. Each test checks both what the screens show and the orders
 * the test server recorded. Each step taps a view and calls AppDriver.settle before looking at the
 * outcome, then takes the screen that opened with AppDriver.next and asserts its class before
 * going on. Results of screens opened for a result are handed back with AppDriver.deliverResult.
 * The helpers build on one another: cartWithAMango, addAddress and placeOrder bring a cart to an
 * order, and assertPlaced checks the screen that follows.
 */
package com.pelnetia

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.webkit.WebView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.pelnetia.activity.AddAddressActivity
import com.pelnetia.activity.CartActivity
import com.pelnetia.activity.ContactInfoActivity
import com.pelnetia.activity.QuickOrderCartActivity
import com.pelnetia.activity.SearchActivity
import com.pelnetia.activity.quickorder.QuickOrderMultiCartActivity
import com.pelnetia.order.OrderHistoryActivity
import com.pelnetia.order.OrderStatusActivity
import com.pelnetia.payment.WebViewNavigationActivity
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 16 and 21: the legacy cart (CartActivity) and the quick orders, from the main screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LegacyCartQuickOrderTest {
    /**
     * Orders are read from this server's record with last(), so each check assumes the order it
     * wants is the newest one recorded.
     */
    private val server = AppDriver.server

    @After
    fun reset() = resetStoreDatabase()

    private fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)

    private fun Activity.click(id: Int) {
        view<View>(id).performClick()
    }

    /**
     * setText fills the field directly, which fires the field's text watchers but sends no key
     * events.
     */
    private fun Activity.type(id: Int, text: String) = view<EditText>(id).setText(text)

    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    /** The item views of a list, laid out as on a phone's screen. */
    private fun rows(list: RecyclerView): List<View> {
        // Exact specs for a 1080 × 2400 pixel area make the RecyclerView create and lay out a
        // child for each item that fits. Items below that height are not returned, and children
        // come back in screen order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2400)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Clicks a button of the newest dialog. The cast expects an androidx AlertDialog, so it fails
     * if no dialog is open or the newest one is of another type.
     */
    private fun confirm(button: Int = DialogInterface.BUTTON_POSITIVE) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        AppDriver.settle()
    }

    /** Main screen -> search card -> "mango" -> add the first result -> checkout. */
    private fun cartWithAMango(phone: String): Activity {
        // Each caller passes its own phone number, which the placed orders carry as user_phone.
        val main = AppDriver.startSignedIn(phone)
        main.click(R.id.search_view)
        val search = AppDriver.next(main)
        assertEquals(SearchActivity::class.java, search.javaClass)
        search.type(R.id.search_edittext, "mango")
        AppDriver.settle()
        // The first suggestion is the one added; the totals checked later treat it as one unit at
        // 450.
        rows(search.view(R.id.products_suggestions_list))[0].findViewById<View>(R.id.add_to_cart).performClick()
        AppDriver.settle()
        search.click(R.id.checkout)
        val cart = AppDriver.next(search)
        assertEquals(CartActivity::class.java, cart.javaClass)
        return cart
    }

    /** Add address from [screen]; the address screen saves it (Room, PUT api/users) and closes. */
    private fun addAddress(screen: Activity, address: String) {
        // The caller's add_address button opens the form, and the form's save button has the same
        // id.
        screen.click(R.id.add_address)
        val form = AppDriver.next(screen)
        assertEquals(AddAddressActivity::class.java, form.javaClass)
        fillAddress(form, address)
        AppDriver.settle()
    }

    /**
     * Fills every field and saves. It is called directly when the app opens the form by itself, as
     * after a refused order.
     */
    private fun fillAddress(form: Activity, address: String) {
        form.type(R.id.userNameEditText, "Asha Patil")
        form.type(R.id.address_input, address)
        form.type(R.id.city_input, "Pune")
        form.type(R.id.zip_input, "411038")
        form.type(R.id.country_input, "India")
        form.click(R.id.add_address)
        AppDriver.settle()
        // The form finishing, rather than a new screen opening, is taken as the save having gone
        // through.
        assertTrue(form.isFinishing)
    }

    private fun placeOrder(screen: Activity): Activity {
        // The tap brings up a confirmation dialog, which confirm answers with its positive button.
        // What comes back is whatever AppDriver.next gives for the screen; when nothing new opens,
        // this is the screen itself.
        screen.click(R.id.place_order)
        AppDriver.settle()
        confirm()
        return AppDriver.next(screen)
    }

    private fun assertPlaced(screen: Activity) {
        assertEquals(OrderStatusActivity::class.java, screen.javaClass)
        // A message the finished screen left open goes with it.
        ShadowDialog.getLatestDialog()?.takeIf { it.ownerActivity != screen }?.dismiss()
        // The newest recorded order's id must appear within some visible text. The failure message
        // lists every visible text.
        val id = server.orders().last().get("id").asInt
        assertTrue(AppDriver.visibleTexts(screen).toString(), AppDriver.visibleTexts(screen).any { "$id" in it })
    }

    @Test
    fun aCartOfTwoMangoesIsPlacedCashOnDelivery() {
        val cart = cartWithAMango("9811100001")
        // Raising the first row's quantity takes the cart to two mangoes.
        rows(cart.view(R.id.cart_items_list))[0].findViewById<View>(R.id.increase_quantity).performClick()
        AppDriver.settle()
        // 2 x 450, GST 5 % and the delivery charge of 20.
        assertTrue(cart.text(R.id.total_amount), "965" in cart.text(R.id.total_amount))
        cart.click(R.id.option_cash)
        addAddress(cart, "7 Paud Road")
        // The cart shows the saved address followed by the city.
        assertTrue(cart.text(R.id.address).startsWith("7 Paud Road, Pune"))

        val placed = placeOrder(cart)
        assertPlaced(placed)
        val order = server.orders().last()
        // The order payload carries the payment method, the units per product and the final price
        // as a two-decimal string.
        assertEquals("CASH_ON_DELIVERY", order.get("payment_method").asString)
        assertEquals(2, order.getAsJsonArray("products")[0].asJsonObject.get("variant_ordered_units").asInt)
        assertEquals("965.00", order.get("order_final_price").asString)
    }

    @Test
    fun theServersPhoneAndAddressAnswersLeadThroughContactInfoAndAddAddress() {
        val cart = cartWithAMango("9811100002")
        cart.click(R.id.option_cash)
        // Three spaces pass the form, since fillAddress asserts that it closed; the address is
        // refused only once the order is sent.
        addAddress(cart, "   ")
        // A new number (PUT api/users) is not verified: the order that follows is refused.
        cart.click(R.id.edit_mobile_number)
        val update = AppDriver.next(cart)
        assertEquals(ContactInfoActivity::class.java, update.javaClass)
        update.type(R.id.et_phone_number, "9811100092")
        update.click(R.id.btnContinue)
        AppDriver.settle()
        // The contact screen's result goes back to the cart, which shows the new number with the
        // +91 prefix.
        AppDriver.deliverResult(cart, update)
        assertEquals("+91 9811100092", cart.text(R.id.mobile_number))

        // The cart then opens the contact screen by itself. The test checks only that its
        // action_constant extra is 102.
        val verify = AppDriver.next(cart)
        assertEquals(ContactInfoActivity::class.java, verify.javaClass)
        assertEquals(102, verify.intent.getIntExtra("action_constant", 0))
        verify.click(R.id.btnContinue)
        AppDriver.settle()
        // The code is read from the test server for the new number. The first Continue comes
        // before the code is read, and the second Continue sends it.
        verify.type(R.id.otp_field, server.lastOtp("9811100092")!!)
        verify.click(R.id.btnContinue)
        AppDriver.settle()
        assertTrue(verify.isFinishing)
        AppDriver.deliverResult(cart, verify)

        // The order is sent again, and the blank address is refused next.
        val edit = AppDriver.next(cart)
        // The refusal opens AddAddressActivity from the cart. It is filled and closed with
        // fillAddress, and its result goes back to the cart.
        assertEquals(AddAddressActivity::class.java, edit.javaClass)
        fillAddress(edit, "9 Law College Road")
        AppDriver.deliverResult(cart, edit)
        val placed = AppDriver.next(cart)
        assertPlaced(placed)
        // The final order has the address from the edit form and the changed number, without the
        // +91 prefix.
        assertEquals("9 Law College Road", server.orders().last().get("delivery_address").asString)
        assertEquals("9811100092", server.orders().last().get("user_phone").asString)
    }

    /** A photo picked by the system's gallery: a plain PNG in the app's cache. */
    private fun photo(name: String, colour: Int): Uri {
        // Writes a solid 800 × 600 PNG in the given colour to the cache and returns its file Uri.
        // Calling it again with the same name overwrites the earlier file.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "$name.png")
        val bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /**
     * A getter, so each use builds a new Intent, and addCategory at the call site does not carry
     * over to a later use.
     */
    private val galleryPick get() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")

    /** Taps the list's add footer, picks [photo] in the gallery the cropper opens, and hands back the crop. */
    private fun addImage(quick: Activity, photo: Uri) {
        val list = quick.view<RecyclerView>(R.id.quickOrderRecyclerView)
        // The add button sits in the list's last row, the footer.
        rows(list).last().findViewById<View>(R.id.footer_image).performClick()
        val cropper = AppDriver.next(quick)
        assertEquals(CropImageActivity::class.java, cropper.javaClass)
        // receiveResult looks up the cropper's request by the intent given here, so its action,
        // type and category must match the gallery pick the cropper started. The photo goes back
        // as the result's data.
        shadowOf(cropper).receiveResult(galleryPick.addCategory(Intent.CATEGORY_OPENABLE), Activity.RESULT_OK, Intent().setData(photo))
        // The cropper's own result, the cropped image, is then handed to the quick-order screen.
        AppDriver.deliverResult(quick, cropper)
    }

    private fun openQuickOrder(phone: String): Activity {
        val main = AppDriver.startSignedIn(phone)
        main.click(R.id.menu_quick_order)
        val quick = AppDriver.next(main)
        assertEquals(QuickOrderMultiCartActivity::class.java, quick.javaClass)
        return quick
    }

    @Test
    fun aPhotoOfAListIsUploadedAndPlacedAsAQuickOrder() {
        val main = AppDriver.startSignedIn("9811100021")
        main.click(R.id.menu_quick_order_photo)
        // The photo menu starts the gallery pick straight from the main screen, with no cropper in
        // between. The picked file comes back as the result's data.
        val gallery = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.action)
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(photo("list-photo", Color.GREEN)))
        val quick = AppDriver.next(main)
        assertEquals(QuickOrderCartActivity::class.java, quick.javaClass)
        addAddress(quick, "12 FC Road")

        assertPlaced(placeOrder(quick))
        // For this path, the server lists the uploaded image under an order-image path.
        val images = server.orders().last().getAsJsonArray("order_images").map { it.asJsonObject.get("image_path").asString }
        assertEquals(1, images.size)
        assertTrue(images.toString(), images.single().startsWith("uploads/order-image/"))
    }

    @Test
    fun aPhotoTakenWithTheCameraOpensTheQuickOrderWithIt() {
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted before the camera menu is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The system starts the app's FileProvider on a phone.
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().apply { authority = "com.pelnetia.fileprovider"; grantUriPermissions = true })
        val main = AppDriver.startSignedIn("9811100022")
        main.click(R.id.menu_quick_order_camera)
        val camera = shadowOf(main).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The app passes the Uri the camera should write to. The test writes a yellow PNG there,
        // as a camera app would.
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(output)!!.use {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.YELLOW) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The result carries no data: the photo exists only at the output Uri, which the
        // quick-order screen receives as its IMAGE_LINK extra.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null)

        val quick = AppDriver.next(main)
        assertEquals(QuickOrderCartActivity::class.java, quick.javaClass)
        assertEquals(output.toString(), quick.intent.getStringExtra("IMAGE_LINK"))
        // A drawable in imageHolder shows that the image at that Uri was loaded.
        assertTrue(quick.view<ImageView>(R.id.imageHolder).drawable != null)
    }

    @Test
    fun aQuickOrderOfTwoCroppedImagesIsPlaced() {
        val quick = openQuickOrder("9811100003")
        addAddress(quick, "7 Paud Road")
        // Confirmed with no image yet: it says so and leaves the screen free.
        assertEquals(quick, placeOrder(quick))
        assertEquals("No image is attached for order processing!", ShadowToast.getTextOfLatestToast())
        // The loader is hidden again, so the screen can still be used.
        assertEquals(View.GONE, quick.view<View>(R.id.loaderContainer).visibility)
        addImage(quick, photo("list-1", Color.RED))
        addImage(quick, photo("list-2", Color.BLUE))
        // The list has three items: the two images and the add footer.
        assertEquals(3, quick.view<RecyclerView>(R.id.quickOrderRecyclerView).adapter!!.itemCount)
        quick.type(R.id.custom_message, "Call me first")

        val placed = placeOrder(quick)
        assertPlaced(placed)
        val order = server.orders().last()
        assertEquals("CASH_ON_DELIVERY", order.get("payment_method").asString)
        assertEquals("Call me first", order.get("custom_message").asString)
        val images = order.getAsJsonArray("order_images").map { it.asJsonObject.get("image_path").asString }
        assertEquals(2, images.size)
        // Cropped images are listed under banner-image paths, unlike the single gallery photo.
        assertTrue(images.toString(), images.all { it.startsWith("uploads/banner-image/") })
    }

    @Test
    fun theCartAsksForAnAddressAndAPaymentMethodBeforeConfirming() {
        val cart = cartWithAMango("9811100005")
        // First refusal: there is no address yet, so the tap only shows a toast.
        cart.click(R.id.place_order)
        assertEquals("Please add your delivery address", ShadowToast.getTextOfLatestToast())
        addAddress(cart, "7 Paud Road")
        cart.click(R.id.place_order)
        AppDriver.settle()
        // Second refusal: the address is there but no payment option was picked, and no
        // confirmation dialog is left showing.
        assertEquals("Please select a payment method to proceed.", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        // No order with this test's phone and address reached the server.
        assertTrue(server.orders().none { it.get("delivery_address").asString == "7 Paud Road" && it.get("user_phone").asString == "9811100005" })
    }

    @Test
    fun plusMinusAndRemoveChangeTheCartUntilItIsEmpty() {
        val cart = cartWithAMango("9811100006")
        val list = cart.view<RecyclerView>(R.id.cart_items_list)
        rows(list)[0].findViewById<View>(R.id.increase_quantity).performClick()
        AppDriver.settle()
        // rows is called again after each tap, since the adapter may have rebound or replaced the
        // item view.
        assertEquals("2", rows(list)[0].findViewById<TextView>(R.id.quantity).text.toString().trim())
        rows(list)[0].findViewById<View>(R.id.decrease_quantity).performClick()
        AppDriver.settle()
        // Back to one mango: 450 plus GST at 5 % (22.5) plus delivery of 20 gives 492.5.
        assertTrue(cart.text(R.id.total_amount), "492.5" in cart.text(R.id.total_amount))
        rows(list)[0].findViewById<View>(R.id.remove_item).performClick()
        AppDriver.settle()
        // Removing the last item empties the cart: the place-order area is hidden and continue
        // shopping is shown.
        assertEquals(View.VISIBLE, cart.view<View>(R.id.continue_shopping).visibility)
        assertEquals(View.GONE, cart.view<View>(R.id.place_order_layout).visibility)
    }

    @Test
    fun aValidCouponComesOffBeforeTaxesAndAnInvalidOneIsRefused() {
        val cart = cartWithAMango("9811100007")
        cart.type(R.id.couponinput, "SAVE10")
        cart.click(R.id.applycoupon)
        AppDriver.settle()
        assertEquals(View.VISIBLE, cart.view<View>(R.id.coupon_offer).visibility)
        // The discount, 45, is a tenth of the 450 subtotal.
        assertEquals("- ₹ 45.0", cart.text(R.id.coupon_offer))
        // (450 - 45) plus GST 5 % (20.25) and the delivery charge of 20.
        assertTrue(cart.text(R.id.total_amount), "445.25" in cart.text(R.id.total_amount))

        cart.type(R.id.couponinput, "NOPE")
        cart.click(R.id.applycoupon)
        AppDriver.settle()
        // An unknown code sets the field's error, hides the discount line and brings the total
        // back to 492.5.
        assertEquals("Enter valid coupon", cart.view<EditText>(R.id.couponinput).error)
        assertEquals(View.GONE, cart.view<View>(R.id.coupon_offer).visibility)
        assertTrue(cart.text(R.id.total_amount), "492.5" in cart.text(R.id.total_amount))

        cart.type(R.id.couponinput, "FLAT50")
        cart.click(R.id.applycoupon)
        AppDriver.settle()
        // A code with a minimum order amount is refused while the 450 subtotal is below the 500
        // named in the message.
        assertTrue(cart.view<EditText>(R.id.couponinput).error.toString().startsWith("Minimum order amount for this coupon is 500"))
        assertEquals(View.GONE, cart.view<View>(R.id.coupon_offer).visibility)
    }

    @Test
    fun paytmAndUpiShowTheStoresQrAndPaytmFillsTheMessage() {
        val cart = cartWithAMango("9811100008")
        cart.click(R.id.option_paytm)
        AppDriver.settle()
        assertEquals(View.VISIBLE, cart.view<View>(R.id.qrcode).visibility)
        // Paytm shows the QR code, names the store's number in the description, and writes that
        // number and the 492.5 total into the order message.
        assertTrue(cart.text(R.id.paytmpaymentdescription).contains("9822054321"))
        val message = cart.text(R.id.custom_message)
        assertTrue(message, "9822054321" in message && "492.5" in message)
        cart.click(R.id.option_upi)
        AppDriver.settle()
        assertEquals(View.VISIBLE, cart.view<View>(R.id.qrcode).visibility)
        // Switching to UPI keeps the QR code but empties the message; choosing cash then hides the
        // code.
        assertEquals("", cart.text(R.id.custom_message))
        cart.click(R.id.option_cash)
        AppDriver.settle()
        assertEquals(View.GONE, cart.view<View>(R.id.qrcode).visibility)
    }

    @Test
    fun paymentOptionsTheStoreTurnsOffAreHidden() {
        // The payments object is changed in place for this test. The finally block sets both flags
        // back to 1 even when an assertion fails.
        val payments = AppDriver.storeSettings("payments")
        payments.addProperty("enable_pay_via_paytm", 0)
        payments.addProperty("enable_pay_via_upi", 0)
        try {
            val cart = cartWithAMango("9811100009")
            // Cash and online payment stay visible; only the options whose flags are 0 are hidden.
            assertEquals(View.VISIBLE, cart.view<RadioButton>(R.id.option_cash).visibility)
            assertEquals(View.VISIBLE, cart.view<RadioButton>(R.id.option_online_payment).visibility)
            assertEquals(View.GONE, cart.view<RadioButton>(R.id.option_upi).visibility)
            assertEquals(View.GONE, cart.view<RadioButton>(R.id.option_paytm).visibility)
        } finally {
            payments.addProperty("enable_pay_via_paytm", 1)
            payments.addProperty("enable_pay_via_upi", 1)
        }
    }

    @Test
    fun anOnlineOrderOpensThePaymentPageAndAnUnpaidEndLeadsToOrderHistory() {
        val cart = cartWithAMango("9811100010")
        cart.click(R.id.option_online_payment)
        addAddress(cart, "7 Paud Road")
        val page = placeOrder(cart)
        assertEquals(WebViewNavigationActivity::class.java, page.javaClass)
        val order = server.orders().last()
        // The order is recorded as awaiting payment, and its payment token appears in the page's
        // URLs.
        assertEquals("ONLINE_PAYMENT_PENDING", order.get("status").asString)
        val token = order.get("ik-payment-token").asString
        val web = page.findViewById<WebView>(R.id.web_view)
        // The test starts loading the token's failure URL through the page's WebViewClient. The
        // page's result then goes to the cart, and confirming the cart's dialog opens order
        // history.
        shadowOf(web).webViewClient.onPageStarted(web, "${server.url}/payment/$token/failure", null)
        AppDriver.deliverResult(cart, page)
        confirm()
        assertEquals(OrderHistoryActivity::class.java, AppDriver.next(cart).javaClass)
    }

    @Test
    fun noMoreThanThreeImagesCanBeAdded() {
        val quick = openQuickOrder("9811100011")
        // Each colour gives a differently named file.
        for (colour in listOf(Color.RED, Color.GREEN, Color.BLUE)) addImage(quick, photo("list-$colour", colour))
        val rows = rows(quick.view(R.id.quickOrderRecyclerView))
        assertEquals(3, rows.size)
        // Once three images are added, the add footer is gone, so no more can be added.
        assertTrue(rows.none { it.findViewById<View>(R.id.footer_image) != null })
    }
}
