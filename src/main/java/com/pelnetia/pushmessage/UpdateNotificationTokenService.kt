/*
 * Runs as queued JobIntentService work on a background thread. It reads the saved FCM token and
 * posts it with the device type. It sets the flag saying the server has the token only when the
 * response is successful.
 */
package com.pelnetia.pushmessage

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.JobIntentService
import com.pelnetia.network.ApiClient
import com.pelnetia.utils.AppPreferences
import java.io.IOException

/**
 * Sends the saved FCM token to the server for the signed-in user, and records that the server has
 * it.
 */
class UpdateNotificationTokenService : JobIntentService() {

    companion object {
        fun enqueueWork(context: Context) {
            // Job id 2 ties this work to this class in JobIntentService, so another service class
            // must not reuse it.
            enqueueWork(context, UpdateNotificationTokenService::class.java, 2, Intent(context, UpdateNotificationTokenService::class.java))
        }
    }

    override fun onHandleWork(intent: Intent) {
        val token = AppPreferences.getString(AppPreferences.FCM_TOKEN, "")
        // With no token saved there is nothing to send, and the flag is left as it was.
        if (token.isEmpty()) {
            return
        }
        val params = hashMapOf("token" to token, "device_type" to "android")
        try {
            // execute() blocks, which onHandleWork's worker thread allows; a null API service
            // skips the call and leaves the flag unset.
            val response = ApiClient.getAPIService()?.updateNotificationToken(params)?.execute()
            if (response?.isSuccessful == true) {
                AppPreferences.putBoolean(AppPreferences.FCM_TOKEN_UPDATE_STATUS_ON_SERVER, true)
            }
        } catch (e: IOException) {
            // A network failure is only logged, and the flag keeps its earlier value.
            Log.e(UpdateNotificationTokenService::class.java.simpleName, "Token not sent", e)
        }
    }
}
