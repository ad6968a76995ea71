/*
 * Holds stateless Android helpers shared by screens: toasts, navigation to sign-in, currency and
 * date formatting, phone checks, order totals, connectivity, progress bars and opening WhatsApp.
 * Most methods take a nullable Activity or Context and do nothing when it is null. The order total
 * is built from getpriceAfterCoupon, computeAdjustments and the order's tax list, rounding after
 * each step. showProgress and hideProgress work as a pair: the first blocks touches on the window
 * and the second clears that block.
 */
package com.pelnetia.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.pelnetia.PelnetiaApplication
import com.pelnetia.activity.SignInActivity
import com.pelnetia.base.network.models.order.OrderHistoryItem
import com.pelnetia.base.utils.extension.roundTo
import com.pelnetia.order.computeAdjustments
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.JvmStatic

object AppUtil {

    fun showToastMessage(message: String, ctx: Context?) {
        if (ctx != null) {
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
        }
    }

    val appVersionCode: Int
        get() {
            try {
                // Uses the application's own package name, so NameNotFoundException is not
                // expected here; if it does occur it is rethrown unchecked.
                val p = PelnetiaApplication.getInstance().packageManager.getPackageInfo(PelnetiaApplication.getInstance().packageName, 0)
                return p.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                throw RuntimeException("Could not get package name: $e")
            }

        }

    fun sendToLoginScreen(activity: AppCompatActivity?) {
        if (activity != null) {

            activity.startActivity(SignInActivity.getLaunchIntent(activity))
            // Finishing the current screen means Back from sign-in does not return to it.
            activity.finish()
        }
    }

    @JvmStatic
    fun formatCurrencyToRoundOff(price: String): Double {
        if(!price.trim { it <= ' ' }.isEmpty()){
            return price.toDouble()
        }
        return 0.0
    }
    @JvmStatic
    fun formatCurrencyToRupees(price: String): String {
        // The currency formatter for the en-IN locale, limited to two decimal places.
        val nf = NumberFormat.getCurrencyInstance(Locale("en", "in"))
        nf.maximumFractionDigits = 2
        var amt=""
        // Strips the rupee sign, commas, spaces and "Rs" prefixes so that input which was already
        // formatted can be parsed again. For example, "₹ 1,250" becomes "1250".
        var prc = price.replace("\u20b9".toRegex(), "")
        prc = prc.replace(",".toRegex(), "")
        prc = prc.replace(" ".toRegex(), "")
        prc = prc.replace("Rs.".toRegex(), "")
        prc = prc.replace("Rs".toRegex(), "")
        if (prc.trim { it <= ' ' }.isNotEmpty()) {
            amt = nf.format(prc.toDouble())
            // Some locale data writes the symbol as "Rs.", so it is swapped for the rupee sign.
            amt = amt.replace("Rs.", "\u20b9")
        }
        return amt
    }

    fun validatePhone(strPhoneNo: String): Boolean {

        // Checks only the length and the first character. For example, "9876543210" passes, while
        // "5876543210" and "987654321" fail.
        if (strPhoneNo.isEmpty() || strPhoneNo.length != 10 || !(strPhoneNo.startsWith("6") || strPhoneNo.startsWith(
                "7"
            ) || strPhoneNo.startsWith("8") || strPhoneNo.startsWith("9"))
        ) {
            return false
        }
        return true
    }

    @JvmStatic
    fun formatOrderDate(strDate: String?, timezone: String?): String? {
        if (strDate != null) {
            var date: Date? = null
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                if (timezone == null || timezone.isEmpty())
                    sdf.timeZone = TimeZone.getDefault()
                else
                    sdf.timeZone = TimeZone.getTimeZone(timezone)

                // Strict parsing: out-of-range fields such as month 13 throw an exception here
                // rather than rolling over.
                sdf.isLenient = false
                date = sdf.parse(strDate)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // A date that does not match the pattern gives null, as a missing one does.
            return date?.let { SimpleDateFormat("d MMM yyyy, E").format(it) }
        }
        return null
    }

