/*
 * A PlaceOrderModel that also carries the paths of its order images.
 */
package com.pelnetia.base.network.models

class QuickPlaceOrderModel : PlaceOrderModel() {
    var order_images: List<OrderImages>? = null

    data class OrderImages(
        var image_path: String? = null
    )
}
