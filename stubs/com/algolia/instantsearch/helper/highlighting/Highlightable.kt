// Stand-in for Algolia InstantSearch's Highlightable (not served by any registry): a hit carrying its _highlightResult.
package com.algolia.instantsearch.helper.highlighting

import com.algolia.instantsearch.core.highlighting.HighlightedString
import com.algolia.search.model.Attribute
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

interface Highlightable {
    val _highlightResult: JsonObject?

    /** The attribute's highlighted value (_highlightResult.<attribute>.value), or null when absent. */
    fun getHighlight(attribute: Attribute): HighlightedString? {
        val value = ((_highlightResult?.get(attribute.raw) as? JsonObject)?.get("value") as? JsonPrimitive)
            ?.takeIf { it.isString }?.content ?: return null
        return HighlightedString.parse(value)
    }
}
