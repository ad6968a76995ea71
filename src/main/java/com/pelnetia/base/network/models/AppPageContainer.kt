/*
 * Parcelable wrapper around a list of pages that may itself be null.
 */
package com.pelnetia.base.network.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AppPageContainer(val pages: List<AppPage>?): Parcelable
