/*
 * Offers several sign-in routes, turns a provider token into the app's own access token, then
 * loads the current user and picks the next screen. onCreate injects networkService, builds the
 * Google client and wires the policy links. It then requests app pages and runs initLoginFlow,
 * which hides the OTP, Google and Facebook buttons and re-shows Google or Facebook according to
 * config flags. The app-pages callback later reveals the email button and, per config, the phone
 * button. Provider tokens pass through getAccessToken, an access-token callback, getCurrentUser
 * and GET_CURRENT_USER_CALLBACK. That last callback opens ContactInfoActivity for request 100 or
 * MainActivity, and a result for request 100 also leads to MainActivity.
 */
package com.pelnetia.activity

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Toast

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.pelnetia.GlobalApplication
import com.pelnetia.R
import com.pelnetia.base.data.NetworkService
import com.pelnetia.base.network.models.AccessToken
import com.pelnetia.base.network.models.AppPage
import com.pelnetia.base.network.models.AppPageContainer
import com.pelnetia.base.network.models.UserDataModel
import com.pelnetia.base.utils.Base
import com.pelnetia.base.utils.InjectUtils
import com.pelnetia.di.DaggerAppComponent
import com.pelnetia.network.ApiClient
import com.pelnetia.utils.AppPreferences

import java.io.IOException
import java.util.Arrays

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_sign_in.*

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Request code used to match the sign-in result when it returns. Kept distinct from request code 100,
 * which is used for ContactInfoActivity.
 */
private const val RC_SIGN_IN = 1

class SignInActivity : BaseSignInActivity(), View.OnClickListener {
    private lateinit var googleSignInOptions: GoogleSignInOptions
    private lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var callbackManager: CallbackManager
    /**
     * Null until APP_PAGES_CALLBACK gets a non-null body. loginWithPhoneNumber and
     * loginWithEmailOtp wrap whatever value it holds at tap time in AppPageContainer.
     */
    private var appPages: List<AppPage>? = null
    /**
     * Filled by the Dagger inject call in onCreate, which runs before getAppPages reads it.
     */
    @Inject
    lateinit var networkService: NetworkService


    /**
     * Chosen by getAccessToken when thirdParty is exactly "OTP". On a 2xx reply it stores the body
     * as the access token and then requests the current user, the same steps as
     * ACCESS_TOKEN_CALLBACK.
     */
    private val ACCESS_TOKEN_OTP_CALLBACK = object : Callback<AccessToken> {
        override fun onResponse(call: Call<AccessToken>, response: Response<AccessToken>) {
            if (response.isSuccessful) {
                AppPreferences.saveAccessToken(response.body())
                getCurrentUser()
            } }
        override fun onFailure(call: Call<AccessToken>, t: Throwable) { } }

    /**
     * Used for every thirdParty value other than "OTP", including "google" and "facebook".
     */
    private val ACCESS_TOKEN_CALLBACK = object : Callback<AccessToken> {
        override fun onResponse(call: Call<AccessToken>, response: Response<AccessToken>) {
            if (response.isSuccessful) {
                AppPreferences.saveAccessToken(response.body())
                getCurrentUser()
            } }
        override fun onFailure(call: Call<AccessToken>, t: Throwable) { } }


