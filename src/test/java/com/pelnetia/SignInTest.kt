/*
 * Signs in through the app's own screens under Robolectric against AppDriver's test server. It
 * covers OTP sign-in by mobile number and by email, the contact-info phone step, the policy pages,
 * and the Google and Facebook buttons. Tests reach the sign-in screen by following the app from
 * its splash screen, take each started activity through AppDriver.next, and read issued OTPs with
 * server.lastOtp. Results are checked on screen and in the server's user record for the access
 * token the app saved. Tests that change the shared Retrofit instance, server settings or store
 * config restore them in finally blocks, and the store database is reset after each test.
 */
package com.pelnetia

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.facebook.FacebookActivity
import com.pelnetia.activity.ContactInfoActivity
import com.pelnetia.activity.MainActivity
import com.pelnetia.activity.SignInActivity
import com.pelnetia.activity.SignInWithEmailOtpActivity
import com.pelnetia.activity.SignInWithNumberActivity
import com.pelnetia.activity.SplashActivity
import com.pelnetia.activity.TermsAndCondition
import com.pelnetia.network.ApiClient
import com.pelnetia.utils.AppPreferences
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import java.io.IOException
import java.net.URL

/** Jobs 2-6: sign-in by mobile number and email, contact info, the policy pages and the sign-in options. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val server = AppDriver.server

    @After
    fun reset() = resetStoreDatabase()

    /**
     * Fails unless the splash screen leads to SignInActivity.
     */
    private fun signInScreen() = AppDriver.follow(SplashActivity::class.java).also {
        assertEquals(SignInActivity::class.java, it.javaClass)
    }

    /**
     * performClick returns false when no click listener ran, so the assertion catches a dead
     * button. The result is whatever AppDriver.next returns, which is the same screen when the tap
     * starts nothing (see the assertSame in the wrong-OTP test).
     */
    private fun tap(screen: Activity, id: Int): Activity {
        assertTrue(screen.findViewById<View>(id).performClick())
        return AppDriver.next(screen)
    }

    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    private fun shown(screen: Activity, id: Int) = screen.findViewById<View>(id).isShown

    /**
     * Returns null when no toast has been shown.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Finds the one clickable span that covers the first character of label and calls its onClick
     * directly with the text view. single() fails when the label is missing from the span or is
     * covered by more than one span.
     */
    private fun tapLink(screen: Activity, label: String): Activity {
        val text = screen.findViewById<TextView>(R.id.policy_text).text as Spanned
        val at = text.indexOf(label)
        text.getSpans(at, at + 1, ClickableSpan::class.java).single().onClick(screen.findViewById(R.id.policy_text))
        return AppDriver.next(screen)
    }

    /**
     * Builds a wrong OTP of the same length by adding 1 modulo 10000 and padding with zeros:
     * "4821" becomes "4822" and "9999" becomes "0000". The result always differs from the input.
     */
    private fun otherThan(otp: String) = ((otp.toInt() + 1) % 10000).toString().padStart(otp.length, '0')

    /** Email sign-in from the sign-in screen: the email screen and the screen it then shows. */
    private fun signInWithEmail(email: String): Pair<Activity, Activity> {
        val screen = tap(signInScreen(), R.id.btnEmailSingIn)
        assertEquals(SignInWithEmailOtpActivity::class.java, screen.javaClass)
        type(screen, R.id.inputEmail, email)
        // The OTP layout appears on the same screen, so the activity tap returns here is not
        // needed.
        tap(screen, R.id.btnEmailSignIn)
        assertTrue(shown(screen, R.id.includedOtpNumberLayout))
        type(screen, R.id.inputOTPNumber, server.lastOtp(email)!!)
        // The email screen is returned too, so a caller can deliver the contact screen's result
        // back to it.
        return screen to tap(screen, R.id.btnMobileOtp)
    }

    /**
     * Mobile sign-in: the number requests an OTP, the OTP and timer appear, and the right OTP
     * opens MainActivity.
     */
    @Test
    fun signInWithAMobileNumberReachesTheMainScreen() {
        val screen = tap(signInScreen(), R.id.btnMobileSingIn)
        assertEquals(SignInWithNumberActivity::class.java, screen.javaClass)
        type(screen, R.id.inputNumber, "9812300001")
        tap(screen, R.id.btnMobileSignIn)
        assertTrue(shown(screen, R.id.includedOtpNumberLayout))
        assertTrue(shown(screen, R.id.timertext))
        type(screen, R.id.inputOTPNumber, server.lastOtp("9812300001")!!)
        assertEquals(MainActivity::class.java, tap(screen, R.id.btnMobileOtp).javaClass)
        // The server's user for the saved token carries this number, which ties the stored token
        // to this sign-in.
        assertEquals("9812300001", server.user(AppPreferences.getAccessToken()!!.accessToken)!!.get("phone").asString)
        assertEquals("9812300001", AppPreferences.getString("USER_PHONE_NO", ""))
    }

    /**
     * Invalid numbers send no request, and a wrong OTP keeps the user on the OTP step with an
     * empty field.
     */
    @Test
    fun aNumberNotOfTenDigitsAsksForNothingAndAWrongOtpIsClearedForAnotherTry() {
        val screen = tap(signInScreen(), R.id.btnMobileSingIn)
        // Empty, nine-digit and eleven-digit input each get the same toast. The number field stays
        // editable and the OTP layout stays hidden.
        for (number in listOf("", "981230000", "98123000021")) {
            type(screen, R.id.inputNumber, number)
            tap(screen, R.id.btnMobileSignIn)
            assertEquals("Please input valid Number!", toast())
            assertFalse(shown(screen, R.id.includedOtpNumberLayout))
            assertTrue(screen.findViewById<EditText>(R.id.inputNumber).isEnabled)
        }
        // The server holds no OTP for the nine-digit number, so nothing reached it.
        assertNull(server.lastOtp("981230000"))

        type(screen, R.id.inputNumber, "9812300002")
        tap(screen, R.id.btnMobileSignIn)
        type(screen, R.id.inputOTPNumber, otherThan(server.lastOtp("9812300002")!!))
        // The wrong OTP starts no new screen, so the user stays on the same one.
        assertSame(screen, tap(screen, R.id.btnMobileOtp))
        assertEquals(screen.getString(R.string.incorrect_otp), toast())
        // The field is cleared for another try, the OTP step stays visible, and no token is saved.
        assertEquals("", screen.findViewById<EditText>(R.id.inputOTPNumber).text.toString())
        assertTrue(shown(screen, R.id.includedOtpNumberLayout))
        assertTrue(shown(screen, R.id.mobileOtpVerifLabel))
        assertNull(AppPreferences.getAccessToken())
    }

    /**
     * The OTP countdown must run only once after a double tap, and must not tick while the screen
     * is paused.
     */
    @Test
    fun theOtpCountdownRunsOnceAndStopsWhileTheScreenIsPaused() {
        // This setting is changed for this test only; the finally block puts back 60 so later
        // tests see the usual value.
        server.otpWaitSeconds = 0
        try {
            // The same checks run once for the mobile screen and once for the email screen; an "@"
            // selects the email controls.
            for (to in listOf("9812300003", "tara@freshmart.test")) {
                val email = "@" in to
                val screen = tap(signInScreen(), if (email) R.id.btnEmailSingIn else R.id.btnMobileSingIn)
                type(screen, if (email) R.id.inputEmail else R.id.inputNumber, to)
                // A second tap while the first OTP request is in flight.
                screen.findViewById<View>(if (email) R.id.btnEmailSignIn else R.id.btnMobileSignIn).performClick()
                tap(screen, if (email) R.id.btnEmailSignIn else R.id.btnMobileSignIn)
                assertTrue(shown(screen, R.id.timertext))
                // Sleeps a little over one second of real time, then settles, so one tick's worth
                // of countdown can reach the timer text.
                fun countdownASecondOn(): String {
                    Thread.sleep(1100)
                    AppDriver.settle()
                    return screen.findViewById<TextView>(R.id.timertext).text.toString()
                }
                // A dialog over part of the screen pauses it without stopping it.
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen)
                val paused = countdownASecondOn()
                // Two reads a second apart while paused must match: no tick reaches the text.
                assertEquals(paused, countdownASecondOn())
                InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen)
                // After resume the text changes again and the timer is still shown.
                assertNotEquals(paused, countdownASecondOn())
                assertTrue(shown(screen, R.id.timertext))
            }
        } finally {
            server.otpWaitSeconds = 60
        }
    }

    /**
     * When the current-user request after a correct OTP fails, the screen returns to number or
     * email entry with a message.
     */
    @Test
    fun aCurrentUserRequestThatFailsAfterTheOtpGoesBackToEntryWithAMessage() {
        // mRetrofitInstance is a static field, so it is read and written with a null receiver.
        val retrofit = ApiClient::class.java.getDeclaredField("mRetrofitInstance").apply { isAccessible = true }
        // Four rounds: mobile and email, each once with a missing path and once with no network.
        for ((to, offline) in listOf("9812300004" to false, "9812300005" to true, "uma@freshmart.test" to false, "usha@freshmart.test" to true)) {
            val email = "@" in to
            AppPreferences.logoutUser() // the token the last round saved before its current user failed
            val screen = tap(signInScreen(), if (email) R.id.btnEmailSingIn else R.id.btnMobileSingIn)
            type(screen, if (email) R.id.inputEmail else R.id.inputNumber, to)
            tap(screen, if (email) R.id.btnEmailSignIn else R.id.btnMobileSignIn)
            type(screen, R.id.inputOTPNumber, server.lastOtp(to)!!)
            // Uses performClick instead of tap so that nothing settles before the Retrofit
            // instance is swapped. The OTP has already been sent, so only the follow-up request
            // meets the broken client.
            screen.findViewById<View>(R.id.btnMobileOtp).performClick()
            // The OTP is taken; the current user is then asked of a path the server lacks (404), or with no network.
            val working = retrofit.get(null) as Retrofit
            // In the offline case, an interceptor throws IOException on every call. Otherwise only
            // the base URL changes, to a path the server does not serve.
            retrofit.set(null, working.newBuilder().apply {
                if (offline) client(OkHttpClient.Builder().addInterceptor { throw IOException("offline") }.build())
                else baseUrl("${server.url}/missing/")
            }.build())
            try {
                AppDriver.settle()
            } finally {
                retrofit.set(null, working)
            }
            // Both kinds of failure show the same generic toast, bring back the entry layout, and
            // leave its field editable.
            assertEquals("Some error occurred", toast())
            assertTrue(shown(screen, if (email) R.id.includedInputEmailLayout else R.id.includedInputNumberLayout))
            assertTrue(screen.findViewById<EditText>(if (email) R.id.inputEmail else R.id.inputNumber).isEnabled)
        }
    }

    /**
     * An email the server has not seen before leads to ContactInfoActivity, opened with
     * action_constant 100.
     */
    @Test
    fun signInWithAnEmailTakesANewUserToContactInfo() {
        val contact = signInWithEmail("asha@freshmart.test").second
        assertEquals(ContactInfoActivity::class.java, contact.javaClass)
        assertEquals(100, contact.intent.getIntExtra("action_constant", 0))
        // The saved token belongs to a server user with this email.
        assertEquals("asha@freshmart.test", server.user(AppPreferences.getAccessToken()!!.accessToken)!!.get("email").asString)
    }

    /**
     * Text without "@" is refused before any request, so no OTP is issued.
     */
    @Test
    fun anEmailWithoutAnAtAsksForNothing() {
        val screen = tap(signInScreen(), R.id.btnEmailSingIn)
        type(screen, R.id.inputEmail, "asha.freshmart.test")
        tap(screen, R.id.btnEmailSignIn)
        assertEquals("Please input valid Email!", toast())
        assertFalse(shown(screen, R.id.includedOtpNumberLayout))
        assertTrue(screen.findViewById<EditText>(R.id.inputEmail).isEnabled)
        assertNull(server.lastOtp("asha.freshmart.test"))
    }

    /**
     * A new email user adds a phone and verifies it, then the email screen goes on to the main
     * screen.
     */
    @Test
    fun contactInfoAddsAPhoneAndVerifiesItThenTheMainScreenOpens() {
        val (emailScreen, contact) = signInWithEmail("ravi@freshmart.test")
        type(contact, R.id.et_phone_number, "9812300010")
        // Continue moves through three steps on one button: saving the phone changes its tag to
        // "Get OTP", the next tap shows the OTP field and resend link, and the third tap verifies
        // and finishes the screen.
        tap(contact, R.id.btnContinue)
        assertEquals("Get OTP", contact.findViewById<View>(R.id.btnContinue).tag)
        tap(contact, R.id.btnContinue)
        assertTrue(shown(contact, R.id.otp_field))
        assertTrue(shown(contact, R.id.txt_resend_otp))
        type(contact, R.id.otp_field, server.lastOtp("9812300010")!!)
        tap(contact, R.id.btnContinue)
        assertTrue(contact.isFinishing)
        // The server now records the phone as verified (phone_verified 1).
        val user = server.user(AppPreferences.getAccessToken()!!.accessToken)!!
        assertEquals("9812300010", user.get("phone").asString)
        assertEquals(1, user.get("phone_verified").asInt)
        // The contact screen was started for a result; delivering that result lets the email
        // screen open MainActivity.
        AppDriver.deliverResult(emailScreen, contact)
        assertEquals(MainActivity::class.java, AppDriver.next(emailScreen).javaClass)
    }

    /**
     * A bad phone number and a wrong OTP are refused, and the phone stays unverified.
     */
    @Test
    fun contactInfoRefusesABadPhoneAndAWrongOtp() {
        val contact = signInWithEmail("meera@freshmart.test").second
        val token = AppPreferences.getAccessToken()!!.accessToken
        // Each invalid phone gets its own toast, the tag stays "Add Contact Info", and the server
        // keeps an empty phone.
        for ((phone, message) in listOf(
            "" to "Please Enter Phone No.",
            "981230001" to "Phone No. must be of ten digits",
            "5812300011" to "Phone No. must start with 6/7/8/9"
        )) {
            type(contact, R.id.et_phone_number, phone)
            tap(contact, R.id.btnContinue)
            assertEquals(message, toast())
            assertEquals("Add Contact Info", contact.findViewById<View>(R.id.btnContinue).tag)
        }
        assertEquals("", server.user(token)!!.get("phone").asString)

        type(contact, R.id.et_phone_number, "9812300011")
        tap(contact, R.id.btnContinue)
        tap(contact, R.id.btnContinue)
        val otp = server.lastOtp("9812300011")!!
        // A resend right after the first OTP is refused: the link is disabled, Continue is still
        // shown, and the server keeps the same OTP.
        tap(contact, R.id.txt_resend_otp)
        assertEquals("OTP request cannot be processed now", toast())
        assertFalse(contact.findViewById<View>(R.id.txt_resend_otp).isEnabled)
        assertTrue(shown(contact, R.id.btnContinue))
        assertEquals(otp, server.lastOtp("9812300011"))
        // A wrong OTP shows a toast and leaves the screen open, with phone_verified still 0.
        type(contact, R.id.otp_field, otherThan(otp))
        tap(contact, R.id.btnContinue)
        assertEquals("Phone no. not verified. Please try again", toast())
        assertTrue(shown(contact, R.id.btnContinue))
        assertFalse(contact.isFinishing)
        assertEquals(0, server.user(token)!!.get("phone_verified").asInt)
    }

    /**
     * After each failed request, the contact step gives the button back, so the same step can be
     * retried.
     */
    @Test
    fun contactInfoGivesTheButtonBackWhenARequestFails() {
        // Another account signs in with this number first, so saving it later on Nila's account is
        // refused.
        server.signIn("9812300020")
        val contact = signInWithEmail("nila@freshmart.test").second
        val token = AppPreferences.getAccessToken()!!.accessToken
        // After a failure, the button is shown again, the loader is hidden, and the tag still
        // names the step to retry.
        fun ready(tag: String) {
            assertTrue(shown(contact, R.id.btnContinue))
            assertFalse(shown(contact, R.id.loader))
            assertEquals(tag, contact.findViewById<View>(R.id.btnContinue).tag)
        }
        // Another account has this number.
        type(contact, R.id.et_phone_number, "9812300020")
        tap(contact, R.id.btnContinue)
        assertEquals("Phone no. not updated. Please try again", toast())
        ready("Add Contact Info")

        type(contact, R.id.et_phone_number, "9812300021")
        // A server failure shows the connection toast. The offline case only checks that the
        // button comes back, and the phone is still unsaved.
        AppDriver.serverDown { tap(contact, R.id.btnContinue) }
        assertEquals("Please verify your internet connection and retry.", toast())
        ready("Add Contact Info")
        AppDriver.offline { tap(contact, R.id.btnContinue) }
        ready("Add Contact Info")
        assertEquals("", server.user(token)!!.get("phone").asString)
        // With the network back, the same tap saves the phone and moves on to "Get OTP".
        tap(contact, R.id.btnContinue)

        // The OTP request and the OTP check each fail once, keep their tag, and succeed when
        // tapped again.
        AppDriver.serverDown { tap(contact, R.id.btnContinue) }
        ready("Get OTP")
        tap(contact, R.id.btnContinue)
        type(contact, R.id.otp_field, server.lastOtp("9812300021")!!)
        AppDriver.serverDown { tap(contact, R.id.btnContinue) }
        ready("Verify OTP")
        tap(contact, R.id.btnContinue)
        assertTrue(contact.isFinishing)
        assertEquals(1, server.user(token)!!.get("phone_verified").asInt)
    }

    /**
     * The resend link must come back after the screen is paused and resumed during its countdown.
     */
    @Test
    fun resendOtpComesBackAfterTheScreenIsLeftDuringTheCountdown() {
        val contact = signInWithEmail("tanvi@freshmart.test").second as ContactInfoActivity
        type(contact, R.id.et_phone_number, "9812300022")
        tap(contact, R.id.btnContinue)
        tap(contact, R.id.btnContinue)
        // Once resend is tapped, the link is disabled until the countdown ends.
        tap(contact, R.id.txt_resend_otp)
        val resend = contact.findViewById<View>(R.id.txt_resend_otp)
        assertFalse(resend.isEnabled)
        // Pausing and resuming in the middle of the countdown must not leave the link disabled for
        // good.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(contact)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(contact)
        // The countdown's sixty seconds are over at the next tick.
        contact.counter = 60
        AppDriver.settle()
        assertTrue(resend.isEnabled)
    }

    /**
     * When the splash screen opens contact info, Skip goes to MainActivity and finishes contact
     * info.
     */
    @Test
    fun skipOnContactInfoGoesToTheMainScreen() {
        AppDriver.signIn(null)
        val contact = AppDriver.follow(SplashActivity::class.java)
        assertEquals(ContactInfoActivity::class.java, contact.javaClass)
        assertEquals(MainActivity::class.java, tap(contact, R.id.skip).javaClass)
        assertTrue(contact.isFinishing)
    }

    /**
     * The policy links on the sign-in and number screens open pages loaded from the server.
     */
    @Test
    fun thePolicyLinksOpenTheirPages() {
        val signIn = signInScreen()
        val terms = tapLink(signIn, "Terms of Service")
        assertEquals(TermsAndCondition::class.java, terms.javaClass)
        assertEquals("Terms and Conditions", terms.findViewById<TextView>(R.id.screen_title).text.toString())
        // The WebView loads the server's terms page, and fetching that URL directly shows the page
        // is actually served.
        val termsUrl = shadowOf(terms.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertEquals("${server.url}/pages/terms_and_condition", termsUrl)
        assertTrue(URL(termsUrl).readText().contains("Orders are delivered within the store's delivery area"))

        // The number screen has its own policy text; its Privacy Policy link opens the privacy
        // page.
        val number = tap(signIn, R.id.btnMobileSingIn)
        val privacy = tapLink(number, "Privacy Policy")
        assertEquals("Privacy Policy", privacy.findViewById<TextView>(R.id.screen_title).text.toString())
        assertEquals("${server.url}/pages/privacy_policy", shadowOf(privacy.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // Parameters without their list still leave the page's own link to load.
        server.nextAnswers["api/parameters"] = 200 to "{}"
        val again = tapLink(number, "Privacy Policy")
        assertEquals("${server.url}/pages/privacy_policy", shadowOf(again.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    /**
     * Every sign-in button the config enables is shown and has a click listener; Facebook opens
     * its login and a cancelled Google chooser gives a toast.
     */
    @Test
    fun theSignInScreenOffersWhatTheAppConfigEnables() {
        val signIn = signInScreen()
        for (id in listOf(R.id.btnMobileSingIn, R.id.btnEmailSingIn, R.id.btnGoogleSignIn, R.id.btnFacebookSignIn)) {
            assertTrue(shown(signIn, id))
            assertTrue(signIn.findViewById<View>(id).hasOnClickListeners())
        }
        // The progress bar is hidden until a sign-in is under way.
        assertFalse(shown(signIn, R.id.signInProgressBar))

        signIn.findViewById<View>(R.id.btnFacebookSignIn).performClick()
        // The Facebook button starts FacebookActivity for a result, so the test builds it from
        // that intent with the sign-in screen as its caller.
        val facebook = shadowOf(signIn).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, facebook.intent.component!!.className)
        val login = Robolectric.buildActivity(FacebookActivity::class.java, facebook.intent)
        shadowOf(login.get()).setCallingActivity(signIn.componentName)
        // INTERNET is a normal permission, granted at install on a phone; Facebook's web login checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET)
        // Once set up, the Facebook login stays open instead of finishing at once.
        assertFalse(login.setup().get().isFinishing)

        // The account chooser answering with no account is a cancelled sign-in.
        signIn.findViewById<View>(R.id.btnGoogleSignIn).performClick()
        val google = shadowOf(signIn).nextStartedActivityForResult
        // The Google chooser is started with request code 1, and the cancelled result is sent back
        // under that intent.
        assertEquals(1, google.requestCode)
        shadowOf(signIn).receiveResult(google.intent, Activity.RESULT_CANCELED, null)
        AppDriver.settle()
        assertEquals("Google sign in failed", toast())
        assertFalse(signIn.isFinishing)
    }

    /**
     * With OTP_LOGIN set to 0 in the store config, the mobile button is hidden while email sign-in
     * stays.
     */
    @Test
    fun aStoreWithoutOtpLoginOffersNoMobileButton() {
        // The config object is changed in place, so the finally block must set OTP_LOGIN back to 1
        // for later tests.
        val config = AppDriver.storeSettings("app_config")
        config.addProperty("OTP_LOGIN", 0)
        try {
            val signIn = signInScreen()
            assertFalse(shown(signIn, R.id.btnMobileSingIn))
            assertTrue(shown(signIn, R.id.btnEmailSingIn))
        } finally {
            config.addProperty("OTP_LOGIN", 1)
        }
    }

    /**
     * Choosing a Google account sends its tokens to the server, which signs in a new user who then
     * goes to contact info.
     */
    @Test
    fun googleSignInSendsTheChosenAccountsTokenToTheServer() {
        val app = RuntimeEnvironment.getApplication()
        val account = Account("kiran@freshmart.test", "com.google")
        val accounts = AccountManager.get(app)
        shadowOf(accounts).addAccount(account)
        // Both tokens the app asks AccountManager for are preset: an ID token for the web client
        // id and an access token for the email and profile scopes.
        accounts.setAuthToken(account, "audience:server:client_id:" + app.getString(R.string.default_web_client_id), "google-id-token")
        accounts.setAuthToken(account, "oauth2:email profile", "google-access-token")

        val signIn = signInScreen()
        signIn.findViewById<View>(R.id.btnGoogleSignIn).performClick()
        val chooser = shadowOf(signIn).nextStartedActivity
        // The Google button starts the platform's account chooser, and the test answers it with
        // the preset account.
        assertEquals(AccountManager.newChooseAccountIntent(null, null, arrayOf("com.google"), null, null, null, null).component, chooser.component)
        shadowOf(signIn).receiveResult(chooser, Activity.RESULT_OK,
            Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name).putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type))
        // The account's email becomes the new server user's email, and because the user is new,
        // contact info opens next.
        assertEquals(ContactInfoActivity::class.java, AppDriver.next(signIn).javaClass)
        assertEquals(account.name, server.user(AppPreferences.getAccessToken()!!.accessToken)!!.get("email").asString)
    }
}
