package com.pelnetia.viewcomponents

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

/**
 * The OTP field of ContactInfoActivity; the screen reads its text and shows it once an OTP is sent.
 */
class DashedEditText(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs)
