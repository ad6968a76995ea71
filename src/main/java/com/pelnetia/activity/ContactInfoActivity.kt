/*
 * Collects and verifies the user's phone number on one screen whose behaviour comes from the
 * integer extra "action_constant": 100 adds a number and then verifies it by OTP, 101 only updates
 * it, and 102 starts straight at OTP verification. The continue button's tag, not its text,
 * records the current step, and onClick dispatches on it; UPDATE_USER_PHONE and GET_OTP advance
 * the tag on success. Every request first hides the button behind the loader, and the callbacks or
 * showContinueAgain restore it. The resend-OTP link stays disabled for about a minute, timed by a
 * Timer that counts seconds on the UI thread; onPause stops it and onResume restarts it.
 */
package com.pelnetia.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.agrawalsuneet.dotsloader.loaders.TashieLoader
import com.pelnetia.R
import com.pelnetia.base.network.ApiEndPoints
import com.pelnetia.base.network.models.UserProfileModel
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.network.APIErrorHandler
import com.pelnetia.network.ApiClient
import com.pelnetia.utils.AppPreferences
import com.pelnetia.utils.AppUtil
import com.pelnetia.viewcomponents.DashedEditText
import java.util.Timer
import java.util.TimerTask
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContactInfoActivity : BaseActivity(), View.OnClickListener {
    /**
     * Mode read from the "action_constant" extra in onCreate, 0 when absent; the callbacks branch
     * on it to choose between moving to OTP, returning RESULT_OK and opening MainActivity.
     */
    private var action: Int = 0
    /**
     * Assigned in sendContactNumber before the update request is queued; UPDATE_USER_PHONE reads
     * its phone to save it, and the isInitialized check covers the case where it was never set.
     */
    private lateinit var profileBean: UserProfileModel.ProfileBean
    /**
     * Handles the profile update. On success the number is saved to preferences, which onCreate
     * uses to prefill the field next time, and action picks the next step: 100 turns the button
     * into the OTP step, 101 returns RESULT_OK, and any other value opens MainActivity.
     */
    private val UPDATE_USER_PHONE = object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (response.isSuccessful) {
                Log.d(
                    "StoreSelectionActivity",
                    "Update phone no. successful"
                )
                if (this@ContactInfoActivity::profileBean.isInitialized) {
                    AppPreferences.putString("USER_PHONE_NO", profileBean.phone)
                    when (action) {
                        100 -> {
                            findViewById<AppCompatButton>(R.id.btnContinue)?.visibility = View.VISIBLE
                            findViewById<TashieLoader>(R.id.loader)?.visibility = View.GONE
                            // Tag "Get OTP" makes the next tap call getOTP; the new text only
                            // labels it.
                            findViewById<AppCompatButton>(R.id.btnContinue)?.tag = "Get OTP"
                            findViewById<AppCompatButton>(R.id.btnContinue)?.text = "Verify Now"
                        }
                        101 -> {
                            val intent: Intent = Intent()
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                        else -> gotoMainActivity()
                    }
                }
            } else {
                // 401 sends the user to the login screen; any other error gives the button back.
                if (response.code() == 401) {
                    AppUtil.sendToLoginScreen(this@ContactInfoActivity)
                } else {
                    showContinueAgain("Phone no. not updated. Please try again")
                }
            }
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            showContinueAgain("Please verify your internet connection and retry.")
        }
    }

    /**
     * Handles the OTP request sent by the "Get OTP" tap and by the resend link. Success switches
     * the tag to "Verify OTP" and reveals the OTP field and the resend link; an error body is
     * checked for the rate-limit code before the generic 401 or retry handling.
     */
    private val GET_OTP = object : Callback<JSONObject> {
        override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
            if (response.isSuccessful) {
                val continueBtn = findViewById<AppCompatButton>(R.id.btnContinue)
                if (continueBtn != null) {
                    continueBtn.visibility = View.VISIBLE
                    continueBtn.tag = "Verify OTP"
                    val loader =
                        findViewById<TashieLoader>(R.id.loader)
                    loader?.visibility = View.GONE
                    // Retrofit's message() is the HTTP status reason phrase, not a field of the
                    // JSON body.
                    AppUtil.showToastMessage(response.message(), continueBtn.context)
                }
                // Showing resend otp
                val resendOtp = findViewById<TextView>(R.id.txt_resend_otp)
                if (resendOtp.visibility == View.GONE) {
                    findViewById<TextView>(R.id.txt_resend_otp).visibility = View.VISIBLE
                }
                findViewById<DashedEditText>(R.id.otp_field)?.visibility = View.VISIBLE
            } else {
                val error = APIErrorHandler.parseError(response)
                if (error != null) {
                    when (error.message()) {
                        "TOO_EARLY_REQUEST_FOR_OTC" -> {
                            // The tag stays "Get OTP", so the next tap asks for a new code.
                            AppUtil.showToastMessage("OTP request cannot be processed now",this@ContactInfoActivity)
                            val continueBtn =
                                findViewById<AppCompatButton>(R.id.btnContinue)
                            continueBtn?.visibility = View.VISIBLE
                            val loader =
                                findViewById<TashieLoader>(R.id.loader)
                            loader?.visibility = View.GONE
                        }
                        else -> {
                            if (response.code() == 401) {
                                AppUtil.sendToLoginScreen(this@ContactInfoActivity)
                            } else {
                                showContinueAgain("OTP request cannot be processed now")
                            }
                        }
                    }
                }

            }
        }

        override fun onFailure(call: Call<JSONObject>, t: Throwable) {
            showContinueAgain("Please verify your internet connection and retry.")
        }
    }
    /**
     * Handles the OTP check. On success, modes 100 and 102 return RESULT_OK and close, and other
     * modes only get the button back. A PHONE_NOT_VALIDATED error keeps the tag "Verify OTP", so
     * the user can correct the code and tap again.
     */
    private val VERIFY_OTP = object : Callback<JSONObject> {
        override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
            if (response.isSuccessful) {
                val continueBtn = findViewById<AppCompatButton>(R.id.btnContinue)
                continueBtn?.visibility = View.VISIBLE
                val loader = findViewById<TashieLoader>(R.id.loader)
                loader?.visibility = View.GONE
                when(action){
                    100 ->{
                    val intent: Intent = Intent()
                    setResult(Activity.RESULT_OK, intent)
                    finish()}
                    102 ->{
                        Log.e("ContactInfoActivity","Message "+response.message())
                        val intent: Intent = Intent()
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                }


            } else {
                val error = APIErrorHandler.parseError(response)
                if (error != null) {
                    when (error.message()) {
                        "PHONE_NOT_VALIDATED" -> {
                            AppUtil.showToastMessage("Phone no. not verified. Please try again",this@ContactInfoActivity)
                            val loader =
                                findViewById<TashieLoader>(R.id.loader)
                            loader?.visibility = View.GONE
                            val continueBtn =
                                findViewById<AppCompatButton>(R.id.btnContinue)
                            continueBtn?.visibility = View.VISIBLE
                        }
                        else -> {
                            if (response.code() == 401) {
                                AppUtil.sendToLoginScreen(this@ContactInfoActivity)
                            } else {
                                showContinueAgain("Phone no. not verified. Please try again")
                            }
                        }
                    }
                }

            }
        }

        override fun onFailure(call: Call<JSONObject>, t: Throwable) {
            showContinueAgain("Please verify your internet connection and retry.")
        }
    }

    /**
     * The timer is non-null only while running, which lets startTimer skip a second schedule;
     * counter holds the seconds ticked so far and is reset by stopTimer.
     */
    private var timer: Timer? = null
    var counter: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contact_info_activity)
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        // Prefills the field with the number saved by an earlier successful update; an empty or
        // missing value leaves the field as the layout has it.
        var userPhoneNo: String? = AppPreferences.getString(
            "USER_PHONE_NO",
            ""
        )
        if (!TextUtils.isEmpty(userPhoneNo)) {
            findViewById<EditText>(R.id.et_phone_number)?.setText(userPhoneNo)
        }
        // Each known mode sets the button tag that onClick dispatches on; for any other value the
        // tag stays as the layout sets it.
        action = intent.getIntExtra("action_constant", 0)
        when (action) {
            100 -> {
                findViewById<AppCompatButton>(R.id.btnContinue)
                    ?.setTag("Add Contact Info")
                findViewById<AppCompatButton>(R.id.btnContinue)?.text =
                    "Add Contact"
                setTitle("Add Contact")
            }
            101 -> {
                findViewById<AppCompatButton>(R.id.btnContinue)?.setTag("Update Contact Info")
                findViewById<AppCompatButton>(R.id.btnContinue)?.text =
                    "Update"
                setTitle("Update Contact")

            }
            102 -> {
                findViewById<AppCompatButton>(R.id.btnContinue)?.setTag("Get OTP")
                findViewById<AppCompatButton>(R.id.btnContinue)?.text =
                    "Verify Now"

            }
        }
        findViewById<AppCompatButton>(R.id.btnContinue)?.setOnClickListener(this)
        findViewById<TextView>(R.id.skip)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_resend_otp)?.setOnClickListener(this)

    }

    /**
     * Treats the action-bar Up arrow like the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Checks run in order and the first failure picks the toast and returns false: "" asks for a
     * number, "98765" fails the ten-digit rule, "5123456789" fails the leading-digit rule, and
     * "9876543210" passes.
     */
    fun validatePhone(strPhoneNo: String): Boolean {
        if (strPhoneNo.length == 0) {
            AppUtil.showToastMessage("Please Enter Phone No.", this)
        } else if (strPhoneNo.length != 10) {
            AppUtil.showToastMessage("Phone No. must be of ten digits", this)
        } else if (strPhoneNo.startsWith("6") || strPhoneNo.startsWith("7")
            || strPhoneNo.startsWith("8") || strPhoneNo.startsWith("9")
        ) {
            return true
        } else {
            AppUtil.showToastMessage(
                "Phone No. must start with 6/7/8/9",
                this
            )
        }
        return false
    }

    /**
     * Sends strPhoneNo to updateUserData for the stored USER_ID; UPDATE_USER_PHONE handles the
     * reply.
     */
    fun sendContactNumber(strPhoneNo: String) {

        val continueBtn =
            findViewById<AppCompatButton>(R.id.btnContinue)
        // The button is hidden while the request runs, so it cannot be tapped twice.
        // UPDATE_USER_PHONE shows it again for action 100 and after a failure.
        continueBtn?.visibility = View.GONE
        val loader =
            findViewById<TashieLoader>(R.id.loader)
        loader?.visibility = View.VISIBLE
        val userId: Int = AppPreferences.getInt("USER_ID")
        // Must be assigned before the request is queued, because UPDATE_USER_PHONE stores
        // profileBean.phone on success.
        profileBean = UserProfileModel.ProfileBean(userId, strPhoneNo)
        val userProfileModel: UserProfileModel = UserProfileModel(profileBean)
        val apiService: ApiEndPoints? = ApiClient.getAPIService()
        // enqueue returns Unit, so the elvis branch runs only when there is no service or no call
        // to queue; the button then comes back without a toast.
        apiService?.updateUserData(userProfileModel)?.enqueue(UPDATE_USER_PHONE)
            ?: showContinueAgain()

    }

    /**
     * Button taps dispatch on the tag set in onCreate and by the callbacks. "Add Contact Info" and
     * "Update Contact Info" run the same validation and request, and the two modes differ only in
     * how UPDATE_USER_PHONE uses action.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.btnContinue) {
            when (v!!.tag.toString()) {
                "Add Contact Info" -> {
                    val phoneInput = findViewById<EditText>(R.id.et_phone_number)
                    val strPhoneNo = phoneInput.text.toString()
                    if (validatePhone(strPhoneNo)) {
                        sendContactNumber(strPhoneNo)
                    }
                }
                "Update Contact Info" -> {
                    val phoneInput = findViewById<EditText>(R.id.et_phone_number)
                    val strPhoneNo = phoneInput.text.toString()
                    if (validatePhone(strPhoneNo)) {
                        sendContactNumber(strPhoneNo)
                    }
                }

                "Get OTP" -> {
                    getOTP()
                }

                "Verify OTP" -> {
                    // FETCH the Otp entered
                    val codeText =
                        findViewById<DashedEditText>(R.id.otp_field)?.text
                    // TextUtils.isEmpty also returns true for a null text, as when the OTP field
                    // is not found.
                    if (TextUtils.isEmpty(codeText)) {
                        AppUtil.showToastMessage("Please enter OTP",v.context)
                    } else {
                        // v is the continue button here; hiding it blocks a second submit while
                        // the check runs.
                        v.visibility = View.GONE
                        val loader =
                            findViewById<TashieLoader>(R.id.loader)
                        loader?.visibility = View.VISIBLE

                        val apiService: ApiEndPoints? = ApiClient.getAPIService()
                        apiService?.validateOTP(codeText.toString())?.enqueue(VERIFY_OTP)
                            ?: showContinueAgain()
                    }

                }
            }

        }else if (id == R.id.skip){
            // Opens MainActivity without saving a number.
            gotoMainActivity()

        }else if (id == R.id.txt_resend_otp){
            // Asks for a new code, greys out the link and starts the countdown that re-enables it.
            getOTP()
            enableResendOtp(false)
            startTimer()
        }

    }
    /**
     * Closes this screen after starting MainActivity, so back does not return here.
     */
    private fun gotoMainActivity(){
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }
    /**
     * After a failed request: shows [message] and the continue button in place of the loader. The
     * tag is left as it was, so a tap repeats the step that failed. With no request sent,
     * ApiClient has already said the device is offline.
     */
    private fun showContinueAgain(message: String? = null) {
        message?.let { AppUtil.showToastMessage(it, this) }
        findViewById<AppCompatButton>(R.id.btnContinue)?.visibility = View.VISIBLE
        findViewById<TashieLoader>(R.id.loader)?.visibility = View.GONE
    }
    /**
     * Asks the server to send an OTP; verifyPhoneNo takes no arguments, and GET_OTP handles the
     * reply.
     */
    private fun getOTP() {
        val continueBtn =
            findViewById<AppCompatButton>(R.id.btnContinue)
        continueBtn?.visibility = View.GONE
        val loader =
            findViewById<TashieLoader>(R.id.loader)
        loader?.visibility = View.VISIBLE
        val apiService: ApiEndPoints? = ApiClient.getAPIService()
        apiService?.verifyPhoneNo()?.enqueue(GET_OTP)
            ?: showContinueAgain()
    }
    /**
     * Schedules MyTimerTask at once and then every 1000 ms; the null check keeps repeated resend
     * taps or onResume from running two timers.
     */
    private fun startTimer(){
        if (timer == null) {
            timer = Timer()
            timer?.schedule(MyTimerTask(), 0, 1000)
        }
    }
    /**
     * Runs on the Timer's own thread, so each tick posts to the UI thread, where counter and the
     * views are touched. The first tick fires at once and sets counter to 1, so counter passes 60
     * on the 61st tick, about 60 seconds after the start, and the link is re-enabled.
     */
    inner class MyTimerTask : TimerTask() {
        override fun run() {
            this@ContactInfoActivity.runOnUiThread(Runnable() {
                counter++;
                if (counter > 60) {
                    enableResendOtp(true);
                }

            })

        }
    }
    /**
     * Cancels and drops the timer and zeroes counter, so the next startTimer counts a full minute
     * again; does nothing when no timer is running.
     */
    private fun stopTimer() {
        timer?.let {
            it.cancel()
            timer = null
            counter = 0
        }
    }
    /**
     * Enabling also stops the countdown, which is how the tick that passes 60 ends the timer;
     * disabling only greys out the link and leaves starting the timer to the caller.
     */
    internal fun enableResendOtp(isEnable:Boolean): Unit {
        if (isEnable) {
            findViewById<TextView>(R.id.txt_resend_otp)?.setTextColor(ContextCompat.getColor(this,R.color.dark_blue_color))
            findViewById<TextView>(R.id.txt_resend_otp)?.isEnabled = true
            stopTimer();
        } else {
            findViewById<TextView>(R.id.txt_resend_otp)?.setTextColor(ContextCompat.getColor(this,R.color.light_grey_color))
            findViewById<TextView>(R.id.txt_resend_otp)?.isEnabled = false
        }

    }

    /**
     * Stops the countdown while the activity is not in the foreground; counter is reset, so the
     * elapsed time is lost.
     */
    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    override fun onResume() {
        super.onResume()
        // A countdown cut short by onPause starts again, or the greyed-out resend link would stay
        // disabled.
        if (findViewById<TextView>(R.id.txt_resend_otp)?.isEnabled == false) {
            startTimer()
        }
    }
}
