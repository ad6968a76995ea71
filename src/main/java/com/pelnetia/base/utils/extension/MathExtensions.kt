package com.pelnetia.base.utils.extension

import java.util.Locale

/**
 * round n digits after the comma (example: n = 2 => 0.15)
 */
fun Double.roundTo(n : Int) : Double {
    return "%.${n}f".format(Locale.ROOT, this).toDouble()
}
