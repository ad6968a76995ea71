/*
 * Persists small key/value settings in one private SharedPreferences file, covering the access
 * token, selected store, cart count and theme. The generic put and get helpers underlie the named
 * accessors. The access token round-trips as Gson JSON text, and logout overwrites it with an
 * empty string. Most writes go through commit and block until saved. Only setTheme uses apply.
 */
package com.pelnetia.base.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.pelnetia.base.R
import com.pelnetia.base.network.models.AccessToken

import javax.inject.Inject
import javax.inject.Singleton

/**
 * AppPreferences class for all method related to Storage Key: value (Shared pref)
 */

@Singleton
class AppPreferences @Inject constructor(val application: Application) {

    /**
     * Every accessor reads and writes this one file name, so all keys share a single namespace.
     */
    private val SHARED_PREF_NAME = "PELNETIA_SHARED_PREF"

    private val PREFS_ACCESS_TOKEN = "ACCESS_TOKEN"
    private val PREFS_MASTER_STORE_SELECTION = "STORE_SELECTION"
    val USER_ID = "USER_ID"
    val USER_PHONE_NO = "USER_PHONE_NO"
    private val CART_ITEM_COUNT = "com.pelnetia.CART_ITEM_COUNT"
    val FCM_TOKEN = "FCM_TOKEN"
    val FCM_TOKEN_UPDATE_STATUS_ON_SERVER = "FCM_TOKEN_UPDATE_STATUS_ON_SERVER"

    /**
     * Each access calls getSharedPreferences again, and Android returns the same cached instance
     * for the same name.
     */
    val sharedPreferences: SharedPreferences
        get() = application.getSharedPreferences(
            SHARED_PREF_NAME, Context.MODE_PRIVATE
        )

    /**
     * commit writes synchronously on the calling thread, so the value is on disk when the method
     * returns.
     */
    fun putString(key: String, value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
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

    /**
     * A missing key with a null default, or a stored null, comes back as an empty string and never
     * as null.
     */
    fun getString(key: String, defValue: String?): String {
        return sharedPreferences.getString(key, defValue) ?: ""
    }

    /**
     * A missing key reads as 0, so a stored 0 cannot be told apart from an unset key.
     */
    fun getInt(key: String): Int {
        return sharedPreferences.getInt(key, 0)
    }

    fun getBoolean(key: String): Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    /**
     * Method to logout user by clearing the stored access token
     */
    fun logoutUser() {
        // Writes an empty string instead of removing the key; getAccessToken then parses that
        // empty text and gets null.
        putString(PREFS_ACCESS_TOKEN, "")
    }

    fun saveAccessToken(accessToken: AccessToken?) {
        val gson = Gson()
        // A null token is serialised by Gson as the text "null", which also reads back as null.
        val json = gson.toJson(accessToken)
        putString(PREFS_ACCESS_TOKEN, json)
    }

    fun getAccessToken(): AccessToken? {
        val gson = Gson()
        val json = getString(PREFS_ACCESS_TOKEN, "")
        // Returns null both for an empty stored string and for stored "null" text.
        return gson.fromJson(json, AccessToken::class.java)
    }

    fun setSelectedStoreID(storeID: Int) {
        putInt(PREFS_MASTER_STORE_SELECTION, storeID)
    }

    fun getSelectedStoreID(): Int {
        // Returns 0 when no store has been selected yet.
        return getInt(PREFS_MASTER_STORE_SELECTION)
    }


    fun setCartItemCount(count: Int) {
        putInt(CART_ITEM_COUNT, count)
    }

    fun getCartItemCount(): Int {
        return getInt(CART_ITEM_COUNT)
    }

    /**
     * Set the selected theme and save.
     */
    fun setTheme(context: Context, theme: Int) {
        // The key comes from a string resource, so a Context is needed; apply saves
        // asynchronously, unlike the commit used by the other setters.
        sharedPreferences.edit().putInt(context.getString(R.string.prefs_theme_key), theme).apply()
    }

    /**
     * Return the selected theme, or -1 if none has been set
     */
    fun getTheme(context: Context): Int {
        return sharedPreferences.getInt(context.getString(R.string.prefs_theme_key), -1)
    }

}
