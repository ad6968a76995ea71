/*
 * Runs a two-step email sign-in. The user enters an email, the server sends a one-time code, and
 * that code is traded for an access token. getEmailLoginOtp reports to OTP_ON_EMAIL, which on
 * success swaps the email panel for the code panel. The code then goes through getAccessToken to
 * ACCESS_TOKEN_OTP_CALLBACK, which saves the token and loads the user through
 * GET_CURRENT_USER_CALLBACK; that step either opens MainActivity or asks ContactInfoActivity for a
 * phone number and waits for its result. A 60-second countdown, shared through timer, counter and
 * timeron, decides when the resend link appears and follows the pause and resume lifecycle.
 */
package com.pelnetia.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText

import com.agrawalsuneet.dotsloader.loaders.TashieLoader
import com.pelnetia.R
import com.pelnetia.base.network.models.AccessToken
import com.pelnetia.base.network.models.AppPageContainer
import com.pelnetia.base.network.models.UserDataModel
import com.pelnetia.network.ApiClient
import com.pelnetia.utils.AppPreferences
import com.pelnetia.utils.AppUtil
import com.pelnetia.widget.OtpEditText

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_sign_in_with_emailotp.*

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignInWithEmailOtpActivity : BaseSignInActivity() {

    /**
     * Rebuilt by every startTimer call. Its task runs on the Timer's own background thread, so
     * every view change made from it is posted with runOnUiThread.
     */
    private var timer: Timer? = null
    @Volatile
    private var counter = 0
    /**
     * True from the moment a code request starts until stopTimer. onPause and onResume read it to
     * decide whether a countdown must be paused or rebuilt.
     */
    private var timeron = false
    /**
     * Captured when the sign-in button is pressed. Resend and the token request both reuse this
     * value rather than reading the field again.
     */
    private var inputEmailId: String? = ""
    private var appPages = AppPageContainer(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in_with_emailotp)

        store_name?.apply {
            text = resources.getString(R.string.app_name)
        }

        // The extra is required here: the !! throws if the starting intent has no parcelable under
        // SignInWithNumberActivity.APP_PAGES.
        appPages = intent.getParcelableExtra(SignInWithNumberActivity.APP_PAGES)!!

        // Resend runs through aftervalidatinginputEmail, so it repeats the validation, the timer
        // restart and the code request with the stored email.
        includedOtpNumberLayout.findViewById<TextView>(R.id.txt_resend_otp).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    txt_resend_otp.visibility = View.GONE
                    timertext.visibility = View.VISIBLE
                    aftervalidatinginputEmail()

                }
            });
        }

        val termsAndConditionClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                navigateToTermsAndCondition(appPages)
            }
        }

        val privacyPolicyClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                navigateToPrivacyPolicy(appPages)
            }
        }

        // Setting LinkMovementMethod below lets the two ClickableSpans in the policy text receive
        // taps; without it the links render but do nothing.
        val spanTxt = spannableString(termsAndConditionClickableSpan, privacyPolicyClickableSpan)
        val pelnetiaTxtPoweredBy = spannablePelnetiaString()
        policy_text?.setText(spanTxt)
        policy_text?.movementMethod = LinkMovementMethod.getInstance()

        txtViewForPoweredBy?.setText(pelnetiaTxtPoweredBy)

        initEmailOtpLoginFlow()
    }

    /**
     * Called only after ACCESS_TOKEN_OTP_CALLBACK has stored the token. When getAPIService returns
     * null, nothing is sent and the screen does not change.
     */
    private fun getCurrentUser() {
        val call = ApiClient.getAPIService()?.getCurrentUser()
        call?.enqueue(GET_CURRENT_USER_CALLBACK)
    }

    /**
     * Clears the typed code and puts the verify label back in place of the loader. The code panel
     * stays visible so the user can try again.
     */
    private fun resetOtpFields() {
        includedOtpNumberLayout.apply {
            findViewById<OtpEditText>(R.id.inputOTPNumber).setText("")
            findViewById<TashieLoader>(R.id.mobileOtpLoader).visibility = View.GONE
            findViewById<TextView>(R.id.mobileOtpVerifLabel).visibility = View.VISIBLE
        }
    }

    private fun navigateToMain() {
        val intent = Intent(this@SignInWithEmailOtpActivity, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK empties the task before MainActivity starts, so Back
        // from it does not return to the sign-in screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Trades the code for a token. A network failure stops the countdown and returns to the email
     * panel. An HTTP error keeps the code panel with its fields cleared, so the user can retype.
     */
    private val ACCESS_TOKEN_OTP_CALLBACK = object : Callback<AccessToken> {
        override fun onFailure(call: retrofit2.Call<AccessToken>, t: Throwable) {
            stopTimer()
            enableNumberInputField(true)
        }

        override fun onResponse(
            call: retrofit2.Call<AccessToken>,
            response: Response<AccessToken>
        ) {
            response.let { response ->
                when {
                    response.isSuccessful -> {
                        AppPreferences.saveAccessToken(response.body())
                        getCurrentUser()
                    }
                    else -> {
                        AppUtil.showToastMessage(
                            getString(R.string.incorrect_otp),
                            this@SignInWithEmailOtpActivity
                        )
                        resetOtpFields()
                        // Passing false leaves the code panel showing, because
                        // enableNumberInputField returns to the email panel only when given true.
                        enableNumberInputField(false)
                    }
                }
            }
        }
    }

    /**
     * Picks the screen that follows sign-in. Example: a first user entry with phone "" stores
     * USER_PHONE_NO as "" and opens ContactInfoActivity with request code 100, while a non-empty
     * phone goes straight to MainActivity. Both failure paths return to the email panel through
     * enableNumberInputField(true), which also stops the timer.
     */
    private val GET_CURRENT_USER_CALLBACK = object : Callback<UserDataModel> {
        override fun onFailure(call: retrofit2.Call<UserDataModel>, t: Throwable) {
            Toast.makeText(this@SignInWithEmailOtpActivity, "Some error occurred", Toast.LENGTH_SHORT).show()
            enableNumberInputField(true)
        }

        override fun onResponse(
            call: retrofit2.Call<UserDataModel>,
            response: Response<UserDataModel>
        ) {
            // Only the first entry of user is read. A null or empty list leaves userId at 0 and the phone
            // as "".
            if (response.isSuccessful) {
                val userList = response.body()?.user
                val userId = userList?.firstOrNull()?.userId ?: 0
                AppPreferences.putInt("USER_ID", userId)

                val userPhone: String = userList?.firstOrNull()?.phone ?: ""
                AppPreferences.putString("USER_PHONE_NO", userPhone)

                // Build flavor check, always true in this build
                if ("1".equals("1", true)) {
                    if (!userList?.firstOrNull()?.phone.isNullOrEmpty()) {
                        navigateToMain()
                    } else {
                        // The result arrives in onActivityResult, which opens MainActivity on
                        // RESULT_OK and otherwise resets the form; it does not compare the request
                        // code.
                        startActivityForResult(
                            Intent(
                                this@SignInWithEmailOtpActivity,
                                ContactInfoActivity::class.java
                            )
                                .apply {
                                    putExtra("action_constant", 100)
                                }, 100
                        )
                    }
                } else {
                    if (userList?.firstOrNull()?.phone.isNullOrEmpty()) {
                        startActivityForResult(
                            Intent(
                                this@SignInWithEmailOtpActivity,
                                ContactInfoActivity::class.java
                            )
                                .apply {
                                    putExtra("action_constant", 100)
                                }, 100
                        )
                    } else {
                        if (AppPreferences.selectedStoreID == 0) {
                            startActivity(
                                Intent(
                                    this@SignInWithEmailOtpActivity,
                                    StoreSelectionActivity::class.java
                                )
                            )
                            finish()
                        } else {
                            navigateToMain()
                        }
                    }
                }
            } else {
                Toast.makeText(this@SignInWithEmailOtpActivity, "Some error occurred", Toast.LENGTH_SHORT).show()
                enableNumberInputField(true)
            }
        }
    }

    /**
     * The sign-in button disables the email field and shows the loader before any check runs. If
     * the email is rejected, aftervalidatinginputEmail restores both.
     */
    private fun initEmailOtpLoginFlow() {
        includedInputEmailLayout.findViewById<RelativeLayout>(R.id.btnEmailSignIn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    emailVerifLabel.visibility = View.INVISIBLE
                    mobileNumberVerifLoader.visibility = View.VISIBLE
                    inputEmail.isEnabled = false
                    validateInputEmailAction()
                }
            })

        includedOtpNumberLayout.findViewById<RelativeLayout>(R.id.btnMobileOtp)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    mobileOtpVerifLabel.visibility = View.INVISIBLE
                    mobileOtpLoader.visibility = View.VISIBLE
                    // The loader shown here is hidden again by validateInputOtpAction on empty
                    // input, or by resetOtpFields when the server rejects the code.
                    validateInputOtpAction()
                }
            })
    }

    private fun validateInputEmailAction() {
        inputEmailId = includedInputEmailLayout.findViewById<AppCompatEditText>(R.id.inputEmail).text.toString()

        findViewById<TextView>(R.id.txt_resend_otp).visibility = View.GONE
        findViewById<TextView>(R.id.timertext).visibility = View.VISIBLE

        aftervalidatinginputEmail()
    }

    private fun aftervalidatinginputEmail() {
        if (inputEmailId.orEmpty().isNotEmpty() && isValidEmailId(inputEmailId.orEmpty())) {
            // timeron is set before the request goes out, so a pause while it is pending already
            // counts as a running countdown.
            timeron = true
            startTimer()
            getOtpOnEmail(inputEmailId.orEmpty())
        } else {
            Toast.makeText(this, "Please input valid Email!", Toast.LENGTH_SHORT).show()
            findViewById<TextView>(R.id.emailVerifLabel).visibility = View.VISIBLE
            findViewById<TashieLoader>(R.id.mobileNumberVerifLoader).visibility = View.INVISIBLE
            findViewById<EditText>(R.id.inputEmail).isEnabled = true
        }
    }

    private fun isValidEmailId(email: String): Boolean {
        // Because the pattern is anchored with ^ and $, containsMatchIn must match the whole
        // string. Before one @ it allows letters, digits, +, _, . and -, and after it letters,
        // digits, dots and hyphens. Thus "a.b+c@mail-x.com" and "a@b" pass, while "a@b@c" and "a@"
        // fail.
        return Regex("^[a-zA-Z0-9+_.-]+@[a-zA-Z0-9.-]+\$").containsMatchIn(email)
    }

    private fun validateInputOtpAction() {
        val otpNumber = includedOtpNumberLayout.findViewById<AppCompatEditText>(R.id.inputOTPNumber).text.toString()

        // text.toString() gives a non-null String, so only an empty field triggers the toast. A
        // code of any other length is sent to the server.
        if (otpNumber.isNullOrEmpty()) {
            Toast.makeText(this, "Please input valid OTP!", Toast.LENGTH_SHORT).show()
            findViewById<TextView>(R.id.mobileOtpVerifLabel).visibility = View.VISIBLE
            findViewById<TashieLoader>(R.id.mobileOtpLoader).visibility = View.INVISIBLE
        } else {
            // The literal "email" is both the thirdParty value sent to the server and the branch
            // chosen inside getAccessToken.
            getAccessToken(otpNumber, inputEmailId, "email")
        }
    }

    private fun getAccessToken(
        otpNumber: String,
        email: String?,
        loginMethod: String?
    ) {
        // The email goes as username and the code as password; a null email or login method is
        // sent as "".
        val call = ApiClient.getAPIService()?.getAccessToken(
            username = email ?: "",
            password = otpNumber,
            thirdParty = loginMethod ?: ""
        )
        // The call is enqueued only for "email". For any other loginMethod the Call is built but
        // never sent.
        when {
            loginMethod.equals("email") -> {
                call?.enqueue(ACCESS_TOKEN_OTP_CALLBACK)
            }
        }
    }

    /**
     * true shows the email panel and resets both panels and the timer. false only swaps visibility
     * and touches neither the fields nor the timer, so the countdown keeps running over the code
     * panel.
     */
    private fun enableNumberInputField(enableNumberInputField: Boolean) {
        if (enableNumberInputField) {
            includedInputEmailLayout.visibility = View.VISIBLE
            includedOtpNumberLayout.visibility = View.INVISIBLE
            resetOtpEmailLoginFlow()
        } else {
            includedInputEmailLayout.visibility = View.INVISIBLE
            includedOtpNumberLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Puts every loader, label and field back to its starting state and stops the countdown.
     * Called when returning to the email panel and when ContactInfoActivity does not return
     * RESULT_OK.
     */
    private fun resetOtpEmailLoginFlow() {
        findViewById<TashieLoader>(R.id.mobileNumberVerifLoader).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.emailVerifLabel).visibility = View.VISIBLE
        findViewById<EditText>(R.id.inputEmail).isEnabled = true
        findViewById<OtpEditText>(R.id.inputOTPNumber).setText("")
        findViewById<TextView>(R.id.mobileOtpVerifLabel).visibility = View.VISIBLE
        findViewById<TashieLoader>(R.id.mobileOtpLoader).visibility = View.INVISIBLE
        stopTimer()
    }

    private fun getOtpOnEmail(inputEmailId: String) {
        // The request goes out only when getAPIService is non-null, and its outcome is handled by
        // OTP_ON_EMAIL.
        ApiClient.getAPIService()?.getEmailLoginOtp(inputEmailId)?.enqueue(OTP_ON_EMAIL)

    }

    /**
     * Success moves to the code panel while the countdown keeps going. An HTTP error and a network
     * failure are handled the same way: both stop the timer and return to the email panel with the
     * field enabled.
     */
    private val OTP_ON_EMAIL: Callback<ResponseBody> = object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (response.isSuccessful) {
                Log.i("SignInWithNumber", "Response is Successful")
                enableNumberInputField(false)
            } else {
                Log.i("SignInWithNumber", "onResponse: " + response.code())
                Toast.makeText(
                    this@SignInWithEmailOtpActivity,
                    "Please retry again for OTP!",
                    Toast.LENGTH_LONG
                ).show()
                findViewById<TextView>(R.id.emailVerifLabel).visibility = View.VISIBLE
                stopTimer()

                findViewById<TashieLoader>(R.id.mobileNumberVerifLoader).visibility = View.INVISIBLE
                enableNumberInputField(true)
                findViewById<EditText>(R.id.inputEmail).isEnabled = true

            }
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            Log.i("SignInWithNumber", "Response is failure")
            Toast.makeText(
                this@SignInWithEmailOtpActivity,
                "Please retry again for OTP!",
                Toast.LENGTH_LONG
            ).show()
            findViewById<TextView>(R.id.emailVerifLabel).visibility = View.VISIBLE
            stopTimer()

            findViewById<TashieLoader>(R.id.mobileNumberVerifLoader).visibility = View.INVISIBLE
            enableNumberInputField(true)
            findViewById<EditText>(R.id.inputEmail).isEnabled = true
        }

    }

    /**
     * Each tick shows 60 - counter and then increments it, so the text runs from "00 : 60" down to
     * "00 : 00"; on the 61st tick (about 60 s in) counter reaches 61 and the resend link appears.
     * A new Timer is built each time because one that has been cancelled cannot be scheduled
     * again; the one before is cancelled first, so only one countdown runs.
     */
    private fun startTimer() {
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                setText()
                counter++
                if (counter > 60) {
                    // Timer.cancel called from inside its own task makes this run the last one,
                    // and stopTimer resets counter to 0 for the next countdown.
                    stopTimer()
                    enableResendOtp()
                }
            }
        }, 0, 1000)
    }

    /**
     * Runs on either the timer thread or the main thread, which is why the view change is posted.
     * Clearing timeron also keeps a later onResume from restarting the countdown.
     */
    private fun stopTimer() {
        counter = 0
        timeron = false
        timer?.cancel()
        runOnUiThread { findViewById<TextView>(R.id.timertext).visibility = View.GONE }
    }

    private fun setText() {
        val secondsLeft = 60 - counter
        runOnUiThread {
            // %02d pads to two digits: with counter at 55, secondsLeft is 5 and the text shows "00
            // : 05". The value is taken on the timer thread before the post.
            findViewById<TextView>(R.id.timertext).text = java.lang.String.format(
                "00 : %02d", secondsLeft
            )
        }
    }

    private fun enableResendOtp() {
        // The link stays visible until it is tapped, and the tap hides it again while the new
        // countdown runs.
        runOnUiThread { findViewById<TextView>(R.id.txt_resend_otp).visibility = View.VISIBLE }
    }

    /**
     * Only cancels the timer and keeps counter and timeron, so onResume resumes the countdown from
     * the same second.
     */
    override fun onPause() {
        super.onPause()
        if (timeron) {
            timer?.cancel()
            // onPause runs on the main thread, so the view change needs no runOnUiThread here.
            findViewById<TextView>(R.id.timertext).visibility = View.GONE
        }
    }

    /**
     * timeron is false on the first resume, so the countdown only restarts if it was already
     * running when the screen left the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (timeron) {
            startTimer()
            findViewById<TextView>(R.id.timertext).visibility = View.VISIBLE
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, including Back from ContactInfoActivity, shows the
        // error and sends the user back to the email step.
        if (resultCode == Activity.RESULT_OK) {
            navigateToMain()
        } else {
            Toast.makeText(this, "Some error occurred", Toast.LENGTH_SHORT).show()
            resetOtpEmailLoginFlow()
        }
    }

    companion object {

        /**
         * Stores appPages under this class's APP_PAGES key, while onCreate reads the extra under
         * SignInWithNumberActivity.APP_PAGES.
         */
        fun callingIntent(context: Context, appPages: AppPageContainer): Intent {
            val intent = Intent(context, SignInWithEmailOtpActivity::class.java)
            intent.putExtra(APP_PAGES, appPages)
            return intent
        }

        val APP_PAGES = "APP_PAGES"
    }

}
