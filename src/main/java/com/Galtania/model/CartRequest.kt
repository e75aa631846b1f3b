/*
 * Mutable holder of nullable cart fields, each null until assigned.
 */
package com.Galtania.model

class CartRequest {
    var uuid: String? = null
    var productCartKey: String? = null
    var quantity: String? = null
    var deviceToken: String? = null
    var id: Int? = null
    var interval: Int? = null

}
