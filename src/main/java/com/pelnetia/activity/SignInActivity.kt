package com.pelnetia.activity

/**
 * Request code used to match the sign-in result when it returns.
 */
private const val RC_SIGN_IN = 1
