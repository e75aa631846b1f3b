/*
 * Holds a campaign's nullable title and end value.
 */
package com.Galtania.bean

class Campaign {
    var title: String? = null
    var ends: String? = null
}
