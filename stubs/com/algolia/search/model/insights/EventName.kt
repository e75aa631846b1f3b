// Stand-in for the Algolia Kotlin client's EventName (not served by any registry).
package com.algolia.search.model.insights

data class EventName(val raw: String) {
    override fun toString() = raw
}
