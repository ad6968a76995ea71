/*
 * Reverse-geocodes a Location passed in the work intent and saves the first matching address
 * through AddressRepository. onHandleWork asks the Geocoder for at most one address and picks a
 * result code, and deliverResultToReceiver acts only on a success code. Failure codes lead only to
 * no further action; no result is sent back to a caller.
 */
package com.pelnetia.utils

import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.util.Log
import androidx.core.app.JobIntentService
import com.pelnetia.datalayer.AddressEntity
import com.pelnetia.datalayer.AddressRepository
import java.io.IOException
import java.util.Locale

class FetchAddressService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        var geocoder = Geocoder(this, Locale.getDefault())

        var errorMessage = ""
        // A missing extra leaves location null, so the lookup is skipped, addresses stays empty
        // and the result is a failure.
        var location: Location? = intent.getParcelableExtra(Constants.LOCATION_DATA_EXTRA)
        var addresses = listOf<Address>()
        try {

            Log.e("FetchAddressService", "in try")
            //get the address List
            location?.let {
                addresses = geocoder
                    .getFromLocation(
                        it.latitude,
                        it.longitude, 1
                    )
            }
        } catch (exception: IOException) {
            Log.e("FetchAddressService", "in catch")
            // After an IOException, addresses is still empty, so the check below also picks the
            // failure code.
            deliverResultToReceiver(Constants.FAILURE_RESULT, null)
            errorMessage = "Service not available"
        }


        if (addresses.isEmpty()) {
            if (errorMessage.isEmpty()) {
            }
            deliverResultToReceiver(Constants.FAILURE_RESULT, null)
        } else {
            // Only the first address is used; the lookup asks for at most one.
            deliverResultToReceiver(Constants.SUCCESS_RESULT, addresses[0])
        }
    }

    private fun deliverResultToReceiver(resultCode: Int, address: Address?) {

        if (resultCode == Constants.SUCCESS_RESULT) {
            Log.e("FetchAddressService", "Address: " + address)
            address?.let {
                // getAddressLine(0) may be null and is then stored as an empty string.
                var fullAddress = it.getAddressLine(0) ?: ""
                // A null locality, postal code or country is stored as "".
                var city = if (it.locality != null) it.locality else ""
                var pincode = it.postalCode ?: ""
                var country = it.countryName ?: ""
                // Coordinates come from the geocoded address, not the input Location, and are
                // stored as decimal strings.
                var lat = it.latitude.toString()
                var lng = it.longitude.toString()

                var db = AddressRepository(application)


                // Every saved address uses the fixed id ADDRESS_ID, so all results share one id.
                var rowCount = db.addNewAddress(
                    AddressEntity(
                        Constants.ADDRESS_ID,
                        fullAddress,
                        city,
                        pincode,
                        country,
                        lat,
                        lng
                    )
                )
                Log.e("FetchAddressService", "ROW COUNT: " + rowCount)
            }
        }
    }

    /**
     * The result codes are compared only within this class; LOCATION_DATA_EXTRA is the intent key
     * that the Location must be stored under.
     */
    object Constants {
        const val SUCCESS_RESULT = 0
        const val FAILURE_RESULT = 1
        const val LOCATION_DATA_EXTRA = "location"
        const val ADDRESS_ID = 9999
    }
}