    @JvmStatic
    fun getpriceAfterCoupon(price: Double, method: String, value: String): Double {
        if (method == "FLAT") {
            return value.toDouble()
        } else if (method == "PERCENTAGE") {
            return price * value.toDouble() / 100
        }
        return 0.0
    }

    @JvmStatic
    fun getpriceinOrderHistory(orderHistoryItem: OrderHistoryItem): Double {
        // Worked example, assuming the adjustments add 0: pre-tax 200 with a 10 percent coupon
        // gives 180; a 5 PERCENT tax adds 9 to make 189; a flat tax of 10 makes 199.
        var orderPricePreTaxes = orderHistoryItem.orderPricePreTaxes
        val order_coupon = orderHistoryItem.order_coupon
        if (order_coupon?.method != null && order_coupon.value != null) {
            val price = getpriceAfterCoupon(orderPricePreTaxes, order_coupon.method, order_coupon.value)
            // The discount is rounded before it is subtracted, and the result is rounded again,
            // keeping every step at two decimals.
            orderPricePreTaxes -= price.roundTo(2)
            orderPricePreTaxes = orderPricePreTaxes.roundTo(2)

        }

        orderPricePreTaxes += computeAdjustments(orderHistoryItem.adjustments)
        orderPricePreTaxes = orderPricePreTaxes.roundTo(2)
        // Percentage taxes are computed on the price before any tax is added
        val priceBeforeTaxes = orderPricePreTaxes
        for (item in orderHistoryItem.taxList) {
            if (item.method.equals("PERCENT", true)) {
                val taxPrice = (item.value.toDouble() * priceBeforeTaxes / 100).roundTo(2);

                orderPricePreTaxes += taxPrice
                orderPricePreTaxes = orderPricePreTaxes.roundTo(2)

            } else {
                // Any method other than PERCENT, compared ignoring case, is added as a fixed
                // amount.
                orderPricePreTaxes += item.value.toDouble()
                orderPricePreTaxes = orderPricePreTaxes.roundTo(2)
            }
        }

        return orderPricePreTaxes
    }

    fun isNetworkConnected(ctx: Context): Boolean {
        return try {
            @Suppress("DEPRECATION")
            val networkInfo = (ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            networkInfo != null && networkInfo.isConnected
        } catch (ex: Exception) {
            Log.v("connectivity", ex.toString())
            false
        }

    }

    fun hideProgress(activity: Activity?, progress: ProgressBar?) {
        if (activity != null && !activity.isFinishing) {
            // The visibility check makes repeated calls harmless, and touches are unblocked only
            // when this call hides the bar.
            if (progress != null && progress.visibility == View.VISIBLE) {
                progress.visibility = View.GONE
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    /**
     * Unlike showProgress, this leaves the window touchable.
     */
    fun showProgressWithTouch(progress: ProgressBar?) {
        if (progress != null && progress.visibility != View.VISIBLE) {
            progress.isClickable = false
            progress.visibility = View.VISIBLE
        }
    }

    fun showProgress(activity: Activity?, progress: ProgressBar?) {
        if (activity != null && !activity.isFinishing) {
            if (progress != null && progress.visibility != View.VISIBLE) {
                progress.isClickable = false
                progress.visibility = View.VISIBLE
                // Blocks all touches on the window until hideProgress clears the flag.
                activity.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    fun openWhatsApp(link: String, activity: Activity?) {

        try {

            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_VIEW

            // Pinning the package makes startActivity throw when WhatsApp is not installed, and
            // the catch below turns that into a toast.
            sendIntent.setPackage("com.whatsapp")

            sendIntent.data = Uri.parse(link)

            activity?.startActivity(sendIntent)
        } catch (e: Exception) {

            AppUtil.showToastMessage("Please install Whatsapp for connecting with store", activity)

        }
    }

}
