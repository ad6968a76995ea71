package com.pelnetia

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The cropper's stand-in as the quick order screen calls it: pick, centred crop of 1440:445, result. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropImageTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun startCropper(): CropImageActivity {
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, CropImageActivity::class.java))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CropImage.activity().setCropMenuCropButtonTitle("SELECT").setMinCropResultSize(1440, 445).start(host)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, started.requestCode)
        return Robolectric.buildActivity(CropImageActivity::class.java, started.intent).setup().get()
    }

    private fun pick(cropper: CropImageActivity, write: (File) -> Unit): Intent? {
        val picker = shadowOf(cropper).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals("image/*", picker.intent.type)
        val file = File(cropper.cacheDir, "picked_" + System.nanoTime())
        write(file)
        shadowOf(cropper).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertTrue(cropper.isFinishing)
        return shadowOf(cropper).resultIntent
    }

    private fun image(width: Int, height: Int): (File) -> Unit = { file ->
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.RED)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun croppedSize(data: Intent?): Pair<Int, Int> {
        val result = CropImage.getActivityResult(data)
        assertNull(result.error)
        assertEquals(app.cacheDir, File(result.uri!!.path!!).parentFile)
        val bitmap = app.contentResolver.openInputStream(result.uri!!)!!.use { BitmapFactory.decodeStream(it) }
        return bitmap.width to bitmap.height
    }

    @Test
    fun cropsTheLargestCentredRectangleOfTheAspect() {
        val wide = startCropper()
        assertEquals("SELECT", wide.title.toString())
        val wideResult = pick(wide, image(2000, 1000))
        assertEquals(Activity.RESULT_OK, shadowOf(wide).resultCode)
        assertEquals(2000 to 618, croppedSize(wideResult))

        val tall = startCropper()
        val tallResult = pick(tall, image(3000, 4000))
        assertEquals(3000 to 927, croppedSize(tallResult))
    }

    @Test
    fun scalesASmallImageUpToTheMinimumSize() {
        val cropper = startCropper()
        assertEquals(1440 to 445, croppedSize(pick(cropper, image(500, 500))))
    }

    @Test
    fun anUnreadablePickReturnsTheError() {
        val cropper = startCropper()
        val data = pick(cropper) { it.writeText("not an image") }
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(cropper).resultCode)
        val result = CropImage.getActivityResult(data)
        assertNull(result.uri)
        assertNotNull(result.error)
    }

    @Test
    fun aCancelledPickCancelsTheCrop() {
        val cropper = startCropper()
        val picker = shadowOf(cropper).nextStartedActivityForResult
        shadowOf(cropper).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).resultCode)
        assertTrue(cropper.isFinishing)
    }
}
