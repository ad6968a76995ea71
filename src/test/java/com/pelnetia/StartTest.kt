package com.pelnetia

import com.pelnetia.activity.ContactInfoActivity
import com.pelnetia.activity.MainActivity
import com.pelnetia.activity.SignInActivity
import com.pelnetia.activity.SplashActivity
import com.pelnetia.dialog.ForceUpdateDialog
import com.pelnetia.utils.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 1: the launcher's splash chain routes each kind of user. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val server = AppDriver.server

    @After
    fun reset() {
        // Puts back the version code the server reports, because 102 stops the chain at the update
        // dialog and would change the route in later tests.
        server.userAppVersionCode = "101"
        // Drops answers a test queued but its run never requested. Answers are used up once read,
        // as the retries in StoreSelectionPushTest show.
        server.nextAnswers.clear()
        resetStoreDatabase()
    }

    @Test
    fun aNewUserLandsOnSignIn() {
        assertEquals(SignInActivity::class.java, AppDriver.follow(SplashActivity::class.java).javaClass)
    }

    @Test
    fun aSignedInUserWithAPhoneLandsOnTheMainScreen() {
        AppDriver.signIn("9876500001")
        assertEquals(MainActivity::class.java, AppDriver.follow(SplashActivity::class.java).javaClass)
        // Besides the route, the phone number given at sign-in must be in preferences under
        // USER_PHONE_NO by the time the chain ends.
        assertEquals("9876500001", AppPreferences.getString("USER_PHONE_NO", ""))
    }

    @Test
    fun aSignedInUserWithoutAPhoneIsAskedForOne() {
        // Signs in a user whose record holds no phone number.
        AppDriver.signIn(null)
        assertEquals(ContactInfoActivity::class.java, AppDriver.follow(SplashActivity::class.java).javaClass)
        // So is a user whose record comes back empty.
        server.nextAnswers["api/users/current"] = 200 to """{"data": []}"""
        assertEquals(ContactInfoActivity::class.java, AppDriver.follow(SplashActivity::class.java).javaClass)
    }

    @Test
    fun aFailedVersionCheckOrUserRequestIsTriedAgain() {
        // A version check that answers 500 does not stop the chain. With nobody signed in, it
        // still ends on sign-in.
        server.nextAnswers["api/versions"] = 500 to """{"message": "SERVER_ERROR"}"""
        assertEquals(SignInActivity::class.java, AppDriver.follow(SplashActivity::class.java).javaClass)
        // A body that is no JSON fails the call as a dropped connection does.
        server.nextAnswers["api/versions"] = 200 to "<html>"
        assertEquals(SignInActivity::class.java, AppDriver.follow(SplashActivity::class.java).javaClass)
        AppDriver.signIn("9876500003")
        // Once signed in with a phone, a failed user request still lets the chain reach the main
        // screen rather than sign-in.
        server.nextAnswers["api/users/current"] = 500 to """{"message": "SERVER_ERROR"}"""
        assertEquals(MainActivity::class.java, AppDriver.follow(SplashActivity::class.java).javaClass)
    }

    @Test
    fun aNewerServerVersionAsksForAnUpdate() {
        // Raising the server's version code from 101 to 102 keeps the splash screen up and shows a
        // ForceUpdateDialog instead of moving on.
        server.userAppVersionCode = "102"
        val screen = AppDriver.follow(SplashActivity::class.java)
        assertEquals(SplashActivity::class.java, screen.javaClass)
        assertTrue(ShadowDialog.getLatestDialog() is ForceUpdateDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
