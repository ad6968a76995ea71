/*
 * Lets the user pick a store near their location. On creation it checks fine-location permission,
 * reads the fused provider's last known location and requests the store list for those
 * coordinates, which StoreAdapter shows in the RecyclerView. A refused permission leads to either
 * a consent dialog or a dialog that opens the app's settings page, and fetch failures offer a
 * Retry that starts again at the permission check. Choosing a store saves its id in AppPreferences
 * and enqueues GetStoreInfoService. A local GOTO_CATEGORY broadcast, received while the activity
 * is started, then opens MainActivity and finishes this one.
 */
package com.pelnetia.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.pelnetia.R
import com.pelnetia.base.network.models.store.StoreModel
import com.pelnetia.base.network.models.store.StoresDataModel
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.network.ApiClient
import com.pelnetia.network.GetStoreInfoService
import com.pelnetia.store.StoreAdapter
import com.pelnetia.store.StoreClickListener
import com.pelnetia.utils.AppPreferences
import com.pelnetia.utils.FetchAddressService
import com.pelnetia.utils.SpaceItemDecorator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class StoreSelectionActivity : BaseActivity(), StoreClickListener {

    /**
     * Created in onCreate, so getLocation must not run before onCreate has set it.
     */
    private lateinit var mFusedLocationProvider: FusedLocationProviderClient

    /**
     * Created in onCreate with this activity as its store-click listener. STORE_LIST_CALLBACK
     * fills it through submitList.
     */
    private lateinit var storesAdapter: StoreAdapter

    companion object {
        /**
         * Tags the permission request so that onRequestPermissionsResult reacts only to this
         * request.
         */
        private const val LOCATION_REQUEST_CODE = 1
    }

    /**
     * With a location, it also enqueues FetchAddressService with job id 1, passing the location
     * under the "location" extra. The store request is always sent. A null location skips the
     * address job and sends 0.0 for both latitude and longitude. If getAPIService() returns null,
     * no request is made and nothing hides the loader.
     */
    private fun getStoresList(latLong: Location?) {
        Log.d(StoreSelectionActivity::class.java.simpleName, "location: " + latLong?.latitude + "---" + latLong?.longitude)
        latLong?.let {
            Log.d(StoreSelectionActivity::class.java.simpleName, "location: from address")
            val intent = Intent(this, FetchAddressService::class.java)
            intent.putExtra("location", latLong)
            JobIntentService.enqueueWork(this, FetchAddressService::class.java, 1, intent)
        }
        ApiClient.getAPIService()?.getStoresList(latLong?.latitude
                ?: 0.0, latLong?.longitude ?: 0.0)?.enqueue(STORE_LIST_CALLBACK)
    }

    /**
     * Shows the loader, then asks for the last known location. A successful task can still carry a
     * null result, and getStoresList handles that case. A failed task shows a short Snackbar whose
     * Retry goes back through the permission check.
     */
    private fun getLocation() {
        findViewById<ProgressBar>(R.id.loader)?.visibility = View.VISIBLE
        mFusedLocationProvider.lastLocation.addOnCompleteListener(object : OnCompleteListener<Location> {
            override fun onComplete(task: Task<Location>) {
                if (task.isSuccessful) {
                    getStoresList(task.result)
                } else {
                    Snackbar.make(findViewById<ConstraintLayout>(R.id.container_view), "Location can't be fetched", Snackbar.LENGTH_SHORT)
                            .setAction("Retry", object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    checkLocationPermission()
                                }
                            })
                            .show()
                }
            }
        })
    }

    /**
     * Starting point for each fetch, also called by the Retry actions and the consent dialog. With
     * the permission already granted it goes straight to getLocation. Otherwise the user's answer
     * arrives in onRequestPermissionsResult.
     */
    fun checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getLocation()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.store_selection_activity)
        mFusedLocationProvider = LocationServices.getFusedLocationProviderClient(this)
        storesAdapter = StoreAdapter()
        storesAdapter.setStoreSelectListener(this)
        findViewById<RecyclerView>(R.id.stores_list)?.apply {
            adapter = storesAdapter
            addItemDecoration(SpaceItemDecorator(40, true, false))
        }

        // Runs after the adapter is attached, so the first result has a list to fill.
        checkLocationPermission()
    }

    override fun onStart() {
        super.onStart()
        // Only broadcasts sent through LocalBroadcastManager in this process with this action
        // reach the receiver. It is registered in onStart and removed in onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(startCategoryIntentReceiver,
                IntentFilter("com.pelnetia.GOTO_CATEGORY_INTENT"))
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(startCategoryIntentReceiver)
    }


    /**
     * Hides the loader that storeSelected showed, then opens MainActivity. Finishing afterwards
     * means Back from MainActivity does not return here.
     */
    private val startCategoryIntentReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            findViewById<ProgressBar>(R.id.loader)?.visibility = View.GONE
            startActivity(Intent(this@StoreSelectionActivity, MainActivity::class.java))
            finish()
        }
    }

    /**
     * Only LOCATION_REQUEST_CODE is handled. The loop records whether every denied permission
     * would show a rationale and whether any would, then the code either fetches the location or
     * picks a dialog. Example: fine location denied once gives a rationale of true, so the consent
     * dialog shows. Denied with "don't ask again", the rationale is false, so the settings dialog
     * shows.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            LOCATION_REQUEST_CODE -> {
                val permissionNotGranted = ArrayList<String>()
                var allPermissionsGranted = grantResults.isNotEmpty()
                var rationaleAllTrue = true
                var rationaleAnyTrue = false
                for ((index, permission) in permissions.withIndex()) {
                    // An empty result, as delivered when the request is interrupted, skips this
                    // loop and counts as not granted.
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        permissionNotGranted.add(permission)
                        rationaleAllTrue = rationaleAllTrue && shouldShowRequestPermissionRationale(permission)
                        rationaleAnyTrue = rationaleAnyTrue || shouldShowRequestPermissionRationale(permission)
                        allPermissionsGranted = false
                    }
                }
                if (allPermissionsGranted) {
                    getLocation()
                } else {
                    // If any denied permission still allows a rationale, the consent dialog shows,
                    // and its OK runs the permission check again, which can bring back the system
                    // prompt.
                    if(rationaleAnyTrue) {
                        // User denied permission once, Only show him consent again
                        MaterialAlertDialogBuilder(this)
                                .setMessage("Please enable location permission for to get stores at your location.")
                                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                    checkLocationPermission()
                                    dialog.dismiss()
                                }
                                .show()
                    } else {
                        // Here either at least one permission was denied with no rationale, so
                        // rationaleAllTrue is false and only the app's settings page can grant it
                        // now, or the request was interrupted and nothing is shown.
                        if(!rationaleAllTrue) {
                            MaterialAlertDialogBuilder(this)
                                    .setMessage("Enable location permission for better usability of this app.")
                                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                        val intent = Intent()
                                        // Opens the system details page for this app's own
                                        // package, where the user can grant the permission by
                                        // hand.
                                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                        val uri = Uri.fromParts("package", packageName, null)
                                        intent.data = uri
                                        startActivity(intent)
                                        dialog.dismiss()
                                    }
                                    .setNegativeButton("Cancel") { dialog, _ ->
                                        dialog.dismiss()
                                    }
                                    .show()
                        }
                    }

                }
            }
        }
    }

    /**
     * Receives the result of the request made in getStoresList. Both of its paths hide the loader.
     */
    private val STORE_LIST_CALLBACK: Callback<StoresDataModel> = object : Callback<StoresDataModel> {
        override fun onResponse(call: Call<StoresDataModel>, response: Response<StoresDataModel>) {
            // Unsuccessful responses are handled as failures. A missing body shows an empty list.
            if(response.isSuccessful) {
                findViewById<ProgressBar>(R.id.loader)?.visibility = View.GONE
                val stores = response.body()?.stores ?: ArrayList<StoreModel> ()
                storesAdapter.submitList(stores)
            } else {
                // Wraps the response in HttpException, so HTTP errors and network failures share
                // the same Snackbar.
                onFailure(call, HttpException(response))
            }
        }

        override fun onFailure(call: Call<StoresDataModel>, t: Throwable) {
            findViewById<ProgressBar>(R.id.loader)?.visibility = View.GONE
            // The Snackbar stays until it is dismissed or Retry is tapped. Retry restarts from the
            // permission check, so the location is read again before the stores are requested.
            Snackbar.make(findViewById<ConstraintLayout>(R.id.container_view), "Stores can't be fetched", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Retry", object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            checkLocationPermission()
                        }
                    })
                    .show()
        }

    }

    /**
     * Saves the chosen id in AppPreferences before enqueuing GetStoreInfoService with the
     * application context. The loader stays up until startCategoryIntentReceiver hides it.
     */
    override fun storeSelected(model: StoreModel) {
        Log.d("StoreSelectionActivity", " Store ID: "+model.id)
        AppPreferences.selectedStoreID = model.id
        findViewById<ProgressBar>(R.id.loader)?.visibility = View.VISIBLE
        GetStoreInfoService.enqueueWork(applicationContext)
    }

}
