/*
 * Runs a form that either adds a new address or edits one handed in through the "address" extra,
 * and submits it through AddressViewModel. A click fills the five text fields from the inputs
 * through validateInput, builds an AddressEntity and swaps the button for a loader. Two observed
 * streams finish the flow: addressUpdated true returns RESULT_OK and closes the screen, while a
 * false value or an error code restores the button. Separately, onCreate requests fine location
 * permission and, once granted, stores the last known location, whose coordinates go with the
 * submission only if they arrived before the click.
 */
package com.pelnetia.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider

import com.agrawalsuneet.dotsloader.loaders.TashieLoader
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.pelnetia.R
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.datalayer.AddressEntity
import com.pelnetia.utils.AppUtil
import com.pelnetia.viewmodels.AddressViewModel

class AddAddressActivity : BaseActivity() {

    /**
     * Set only when the screen is opened with the "address" extra; whether it is initialized
     * decides between edit mode and add mode everywhere below.
     */
    internal lateinit var selectedAddress: AddressEntity
    /**
     * Created on first use and scoped to this activity through ViewModelProvider, so it outlives
     * configuration changes such as rotation.
     */
    private val viewModel: AddressViewModel by lazy {
        ViewModelProvider(this).get(AddressViewModel::class.java)
    }
    /**
     * These five are assigned only inside validateInput, which the click handler calls before
     * reading them; reading them earlier would throw because they are lateinit.
     */
    private lateinit var address: String
    private lateinit var city: String
    private lateinit var zipCode: String
    private lateinit var country: String
    private lateinit var name: String

    /**
     * Assigned only when the last-location task succeeds with a non-null fix; otherwise it stays
     * uninitialized and the address is sent without coordinates.
     */
    internal lateinit var location: Location
    private lateinit var mFusedLocationProvider: FusedLocationProviderClient
    /**
     * Lets onRequestPermissionsResult tell this permission request apart from any other request.
     */
    private val LOCATION_REQUEST_CODE = 1000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (this.intent.hasExtra("address")) {
            selectedAddress = this.intent.getParcelableExtra("address")!!
        }
        // In edit mode the inputs are prefilled from the passed address and the button is
        // relabelled.
        if (this::selectedAddress.isInitialized) {
            setUI()
            findViewById<MaterialButton>(R.id.add_address)?.setText("Update Address")
        }
        findViewById<MaterialButton>(R.id.add_address)?.setOnClickListener {
            if (validateInput()) {
                // The button is hidden until the server answers, which blocks a second submit
                // while one is pending.
                findViewById<MaterialButton>(R.id.add_address)?.visibility = View.GONE
                findViewById<TashieLoader>(R.id.loader)?.visibility = View.VISIBLE
                // Stay null unless a location was stored before this click; the latitude and
                // longitude are sent as decimal strings.
                var lat: String? = null
                var lng: String? = null

                if (this::location.isInitialized) {
                    lat = location.latitude.toString()
                    lng = location.longitude.toString()
                }
                // Edit mode keeps the existing id and passes true as the second argument, while
                // add mode sends id 0 and leaves out the second argument.
                if (this::selectedAddress.isInitialized) {
                    viewModel.addAddress(
                            AddressEntity(
                                    selectedAddress.id,
                                    address,
                                    city,
                                    zipCode,
                                    country,
                                    lat,
                                    lng,
                                    name
                            ),
                            true
                    )
                } else {
                    viewModel.addAddress(
                            AddressEntity(
                                    0,
                                    address,
                                    city,
                                    zipCode,
                                    country,
                                    lat,
                                    lng,
                                    name
                            )
                    )
                }
            }
        }

        // A true value restores the button, returns an empty result intent with RESULT_OK to the
        // caller and closes the screen.
        viewModel.addressUpdated.observe(this) {
            if (it) {
                findViewById<MaterialButton>(R.id.add_address)?.visibility = View.VISIBLE
                findViewById<TashieLoader>(R.id.loader)?.visibility = View.GONE
                val intent = Intent()

                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                showAddAgain()
            }
        }

