/*
 * Runs a two-step phone sign-in: the user enters a number, the activity asks the server to send a
 * one-time code to it, then sends that code for an access token and loads the current user to pick
 * the next screen. Two included layouts, one for the number and one for the code, share the
 * screen, and enableNumberInputField decides which is visible. Each Retrofit callback starts the
 * next step or sends the user back to number entry. A one-minute countdown, held in counter, timer
 * and timeron, starts with each code request and reveals the resend link when it runs out.
 */
package com.pelnetia.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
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
import com.pelnetia.base.network.models.UserModel
import com.pelnetia.network.ApiClient
import com.pelnetia.utils.AppPreferences
import com.pelnetia.utils.AppUtil
import com.pelnetia.widget.OtpEditText

import java.util.Timer
import java.util.TimerTask

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignInWithNumberActivity : BaseSignInActivity() {

    companion object {
        /**
         * Extra key under which callingIntent stores the AppPageContainer that onCreate reads
         * back.
         */
        val APP_PAGES = "APP_PAGES"

        /**
         * Start this activity through this intent: onCreate reads APP_PAGES with a non-null
         * assertion, so an intent without it makes onCreate throw.
         */
        fun callingIntent(context: Context, appPages: AppPageContainer): Intent {
            val intent = Intent(context, SignInWithNumberActivity::class.java)
            intent.putExtra(APP_PAGES, appPages)
            return intent
        }
    }
    /**
     * Placeholder until onCreate replaces it with the value passed in the intent; the terms and
     * privacy spans use whatever is held here when they are tapped.
     */
    private var appPages = AppPageContainer(null)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in_with_number)
        // The !! throws a NullPointerException if the extra is missing, so every launch must carry
        // APP_PAGES.
        appPages = intent.getParcelableExtra(APP_PAGES)!!
        val storeName = findViewById<TextView>(R.id.store_name)
        storeName?.text = resources.getString(R.string.app_name)
        val inputNumber = findViewById<View>(R.id.includedOtpNumberLayout)
        val txtResendOtpBtn = inputNumber.findViewById<TextView>(R.id.txt_resend_otp)
        // Resend reuses inputMobileNumber saved by the first submission rather than rereading the
        // field, and swaps the link for the countdown text before the request is sent again.
        txtResendOtpBtn.setOnClickListener {
            val txtResendOtp = findViewById<TextView>(R.id.txt_resend_otp)
            txtResendOtp.visibility=View.GONE
            val timertext = findViewById<TextView>(R.id.timertext)
            timertext.visibility= View.VISIBLE
            aftervalidatinginputMobile()
        }

        val terms = object : ClickableSpan() {
            override fun onClick(widget: View) {
                navigateToTermsAndCondition(appPages)
            }
        }
        val privacy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                navigateToPrivacyPolicy(appPages)
            }
        }

        // Both spans go into the policy text, so tapping either phrase opens the matching page
        // from appPages.
        val span = spannableString(terms,privacy)
        val pelnetia = spannablePelnetiaString()

        val policyText = findViewById<TextView>(R.id.policy_text)
        policyText?.text = span

        val movementPolicy = findViewById<TextView>(R.id.policy_text)
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans, so the
        // terms and privacy links would not respond.
        movementPolicy?.movementMethod = LinkMovementMethod.getInstance()

        val poweredByView = findViewById<TextView>(R.id.txtViewForPoweredBy)
        poweredByView?.text = pelnetia
        initMobileOtpLoginFlow()
    }


    private fun getCurrentUser() {
        val call = ApiClient.getAPIService()?.getCurrentUser()
        call?.enqueue(GET_CURRENT_USER_CALLBACK)
    }

    /**
     * Clears a wrong code and puts the verify button back to its label so the user can try again
     * without leaving the code layout.
     */
    private fun resetOtpFields() {
        val inputNumber = findViewById<View>(R.id.includedOtpNumberLayout)
        val verifOtp = inputNumber.findViewById<OtpEditText>(R.id.inputOTPNumber)
        verifOtp.setText("")
        val verifLoader = inputNumber.findViewById<TashieLoader>(R.id.mobileOtpLoader)
        verifLoader.visibility = View.GONE
        val verifButtonText = inputNumber.findViewById<TextView>(R.id.mobileOtpVerifLabel)
        verifButtonText.visibility = View.VISIBLE
    }

    private val ACCESS_TOKEN_OTP_CALLBACK: Callback<AccessToken> = object : Callback<AccessToken> {
        override fun onResponse(call: Call<AccessToken>, response: Response<AccessToken>) {
            // Any HTTP status outside 200-299 counts as a rejected code; only a network or
            // conversion failure reaches onFailure.
            if (response.isSuccessful) {
                // stopTimer also clears timeron, so the countdown does not restart in onResume
                // after the next screen opens.
                AppPreferences.saveAccessToken(response.body())
                stopTimer()
                getCurrentUser()
            } else {
                val incorrectOTP = getString(R.string.incorrect_otp)
                AppUtil.showToastMessage(incorrectOTP, this@SignInWithNumberActivity)
                resetOtpFields()
                // Passing false keeps the code layout showing and leaves the countdown running, so
                // a wrong code can be retyped while the resend timer keeps counting.
                enableNumberInputField(false)
            }
        }

        override fun onFailure(call: Call<AccessToken>, t: Throwable) {
            // A failed request returns to number entry; through resetOtpMobileLoginFlow this also
            // clears the code field and stops the timer.
            enableNumberInputField(true)
        }
    }

    private fun navigateToMain(){
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK with NEW_TASK empties the task before MainActivity starts, so Back cannot
        // return to the sign-in screens.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    private val GET_CURRENT_USER_CALLBACK: Callback<UserDataModel> = object : Callback<UserDataModel> {

        override fun onResponse(call: Call<UserDataModel>, response: Response<UserDataModel>) {
            if (response.isSuccessful) {
                var phoneNumber: String?
                val currentUser = response.body()
                val users: List<UserModel>? = currentUser?.user
                // Only the first user in the list is used; with a null body or an empty list the
                // stored id becomes 0 and the stored phone an empty string.
                val userId = users?.firstOrNull()?.userId
                AppPreferences.putInt("USER_ID", userId ?: 0)
                val phone = users?.firstOrNull()?.phone
                AppPreferences.putString("USER_PHONE_NO", phone ?: "")
                if ("1".equals("1", true)) {
                    phoneNumber = ""
                    if (users != null) {
                        phoneNumber = users.firstOrNull()?.phone
                    }
                    // A first user with a non-empty phone goes straight to MainActivity; otherwise
                    // ContactInfoActivity is opened for a result with request code 100, and
                    // onActivityResult decides what follows.
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        navigateToMain()
                    } else {
                        val intent = Intent(this@SignInWithNumberActivity, ContactInfoActivity::class.java)
                        intent.putExtra("action_constant", 100)
                        startActivityForResult(intent, 100)
                    }
                } else {
                    phoneNumber = ""
                    if (users != null) {
                        phoneNumber = users.firstOrNull()?.phone
                    }
                    if (TextUtils.isEmpty(phoneNumber)) {
                        val intent = Intent(this@SignInWithNumberActivity, ContactInfoActivity::class.java)
                        intent.putExtra("action_constant", 100)
                        startActivityForResult(intent, 100)
                    } else {
                        if (AppPreferences.selectedStoreID == 0) {
                            startActivity(Intent(this@SignInWithNumberActivity, StoreSelectionActivity::class.java))
                            finish()
                        } else {
                            navigateToMain()
                        }
                    }
                }
            } else {
                Toast.makeText(this@SignInWithNumberActivity, "Some error occurred", Toast.LENGTH_SHORT).show()
                // On an error status the user is sent back to number entry with the whole flow
                // reset.
                enableNumberInputField(true)
            }
        }

        override fun onFailure(call: Call<UserDataModel>, t: Throwable) {
            Toast.makeText(this@SignInWithNumberActivity, "Some error occurred", Toast.LENGTH_SHORT).show()
            enableNumberInputField(true)
        }
    }

    /**
     * Wires the two buttons: the first requests a code for the typed number, the second submits
     * the typed code. Each click first shows its loader in place of its label.
     */
    private fun initMobileOtpLoginFlow() {
        val inputNumber = findViewById<View>(R.id.includedInputNumberLayout)
        val btnMobileSignIn = inputNumber.findViewById<RelativeLayout>(R.id.btnMobileSignIn)
        btnMobileSignIn.setOnClickListener {
            val verifButtonText = findViewById<TextView>(R.id.mobileVerifLabel)
            // INVISIBLE rather than GONE keeps the label's space so the button does not change
            // size while the loader shows.
            verifButtonText?.visibility = View.INVISIBLE
            val verifLoader = findViewById<TashieLoader>(R.id.mobileNumberVerifLoader)
            verifLoader?.visibility = View.VISIBLE
            val inputTextView = findViewById<EditText>(R.id.inputNumber)
            // The number field stays disabled while the request is pending; every failure path
            // enables it again.
            inputTextView?.isEnabled = false
            validateInputMobileNumberAction()
        }
        val inputOtpNumber = findViewById<View>(R.id.includedOtpNumberLayout)
        val btnMobileOtp = inputOtpNumber.findViewById<RelativeLayout>(R.id.btnMobileOtp)
        btnMobileOtp.setOnClickListener {
            val verifOtpButtonText = findViewById<TextView>(R.id.mobileOtpVerifLabel)
            verifOtpButtonText?.visibility = View.INVISIBLE
            val verifOtpLoader = findViewById<TashieLoader>(R.id.mobileOtpLoader)
            verifOtpLoader?.visibility = View.VISIBLE
            validateInputOtpAction()
        }
    }

    private var inputMobileNumber = ""
    /**
     * Written both by the timer thread in startTimer and by the UI thread in stopTimer, so it is
     * marked volatile so that each thread sees the other's writes.
     */
    @Volatile
    private var counter = 0
    private var timer: Timer? = null
    /**
     * True from the moment a code is requested until stopTimer runs; onPause and onResume only
     * touch the timer while it is set.
     */
    private var timeron = false
    private fun validateInputMobileNumberAction() {
        val inputNumber = findViewById<View>(R.id.includedInputNumberLayout)
        val verifInput = inputNumber.findViewById<AppCompatEditText>(R.id.inputNumber)
        // Stored in a field so the resend link can send the same number again later.
        inputMobileNumber = verifInput.text.toString()
        val txtResendOtp = findViewById<TextView>(R.id.txt_resend_otp)
        txtResendOtp.visibility = View.GONE
        val timertext = findViewById<TextView>(R.id.timertext)
        timertext.visibility= View.VISIBLE
        aftervalidatinginputMobile()

    }

    private fun aftervalidatinginputMobile(){
        // Only numbers of exactly 10 digits are accepted
        if (inputMobileNumber.isNotEmpty()
                && inputMobileNumber.length >= 10
                && inputMobileNumber.length <= 10) {
            // timeron is set before the request is answered, so the countdown runs while the code
            // is on its way; both failure paths in OTP_ON_MOBILE_NUMBER stop it again.
            timeron=true
            startTimer()
            getOtpOnMobileNumber(inputMobileNumber)
        } else {
            // The click handler already showed the loader and disabled the field, so a rejected
            // number must restore both here.
            Toast.makeText(this, "Please input valid Number!", Toast.LENGTH_SHORT).show()
            val verifButtonText = findViewById<TextView>(R.id.mobileVerifLabel)
            verifButtonText?.visibility = View.VISIBLE
            val verifLoader = findViewById<TashieLoader>(R.id.mobileNumberVerifLoader)
            verifLoader?.visibility = View.INVISIBLE
            val inputTextView = findViewById<EditText>(R.id.inputNumber)
            inputTextView?.isEnabled = true
        }
    }

    private fun validateInputOtpAction() {
        val inputOTPNumber = findViewById<View>(R.id.includedOtpNumberLayout)
        val verifInput = inputOTPNumber.findViewById<AppCompatEditText>(R.id.inputOTPNumber)
        val otp = verifInput.text.toString()
        // Only emptiness is checked here; a wrong code is rejected by the server in
        // ACCESS_TOKEN_OTP_CALLBACK.
        if (otp.isEmpty()) {
            Toast.makeText(this, "Please input valid OTP!", Toast.LENGTH_SHORT).show()
            val verifButtonText = findViewById<TextView>(R.id.mobileOtpVerifLabel)
            verifButtonText?.visibility = View.VISIBLE
            val verifLoader = findViewById<TashieLoader>(R.id.mobileOtpLoader)
            verifLoader?.visibility = View.INVISIBLE
        } else {
            val inputNumber = findViewById<View>(R.id.includedInputNumberLayout)
            val verifInput = inputNumber.findViewById<AppCompatEditText>(R.id.inputNumber)
            // The number is read again from the field, which stays disabled after a code request,
            // so it still matches the number the code was sent to.
            val mobileNumber = verifInput.text.toString()
            getAccessToken(otp, mobileNumber, "OTP")
        }
    }

    /**
     * The OTP is sent as the password and the phone number as the username. A null mobileNumber is
     * sent as an empty string. The call is enqueued only for "OTP"; for other values it is built but never
     * sent.
     */
    private fun getAccessToken(otp: String, mobileNumber: String?, thirdParty: String) {
        val call = ApiClient.getAPIService()?.getAccessToken(mobileNumber ?: "",
                otp,
                thirdParty = thirdParty)

        if (thirdParty == "OTP" && call != null) {
            call.enqueue(ACCESS_TOKEN_OTP_CALLBACK)
        }
    }

    private fun enableNumberInputField(enableNumberInputField: Boolean) {
        // true shows number entry and resets both layouts and the timer; false only swaps to the
        // code layout and changes nothing else.
        if (enableNumberInputField) {
            val accountVerifInput = findViewById<View>(R.id.includedInputNumberLayout)
            accountVerifInput.visibility = View.VISIBLE
            val accountVerifOtpInput = findViewById<View>(R.id.includedOtpNumberLayout)
            accountVerifOtpInput.visibility = View.INVISIBLE
            resetOtpMobileLoginFlow()
        } else {
            val accountVerifInput = findViewById<View>(R.id.includedInputNumberLayout)
            accountVerifInput.visibility = View.INVISIBLE
            val accountVerifOtpInput = findViewById<View>(R.id.includedOtpNumberLayout)
            accountVerifOtpInput.visibility = View.VISIBLE
        }
    }

    /**
     * Returns every control in both layouts to its idle state and stops the countdown; callers use
     * it after any failure or cancelled step.
     */
    private fun resetOtpMobileLoginFlow() {
        val verifLoader = findViewById<TashieLoader>(R.id.mobileNumberVerifLoader)
        verifLoader?.visibility = View.INVISIBLE
        val verifButtonText = findViewById<TextView>(R.id.mobileVerifLabel)
        verifButtonText?.visibility = View.VISIBLE
        val inputTextView = findViewById<EditText>(R.id.inputNumber)
        inputTextView?.isEnabled = true
        val verifOtpInput = findViewById<OtpEditText>(R.id.inputOTPNumber)
        verifOtpInput?.setText("")
        val verifOtpButtonText = findViewById<TextView>(R.id.mobileOtpVerifLabel)
        verifOtpButtonText?.visibility = View.VISIBLE
        val verifOtpLoader = findViewById<TashieLoader>(R.id.mobileOtpLoader)
        verifOtpLoader?.visibility = View.INVISIBLE
        stopTimer()
    }

    private fun getOtpOnMobileNumber(mobileNumber: String) {
        val call = ApiClient.getAPIService()?.getMobileLoginOtp(mobileNumber)
        // A null API service means nothing is sent, and the loader keeps showing.
        call?.enqueue(OTP_ON_MOBILE_NUMBER)
    }

    private val OTP_ON_MOBILE_NUMBER: Callback<ResponseBody> = object : Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            Log.i("SignInWithNumber", "Response is failure")
            Toast.makeText(this@SignInWithNumberActivity, "Please retry again for OTP!", Toast.LENGTH_LONG).show()
            val verifButtonText = findViewById<TextView>(R.id.mobileVerifLabel)
            verifButtonText?.visibility = View.VISIBLE
            stopTimer()
            val verifLoader = findViewById<TashieLoader>(R.id.mobileNumberVerifLoader)
            verifLoader?.visibility = View.INVISIBLE
            enableNumberInputField(true)
            val inputTextView = findViewById<EditText>(R.id.inputNumber)
            inputTextView?.isEnabled = true
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (response.isSuccessful) {
                Log.i("SignInWithNumber", "Response is Successful")
                // The code was sent, so the code layout is shown while the countdown started in
                // aftervalidatinginputMobile goes on.
                enableNumberInputField(false)
            } else {
                // Reading errorBody consumes it, so the body can be read only once.
                Log.i("SignInWithNumber", "onResponse: " + response.code() + " " + response.errorBody()?.string())
                Toast.makeText(this@SignInWithNumberActivity, "Please retry again for OTP!", Toast.LENGTH_LONG).show()
                val verifButtonText = findViewById<TextView>(R.id.mobileVerifLabel)
                verifButtonText?.visibility = View.VISIBLE
                stopTimer()
                val verifLoader = findViewById<TashieLoader>(R.id.mobileNumberVerifLoader)
                verifLoader?.visibility = View.INVISIBLE
                enableNumberInputField(true)
                val inputTextView = findViewById<EditText>(R.id.inputNumber)
                inputTextView?.isEnabled = true
            }
        }
    }

    /**
     * Each call cancels the Timer before, so only one countdown runs, and creates a new one because
     * a cancelled Timer cannot be scheduled again. The task runs on the timer's background thread,
     * first at once and then every 1000 ms, so UI updates go through runOnUiThread.
     */
    private fun startTimer() {
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                setText()
                // Trace: the first run shows 60 and raises counter to 1; the run that shows 00
                // raises it to 61, which passes the check. stopTimer then cancels this Timer from
                // inside its own task and resets counter to 0.
                counter++
                if (counter > 60) {

                    stopTimer()
                    enableResendOtp()
                }
            }
        }, 0, 1000)
    }

    /**
     * This may be called from the timer thread, so the view change is posted to the UI thread.
     * Resetting counter makes the next countdown start from 60 again, and clearing timeron stops
     * onResume from restarting it.
     */
    private fun stopTimer() {
        counter = 0
        timeron=false
        timer?.cancel()
        runOnUiThread {
           val timertext = findViewById<TextView>(R.id.timertext)
            timertext.visibility=View.GONE
        }
    }

    private fun setText() {
        // Worked example: counter 0 shows "00 : 60", counter 55 shows "00 : 05". The value is
        // computed on the timer thread before posting, so a later change to counter does not alter
        // the text.
        val secondsLeft = 60 - counter
        runOnUiThread {
            val timertext = findViewById<TextView>(R.id.timertext)
            timertext.text = String.format("00 : %02d", secondsLeft)
        }
    }

    private fun enableResendOtp() {
        // Called from the timer thread when the count runs out, so the link is shown from the UI
        // thread.
        runOnUiThread{
            val txtResendOtp = findViewById<TextView>(R.id.txt_resend_otp)
            txtResendOtp.visibility=View.VISIBLE
        }
    }

    /**
     * Only the timer is cancelled here; counter and timeron are kept, so onResume resumes the
     * countdown from where it paused instead of restarting at 60.
     */
    override fun onPause() {
        super.onPause()
        // Skipped when no countdown is active, so a screen that was never counting is left as it
        // is.
        if(timeron){
            timer?.cancel()
            val timertext = findViewById<TextView>(R.id.timertext)
            timertext.visibility=View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        if(timeron){
            // startTimer keeps counter, so a countdown paused at 40 seconds left goes on from 40.
            // On the first launch timeron is false and nothing happens.
            startTimer()
            val timertext = findViewById<TextView>(R.id.timertext)
            timertext.visibility=View.VISIBLE
        }
    }

    /**
     * Any result other than RESULT_OK goes back to number entry and stops the timer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any child activity that returns RESULT_OK leads to
        // MainActivity.
        if (resultCode == Activity.RESULT_OK) {
            navigateToMain()
        } else {
            Toast.makeText(this, "Some error occurred", Toast.LENGTH_SHORT).show()
            resetOtpMobileLoginFlow()
        }
    }
}
