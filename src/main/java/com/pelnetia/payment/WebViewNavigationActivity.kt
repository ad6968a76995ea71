package com.pelnetia.payment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.pelnetia.BuildConfig
import com.pelnetia.R
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.base_ui.BaseActivity

/**
 * The payment page for the order's payment token. The page is served at <api url>/payment/<token>;
 * when the payment ends it goes on to .../payment/<token>/success or .../payment/<token>/failure,
 * and the caller gets RESULT_OK with "payment_transaction" (paid or not) and "order_no" (a String).
 */
class WebViewNavigationActivity : BaseActivity() {

    private lateinit var webView: WebView
    private lateinit var token: String
    private var orderNo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_view_navigation_activity)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.title = getString(R.string.cart_payment_title)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        token = intent.getStringExtra(AppConstants.TOKEN).orEmpty()
        // The carts send the order number as a String, the order screens as an Int.
        orderNo = intent.extras?.get(AppConstants.ORDER_NO)?.toString()

        val loader = findViewById<ProgressBar>(R.id.loader)
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return handleUrl(request.url)
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUrl(Uri.parse(url))
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // A redirect after a form post reaches here without shouldOverrideUrlLoading.
                if (handleUrl(Uri.parse(url))) {
                    view.stopLoading()
                } else {
                    loader.visibility = View.VISIBLE
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                loader.visibility = View.GONE
            }
        }
        webView.loadUrl(paymentPageUrl())
    }

    private fun paymentPageUrl(): String {
        val baseUrl = System.getProperty("pelnetia.api.url") ?: BuildConfig.API_BASE_URL
        return baseUrl.trimEnd('/') + "/payment/" + Uri.encode(token)
    }

    /**
     * True when the url is the page's success or failure address, which ends this screen.
     */
    private fun handleUrl(url: Uri): Boolean {
        val segments = url.pathSegments
        if (segments.size < 3 || segments[segments.size - 3] != "payment" || segments[segments.size - 2] != token) {
            return false
        }
        when (segments.last()) {
            "success" -> finishWithResult(true)
            "failure" -> finishWithResult(false)
            else -> return false
        }
        return true
    }

    private fun finishWithResult(paid: Boolean) {
        if (isFinishing) return
        val data = Intent()
        data.putExtra(AppConstants.PAYMENT_TRANSACTION, paid)
        data.putExtra(AppConstants.ORDER_NO, orderNo)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