        // Null values are ignored, so only a real error code changes the screen.
        viewModel.errorCode.observe(this) {
            // A 401 error code sends the user to the login screen. Other codes give the button back.
            if (it != null && it == 401) {
                AppUtil.sendToLoginScreen(this@AddAddressActivity)
            } else if (it != null) {
                showAddAgain()
            }
        }
        // The client must exist before checkLocationPermission, because getLocation may run at
        // once and reads this lateinit field.
        mFusedLocationProvider = LocationServices.getFusedLocationProviderClient(this)
        checkLocationPermission()

    }

    /**
     * After the server did not take the address: says so and shows the button again in place of
     * the loader, so the user can submit again.
     */
    private fun showAddAgain() {
        Toast.makeText(this, "Address not updated. Please try again.", Toast.LENGTH_SHORT).show()
        findViewById<MaterialButton>(R.id.add_address)?.visibility = View.VISIBLE
        findViewById<TashieLoader>(R.id.loader)?.visibility = View.GONE
    }

    private fun setUI() {
        findViewById<TextInputEditText>(R.id.userNameEditText).setText(selectedAddress.username)
        findViewById<TextInputEditText>(R.id.address_input)?.setText(selectedAddress.address)
        findViewById<TextInputEditText>(R.id.city_input)?.setText(selectedAddress.city)
        findViewById<TextInputEditText>(R.id.zip_input)?.setText(selectedAddress.zip)
        findViewById<TextInputEditText>(R.id.country_input)?.setText(selectedAddress.country)
    }

    /**
     * Reads all five inputs first, then checks them in the order name, address, city, zip code and
     * country. The first empty one shows its own toast and returns false. Only a zero-length
     * string fails the check, so a value made of spaces passes.
     */
    private fun validateInput(): Boolean {
        address = findViewById<TextInputEditText>(R.id.address_input)?.text.toString()
        city = findViewById<TextInputEditText>(R.id.city_input)?.text.toString()
        zipCode = findViewById<TextInputEditText>(R.id.zip_input)?.text.toString()
        country = findViewById<TextInputEditText>(R.id.country_input)?.text.toString()
        name = findViewById<TextInputEditText>(R.id.userNameEditText)?.text.toString()

        if (name.isEmpty()) {
            Toast.makeText(this, "Please enter name.", Toast.LENGTH_SHORT).show()
            return false
        }

        if (address.isEmpty()) {
            Toast.makeText(this, "Please enter address.", Toast.LENGTH_SHORT).show()
            return false
        }

        if (city.isEmpty()) {
            Toast.makeText(this, "Please enter city.", Toast.LENGTH_SHORT).show()
            return false
        }

        if (zipCode.isEmpty()) {
            Toast.makeText(this, "Please enter zip code.", Toast.LENGTH_SHORT).show()
            return false
        }

        if (country.isEmpty()) {
            Toast.makeText(this, "Please enter country.", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * onBackPressed closes the screen without calling setResult, so the caller gets the default
     * cancelled result.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * With the permission already granted, the location is read at once. Otherwise the system
     * dialog appears and its answer comes back in onRequestPermissionsResult under
     * LOCATION_REQUEST_CODE.
     */
    internal fun checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            getLocation()
        } else {
            ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST_CODE
            )
        }
    }


    /**
     * A successful task can still hold a null result when the device has no cached fix. In that
     * case location stays unset and no message is shown.
     */
    private fun getLocation() {
        mFusedLocationProvider.lastLocation.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                task.result?.let {
                    location = it
                }
            } else {
                // Retry goes through the permission check again instead of calling getLocation
                // directly, so the permission is checked once more before the next read.
                Snackbar.make(findViewById<ConstraintLayout>(R.id.container), "Location can't be fetched", Snackbar.LENGTH_SHORT)
                        .setAction("Retry"){
                            checkLocationPermission()
                        }
                        .show()
            }
        }
    }

    /**
     * Worked cases for one requested permission. If it is denied and a rationale may be shown,
     * both flags are true and the first dialog asks again. If it is denied with no rationale
     * allowed, both flags are false and the settings dialog appears. If the arrays are empty, the
     * loop never runs, showRational stays true and nothing is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == LOCATION_REQUEST_CODE) {
            val denied = java.util.ArrayList<String>()
            // An interrupted request arrives with empty arrays, which grants nothing.
            var permissionGranted = grantResults.isNotEmpty()
            // Stays true only while every denied permission may still show a rationale
            var showRational = true
            // Becomes true as soon as any denied permission may show a rationale
            var locationPermissionRequestToBeDisplay = false
            // The loop uses permissions.indices to index grantResults, so it relies on both arrays
            // having the same length.
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    denied.add(permissions[i])
                    permissionGranted = false
                    showRational =
                            showRational && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])
                    locationPermissionRequestToBeDisplay = locationPermissionRequestToBeDisplay ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])
                }
            }
            if (permissionGranted) {
                getLocation()
            } else {
                // Shown when at least one denied permission still allows a rationale; OK starts
                // the permission request again.
                if (locationPermissionRequestToBeDisplay) {
                    MaterialAlertDialogBuilder(
                            ContextThemeWrapper(this, R.style.AppTheme_Default)
                    ).setMessage("Please enable location permission for to get stores at your location.")
                            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                checkLocationPermission()
                                dialog.dismiss()
                            }
                            .show()
                } else if (!showRational) {
                    MaterialAlertDialogBuilder(
                            ContextThemeWrapper(this, R.style.AppTheme_Default)
                    ).setMessage("Enable location permission from setting to let us know your location.")
                            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                val intent = Intent()

                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                // The "package" scheme with this app's package name opens this
                                // app's own details page in settings.
                                intent.data = Uri.fromParts("package", this.packageName, null)
                                startActivity(intent)
                                dialog.dismiss()
                            }.setNegativeButton("Cancel") { dialog, _ ->
                                dialog.dismiss()
                            }
                            .show()
                }
            }
        }
    }
}
