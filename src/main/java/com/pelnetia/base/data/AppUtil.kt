/*
 * Holds stateless helpers for a network check, rupee formatting, a coupon discount and
 * phone-number checks.
 */
package com.pelnetia.base.data

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import java.text.NumberFormat
import java.util.Locale

object AppUtil {
    /**
     * Any exception from the lookup is logged and reported as not connected.
     */
    fun isNetworkConnected(ctx: Context): Boolean {
        var connected = false
        try
        {
            val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val nInfo = cm.activeNetworkInfo
            connected = nInfo != null && nInfo.isConnected
            return connected
        }
        catch (e: Exception)
        {
            Log.v("connectivity", e.toString())
        }
        return connected
    }
    @JvmStatic
    fun formatCurrencyToRupees(price: String): String {
        var priceAfter = ""
        val format = NumberFormat.getCurrencyInstance(Locale("en", "in"))
        format.maximumFractionDigits = 2
        // "Rs." is stripped before "Rs" so that no stray dot is left. For example, "Rs. 1,250"
        // becomes "1250".
        val filterPrice = price.replace("\u20B9", "").replace(",", "").replace(" ", "")
            .replace("Rs.", "").replace("Rs", "")
        if(filterPrice.trim().isNotEmpty()) {
            priceAfter = format.format(filterPrice.toDouble())
            // Turns any "Rs." prefix in the locale's output into the rupee sign.
            priceAfter = priceAfter.replace("Rs.", "\u20B9")
        }
        return priceAfter
    }

    @JvmStatic
    fun getpriceAfterCoupon(price: Double, method: String, value: String): Double {
        // FLAT returns the value itself. PERCENTAGE returns that share of price, e.g. 200.0 at
        // "12.5" gives 25.0. Any other method gives 0.0.
        if (method == "FLAT") {
            return value.toDouble()
        }
        if (method == "PERCENTAGE") {
            return (price * value.toDouble()) / 100
        }
        return 0.0
    }


    /**
     * Checks only the length (10) and the first character (6 to 9), so later characters are not
     * checked to be digits.
     */
    fun validatePhone(strPhoneNo: String): Boolean {
        if (strPhoneNo.isEmpty()) {
            return false
        }
        if (strPhoneNo.length == 10) {
            return strPhoneNo.startsWith("6") || strPhoneNo.startsWith("7") || strPhoneNo.startsWith("8") || strPhoneNo.startsWith("9")
        } else {
            return false
        }
    }
}
