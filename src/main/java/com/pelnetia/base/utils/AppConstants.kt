/*
 * Holds compile-time constants shared across the app: token request fields, third-party login type
 * strings, integer request codes, screen identifiers, string keys, cart step flags and an intent
 * action string. Each is a const val in an object, so it is inlined at its use site, and changing
 * a value means recompiling the code that uses it.
 */
package com.pelnetia.base.utils

object AppConstants {

    const val TOKEN_SCOPE = "user"
    const val GRANT_TYPE = "password"
    const val CLIENT_ID = 1
    const val CLIENT_SECRET = "CLIENT_SECRET_PLACEHOLDER"

    const val THIRD_PARTY_OTP = "OTP"
    const val THIRD_PARTY_GOOGLE = "google"
    const val THIRD_PARTY_FACEBOOK = "facebook"
    const val THIRD_PARTY_EMAIL = "email"

    /**
     * These codes take the distinct values 100 to 103, and REQUEST_FOR_PAYMENT_CODE adds 104; keep
     * them distinct wherever they are told apart by value.
     */
    const val UPDATE_USER_ADDRESS = 103
    const val ADD_CONTACT_INFO = 100
    const val UPDATE_CONTACT_INFO = 101
    const val VERIFY_CONTACT_INFO = 102

    const val SCREEN_HELP_AND_SUPPORT= "SCREEN.HELP_AND_SUPPORT"
    const val SCREEN_ORDER_HISTORY = "SCREEN.ORDER_HISTORY"
    const val SCREEN_ORDER_DETAIL = "SCREEN.ORDER_DETAIL"
    const val SCREEN_PRODUCT = "SCREEN.PRODUCT"

    const val MESSAGE = "message"
    const val SUB_TITLE_MESSAGE = "sub_title_message"
    const val TARGET_SCREEN = "target_screen"
    const val OBJECT_ID = "object_id"
    const val TOKEN = "token"
    const val IMAGE_URL_FULL_BANNER = "image_url_full_banner"
    const val IMAGE_URL_ICON = "image_url_icon"

    const val ACTION = "action"
    const val ORDER_ID = "order_id"
    const val ORDER_NO = "order_no"
    const val PAYMENT_TRANSACTION = "payment_transaction"

    /**
     * The cart step flags differ only by value, 1 for an increase and 2 for a decrease.
     */
    const val INCREASE_CART = 1
    const val DECREASE_CART = 2


    const val REQUEST_FOR_PAYMENT_CODE = 104


    /**
     * An intent using this action matches only where the string is identical.
     */
    const val GOTO_CATEGORY_INTENT_ACTION = "com.pelnetia.GOTO_CATEGORY_INTENT"


}
