package com.pelnetia.dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import com.pelnetia.R

/**
 * Shown when the server asks for a newer app version. It cannot be dismissed: Update opens the
 * store's page for this app and then tells the listener.
 */
class ForceUpdateDialog(context: Context, private val listener: ForceUpdateListener) : Dialog(context) {

    interface ForceUpdateListener {
        fun onForceUpdate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_force_update)
        setCancelable(false)
        findViewById<Button>(R.id.btnUpdate).setOnClickListener {
            val packageName = context.packageName
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
            listener.onForceUpdate()
        }
    }
}
