/*
 * Base activity that applies a saved colour theme before subclasses build their views. It also
 * bundles camera and storage permission checks and requests, creation of image files in
 * app-specific storage, a free-space check, and dialogs for errors and settings. The theme is
 * stored as a hex colour string under the "theme" key through AppPreferences, which is built from
 * Base.application, so Base.init must run before any subclass is created. showPermissionDialog
 * reports results to the caller's listener, while showSettingsDialog leads to the system
 * app-details screen.
 */
package com.pelnetia.base_ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.pelnetia.base.utils.AppPreferences
import com.pelnetia.base.utils.Base
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import java.io.File
import java.io.IOException
import java.util.Calendar

/**
 * Base Activity
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate, so it cannot be used before super.onCreate has run.
     */
    private lateinit var firebaseAnalytics : FirebaseAnalytics
    /**
     * These hex strings serve only as stored identifiers that getSavedTheme maps to styles; saving
     * any other string selects the default style.
     */
    val THEME_VALUE = "theme"
    val DEFAULT = "#2699fa"
    val GREEN = "#34A853"
    val THEME_1 = "#264653"
    val THEME_2 = "#E63946"
    val THEME_3 = "#A8DADC"
    val THEME_4 = "#F28482"
    val THEME_5 = "#CE123E"

    /**
     * Both permissions must be granted for checkPermission to return true, and
     * showPermissionDialog requests the same list.
     */
    private var permissions = listOf<String>(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected val REQUEST_TAKE_PHOTO = 101
    protected val REQUEST_GALLERY_PHOTO = 102
    protected lateinit var photoURI: Uri


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before any setContentView, so that views inflate with the chosen style.
        setTheme(getSavedTheme())
        firebaseAnalytics = Firebase.analytics
    }

    protected fun saveTheme(value : String) {
        // A new AppPreferences is built on each call from Base.application, which must already be
        // set by Base.init.
        val preferenceManager = AppPreferences(application = Base.application)
        preferenceManager.putString(THEME_VALUE, value)
   }

    protected fun getSavedTheme() : Int {
        val preferenceManager = AppPreferences(application = Base.application)
        // When nothing is saved, this reads DEFAULT, which has no branch of its own and so falls
        // to AppTheme_Default. For example, "#E63946" maps to AppTheme_Theme2.
        val currentTheme = preferenceManager.getString(THEME_VALUE, DEFAULT)

        val appTheme = when {
            currentTheme == GREEN -> R.style.AppTheme_Green
            currentTheme == THEME_1 -> R.style.AppTheme_Theme1
            currentTheme == THEME_2 -> R.style.AppTheme_Theme2
            currentTheme == THEME_3 -> R.style.AppTheme_Theme3
            currentTheme == THEME_4 -> R.style.AppTheme_Theme4
            currentTheme == THEME_5 -> R.style.AppTheme_Theme5
            else -> R.style.AppTheme_Default
        }
        return appTheme
    }


    /**
     * Stops at the first denied permission. It returns true only when every entry is granted, and
     * also when the list is empty.
     */
    protected fun checkPermission() : Boolean {
        for (permission:String in permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    /**
     * Creates the file in the app's Pictures directory under external files, named with the
     * current epoch milliseconds, and returns null if creation throws an IOException.
     */
    protected fun newFile(): File? {
        val cal: Calendar = Calendar.getInstance()
        val fileName: String = cal.timeInMillis.toString()
        val filePath: File = getFilePath()
        try {
            val file = File(filePath.absolutePath, fileName)
            file.createNewFile()
            return file
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    protected fun showNoSpaceDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setTitle(getString(R.string.error_message_no_more_space))
        builder.setMessage(getString(R.string.error_message_insufficient_space))
        builder.setPositiveButton(getString(R.string.ok)) { dialog, which ->
            dialog.cancel()
        }
        builder.show()
    }

    /**
     * Method to check available space disk space in device in MB
     */
    protected fun availableDisk(): Int {
        val dirFile = getFilePath()
        // Converts free bytes to megabytes and rounds to the nearest whole number. For example,
        // 5,242,880 bytes gives 5.0 and so 5, and 1,677,722 bytes gives about 1.6 and so 2.
        val sizeMB = (1024 * 1024).toFloat()
        return Math.round(dirFile.getFreeSpace().toFloat() / sizeMB)
    }

    private fun getFilePath(): File {
        // The !! throws a NullPointerException when getExternalFilesDir returns null, and that
        // reaches newFile and availableDisk.
        return (getExternalFilesDir(Environment.DIRECTORY_PICTURES))!!
    }

    protected fun showPermissionDialog(listener: MultiplePermissionsListener) {
        // Asks for the whole permissions list at once. Results go to the caller's listener,
        // onSameThread delivers callbacks on the calling thread, and a request error shows only a
        // short toast.
        Dexter.withContext(this)
            .withPermissions(
                permissions
            ).withListener(listener)
            .withErrorListener(object : PermissionRequestErrorListener {
                override fun onError(error: DexterError?) {
                    showErrorDialog()
                }

            })
            .onSameThread()
            .check()
    }

    protected fun showErrorDialog() {
        Toast.makeText(this, getString(R.string.error_message), Toast.LENGTH_SHORT).show()
    }

    /**
     * The positive button closes the dialog and opens the app's system settings, and the negative
     * button only closes it.
     */
    fun showSettingsDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setTitle(getString(R.string.message_need_permission))
        builder.setMessage(getString(R.string.message_grant_permission))
        builder.setPositiveButton(
            getString(R.string.label_setting)
        ) { dialog, _ ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton(
            getString(R.string.cancel)
        ) { dialog, _ -> dialog.cancel() }
        builder.show()
    }

    // navigating user to app settings
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package" scheme with this app's package name makes the settings screen open on this
        // app's own details page.
        val uri: Uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        // Any result arrives in onActivityResult with request code 101.
        startActivityForResult(intent, 101)
    }
}
