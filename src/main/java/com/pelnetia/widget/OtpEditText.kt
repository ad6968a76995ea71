package com.pelnetia.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

/**
 * The OTP field of the sign-in screens, which also look it up as an AppCompatEditText.
 */
class OtpEditText(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs)
