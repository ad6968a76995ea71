/*
 * Collects an order's details through mutable properties that callers set one at a time, together
 * with the list of ordered product variants.
 */
package com.pelnetia.base.network.models

open class PlaceOrderModel {
    var store_id: Int = 0
    var user_id: Int = 0
    var user_name: String? = null
    var user_phone: String? = null
    var delivery_address: String? = null
    var delivery_country: String? = null
    var delivery_city: String? = null
    var delivery_zip: String? = null
    /**
     * Each entry describes one ordered variant, and the list stays null until a caller assigns it.
     */
    var products: List<ProductsBean>? = null
    var payment_method: String? = null
    var custom_message: String? = null
    var delivery_latitude: String? = null
    var delivery_longitude: String? = null
    var coupon: String? = null

    /**
     * Prices and quantities are held as strings, while the ordered unit count is an Int that
     * defaults to 0.
     */
    data class ProductsBean(
        var id: Int = 0,
        var variant_id: Int = 0,
        var variant_name: String? = null,
        var variant_price: String? = null,
        var variant_final_price: String? = null,
        var variant_quantity: String? = null,
        var variant_quantity_unit_name: String? = null,
        var variant_ordered_units: Int = 0
    )
}
