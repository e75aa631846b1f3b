/*
 * Holds popup data: result code, info, campaign, CMS entries and products.
 */
package com.Galtania.bean

class CmsPopupData {

    var result: Int? = null
    var info: String? = null
    var campaign: Campaign? = null
    var cms: List<Cms?>? = null
    var products: List<ProductData?>? = null
}
