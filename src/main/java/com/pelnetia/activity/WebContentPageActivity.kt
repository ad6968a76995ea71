/*
 * Shows a page of HTML passed in the launching intent inside a WebView, with the "title" extra in
 * a custom toolbar text view. onCreate sets up the toolbar and Up button and reads the extras. It
 * then hands the HTML to loadUIData, which configures the WebView and loads the content. A
 * placeholder paragraph is shown only when no "content" extra exists.
 */
package com.pelnetia.activity

import android.os.Bundle
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.pelnetia.R
import com.pelnetia.base_ui.BaseActivity

class WebContentPageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_content_page_activity)

        setSupportActionBar(findViewById(R.id.tool_bar))

        // Enable the Up button
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (intent.hasExtra("title")) {
            val title = intent.getStringExtra("title")
            if (title != null) {
                // The action bar's own title is blanked so only the screen_title view shows text.
                supportActionBar?.title = ""
                findViewById<TextView>(R.id.screen_title).text=title

            }

        }


        // If the extra exists but holds null, nothing is loaded; the placeholder below is used
        // only when the key is absent.
        if (intent.hasExtra("content")) {
            val content = intent.getStringExtra("content")
            if (content != null) loadUIData(content)
        } else
            loadUIData("<p>Hello, Now create your own customize pages here!</p>")
    }

    private fun loadUIData(data: String) {

        findViewById<WebView>(R.id.web_view).visibility = View.VISIBLE
        findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.web_view).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.web_view).settings.builtInZoomControls = false
        // textZoom is a percentage, so 250 draws text at two and a half times the default size.
        findViewById<WebView>(R.id.web_view).settings.textZoom = 250
        findViewById<WebView>(R.id.web_view).settings.useWideViewPort = true
        findViewById<WebView>(R.id.web_view).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.web_view).isVerticalScrollBarEnabled = true
        findViewById<WebView>(R.id.web_view).isHorizontalScrollBarEnabled = true
        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
            // Every link the page follows is loaded back into this same WebView, and returning
            // true tells WebView the app handled it, so no outside browser opens.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                url?.let { view?.loadUrl(it) }
                return true
            }
        }

        // Charset in the MIME type makes non-ASCII content decode as UTF-8. Base64 keeps # and %
        // from being read as URL syntax.
        findViewById<WebView>(R.id.web_view).loadData(Base64.encodeToString(data.toByteArray(), Base64.NO_PADDING), "text/html; charset=utf-8", "base64")

    }

    override fun onSupportNavigateUp(): Boolean {
        // Up behaves like Back, closing this screen instead of going to a parent activity.
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
