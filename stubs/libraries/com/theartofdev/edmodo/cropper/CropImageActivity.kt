// Stand-in for the android-image-cropper library's CropImageActivity, which no registry here serves:
// instead of a crop window, the user picks an image and it is cut to the largest centred rectangle
// of the requested aspect, scaled up to at least the requested size, and saved in the cache.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CropImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getCharSequenceExtra(CropImage.EXTRA_CROP_MENU_TITLE)?.let { title = it }
        if (savedInstanceState == null) {
            // The library's own activity offers a camera and gallery chooser, then a crop window
            // the user adjusts. This stub asks only for one openable image and crops it without
            // any window.
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
            @Suppress("DEPRECATION")
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PICK_IMAGE_REQUEST_CODE) return
        val picked = data?.data
        if (resultCode != RESULT_OK || picked == null) {
            setResult(RESULT_CANCELED)
        } else {
            try {
                val uri = crop(picked)
                setResult(RESULT_OK, Intent().putExtra(CropImage.EXTRA_RESULT_URI, uri))
            } catch (e: Exception) {
                setResult(
                    CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                    Intent().putExtra(CropImage.EXTRA_RESULT_ERROR, e)
                )
            }
        }
        finish()
    }

    private fun crop(source: Uri): Uri {
        val bitmap = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) }
            ?: throw IOException("Cannot read an image from $source")
        val minWidth = intent.getIntExtra(CropImage.EXTRA_MIN_WIDTH, 0)
        val minHeight = intent.getIntExtra(CropImage.EXTRA_MIN_HEIGHT, 0)
        var cropped = bitmap
        // In the library the minimum size only limits how small the crop window can be, and the
        // aspect is set separately. Here it also fixes the aspect.
        if (minWidth > 0 && minHeight > 0) {
            // The largest rectangle of minWidth:minHeight that fits, centred on the image.
            var width = bitmap.width
            var height = (width.toLong() * minHeight / minWidth).toInt()
            if (height > bitmap.height) {
                height = bitmap.height
                width = (height.toLong() * minWidth / minHeight).toInt()
            }
            width = width.coerceAtLeast(1)
            height = height.coerceAtLeast(1)
            cropped = Bitmap.createBitmap(
                bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height
            )
            if (width < minWidth || height < minHeight) {
                cropped = Bitmap.createScaledBitmap(cropped, minWidth, minHeight, true)
            }
        }
        val file = File(cacheDir, "cropped_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    companion object {
        private const val PICK_IMAGE_REQUEST_CODE = 1
    }
}
