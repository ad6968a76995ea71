// Stand-in for play-services-auth's sign-in, which needs Google Play services that no machine here has: a sign-in
// service is not rebuilt. The platform's account chooser picks the Google account; its ID token for the requested
// server client comes from the AccountManager.
package com.google.android.gms.auth.api.signin

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

private const val ACCOUNT_TYPE = "com.google"
private const val SIGN_IN_CANCELLED = 12501

class GoogleSignInOptions private constructor(internal val serverClientId: String?) {
    class Builder(@Suppress("UNUSED_PARAMETER") options: GoogleSignInOptions) {
        private var serverClientId: String? = null
        fun requestIdToken(serverClientId: String) = apply { this.serverClientId = serverClientId }
        fun requestEmail() = this
        fun build() = GoogleSignInOptions(serverClientId)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null)
    }
}

class GoogleSignInAccount internal constructor(val account: Account, val idToken: String?) {
    val email: String get() = account.name
}

class GoogleSignInClient internal constructor() {
    val signInIntent: Intent
        get() = AccountManager.newChooseAccountIntent(null, null, arrayOf(ACCOUNT_TYPE), null, null, null, null)
}

object GoogleSignIn {
    private lateinit var context: Context
    private var options = GoogleSignInOptions.DEFAULT_SIGN_IN

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions): GoogleSignInClient {
        context = activity.applicationContext
        this.options = options
        return GoogleSignInClient()
    }

    /** The account the chooser answered with; no answer is a cancelled sign-in. */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val name = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
            ?: return Tasks.forException(ApiException(Status(SIGN_IN_CANCELLED)))
        val account = Account(name, data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE) ?: ACCOUNT_TYPE)
        val idToken = options.serverClientId?.let { AccountManager.get(context).peekAuthToken(account, "audience:server:client_id:$it") }
        return Tasks.forResult(GoogleSignInAccount(account, idToken))
    }
}
