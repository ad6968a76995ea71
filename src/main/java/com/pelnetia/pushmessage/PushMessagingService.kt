/*
 * Handles Firebase Cloud Messaging events: it saves each new token, and when a user id is stored
 * it also queues a job to send the token to the server. For each data message it turns the message
 * extras into a system notification. The extras supply the title, subtitle, target screen, object
 * id and two optional image URLs. Where a tap leads depends on whether the app's process is in the
 * foreground. The builder then passes on the main thread through a chain of steps (banner, then
 * icon, then notify), and each step moves on whether its download succeeds, fails or is skipped.
 */
package com.pelnetia.pushmessage

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pelnetia.R
import com.pelnetia.activity.MainActivity
import com.pelnetia.activity.SplashActivity
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.order.OrderDetailActivity
import com.pelnetia.utils.AppPreferences

import java.io.IOException
import java.io.InputStream
import java.net.URL

import kotlin.random.Random

class PushMessagingService : FirebaseMessagingService() {

    /**
     * Set on every message in onMessageReceived; setupChannels and notify read it, so they may
     * only run after that assignment.
     */
    private lateinit var notificationManager: NotificationManager

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(PushMessagingService::class.java.simpleName, "FCM ID: $token")
        // save the new firebase token in preferences
        AppPreferences.putString(AppPreferences.FCM_TOKEN, token)

        // mark the new token as not yet updated on the server
        AppPreferences.putBoolean(AppPreferences.FCM_TOKEN_UPDATE_STATUS_ON_SERVER, false)

