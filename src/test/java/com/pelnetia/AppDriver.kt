package com.pelnetia

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.JobIntentService
import com.google.gson.JsonObject
import com.pelnetia.activity.SplashActivity
import com.pelnetia.base.network.models.AccessToken
import com.pelnetia.stubserver.StoreServer
import com.pelnetia.utils.AppPreferences
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/** Runs the app as a phone would: against the stand-in server, following the screens it starts. */
object AppDriver {
    /** One server for each Robolectric sandbox; the app's clients read its address once. */
    val server: StoreServer = StoreServer().start().also { System.setProperty("pelnetia.api.url", it.url) }

    /** The stand-in's seeded [name] settings of the store, for a test that changes them and puts them back. */
    fun storeSettings(name: String): JsonObject =
        (StoreServer::class.java.getDeclaredField("seed").apply { isAccessible = true }.get(server) as JsonObject)
            .getAsJsonArray("stores")[0].asJsonObject.getAsJsonObject(name)

    /** Runs [steps] while the server cannot be reached, as on a failed network, then starts it again on its port. */
    fun serverDown(steps: () -> Unit) {
        val port = URL(server.url).port
        server.stop()
        try { steps() } finally { server.start(port) }
    }

    /** Runs [steps] with the device offline, then gives it its network back. */
    fun offline(steps: () -> Unit) {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        try { steps() } finally { shadowOf(connectivity).setActiveNetworkInfo(network) }
    }

    /** Runs the main looper until nothing has arrived on it for a while (network answers come there). */
    fun settle(quietMillis: Long = 400, timeoutMillis: Long = 10_000) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMillis
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            if (!looper.isIdle) {
                looper.idle()
                quietSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - quietSince > quietMillis) {
                return
            }
            Thread.sleep(10)
        }
    }

    fun <T : Activity> launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        // A test class in another sandbox (another graphics mode) has its own server: point the app back at this one.
        System.setProperty("pelnetia.api.url", server.url)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Starts [start] and each screen the app then starts, until it stays where it is. */
    fun follow(start: Intent): Activity {
        var current = launch<Activity>(start)
        while (true) {
            settle()
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return current
            if (next.component == null) return current
            current = launch<Activity>(next)
        }
    }

    fun follow(type: Class<out Activity>): Activity =
        follow(Intent(RuntimeEnvironment.getApplication(), type))

    /** After a tap: the screen the app then shows, [current] if it starts none. */
    fun next(current: Activity): Activity {
        settle()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return current
        return if (started.component == null) current else follow(started)
    }

    /** Hands the result that [done] finished with back to [caller], as the system does. */
    fun deliverResult(caller: Activity, done: Activity) {
        val result = shadowOf(done)
        shadowOf(caller).receiveResult(done.intent, result.resultCode, result.resultIntent)
        settle()
    }

    /** Runs the work the app queues for [type], as the system's job scheduler would (Robolectric runs no job). */
    fun runJob(type: Class<out JobIntentService>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)) {
        val service = Robolectric.buildService(type).create().get()
        JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, intent)
        settle()
    }

    /** A user signed in on the server, with the token saved as the sign-in screens save it. */
    fun signIn(phone: String?): String = server.signIn(phone).also {
        AppPreferences.saveAccessToken(AccessToken(it, "Bearer", 3600, ""))
    }

    /** The screen a signed-in user with [phone] reaches from the launcher. */
    fun startSignedIn(phone: String = "9876543210"): Activity {
        signIn(phone)
        return follow(SplashActivity::class.java)
    }

    /** The texts a person sees: the showing dialog's if there is one, else the screen's. */
    fun visibleTexts(activity: Activity): List<String> {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val root = dialog?.window?.decorView ?: activity.window.decorView
        return texts(root)
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the screen into a PNG file (needs Robolectric's native graphics). */
    fun picture(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
