/*
 * Unit tests for the coupon discount, rupee formatting, rounding and mobile number rules in
 * base/data/AppUtil, run without Robolectric.
 */
package com.pelnetia

import com.pelnetia.base.data.AppUtil
import com.pelnetia.base.utils.extension.roundTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The coupon, currency and phone rules of base/data/AppUtil that the cart screens rest on. */
class PriceRulesTest {

    @Test
    fun couponGivesItsDiscount() {
        // The result is the discount, not the price left: FLAT takes its value as is (50 off 400),
        // PERCENTAGE takes 15% of 200 = 30, and an unknown type gives 0.
        assertEquals(50.0, AppUtil.getpriceAfterCoupon(400.0, "FLAT", "50"), 0.0)
        assertEquals(30.0, AppUtil.getpriceAfterCoupon(200.0, "PERCENTAGE", "15"), 0.0)
        assertEquals(0.0, AppUtil.getpriceAfterCoupon(200.0, "BOGO", "15"), 0.0)
    }

    @Test
    fun pricesShowAsRupees() {
        // The prefix and grouping are parsed away and the amount is shown with two decimals, so
        // 1,250.5 becomes ₹1,250.50; blank input gives an empty string.
        assertEquals("\u20B91,250.50", AppUtil.formatCurrencyToRupees("Rs. 1,250.5"))
        assertEquals("", AppUtil.formatCurrencyToRupees(" "))
        assertEquals(10.57, 10.5678.roundTo(2), 0.0)
    }

    @Test
    fun onlyTenDigitMobileNumbersPass() {
        assertTrue(AppUtil.validatePhone("9876543210"))
        // A ten-digit number starting with 5 fails, as does a nine-digit one.
        assertFalse(AppUtil.validatePhone("5876543210"))
        assertFalse(AppUtil.validatePhone("987654321"))
    }
}