        // A stored user id of 0 means no signed-in user; in that case the token stays saved with
        // its flag false and no job is queued.
        if (AppPreferences.getInt(AppPreferences.USER_ID) != 0) {
            UpdateNotificationTokenService.enqueueWork(this)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(
            PushMessagingService::class.java.simpleName,
            "onMessageReceived: $remoteMessage"
        )

        val mainHandler = Handler(Looper.getMainLooper())
        // Only messages whose intent carries extras produce a notification; otherwise nothing
        // happens.
        remoteMessage.toIntent()?.extras?.let {
            // A missing key yields the text "null", so action, message and targetScreen are never
            // null; the safe casts below give null when a key is absent or not a String.
            val action = it.get(AppConstants.ACTION)?.toString() ?: "null"
            val message = it.get(AppConstants.MESSAGE)?.toString() ?: "null"
            val subTitleMessage = it.get(AppConstants.SUB_TITLE_MESSAGE) as? String
            val targetScreen = it.get(AppConstants.TARGET_SCREEN)?.toString() ?: "null"
            val fullBannerImageUrl = it.get(AppConstants.IMAGE_URL_FULL_BANNER) as? String
            val iconImageUrl = it.get(AppConstants.IMAGE_URL_ICON) as? String
            val objectId = it.get(AppConstants.OBJECT_ID)?.toString()

            Log.i(
                PushMessagingService::class.java.simpleName, "Action : $action " +
                        "<> message : $message " +
                        "<> subTitle : $subTitleMessage " +
                        "<> orderId : $objectId" +
                        " <> targetScreen :: $targetScreen " +
                        " <> fullBannerImageUrl :: $fullBannerImageUrl" +
                        " <> iconImageUrl :: $iconImageUrl"
            )

            // Here we get the manager
            notificationManager =
                this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Check if we're running on Android Oreo and if we need to take care of channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Setup the channels
                setupChannels()
            }

            // Random id in 0..59999, used both as the notification id and as the PendingIntent
            // request code, so a new message normally appears alongside earlier ones instead of
            // replacing them.
            val notificationId = Random.nextInt(60000)
            // The notification id is the request code, so each notification keeps its own
            // PendingIntent and extras.
            val notificationBuilder = NotificationCompat
                .Builder(this, ADMIN_CHANNEL_ID)
                .setContentIntent(
                    PendingIntent.getActivity(
                        this,
                        notificationId,
                        getIntentFromTargetScreen(targetScreen, objectId),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
                .setSmallIcon(R.drawable.ic_app_logo)
                .setContentTitle(message)
                .setContentText(subTitleMessage)
                .setAutoCancel(true)
                .setSound(
                    RingtoneManager.getDefaultUri(
                        RingtoneManager.TYPE_NOTIFICATION
                    )
                )

            // Glide's into must be called on the main thread, so the image chain is posted to the
            // main looper; the same builder is filled in by each later step.
            mainHandler.post {
                loadBannerImageAndNotify(fullBannerImageUrl, iconImageUrl, notificationBuilder, notificationId)
            }
        }
    }

    /**
     * Checks only the first entry of the running app processes: the result is true only when that
     * entry's process name equals this package, ignoring case, and its importance is
     * IMPORTANCE_FOREGROUND.
     */
    private fun isAppInForeground(): Boolean {
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val tasks: List<ActivityManager.RunningAppProcessInfo> =
            activityManager.getRunningAppProcesses()
        var isActivityFound = false

        if (tasks[0].processName.equals(packageName, ignoreCase = true)) {
            isActivityFound = true
        }
        return if (isActivityFound) {
            if (tasks.get(0).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) true else false
        } else {
            false
        }
    }

    /**
     * Picks the activity a tap opens. In the foreground, a SCREEN_ORDER_DETAIL target with a
     * non-null objectId opens OrderDetailActivity with ORDER_ID, and any other case opens
     * MainActivity. Otherwise SplashActivity receives the raw target and id instead. Example: with
     * the target key missing, targetScreen is "null" and a foreground tap opens MainActivity.
     */
    private fun getIntentFromTargetScreen(targetScreen: String, objectId: String?): Intent {
        return if (isAppInForeground()) {
            when (targetScreen) {
                AppConstants.SCREEN_ORDER_DETAIL -> {
                    if (objectId == null) {
                        MainActivity.getCallingIntent(this)
                    } else {
                        Intent(this, OrderDetailActivity::class.java)
                            .putExtra(AppConstants.ORDER_ID, objectId)
                    }
                }
                else -> {
                    Log.i("TAG", "getIntentFromTargetScreen: $targetScreen")
                    MainActivity.getCallingIntent(this)
                }
            }

        } else {
            // Both extras are copied as they arrived, including the text "null" and a null
            // objectId, so SplashActivity must handle those values.
            Intent(this, SplashActivity::class.java).apply {
                putExtra(AppConstants.TARGET_SCREEN, targetScreen)
                putExtra(AppConstants.OBJECT_ID, objectId)
            }
        }
    }

    /**
     * First step of the chain: a loaded banner sets BigPictureStyle, and each of the three paths
     * (loaded, failed or no URL) continues to loadIconImageAndNotify.
     */
    fun loadBannerImageAndNotify(
        fullBannerImageUrl: String?,
        iconImageUrl: String?,
        notificationBuilder: NotificationCompat.Builder,
        notificationId: Int
    ) {
        // load banner image if present
        if (fullBannerImageUrl != null && fullBannerImageUrl.isNotEmpty()) {
            Log.i(
                PushMessagingService::class.java.simpleName,
                "loading fullBannerImageUrl :: $fullBannerImageUrl"
            )
            Glide.with(this)
                .asBitmap()
                .load(fullBannerImageUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        notificationBuilder
                                .setStyle(
                                        NotificationCompat
                                                .BigPictureStyle()
                                                .bigPicture(resource)
                        )

                        loadIconImageAndNotify(iconImageUrl, notificationBuilder, notificationId)
                    }

                    // A banner that fails to load leaves the notification without one.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        loadIconImageAndNotify(iconImageUrl, notificationBuilder, notificationId)
                    }

                })
        } else {
            loadIconImageAndNotify(iconImageUrl, notificationBuilder, notificationId)
        }
    }

    /**
     * Second step: a loaded icon becomes the large icon, and each path (loaded, failed or no URL)
     * ends in notify, so the notification is posted once per message.
     */
    private fun loadIconImageAndNotify(
        iconImageUrl: String?,
        notificationBuilder: NotificationCompat.Builder,
        notificationId: Int
    ) {
        // load icon if present
        if (iconImageUrl != null && iconImageUrl.isNotEmpty()) {
            Log.i(
                PushMessagingService::class.java.simpleName,
                "loading iconImageUrl :: $iconImageUrl"
            )
            Glide.with(this)
                .asBitmap()
                .load(iconImageUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        notificationBuilder
                            .setLargeIcon(
                                resource
                            )

                        notify(notificationBuilder, notificationId)
                    }

                    // An icon that fails to load leaves the notification without one.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        notify(notificationBuilder, notificationId)
                    }

                })
        } else {
            notify(notificationBuilder, notificationId)
        }
    }

    /**
     * Posts the built notification under notificationId; posting again with the same id replaces
     * the earlier one.
     */
    private fun notify(notificationBuilder: NotificationCompat.Builder, notificationId: Int) {
        Log.i(PushMessagingService::class.java.simpleName, "notify  notificationId :: $notificationId")
        // this will show the notification to user
        notificationManager.notify(
            notificationId, notificationBuilder.build()
        )
    }

    /**
     * The channel id must match the one given to the builder; on Android O and later a
     * notification whose channel does not exist is not shown.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun setupChannels() {
        val adminNotiChannelName = "Global channel"
        val adminChannelDescription = "Notifications sent from the admin App"

        val adminNotificationPrevChannel = NotificationChannel(
            ADMIN_CHANNEL_ID,
            adminNotiChannelName,
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = adminChannelDescription
            enableLights(true)
            lightColor = Color.RED
            enableVibration(true)
        }

        notificationManager.createNotificationChannel(adminNotificationPrevChannel)
    }

    @Throws(IOException::class)
    private fun getBitmap(url: String?): Bitmap? {
        val url = URL(url)
        val connection = url.content
        return BitmapFactory.decodeStream(connection as InputStream)
    }

}

/**
 * Shared by the builder and setupChannels; as a private top-level value it is visible only inside
 * this file.
 */
private const val ADMIN_CHANNEL_ID = "admin_channel"
