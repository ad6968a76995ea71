/*
 * Shows a help screen with the app version name and with call and chat buttons that appear only
 * when the stored store info has the matching link. onCreate reads the store info once and saves
 * each link into a field that the click listeners read later. When store info is null, both fields
 * stay empty and the buttons keep the visibility set in the layout.
 */
package com.pelnetia.activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.pelnetia.R
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.datalayer.StoreFunctionsRepository
import com.pelnetia.utils.AppUtil

class HelpAndSupportActivity : BaseActivity() {
    var callinglink:String = ""
    lateinit var repo: StoreFunctionsRepository
    private var whatsapplink = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_support)
        repo = StoreFunctionsRepository(application)
        val toolbar:Toolbar = findViewById(R.id.tool_bar)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val storeInfo = repo.getStoreInfo()
        // The WhatsApp check is nested inside this block, so neither link is checked unless
        // storeInfo is non-null; a null or empty link hides its button and label.
        if (storeInfo != null) storeInfo.callingLink.let {
            if (!it.isNullOrEmpty()) {
                this.callinglink = it
                this.findViewById<ImageView>(R.id.btnCallToStore)?.visibility  = View.VISIBLE
                this.findViewById<TextView>(R.id.txt_call_us)?.visibility  = View.VISIBLE
            } else {
                this.findViewById<ImageView>(R.id.btnCallToStore)?.visibility = View.GONE
                this.findViewById<TextView>(R.id.txt_call_us)?.visibility  = View.GONE
            }

            storeInfo.whatsAppLink.let {
                if (!it.isNullOrEmpty()) {
                    this.whatsapplink = it
                    this.findViewById<ImageView>(R.id.btnChatWithStore)?.visibility =
                        View.VISIBLE
                    this.findViewById<TextView>(R.id.txt_chat_us)?.visibility  = View.VISIBLE
                } else {
                    this.findViewById<ImageView>(R.id.btnChatWithStore)?.visibility =
                        View.GONE
                    this.findViewById<TextView>(R.id.txt_chat_us)?.visibility  = View.GONE
                }
            }
        }

        findViewById<ImageView>(R.id.btnCallToStore)?.setOnClickListener {
            val progressBar = findViewById<ProgressBar>(R.id.helpandsupportprogress)
            progressBar.visibility = View.VISIBLE
            val handler = Handler()
            // The dial intent starts after a 500 ms delay while the progress bar shows;
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            handler.postDelayed({
                progressBar.visibility = View.GONE
                val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse(callinglink))
                startActivity(dialIntent)
            }, 500)
        }
        findViewById<ImageView>(R.id.btnChatWithStore)?.setOnClickListener {
            var progressBar = findViewById<ProgressBar>(R.id.helpandsupportprogress)
            progressBar.visibility = View.GONE
            AppUtil.openWhatsApp(whatsapplink, this)
        }
        val pm: PackageManager = this.packageManager
        // Flags 0 read the app's own package info; versionName can be null, and the string
        // template then shows the text "null".
        val packageInfo: PackageInfo = pm.getPackageInfo(this.packageName, 0)
        val versionName: String? = packageInfo.versionName
        this.findViewById<TextView>(R.id.appVersion).text =
            "$versionName"
    }

    /**
     * Treats the toolbar up arrow as a back press before returning the default up handling result.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
