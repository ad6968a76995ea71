/*
 * Shows a picture given by link together with the user's first saved address and stored phone
 * number, and places a quick order that carries that picture. Glide loads the link into the image
 * view, the loaded bitmap goes to OrderViewModel to become a file, and the file is sent as a
 * multipart upload whose answer holds the platform path used by the order. LiveData observers
 * registered in onCreate drive the screen: loader visibility, the address block or add-address
 * prompt, error toasts, and the move to the order status screen once an order id arrives. Placing
 * an order goes through phone, address and confirmation checks first. Back and up both ask for
 * confirmation before the screen closes.
 */
package com.pelnetia.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelnetia.R
import com.pelnetia.base.network.models.FileUpload
import com.pelnetia.base.network.models.QuickPlaceOrderModel
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.datalayer.AddressEntity
import com.pelnetia.extension.getSizeInMb
import com.pelnetia.models.OrderViewModel
import com.pelnetia.order.OrderStatusActivity
import com.pelnetia.products.ProductsViewModel
import com.pelnetia.utils.AppPreferences
import com.pelnetia.utils.AppUtil

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class QuickOrderCartActivity : BaseActivity(), View.OnClickListener {
    /**
     * ViewModelProvider(this) hands back the same instance for this activity, so the address list
     * and order state are kept across configuration changes; lazy defers the lookup until first
     * use, after the activity exists.
     */
    private val viewModel: ProductsViewModel by lazy {
        ViewModelProvider(this).get(ProductsViewModel::class.java)
    }
    private val placeOrderViewModel: OrderViewModel by lazy {
        ViewModelProvider(this).get(OrderViewModel::class.java)
    }
    /**
     * Set only by the address observer, to the first address in the list; placeOrder checks
     * isInitialized because no address may have arrived yet.
     */
    private lateinit var selectedAddress: AddressEntity
    /**
     * Set to true when a loaded bitmap is handed off for conversion and to false when an upload
     * answer arrives.
     */
    private var imageUploadProgressing = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_orders_cart)
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
        val imageLink = intent.getStringExtra("IMAGE_LINK")
        val imageSource = intent.getStringExtra("IMAGE_SOURCE")
        Log.i(TAG, "ImageLink :: $imageLink")
        Log.i(TAG, "ImageSource :: $imageSource")

        // Without a link nothing is loaded, so no upload starts and placeOrder later finds no
        // uploaded file.
        if (imageLink != null) {
            setImageContainer(imageLink)
        }
        // An empty list hides the address block and shows the add-address prompt; onClick reads
        // the visibility of that prompt to decide whether an address exists.
        viewModel.addressList.observe(this) { addresses ->
            if (addresses.isNotEmpty()) {
                selectedAddress = addresses[0]
                val addressGroup = findViewById<Group>(R.id.address_group)
                addressGroup?.visibility = View.VISIBLE
                val addAddress = findViewById<TextView>(R.id.add_address)
                addAddress?.visibility = View.GONE
                val address = findViewById<TextView>(R.id.address)
                address?.text = selectedAddress.address + ", " + selectedAddress.city + ", " + selectedAddress.zip + ", " + selectedAddress.country
            } else {
                val addressGroup = findViewById<Group>(R.id.address_group)
                addressGroup?.visibility = View.GONE
                val addAddress = findViewById<TextView>(R.id.add_address)
                addAddress?.visibility = View.VISIBLE
            }
        }
        val customMessage = findViewById<AppCompatEditText>(R.id.custom_message)
        // Every keystroke copies the whole current text into the view model, so the last value
        // typed is what the view model holds.
        customMessage?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                placeOrderViewModel.customMessage = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // A null file means the bitmap could not be written, so the user gets a toast and no
        // upload is made.
        placeOrderViewModel.observableBitmapToFile.observe(this, Observer<File?> { file ->
            if (file != null) {
                // Create a request body from the file
                val fileReqBody =
                    file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                // Create MultipartBody.Part using file request-body,file name and part name
                val part = MultipartBody.Part.createFormData("file", file.name + ".jpg", fileReqBody)
                // The size check only feeds this log line; the upload below runs whatever the size
                // is.
                Log.i("QuickOrder", "fileSize :: " + isFileLessThan2MB(file))
                // A file named Order_1700 is sent in the form part "file" as Order_1700.jpg, with
                // "order-image" as the second argument.
                placeOrderViewModel.uploadImageData(part, "order-image")
            } else {
                Toast.makeText(this, "Unable to convert Image file!", Toast.LENGTH_SHORT).show()
            }
        })
        // The loader stays visible while the call status is true and is hidden when it turns
        // false.
        placeOrderViewModel.apiCallStatus.observe(this, Observer<Boolean?> { status ->
            if (status!!) {
                val loaderContainer = findViewById<RelativeLayout?>(R.id.loaderContainer) ?: return@Observer
                loaderContainer.visibility = View.VISIBLE
            } else {
                val loaderContainer = findViewById<RelativeLayout?>(R.id.loaderContainer) ?: return@Observer
                loaderContainer.visibility = View.GONE
            }
        })
        // Only a non-null answer clears the upload flag; placeOrder reads this same LiveData's
        // current value.
        placeOrderViewModel.fileUpload.observe(this, Observer<FileUpload?> { fileUpload ->
            if (fileUpload != null) {
                imageUploadProgressing = false
                Log.i("UploadedFileURL", "FileSize URL:: Internet URL :: " + fileUpload.internet_url + "  Platform Path:  " + fileUpload.platform_path)
            } else {
                Toast.makeText(this, "Unable to upload Image file!", Toast.LENGTH_SHORT).show()
            }
        })
        // A non-empty order id means the order went through, so the screen moves on to the status
        // page.
        placeOrderViewModel.orderID.observe(this, Observer { s: String? ->
            if (s != null && !TextUtils.isEmpty(s)) {
                redirectToSuccessfulOrder(s)
            }
        })
        // Any error hides the loader, because placeOrder showed it before the call.
        placeOrderViewModel.apiErrorMsg.observe(this, Observer { errorMsg: String? ->
            val loaderContainer = findViewById<RelativeLayout?>(R.id.loaderContainer)
            loaderContainer?.visibility = View.GONE
            Log.e(TAG, "API Error message ::  $errorMsg")
            if (errorMsg != null && errorMsg.isNotEmpty()) {
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
            }
            when (errorMsg) {
                "USER_NOT_ALLOWED_TO_ORDER_PHONE_NOT_VALIDATED" -> {}
                "USER_NOT_ALLOWED_TO_ORDER_ADDRESS_NOT_ADDED" -> {}
                "PAYMENT_METHOD_ERROR" -> {}
            }
        })
        // The phone number comes from preferences and is put into a string resource format;
        // "0000000000" is shown when none is stored.
        val mobileNo = findViewById<TextView>(R.id.mobile_number)
        if (mobileNo != null) {
            val format = resources.getString(R.string.mobile_number_value)
            val phoneNumber = String.format(
                format,
                AppPreferences.getString("USER_PHONE_NO", "0000000000")
            )
            mobileNo.text = phoneNumber
        }
        val editMobileNo = findViewById<ImageView>(R.id.edit_mobile_number)
        editMobileNo?.setOnClickListener(this)
        val editAddress = findViewById<ImageView>(R.id.edit_address)
        editAddress?.setOnClickListener(this)
        val place_order = findViewById<TextView>(R.id.place_order)
        place_order?.setOnClickListener(this)
        val add_address = findViewById<TextView>(R.id.add_address)
        add_address?.setOnClickListener(this)
    }

    /**
     * finish() removes this screen, so going back from the status page does not return to a cart
     * that was already ordered.
     */
    private fun redirectToSuccessfulOrder(orderNo: String?) {
        val intent = Intent(this, OrderStatusActivity::class.java)
        intent.putExtra("order_no", orderNo)
        startActivity(intent)
        finish()
    }

    /**
     * The length goes through a string to an Int and is compared, inclusively, with 2 * 1024 *
     * 1024 = 2,097,152 bytes; a 1,500,000-byte file gives true and a 3,000,000-byte file gives
     * false.
     */
    private fun isFileLessThan2MB(file: File): Boolean {
        val value = file.length().toString()
        val fileSize = value.toInt()
        val maxFileSize: Int = 2 * 1024 * 1024 //2MB
        Log.i("FileZie:: ", "FileSize :: $fileSize MaxFileSize :: $maxFileSize")
        Log.i("FileZie:: ", "FileSize utility :: " + file.getSizeInMb())
        return fileSize <= maxFileSize
    }

    override fun onClick(v: View?) {
        // These ids come from com.pelnetia.ysmart.R, while the views were found through
        // com.pelnetia.R.
        when (v?.id) {
            com.pelnetia.ysmart.R.id.edit_mobile_number -> {
                val contactIntent = Intent(this, ContactInfoActivity::class.java)
                contactIntent.putExtra("action_constant", 101)
                // Request code 101 is matched in onActivityResult to refresh the phone number
                // shown.
                startActivityForResult(contactIntent, 101)
            }
            com.pelnetia.ysmart.R.id.edit_address -> {
                val addressIntent = Intent(this, AddAddressActivity::class.java)
                // Passes the address currently shown so the edit screen can start from it.
                addressIntent.putExtra("address", selectedAddress)
                startActivity(addressIntent)
            }
            com.pelnetia.ysmart.R.id.add_address -> {
                val addressIntentAdd = Intent(this, AddAddressActivity::class.java)
                startActivity(addressIntentAdd)
            }
            // Checks run in order: a stored phone that passes AppUtil.validatePhone, then a
            // visible address, and only then the confirmation dialog.
            com.pelnetia.ysmart.R.id.place_order -> {
                val phoneNo = AppPreferences.getString("USER_PHONE_NO", "")
                if (TextUtils.isEmpty(phoneNo) || !AppUtil.validatePhone(phoneNo)) {
                    AppUtil.showToastMessage("Please add your phone no.", this)
                } else {
                    val addAddress = findViewById<TextView>(R.id.add_address)
                    // A visible add-address prompt means the address list was empty.
                    if (addAddress != null && addAddress.visibility == View.VISIBLE) {
                        AppUtil.showToastMessage("Please add your delivery address", this)
                    } else {
                        showConfirmationDialog()
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Only the positive button places the order; the neutral button just closes the dialog.
     */
    private fun showConfirmationDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setMessage(getString(R.string.order_confirmation_message))
        builder.setPositiveButton(getString(R.string.place_order)) { dialog, which ->
            placeOrder()
            dialog.dismiss()
        }
        builder.setNeutralButton(getString(R.string.continue_shopping)) { dialog, which -> dialog.dismiss() }
        builder.create()
        builder.show()
    }

    /**
     * Does nothing while no address has been chosen; with an address it shows the loader, which
     * the error observer, the order redirect or the no-image branch below later deals with.
     */
    private fun placeOrder() {
        if (this::selectedAddress.isInitialized) {
            val loaderContainer = findViewById<RelativeLayout?>(R.id.loaderContainer)
            loaderContainer?.visibility = View.VISIBLE
            // The order carries the image as uploaded; until the upload has answered there is none.
            val fileUpload = placeOrderViewModel.fileUpload.value
            if (fileUpload != null) {
                val orderImages = ArrayList<QuickPlaceOrderModel.OrderImages>()
                // Only the upload's platform path goes into the order, as its single image.
                orderImages.add(QuickPlaceOrderModel.OrderImages(fileUpload.platform_path))
                placeOrderViewModel.placeQuickOrder(selectedAddress, orderImages)
            } else {
                // The loader shown above is hidden again because no request is sent.
                loaderContainer?.visibility = View.GONE
                Toast.makeText(this, "No image is attached for order processing!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Loading and upload are chained here: each time Glide delivers the image, a conversion to a
     * file starts and its result goes to the file observer in onCreate.
     */
    private fun setImageContainer(imageLink: String?) {
        Glide.with(this)
            .load(imageLink)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    Log.i("FileSize:", "FileSize :: onLoadFailed")
                    // Returning false lets Glide carry on with its usual failure handling for the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?, model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?, isFirstResource: Boolean
                ): Boolean {
                    Log.i("FileSize:", "FileSize :: onResourceReady")
                    if (resource != null) {
                        Log.i("FileSize:", "FileSize :: Making Order Image API")
                        imageUploadProgressing = true
                        // The cast expects the loaded drawable to be a BitmapDrawable in order to
                        // take its bitmap.
                        val bitmap: Bitmap = (resource as BitmapDrawable).getBitmap()
                        // The current time in the name gives each conversion its own file name,
                        // for example Order_1700000000000.
                        placeOrderViewModel.getFile(bitmap, baseContext, "Order_" + System.currentTimeMillis())
                    }
                    // Returning false lets Glide still put the drawable into the image view.
                    return false
                }
            }).into(findViewById<AppCompatImageView>(R.id.imageHolder))
    }

    override fun onSupportNavigateUp(): Boolean {
        // Goes through the exit dialog, so pressing up does not close the screen by itself.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        // The default back behavior is replaced; the screen closes only through the dialog's Yes
        // button.
        displayExitDialog()
    }

    private fun displayExitDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setTitle("Confirm Order Exit!")
        builder.setMessage("Are you sure you want to exit from quick order screen?")
        builder.setPositiveButton("Yes") { dialog, which ->
            dialog.dismiss()
            finish()
        }
        builder.setNegativeButton("CANCEL") { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the contact request (101) re-reads the stored phone number
        // and shows it.
        if (resultCode == RESULT_OK && requestCode == 101) {
            val mobileNo = findViewById<TextView>(R.id.mobile_number)
            if (mobileNo != null) {
                val format = resources.getString(R.string.mobile_number_value)
                val phoneNumber = String.format(
                    format,
                    AppPreferences.getString("USER_PHONE_NO", "0000000000")
                )
                mobileNo.text = phoneNumber
            }
        }
    }

    companion object {
        private const val TAG = "QuickOrderCartActivity"
    }
}
