/*
 * Lets the user attach cropped images, pick a delivery address and place a quick order backed by
 * those images. Tapping the list footer opens the cropper. onActivityResult decodes the crop into
 * a bitmap and hands it to placeOrderViewModel. Each QuickImageOrder the view model then emits is
 * appended to quickOrderImages, the same list instance given to the adapter. Placing an order runs
 * onClick's phone and address checks, then a confirmation dialog, then placeOrderAPI. A non-empty
 * orderID emitted afterwards opens OrderStatusActivity.
 */
package com.pelnetia.activity.quickorder

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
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
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelnetia.R
import com.pelnetia.activity.AddAddressActivity
import com.pelnetia.activity.ContactInfoActivity
import com.pelnetia.base.network.models.QuickPlaceOrderModel
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.datalayer.AddressEntity
import com.pelnetia.extension.getSizeInMb
import com.pelnetia.models.OrderViewModel
import com.pelnetia.order.OrderStatusActivity
import com.pelnetia.products.ProductsViewModel
import com.pelnetia.utils.AppPreferences
import com.pelnetia.utils.AppUtil
import com.theartofdev.edmodo.cropper.CropImage

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class QuickOrderMultiCartActivity  : BaseActivity(),View.OnClickListener {
    private var imageUploadProgressing = true
    /**
     * Filled only by the quickImageOrder observer. placeOrderAPI turns each entry into one order
     * image.
     */
    private val quickOrderImages = mutableListOf<QuickImageOrder>()
    private lateinit var quickImageOrderListAdapter: QuickOrderListAdapter
    private val viewModel: ProductsViewModel by lazy {
        ViewModelProvider(this).get(ProductsViewModel::class.java)
    }
    /**
     * Set only when the address list is non-empty, always to its first entry. placeOrderAPI checks
     * isInitialized before reading it.
     */
    private lateinit var selectedAddress: AddressEntity
    private val placeOrderViewModel: OrderViewModel by lazy {
        ViewModelProvider(this).get(OrderViewModel::class.java)
    }
    /**
     * Only shows a toast; the tapped item is ignored.
     */
    private val imageItemClick: (QuickImageOrder) -> Unit = { _ ->
        Toast.makeText(this, "Image item Clicked", Toast.LENGTH_SHORT).show()
    }

    /**
     * The Int argument is ignored; any footer tap starts image selection.
     */
    private val footerItemClick: (Int) -> Unit = {
        addQuickOrderImage()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_order_multi_cart)

        val toolbar: Toolbar? = findViewById(R.id.tool_bar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""

        // The visibility of add_address is what onClick later reads as "no address". The address
        // line joins four fields with ", ", so address "5 Hill Rd", city "Leeds", zip "LS1" and
        // country "UK" show as "5 Hill Rd, Leeds, LS1, UK".
        viewModel.addressList.observe(this, { list ->
            if (list.isNotEmpty()) {
                selectedAddress = list[0]
                findViewById<Group>(R.id.address_group)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.add_address)?.visibility = View.GONE
                findViewById<TextView>(R.id.address)?.text =
                    selectedAddress.address + ", " +
                            selectedAddress.city + ", " +
                            selectedAddress.zip + ", " +
                            selectedAddress.country
            } else {
                findViewById<Group>(R.id.address_group)?.visibility = View.GONE
                findViewById<TextView>(R.id.add_address)?.visibility = View.VISIBLE
            }
        })


        val customMessage = findViewById<AppCompatEditText>(R.id.custom_message)
        customMessage?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Copies the text on every keystroke, so the view model always holds the current
                // message.
                placeOrderViewModel.customMessage = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // A null file means conversion failed and only a toast is shown. Otherwise the file goes
        // out as the multipart part "file", with ".jpg" appended to its name, and type
        // "order-image". The 2 MB check result is only logged.
        placeOrderViewModel.observableBitmapToFile.observe(this, { file ->
            if (file != null) {
                val requestFile: RequestBody =
                    file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                val body: MultipartBody.Part =
                    MultipartBody.Part.createFormData(
                        "file",
                        file.name.toString() + ".jpg",
                        requestFile
                    )

                val fileSize = file.isFileLessThan2MB()
                Log.i("QuickOrder", "fileSize :: $fileSize")
                placeOrderViewModel.uploadImageData(body, type = "order-image")
            } else
                Toast.makeText(
                    this@QuickOrderMultiCartActivity,
                    "Unable to convert Image file!",
                    Toast.LENGTH_SHORT
                ).show()
        })

        // Shows the loader overlay while a call runs and hides it when the status turns false.
        placeOrderViewModel.apiCallStatus.observe(this, { loader ->
            if (loader)

                findViewById<RelativeLayout>(R.id.loaderContainer)?.visibility = View.VISIBLE
            else
                findViewById<RelativeLayout>(R.id.loaderContainer)?.visibility = View.GONE
        })

        // A non-null result marks the upload finished and logs its URL and path. Null shows a
        // failure toast.
        placeOrderViewModel.fileUpload.observe(this, { fileUpload ->
            if (fileUpload != null) {
                imageUploadProgressing = false
                Log.i(
                    "UploadedFileURL",
                    "FileSize URL:: Internet URL :: " + fileUpload.internet_url + "  Platform Path:  " + fileUpload.platform_path
                )
            } else
                Toast.makeText(
                    this@QuickOrderMultiCartActivity,
                    "Unable to upload Image file!",
                    Toast.LENGTH_SHORT
                ).show()
        })

        // Only a non-empty, non-null ID leads to the success screen.
        placeOrderViewModel.orderID.observe(this, { orderID ->
            if (!TextUtils.isEmpty(orderID)) {
                if (orderID != null) {
                    redirectToSuccessfulOrder(orderID)
                }
            }
        })

        // Any error hides the loader, because a failed call may not reset apiCallStatus. A
        // non-empty message is also shown as a toast.
        placeOrderViewModel.apiErrorMsg.observe(this, { msg ->
            findViewById<RelativeLayout>(R.id.loaderContainer)?.visibility = View.GONE
            Log.e("QuickOrderCartActivity", "API Error message ::  $msg")

            if (msg != null && msg.isNotEmpty())
                Toast.makeText(this@QuickOrderMultiCartActivity, msg, Toast.LENGTH_SHORT).show()

            when (msg) {
                "PAYMENT_METHOD_ERROR" -> {
                }
                "USER_NOT_ALLOWED_TO_ORDER_ADDRESS_NOT_ADDED" -> {
                }
                "USER_NOT_ALLOWED_TO_ORDER_PHONE_NOT_VALIDATED" -> {
                }
            }
        })
        // Builds the same "file" multipart part as above, but sends it through uploadBanner with
        // no type and no null check.
        placeOrderViewModel.file.observe(this, { file ->
            val requestFile: RequestBody =
                file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val body: MultipartBody.Part =
                MultipartBody.Part.createFormData(
                    "file",
                    file.name.toString() + ".jpg",
                    requestFile
                )
            placeOrderViewModel.uploadBanner(body)
        })
        // The new image is appended and the footer spinner is turned off, ending the progress that
        // onActivityResult turned on.
        placeOrderViewModel.quickImageOrder.observe(this,{ quickImageOrder->
            quickOrderImages.add(quickImageOrder)
            refreshFooterImageIcon(false)
        })

        // Shows the saved phone number, or "0000000000" when none is stored.
        val userMobileNo = findViewById<TextView>(R.id.mobile_number)
        if (userMobileNo != null) {

            userMobileNo?.setText(
                String.format(
                    resources.getString(R.string.mobile_number_value),
                    AppPreferences.getString(
                        "USER_PHONE_NO",
                        "0000000000"
                    )
                )
            )
        }

        // These four views share this activity's onClick, which routes by view id.
        findViewById<ImageView>(R.id.edit_mobile_number)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.edit_address)?.setOnClickListener(this)
        findViewById<TextView>(R.id.place_order)?.setOnClickListener(this)
        findViewById<TextView>(R.id.add_address)?.setOnClickListener(this)

        val quickOrderRecyclerView = findViewById<RecyclerView>(R.id.quickOrderRecyclerView)
        quickImageOrderListAdapter = QuickOrderListAdapter(quickOrderImages, imageItemClick, footerItemClick)
        quickOrderRecyclerView.adapter = quickImageOrderListAdapter
    }

    /**
     * The limit is checked against the adapter's item count, not quickOrderImages. A count of 3
     * still opens the cropper, while 4 shows the limit toast. Crops must be at least 1440 by 445
     * pixels.
     */
    private fun addQuickOrderImage() {
        val recyclerView = findViewById<RecyclerView>(R.id.quickOrderRecyclerView)
        val adapter = recyclerView.adapter
        if (adapter != null) {
            if (adapter.itemCount <= 3) {
                CropImage.activity()
                    .setCropMenuCropButtonTitle("SELECT")
                    .setMinCropResultSize(1440, 445)
                    .start(this@QuickOrderMultiCartActivity)
            } else {
                Toast.makeText(this, "Maximum 3 banners are allowed!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * finish() removes this screen, so going back from the status screen does not return to the
     * placed order.
     */
    private fun redirectToSuccessfulOrder(orderNo: String) {
        val intent = Intent(this, OrderStatusActivity::class.java)
        intent.putExtra("order_no", orderNo)
        startActivity(intent)
        finish()
    }

    /**
     * 2097152 bytes is 2 × 1024 × 1024. A 1,500,000-byte file returns true, and a 2,097,153-byte
     * file returns false.
     */
    private fun File.isFileLessThan2MB(): Boolean {
        val maxFileSize = 2097152
        val fileSize = this.length().toString().toInt()
        Log.i("FileZie:: ", "FileSize :: $fileSize MaxFileSize :: $maxFileSize")
        Log.i("FileZie:: ", "FileSize utility :: " + this.getSizeInMb())
        return fileSize <= maxFileSize
    }

    /**
     * Any id not listed here does nothing.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            com.pelnetia.ysmart.R.id.edit_mobile_number -> {
                val intent = Intent(this, ContactInfoActivity::class.java)
                intent.putExtra("action_constant", 101)
                // onActivityResult below reacts only to the crop request code, so this request's
                // result is not handled there.
                startActivityForResult(intent, 101)
            }

            com.pelnetia.ysmart.R.id.edit_address -> {
                val intent = Intent(this@QuickOrderMultiCartActivity, AddAddressActivity::class.java)
                // Reads selectedAddress directly, without the isInitialized check used in
                // placeOrderAPI.
                intent.putExtra(
                    "address",
                    selectedAddress
                )
                startActivity(intent)
            }

            com.pelnetia.ysmart.R.id.add_address -> {
                startActivity(Intent(this, AddAddressActivity::class.java))
            }

            // Checks run in a fixed order: the stored phone must be non-empty and pass
            // validatePhone, then an address must be shown, and only then does the confirmation
            // dialog open.
            com.pelnetia.ysmart.R.id.place_order -> {
                val userMobileNo =
                    AppPreferences.getString("USER_PHONE_NO", "")
                if (TextUtils.isEmpty(userMobileNo) || !AppUtil.validatePhone(userMobileNo)) {
                    AppUtil.showToastMessage(
                        "Please add your phone no.",
                        this@QuickOrderMultiCartActivity
                    )
                } else {
                    // add_address is visible exactly when the last address list was empty, so its
                    // visibility stands in for "no address".
                    val isAddressEmpty = findViewById<TextView>(R.id.add_address)?.visibility == View.VISIBLE
                    if (isAddressEmpty) {
                        AppUtil.showToastMessage(
                            "Please add your delivery address",
                            this@QuickOrderMultiCartActivity
                        )
                    } else
                        showConfirmationDialog()
                }
            }
        }
    }

    /**
     * Only a positive button is set. Dismissing the dialog any other way places no order.
     */
    private fun showConfirmationDialog() {
        MaterialAlertDialogBuilder(this).apply {
            setMessage(getString(R.string.order_confirmation_message))
            setPositiveButton(getString(R.string.place_order)) { dialog, _ ->
                placeOrderAPI()
                dialog.dismiss()
            }
            create()
            show()
        }
    }

    /**
     * Without an address it returns silently. With no images it shows a toast instead of calling
     * the API. The loader shown here is hidden by the apiCallStatus or apiErrorMsg observers.
     */
    private fun placeOrderAPI() {
        if (::selectedAddress.isInitialized) {
            if (quickOrderImages.isNotEmpty()) {
                findViewById<RelativeLayout>(R.id.loaderContainer)?.visibility = View.VISIBLE
                val orderImages = ArrayList<QuickPlaceOrderModel.OrderImages>()
                for (order in quickOrderImages) {
                    // Only each image's image_link is sent. Two entries yield two OrderImages in
                    // list order.
                    orderImages.add(QuickPlaceOrderModel.OrderImages(order.image_link))
                }
                placeOrderViewModel.placeQuickOrder(
                    selectedAddress,
                    orderImages
                )
            } else
                Toast.makeText(
                    this@QuickOrderMultiCartActivity,
                    "No image is attached for order processing!",
                    Toast.LENGTH_SHORT
                ).show()
        }
    }

    /**
     * The toolbar up arrow goes through the same exit confirmation as the back key.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * super is not called, so the screen closes only through the dialog's "Yes".
     */
    override fun onBackPressed() {
        displayExitDialog()
    }

    private fun displayExitDialog() {
        MaterialAlertDialogBuilder(this).apply {
            setTitle("Confirm Order Exit!")
            setMessage("Are you sure you want to exit from quick order screen?")
            setPositiveButton("Yes") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            setNegativeButton("CANCEL") { dialog, _ ->
                dialog.dismiss()
            }
            show()
        }
    }

    /**
     * The cast assumes the adapter set in onCreate. notifyDataSetChanged redraws the whole list,
     * so the footer state and any newly added images appear together.
     */
    private fun refreshFooterImageIcon(showProgress:Boolean){
        val recyclerView = findViewById<RecyclerView>(R.id.quickOrderRecyclerView)
        val quickOrderListAdapter = recyclerView.adapter as QuickOrderListAdapter
        quickOrderListAdapter.showFooterProgressViewState(showProgress)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * A successful crop turns on the footer spinner, decodes the cropped URI into a bitmap, and
     * asks the view model to convert it, naming it "Banner_" plus the current milliseconds. A crop
     * error shows its message, or a fallback text. Other result codes, such as a cancel, do
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {
                refreshFooterImageIcon(true)
                val resultUri = result.uri
                val bitmap: Bitmap =
                    MediaStore.Images.Media.getBitmap(this.contentResolver, resultUri)
                placeOrderViewModel.getQuickOrderFile(
                    bitmap,
                    this,
                    "Banner_" + System.currentTimeMillis()
                )
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
                Toast.makeText(this, error?.message ?: "Unable to crop Image file!", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
