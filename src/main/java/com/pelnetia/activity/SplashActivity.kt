/*
 * Runs the startup chain before any user screen. retry shows a network dialog when ApiClient has
 * no instance. Otherwise it schedules GetStoreInfoService work and asks for the version. The calls
 * run in order: version, then public store config (theme saved), then app config (login config
 * saved), then sendToNextScreen. With a saved access token, the current user is loaded and routing
 * goes to MainActivity, ContactInfoActivity or login. Version, app-config and user errors call
 * retry, which restarts the chain from the version check. Public-store errors only show a toast.
 */
package com.pelnetia.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelnetia.BuildConfig
import com.pelnetia.GlobalApplication
import com.pelnetia.R
import com.pelnetia.base.data.DatabaseService
import com.pelnetia.base.network.models.AppConfigDataModel
import com.pelnetia.base.network.models.PublicStoreModel
import com.pelnetia.base.network.models.UserDataModel
import com.pelnetia.base.network.models.VersionModel
import com.pelnetia.base.utils.InjectUtils
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.di.DaggerAppComponent
import com.pelnetia.dialog.ForceUpdateDialog
import com.pelnetia.network.ApiClient
import com.pelnetia.network.GetStoreInfoService
import com.pelnetia.utils.AppPreferences
import com.pelnetia.utils.AppUtil

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivity : BaseActivity(),
    ForceUpdateDialog.ForceUpdateListener {
    @Inject
    lateinit var databaseService: DatabaseService

    /**
     * Decides whether startup continues or stops at the update dialog.
     */
    private val GET_VERSION_CALLBACK = object : Callback<VersionModel> {
        override fun onFailure(call: Call<VersionModel>, t: Throwable) {
            retry()
            Toast.makeText(this@SplashActivity, "Unable to fetch Version!", Toast.LENGTH_SHORT)
                .show()
        }

        override fun onResponse(
            call: Call<VersionModel>, response: Response<VersionModel>
        ) {
            if (response.isSuccessful) {
                // A missing body or version code becomes 0. For example, a server code of 25
                // against a local 24 shows the dialog, and the chain does not go on from there. A
                // server code of 24 moves on to the store config.
                val appVersionCode = response.body()?.userAppVersionCode?.toInt() ?: 0
                if (appVersionCode > AppUtil.appVersionCode) {
                    ForceUpdateDialog(this@SplashActivity, this@SplashActivity).show()
                } else {
                    getPublicStoreConfig(BuildConfig.STORE_ID)
                }
            } else {
                retry()
                Toast.makeText(this@SplashActivity, "Unable to fetch Version!", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * A 401 goes straight to the login screen without retrying. Other non-2xx replies and
     * transport failures call retry.
     */
    private val GET_CURRENT_USER_CALLBACK = object : Callback<UserDataModel> {
        override fun onFailure(call: Call<UserDataModel?>, t: Throwable) {
            retry()
        }

        override fun onResponse(
            call: Call<UserDataModel>, response: Response<UserDataModel>
        ) {
            if (response.isSuccessful) {
                val user = response.body()?.user
                // Only the first user entry is stored. With no user or an empty list, 0 and an empty
                // phone are saved, which leads to ContactInfoActivity below.
                AppPreferences.putInt("USER_ID", user?.firstOrNull()?.userId ?: 0)
                AppPreferences.putString("USER_PHONE_NO", user?.firstOrNull()?.phone ?: "")

                // A non-empty phone leads to MainActivity, or to StoreSelectionActivity when the
                // else branch finds selectedStoreID 0. Either way, this activity finishes.
                if (!TextUtils.isEmpty(user?.firstOrNull()?.phone)) {
                    if ("1" == "1") {
                        findViewById<ProgressBar>(R.id.splashProgressBar).visibility = View.INVISIBLE
                        startActivity(getMainIntent())
                    } else {
                        findViewById<ProgressBar>(R.id.splashProgressBar).visibility = View.INVISIBLE
                        if (AppPreferences.selectedStoreID != 0) {
                            startActivity(getMainIntent())
                        } else {
                            startActivity(Intent(this@SplashActivity, StoreSelectionActivity::class.java))
                        }
                    }
                    finish()
                } else {
                    findViewById<ProgressBar>(R.id.splashProgressBar).visibility = View.INVISIBLE
                    // Unlike sign-in, this start passes no action_constant extra and expects no
                    // result.
                    val intent = Intent(
                        this@SplashActivity, ContactInfoActivity::class.java
                    )
                    startActivity(intent)
                    finish()
                }
            } else if (response.code() == 401) {
                findViewById<ProgressBar>(R.id.splashProgressBar).visibility = View.INVISIBLE
                AppUtil.sendToLoginScreen(this@SplashActivity)
            } else {
                retry()
            }
        }
    }

    /**
     * Last step before routing. A null loginConfigModel in a 2xx body stops the chain without a
     * retry or a toast.
     */
    private val APP_CONFIG_CALLBACK = object : Callback<AppConfigDataModel> {
        override fun onFailure(call: Call<AppConfigDataModel?>, t: Throwable) {
            retry()
            Log.i("SplashActivity", "Response is failure")
            Toast.makeText(this@SplashActivity, "Unable to fetch Config!", Toast.LENGTH_SHORT)
                .show()
        }

        override fun onResponse(
            call: Call<AppConfigDataModel>, response: Response<AppConfigDataModel>
        ) {
            if (response.isSuccessful) {
                Log.i("SignInActivity", "Response is isSuccessful")
                response.body()?.let {
                    val loginConfigModel = it.loginConfigModel
                    val globalApplication = application as GlobalApplication
                    if (loginConfigModel != null) {
                        globalApplication.setAppConfig(loginConfigModel)

                        sendToNextScreen()
                    }

                } ?: run {
                    retry()
                    Toast.makeText(this@SplashActivity, "Unable to fetch Config!", Toast.LENGTH_SHORT)
                        .show()
                }
            } else {
                retry()
                Toast.makeText(this@SplashActivity, "Unable to fetch Config!", Toast.LENGTH_SHORT)
                    .show()

            }
        }

    }

    /**
     * Only the first entry of data is used. An empty list, a null body or a non-2xx reply shows a
     * toast and does not retry, unlike the other callbacks.
     */
    private val PUBLIC_STORE_CONFIG_CALLBACK = object : Callback<PublicStoreModel> {
        override fun onFailure(call: Call<PublicStoreModel?>, t: Throwable) {
            retry()
            Log.i("SplashActivity", "Response is failure")
            Toast.makeText(this@SplashActivity, "Unable to fetch Store Config!", Toast.LENGTH_SHORT)
                .show()
        }

        override fun onResponse(
            call: Call<PublicStoreModel>,
            response: Response<PublicStoreModel>
        ) {
            if (response.isSuccessful) {
                Log.i("SignInActivity", "Response is isSuccessful")
                response.body()?.let {
                    if (it.data.isNotEmpty()) {
                        it.data[0].run {
                            (application as GlobalApplication).setPublicStoreConfig(this)
                            // The theme colour is saved before the app config is requested.
                            saveTheme(this.primaryColor)
                            getAppConfig(BuildConfig.STORE_ID)
                        }
                    } else {
                        Toast.makeText(this@SplashActivity, "Empty response from server!", Toast.LENGTH_SHORT)
                            .show()
                    }

                } ?: run {
                    Toast.makeText(this@SplashActivity, "Unable to fetch Public store API!", Toast.LENGTH_SHORT)
                        .show()
                }
            } else {
                Toast.makeText(this@SplashActivity, "Unable to fetch Public store API!", Toast.LENGTH_SHORT)
                    .show()

            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Must run before databaseService is read in the log line below.
        DaggerAppComponent.builder().baseComponent(InjectUtils.provideBaseComponent(applicationContext))
            .build().inject(this)

        Log.d("DaggerSample_Main", databaseService.toString())
        findViewById<TextView>(R.id.storeNameTextView)?.let {
            it.text = resources.getString(R.string.app_name)

        }

        retry()
    }

    /**
     * Every call, including those from failed callbacks, shows the progress bar and starts the
     * chain again from the network check.
     */
    fun retry() {
        findViewById<ProgressBar>(R.id.splashProgressBar)?.let {
            it.visibility = View.VISIBLE
        }

        if (ApiClient.getInstance() == null) {
            findViewById<ProgressBar>(R.id.splashProgressBar).visibility = View.INVISIBLE
            // The positive button is given a null listener and then overridden through getButton
            // after show. This stops the dialog from dismissing by itself, so the dialog dismisses
            // only when the Retry tap handler does it explicitly.
            val dialog = MaterialAlertDialogBuilder(this).setCancelable(false)
                .setTitle("Network Error").setMessage("No Internet Connection")
                .setPositiveButton("Retry", null).show()
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                    retry()
                }
            })
        } else {
            initSplash()
        }
    }


    private fun initSplash() {
        // Each pass through retry schedules this work again, together with a new version request.
        GetStoreInfoService.enqueueWork(applicationContext)
        getVersion()
    }


    fun sendToNextScreen() {
        val accessToken = AppPreferences.getAccessToken()
        // A missing token or one with an empty accessToken string skips the user call and goes to
        // login.
        if (accessToken != null && !TextUtils.isEmpty(accessToken.accessToken)) {
            getCurrentUser()
        } else {
            findViewById<ProgressBar>(R.id.splashProgressBar).visibility = View.INVISIBLE
            AppUtil.sendToLoginScreen(this@SplashActivity)
        }
    }

    private fun getVersion() {
        val call = ApiClient.getAPIService()?.getVersion()
        call?.enqueue(GET_VERSION_CALLBACK)
    }

    private fun getCurrentUser() {
        val call = ApiClient.getAPIService()?.getCurrentUser()
        call?.enqueue(GET_CURRENT_USER_CALLBACK)
    }

    /**
     * Forwards object_id and target_screen from the launching Intent only when they are present.
     */
    private fun getMainIntent(): Intent {
        val mainIntent = Intent(this@SplashActivity, MainActivity::class.java)
        if (intent.getStringExtra("object_id") != null) {
            mainIntent.putExtra("object_id", intent.getStringExtra("object_id"))
        }
        if (intent.getStringExtra("target_screen") != null) {
            mainIntent.putExtra("target_screen", intent.getStringExtra("target_screen"))
        }
        return mainIntent
    }


    override fun onForceUpdate() {

    }

    override fun onBackPressed() {
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so Back leaves the app.
        finishAffinity()
    }

    private fun getPublicStoreConfig(storeId: String) {
        // BuildConfig.STORE_ID selects the store. If there is no service, nothing is enqueued and
        // the progress bar stays visible.
        ApiClient.getAPIService()?.getPublicStore(storeId)?.enqueue(PUBLIC_STORE_CONFIG_CALLBACK)
    }

    private fun getAppConfig(storeId: String) {
        ApiClient.getAPIService()?.getAppConfig(storeId)?.enqueue(APP_CONFIG_CALLBACK)
    }

}
