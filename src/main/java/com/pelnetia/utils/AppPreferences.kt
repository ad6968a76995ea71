/*
 * Keeps app settings in one private SharedPreferences file, looked up through the application
 * instance on each access. Writes go through putString, putInt and putBoolean, which commit
 * synchronously, and reads fall back to an empty string, 0 or false when a key is missing. The
 * access token is kept as Gson JSON under a single key, which saveAccessToken fills,
 * getAccessToken parses and logoutUser blanks.
 */
package com.pelnetia.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.pelnetia.PelnetiaApplication
import com.pelnetia.base.network.models.AccessToken

object AppPreferences {
    /**
     * Re-fetched on every use rather than cached, so it needs the application instance to exist by
     * then.
     */
    val sharedPreferences: SharedPreferences
        get() = PelnetiaApplication.getInstance().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)

    fun putString(key: String, value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        // commit writes synchronously on the calling thread and blocks until the value is stored.
        editor.commit()
    }

    fun putInt(key: String, value: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(key, value)
        editor.commit()
    }

    fun putBoolean(key: String, value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.commit()
    }

    fun getString(key: String, defValue: String?): String {
        // A stored or default null becomes "", so callers never receive null.
        return sharedPreferences.getString(key, defValue) ?: ""
    }

    fun getInt(key: String): Int {
        return sharedPreferences.getInt(key, 0)
    }

    fun getBoolean(key: String): Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    fun logoutUser() {
        // The key stays present with an empty value, so after logout getAccessToken parses an
        // empty string, and Gson yields null for that.
        putString(PREFS_ACCESS_TOKEN, "")
    }

    /**
     * Reads 0 when no store has been chosen yet.
     */
    var selectedStoreID: Int
        get() = getInt(PREFS_MASTER_STORE_SELECTION)
        set(storeID) = putInt(PREFS_MASTER_STORE_SELECTION, storeID)

    fun saveAccessToken(accessToken: AccessToken?) {
        // Gson serialises a null token as the text "null", which getAccessToken parses back to
        // null.
        val jsonString = Gson().toJson(accessToken)
        putString(PREFS_ACCESS_TOKEN, jsonString)
    }

    fun getAccessToken(): AccessToken? {
        return Gson().fromJson(getString(PREFS_ACCESS_TOKEN, ""), AccessToken::class.java)
    }

    var cartItemCount: Int
        get() = getInt(CART_ITEM_COUNT)
        set(count) = putInt(CART_ITEM_COUNT, count)

    private const val SHARED_PREF_NAME = "PELNETIA_SHARED_PREF"
    private const val PREFS_ACCESS_TOKEN = "ACCESS_TOKEN"
    private const val PREFS_MASTER_STORE_SELECTION = "STORE_SELECTION"
    private const val CART_ITEM_COUNT = "com.pelnetia.CART_ITEM_COUNT"

    /**
     * Public keys for callers to pass to the generic put and get methods.
     */
    const val USER_PHONE_NO = "USER_PHONE_NO"
    const val USER_ID = "USER_ID"
    const val FCM_TOKEN = "FCM_TOKEN"
    const val FCM_TOKEN_UPDATE_STATUS_ON_SERVER = "FCM_TOKEN_UPDATE_STATUS_ON_SERVER"
}
