/*
 * Parcelize generates the Parcelable code for this page record, where only url may be null.
 */
package com.pelnetia.base.network.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AppPage(val link: String, val displayName: String, val name: String, val url: String?): Parcelable