    /**
     * Stores the first user's id and phone in AppPreferences, then routes on whether that phone is
     * empty.
     */
    private val GET_CURRENT_USER_CALLBACK = object : Callback<UserDataModel> {
        override fun onResponse(call: Call<UserDataModel>, response: Response<UserDataModel>) {
            if (response.isSuccessful) {
                val userData: UserDataModel? = response.body()
                val user = userData?.user
                // A null body or a null or empty user list stores 0 and an empty phone number.
                AppPreferences.putInt("USER_ID", user?.firstOrNull()?.userId ?: 0)
                AppPreferences.putString("USER_PHONE_NO", user?.firstOrNull()?.phone ?: "")
                if ("1".equals("1", true)) {
                    // With no phone, ContactInfoActivity is started for result with code 100 and
                    // this activity stays open to receive it. With a phone, MainActivity opens and
                    // this activity finishes.
                    if (TextUtils.isEmpty(user?.firstOrNull()?.phone)) {
                        startActivityForResult(Intent(this@SignInActivity,
                                ContactInfoActivity::class.java)
                                .putExtra("action_constant", 100), 100)
                    } else {
                        startActivity(Intent(this@SignInActivity, MainActivity::class.java))
                        finish()
                    }
                } else {
                    // In this branch, a known phone is also checked against
                    // AppPreferences.selectedStoreID. A value of 0 opens StoreSelectionActivity,
                    // and any other value opens MainActivity.
                    if (TextUtils.isEmpty(user?.firstOrNull()?.phone)) {
                        startActivityForResult(Intent(this@SignInActivity,
                                ContactInfoActivity::class.java)
                                .putExtra("action_constant", 100), 100)
                    } else if (AppPreferences.selectedStoreID == 0) {
                        startActivity(Intent(this@SignInActivity,
                                StoreSelectionActivity::class.java))
                        finish()
                    } else {
                        startActivity(Intent(this@SignInActivity, MainActivity::class.java))
                        finish() } }
            } }
        override fun onFailure(call: Call<UserDataModel>, t: Throwable) { } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        // Injection has to come before getAppPages, which dereferences the injected
        // networkService.
        DaggerAppComponent.builder().baseComponent(InjectUtils.provideBaseComponent(applicationContext)).build().inject(this)
        firebaseAuth = FirebaseAuth.getInstance()
        // requestIdToken makes the returned account carry the ID token that firebaseAuthWithGoogle
        // turns into a Firebase credential. requestEmail supplies the email later sent as the
        // username.
        googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()

        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions)

        // store_name is a synthetic view reference, and the safe call skips the assignment if the
        // layout lacks it.
        store_name?.text = resources.getString(R.string.app_name)
        btnMobileSingIn.setOnClickListener(this)
        btnEmailSingIn.setOnClickListener(this)

