/*
 * Shows a terms or privacy page in a WebView. onCreate reads the "title" and "link" extras: the
 * two known title keys pick a localized heading, any other title is shown as given and treated as
 * the privacy key, and a non-empty link is kept as the URL. It then fetches the parameters data.
 * When no link was given, the callback takes the value of the first parameter whose name matches
 * the title key, ignoring case. A successful response and a failed call both end in loadUIData,
 * and the code only passes http or https URLs to the WebView.
 */
package com.pelnetia.activity

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.gson.JsonElement
import com.pelnetia.R
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.network.ApiClient
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TermsAndCondition : BaseActivity() {

    /**
     * Configures the WebView and loads strUrl, which by now holds the given link, a matched
     * parameter value, or nothing. An empty URL, or one that is not http or https, is not loaded,
     * and the view stays blank.
     */
    private fun loadUIData() {
        findViewById<WebView>(R.id.web_view)?.visibility = View.VISIBLE
        findViewById<WebView>(R.id.web_view)?.settings?.javaScriptEnabled = true
        findViewById<WebView>(R.id.web_view)?.settings?.loadWithOverviewMode = true
        findViewById<WebView>(R.id.web_view)?.settings?.useWideViewPort = true
        findViewById<WebView>(R.id.web_view)?.settings?.domStorageEnabled = true
        findViewById<WebView>(R.id.web_view)?.isVerticalScrollBarEnabled = true
        findViewById<WebView>(R.id.web_view)?.isHorizontalScrollBarEnabled = true
        // Keeps navigation inside this WebView: http and https links load here. Returning true
        // means every other link is consumed without loading.
        findViewById<WebView>(R.id.web_view)?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && isWebUrl(url))
                    view?.loadUrl(url)
                return true
            }
        }
        Log.i("PolicyTag", "loadUIData: Loading "+strUrl)
        if (isWebUrl(strUrl))
            findViewById<WebView>(R.id.web_view)?.loadUrl(strUrl)
    }

    /**
     * Compares the scheme ignoring case, so "HTTPS" passes. A URL with no scheme, including an
     * empty one, gives a null scheme and fails both checks.
     */
    private fun isWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme
        return scheme.equals("http", true) || scheme.equals("https", true)
    }

    /**
     * Parameter name to look up. When a title extra is present, onCreate sets this to one of the
     * two keys.
     */
    private var strTitle = ""
    /**
     * URL to load. It stays empty until a link extra or a matched parameter sets it.
     */
    private var strUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.terms_and_condition)
        setSupportActionBar(findViewById<Toolbar>(R.id.tool_bar))
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if(intent.hasExtra("title")) {
            intent.getStringExtra("title")?.also {
                Log.i("PolicyTag", "onCreate: "+it)
                supportActionBar?.title = ""
                strTitle = it
                if (strTitle == "TERMS_OF_SERVICE_URL") {
                    findViewById<TextView>(R.id.screen_title)?.text = getString(R.string.menu_terms_conditions)
                } else if (strTitle == "PRIVACY_POLICY_URL") {
                    findViewById<TextView>(R.id.screen_title)?.text = getString(R.string.menu_privacy_policy)
                } else {
                    findViewById<TextView>(R.id.screen_title)?.text = it
                    // An unknown title keeps its text as the heading but looks up the privacy
                    // policy URL.
                    strTitle = "PRIVACY_POLICY_URL"
                }
            }
        }
        if(intent.hasExtra("link")) {
            intent.getStringExtra("link")?.also {
                Log.i("PolicyTag", "onCreate: "+it)
                // An empty link leaves strUrl empty, so the parameters can supply the URL.
                if (it.isNotEmpty())
                    strUrl=it
            }
        }

        // The page loads only after this call completes, even when a link was given.
        ApiClient.getAPIService()?.getParametersData()?.enqueue(PARAMETERS_DATA_CALLBACK)

    }

    private val PARAMETERS_DATA_CALLBACK = object : Callback<JsonElement> {
        override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
            if(response.isSuccessful) {
                findViewById<ProgressBar>(R.id.loader)?.visibility = View.GONE
                try {
                    // Re-parses the Gson element's string form with org.json. A body that is not a
                    // JSON object throws JSONException, and the catch still calls loadUIData.
                    val result = JSONObject(response.body().toString())
                    val parameters = result.optJSONArray("parameters")
                    Log.i("jsonresponse", parameters?.toString() + "" + result?.toString())
                    // For an empty or missing array, len is -1 and the range 0..-1 does no iterations.
                    val len = (parameters?.length() ?: 0) - 1

                    for(i in 0..len) {
                        val parameter = parameters.optJSONObject(i)
                        val name = parameter.optString("name")
                        // Once a URL is set, matching is skipped for the remaining entries, so a
                        // given link wins over the parameters.
                        if(strUrl.isEmpty()) {
                            if (name.equals(strTitle, true)) {
                                strUrl = parameter.optString("value")
                                break
                            }
                            if (name.equals(strTitle, true)) {
                                strUrl = parameter.optString("value")
                                break
                            }
                        }
                    }
                    loadUIData()
                    return
                } catch (e: JSONException) {
                    e.printStackTrace()
                    loadUIData()
                }
            }
        }

        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
            // Without the parameters, a given link still loads.
            findViewById<ProgressBar>(R.id.loader)?.visibility = View.GONE
            loadUIData()
        }
    }

    /**
     * Makes the toolbar's Up arrow behave like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
