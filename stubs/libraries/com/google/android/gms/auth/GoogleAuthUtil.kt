// Stand-in for play-services-auth-base's token call, which needs Google Play services that no machine here has:
// a sign-in service is not rebuilt. The token comes from the platform's AccountManager, which holds the accounts.
package com.google.android.gms.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.content.Context
import android.os.Bundle

open class GoogleAuthException(message: String?) : Exception(message)

object GoogleAuthUtil {
    @JvmStatic
    fun getToken(context: Context, account: Account, scope: String, extras: Bundle): String =
        try {
            AccountManager.get(context).blockingGetAuthToken(account, scope, true)
        } catch (e: AuthenticatorException) {
            null
        } catch (e: OperationCanceledException) {
            null
        } ?: throw GoogleAuthException("No token for $scope")
}