        // Both spans are passed to spannableString. Setting LinkMovementMethod below is what lets
        // ClickableSpan receive taps in a TextView.
        val clickableSpanTnC = object : ClickableSpan() {
            override fun onClick(widget: View) {
                navigateToTermsAndCondition()
            }
        }
        val clickableSpanPrivacyPolicy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                navigateToPrivacyPolicy()
            }
        }
        policy_text.text = spannableString(clickableSpanTnC, clickableSpanPrivacyPolicy)
        policy_text.movementMethod = LinkMovementMethod.getInstance()
        @Suppress("DEPRECATION")
        getAppPages()
        // Runs right after the app-pages request is enqueued, so the buttons start hidden until
        // that callback arrives.
        initLoginFlow()
    }

    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount?) {
        // A null account gives a null ID token for the credential.
        val credential = GoogleAuthProvider.getCredential(acct?.idToken, null)
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        // The OAuth token fetch blocks, so it runs off the main thread
                        AsyncTask.execute(object : Runnable {
                            override fun run() {
                                try {
                                    // The "oauth2:email profile" scope returns an OAuth access
                                    // token. That token, not the ID token, is sent to the backend
                                    // as the password.
                                    val accessToken = GoogleAuthUtil.getToken(applicationContext,
                                            acct?.account!!, "oauth2:email profile", Bundle())
                                    // This runs on the background thread. enqueue returns at once,
                                    // and the access-token callback is delivered later.
                                    getAccessToken(accessToken, acct?.email, "google")
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                } catch (e: GoogleAuthException) {
                                    e.printStackTrace() } } })
                    } else {
                        // If sign in fails, display a message to the user.
                        Toast.makeText(this, "Google sign in failed:", Toast.LENGTH_LONG).show()
                    } } }

    override fun onClick(v: View?) {
        // The Google and Facebook ids get clicks only after enableGoogleLoginFlow or
        // enableFacebookLoginFlow has attached this listener.
        when(v?.id) {
            R.id.btnGoogleSignIn -> {
                val signInIntent = googleSignInClient.signInIntent
                startActivityForResult(signInIntent, RC_SIGN_IN)
            }
            R.id.btnFacebookSignIn -> loginWithFacebook()
            com.pelnetia.ysmart.R.id.btnMobileSingIn -> {
                loginWithPhoneNumber() }
            com.pelnetia.ysmart.R.id.btnEmailSingIn -> {
                loginWithEmailOtp()
            }
        } }

    private fun loginWithPhoneNumber() {
        startActivity(SignInWithNumberActivity.callingIntent(this, AppPageContainer(appPages)))
    }

    private fun loginWithEmailOtp() {
        startActivity(SignInWithEmailOtpActivity.callingIntent(this, AppPageContainer(appPages)))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // getResult throws ApiException when the Google sign-in Intent reports failure or
        // cancellation, which leads to the toast instead of Firebase.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                firebaseAuthWithGoogle(task.getResult(ApiException::class.java))
            } catch (e: ApiException) {
                e.printStackTrace()
                Toast.makeText(this, "Google sign in failed", Toast.LENGTH_LONG).show() }
        } else if (requestCode == 100) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else if (::callbackManager.isInitialized) {
            callbackManager?.onActivityResult(requestCode, resultCode, data) } }

    private fun initLoginFlow() {
        val globalApplication = application as GlobalApplication
        val appConfigModel = globalApplication.getAppConfigModel()
        // Everything is hidden first, and then only flags equal to 1 re-enable a route. For
        // example, facebookLogin 0 and googleLogin 1 leave only the Google button visible. The OTP
        // button stays hidden here and is revisited in APP_PAGES_CALLBACK.
        enableOtpFlow(false)
        enableFacebookLoginFlow(false)
        enableGoogleLoginFlow(false)
        if (appConfigModel.facebookLogin == 1) {
            enableFacebookLoginFlow(true)
        }
        if (appConfigModel.googleLogin == 1) {
            enableGoogleLoginFlow(true) } }

    /**
     * The click listener is attached only when the route is enabled, and hiding it leaves any
     * existing listener in place.
     */
    private fun enableFacebookLoginFlow(enableLoginFlow: Boolean) {
        if (enableLoginFlow) {
            btnFacebookSignIn.visibility = View.VISIBLE
            btnFacebookSignIn.setOnClickListener(this)
        } else {
            btnFacebookSignIn.visibility = View.GONE } }

    private fun enableGoogleLoginFlow(enableLoginFlow: Boolean) {
        if (enableLoginFlow) {
            btnGoogleSignIn.visibility = View.VISIBLE
            btnGoogleSignIn.setOnClickListener(this)
        } else {
            btnGoogleSignIn.visibility = View.GONE } }


    /**
     * The first parameter carries the provider token for both Google and Facebook and is sent as
     * the password. A null email becomes an empty username. If ApiClient gives no service, no call
     * is made and no callback runs.
     */
    internal fun getAccessToken(googleAccessToken: String, email: String?, thirdParty: String) {
        val apiService = ApiClient.getAPIService()
        var getAccessToken: Call<AccessToken>? = null
        if (apiService != null) {
            getAccessToken = apiService.getAccessToken(username = email ?: "",
                    password = googleAccessToken,
                    thirdParty = thirdParty)
        }
        // The comparison is case-sensitive, so "otp" would take ACCESS_TOKEN_CALLBACK.
        if (thirdParty == "OTP") {
            getAccessToken?.enqueue(ACCESS_TOKEN_OTP_CALLBACK)
        } else {
            getAccessToken?.enqueue(ACCESS_TOKEN_CALLBACK) } }


    private fun getCurrentUser() {
        val apiService = ApiClient.getAPIService()
        val call = apiService?.getCurrentUser()
        call?.enqueue(GET_CURRENT_USER_CALLBACK)
    }

    private fun loginWithFacebook() {
        // A new CallbackManager is created and registered on every tap. onActivityResult forwards
        // the Facebook login result to the latest one.
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // optString returns an empty string when the response JSON has no email. A null
                // jsonObject gives a null email, which getAccessToken turns into an empty
                // username.
                val request = GraphRequest.newMeRequest(loginResult.accessToken) { `object`, response ->
                    try {
                        if (response != null) {
                            val email = response.jsonObject?.optString("email")
                            if (loginResult.accessToken != null) {
                                // The token sent comes from the SDK's current access token,
                                // checked only through loginResult.accessToken being non-null.
                                val accessToken = com.facebook.AccessToken.getCurrentAccessToken()
                                val token = accessToken!!.token
                                Log.d("SignInActivity", "FB Access Token received")
                                getAccessToken(token, email, "facebook")
                            }
                        } else {
                            // A null Graph response logs the user out of Facebook, and no backend
                            // call is made.
                            LoginManager.getInstance().logOut() } } catch (e: JSONException) {
                        e.printStackTrace() } }
                val parameters = Bundle()
                // Only email is read from the Graph response, although more fields are requested.
                parameters.putString("fields", "id, name , email, gender, " + "first_name, last_name, link, location, age_range, picture, verified")
                request.parameters = parameters
                request.executeAsync()
            }

            override fun onCancel() { }
            override fun onError(error: FacebookException) {
                Log.e("FacebookException", error.stackTrace.toString()) } })
        // Asks for the public_profile and email read permissions. The outcome comes back through
        // onActivityResult to callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email")) }

    /**
     * Only visibility changes here, because the phone button's listener is set once in onCreate.
     */
    private fun enableOtpFlow(enableLoginFlow: Boolean) {
        if (enableLoginFlow) {
            btnMobileSingIn.visibility = View.VISIBLE
        } else {
            btnMobileSingIn.visibility = View.GONE } }

    /***** Get the App pages like "Terms and Condition" and Privacy Policy */
    val APP_PAGES_CALLBACK = object : Callback<List<AppPage>> {
        // A 2xx reply with a body stores the pages and shows the buttons. A 2xx reply with a null
        // body, or a non-2xx reply, leaves the progress bar showing and the buttons hidden.
        // onFailure shows the buttons but leaves appPages null.
        override fun onResponse(call: Call<List<AppPage>>, response: Response<List<AppPage>>) {
            if (response.isSuccessful) {
                response.body()?.let {
                    appPages = it
                    // Retrofit runs this callback on the main thread after onCreate has finished.
                    enableOtpFlow((application as GlobalApplication).getAppConfigModel().otpLogin == 1)
                    btnEmailSingIn.visibility = View.VISIBLE
                    signInProgressBar.visibility = View.GONE
                    Log.i("PolicyTag", "onCreate: $it")
                } } }

        override fun onFailure(call: Call<List<AppPage>>, t: Throwable) {
            enableOtpFlow((application as GlobalApplication).getAppConfigModel().otpLogin == 1)
            btnEmailSingIn.visibility = View.VISIBLE
            signInProgressBar.visibility = View.GONE }
    }

    private fun getAppPages() {
        // The store id comes from Base.storeId, converted to a string.
        val apiService = networkService.getAPIService()
        val call = apiService?.getAppPages(Base.storeId.toString())
        call?.enqueue(APP_PAGES_CALLBACK)
    }

    companion object {
        /**
         * NEW_TASK together with CLEAR_TASK removes the existing task's activities, so Back from
         * sign-in does not return to them.
         */
        fun getLaunchIntent(from: Context) = Intent(from, SignInActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK } } }
