// Stand-in for the android-image-cropper library's CropImage, which no registry here serves: the
// builder the app calls, the request and error codes, and the result it reads back. The crop itself
// is done by CropImageActivity.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204

    internal const val EXTRA_MIN_WIDTH = "CROP_IMAGE_EXTRA_MIN_WIDTH"
    internal const val EXTRA_MIN_HEIGHT = "CROP_IMAGE_EXTRA_MIN_HEIGHT"
    internal const val EXTRA_CROP_MENU_TITLE = "CROP_IMAGE_EXTRA_CROP_MENU_TITLE"
    internal const val EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI"
    internal const val EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR"

    @JvmStatic
    fun activity(): ActivityBuilder = ActivityBuilder()

    /**
     * The cropped image's Uri, or the error that stopped the crop; both null when data is null.
     */
    @JvmStatic
    fun getActivityResult(data: Intent?): ActivityResult {
        @Suppress("DEPRECATION")
        return ActivityResult(
            data?.getParcelableExtra(EXTRA_RESULT_URI),
            data?.getSerializableExtra(EXTRA_RESULT_ERROR) as Exception?
        )
    }

    class ActivityBuilder internal constructor() {
        private var cropMenuCropButtonTitle: CharSequence? = null
        private var minCropResultWidth = 0
        private var minCropResultHeight = 0

        fun setCropMenuCropButtonTitle(title: CharSequence?): ActivityBuilder {
            cropMenuCropButtonTitle = title
            return this
        }

        /**
         * The smallest result; its width and height also give the aspect of the crop.
         */
        fun setMinCropResultSize(minCropResultWidth: Int, minCropResultHeight: Int): ActivityBuilder {
            this.minCropResultWidth = minCropResultWidth
            this.minCropResultHeight = minCropResultHeight
            return this
        }

        fun start(activity: Activity) {
            val intent = Intent(activity, CropImageActivity::class.java)
                .putExtra(EXTRA_CROP_MENU_TITLE, cropMenuCropButtonTitle)
                .putExtra(EXTRA_MIN_WIDTH, minCropResultWidth)
                .putExtra(EXTRA_MIN_HEIGHT, minCropResultHeight)
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }

    class ActivityResult(val uri: Uri?, val error: Exception?)
}
