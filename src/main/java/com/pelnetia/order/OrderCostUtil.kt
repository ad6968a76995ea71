package com.pelnetia.order

import com.pelnetia.base.network.models.order.OrderAdjustment
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/*
compute order adjustments.*/
fun computeAdjustments(adjustments: List<OrderAdjustment>): Double {
    var result = 0.0
    for (adjustment in adjustments) {
        // Any method other than "ADD", null included, subtracts.
        if ("ADD" == adjustment.method) {
            if (!adjustment.value.isNullOrEmpty()) result += adjustment.value.toDouble()
        } else {
            if (!adjustment.value.isNullOrEmpty()) result -= adjustment.value.toDouble()
        }
    }
    // Rounded before the sign check, e.g. -3.456 becomes -3.46, then 0.0 is returned.
    result = roundUpto2(result)
    // if 'result' is negative, willing to set it as '0'
    return if (result < 0) 0.0 else result
}


/*
 * round up to 2 decimals and return double
 * */
fun roundUpto2(result: Double): Double {
    val df = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US))
    return df.format(result).toDouble()
}
