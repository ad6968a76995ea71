package com.pelnetia

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.os.Bundle
import android.view.View
import com.google.firebase.messaging.RemoteMessage
import com.pelnetia.activity.MainActivity
import com.pelnetia.order.OrderDetailActivity
import com.pelnetia.pushmessage.PushMessagingService
import com.pelnetia.pushmessage.UpdateNotificationTokenService
import org.robolectric.Robolectric
import com.pelnetia.activity.StoreSelectionActivity
import com.pelnetia.datalayer.StoreFunctionsRepository
import com.pelnetia.network.GetStoreInfoService
import com.pelnetia.utils.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 7 and 26: stores near the device; push tokens and messages. */
@RunWith(RobolectricTestRunner::class)
class StoreSelectionPushTest {
    /**
     * The current test's Robolectric application. Through shadowOf it grants permissions and
     * records the activities the app starts.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() = resetStoreDatabase()

    /**
     * Presses the action of the snackbar on screen, then lets the request it starts finish.
     * findViewById takes the first match, so this assumes one snackbar.
     */
    private fun tapRetry(screen: Activity) {
        screen.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        AppDriver.settle()
    }

    @Test
    fun aStoreNearTheDeviceIsChosen() {
        AppDriver.signIn("9876500011")
        // Granting fine location and setting a fresh GPS fix gives the location client a fix to
        // return. The stub client picks the newest fix among the enabled providers.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 18.52; longitude = 73.85; time = System.currentTimeMillis()
        })

        // A dialog over the screen pauses and resumes it without stopping it.
        val screen = Robolectric.buildActivity(StoreSelectionActivity::class.java).setup().pause().resume().get()
        AppDriver.settle()
        val list = screen.findViewById<RecyclerView>(R.id.stores_list)
        // The list is never laid out on its own here, so it is measured and given a 1080 by 1920
        // frame. Without that, no view holder exists for position 0 and the !! throws.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        first.performClick()
        // Runs the store-info job that the tap leaves pending. After it, exactly one activity, the
        // main screen, must have been started, and store 70633 must be saved locally.
        AppDriver.runJob(GetStoreInfoService::class.java)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // No second start follows, so picking a store opens the main screen once.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(70633, StoreFunctionsRepository(app).getStoreInfo()!!.id)
    }

    @Test
    fun anInterruptedPermissionRequestReadsNoLocation() {
        val screen = AppDriver.follow(StoreSelectionActivity::class.java) as StoreSelectionActivity
        // Empty permission and result arrays are what Android delivers when the request is
        // interrupted. The list must then stay empty rather than read a location.
        screen.onRequestPermissionsResult(1, arrayOf(), IntArray(0))
        AppDriver.settle()
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.stores_list).adapter!!.itemCount)
    }

    @Test
    fun aFailedStoreListOffersARetry() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The first store request fails with 500, which must show the error text and a retry
        // action.
        AppDriver.server.nextAnswers["api/stores"] = 500 to """{"message": "SERVER_ERROR"}"""
        val screen = AppDriver.follow(StoreSelectionActivity::class.java)
        assertTrue("Stores can't be fetched" in AppDriver.visibleTexts(screen))
        // A body that is no JSON fails the call as a dropped connection does.
        AppDriver.server.nextAnswers["api/stores"] = 200 to "<html>"
        tapRetry(screen)
        assertTrue("Stores can't be fetched" in AppDriver.visibleTexts(screen))
        tapRetry(screen)
        assertEquals(3, screen.findViewById<RecyclerView>(R.id.stores_list).adapter!!.itemCount)
    }

    @Test
    fun pushTokensReachTheServerAndEachMessageOpensItsOwnOrder() {
        val service = Robolectric.buildService(PushMessagingService::class.java).create().get()
        // The token arrives before anyone is signed in. It has to be kept until a user signs in
        // and the splash chain schedules its upload.
        service.onNewToken("fcm-token-1")
        val token = AppDriver.signIn("9876500012")
        AppDriver.follow(com.pelnetia.activity.SplashActivity::class.java)
        // The splash chain must leave the token upload pending as job id 2.
        assertTrue(app.getSystemService(JobScheduler::class.java).allPendingJobs.any { it.id == 2 })
        AppDriver.runJob(UpdateNotificationTokenService::class.java)
        // After the job, the server's record for this user holds the token, and the flag
        // FCM_TOKEN_UPDATE_STATUS_ON_SERVER is true.
        assertTrue(AppDriver.server.user(token).toString().contains("fcm-token-1"))
        assertTrue(AppPreferences.getBoolean("FCM_TOKEN_UPDATE_STATUS_ON_SERVER"))

        // Two order messages share an action and a target screen but differ in object_id. Each
        // must post its own notification and open its own order.
        for (order in listOf("12", "13")) service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("action", "ORDER_UPDATE")
            putString("message", "Order $order is on its way")
            putString("target_screen", "SCREEN.ORDER_DETAIL")
            putString("object_id", order)
        }))
        AppDriver.settle()
        // single fails if the notification for order 12 is missing or doubled. Its content intent
        // must still carry order_id 12, so message 13 did not overwrite the first intent's extras.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { shadowOf(it).contentTitle == "Order 12 is on its way" }
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(OrderDetailActivity::class.java.name, opens.component!!.className)
        assertEquals("12", opens.getStringExtra("order_id"))

        // A banner and an icon that fail to load leave the notification without them.
        val missing = "${AppDriver.server.url}/uploads/missing.png"
        // This message has no action or target screen, and neither image can be loaded. A
        // notification titled by the message must still be posted.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("message", "Fresh offers today")
            putString("image_url_full_banner", missing)
            putString("image_url_icon", missing)
        }))
        AppDriver.settle()
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .any { shadowOf(it).contentTitle == "Fresh offers today" })
    }
}
