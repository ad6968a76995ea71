// Stand-in for firebase-auth, which no registry here serves: a sign-in service is not rebuilt. A Google
// credential that carries an ID token is taken as signed in; one without a token fails, as Firebase would.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class AuthCredential internal constructor(val idToken: String?)

interface AuthResult

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken)
}

class FirebaseAuth private constructor() {
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> =
        if (credential.idToken.isNullOrEmpty()) Tasks.forException(IllegalArgumentException("No ID token"))
        else Tasks.forResult(object : AuthResult {})

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
