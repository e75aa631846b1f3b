/*
 * Models list rows as a sealed set of section headers, products and query suggestions, each
 * carrying an object ID. Products and suggestions are kotlinx-serializable, and suggestions also
 * read highlighting from the hit's highlight result.
 */
package com.Galtania.querysuggestion

import android.view.View
import com.algolia.instantsearch.core.highlighting.HighlightedString
import com.algolia.instantsearch.helper.highlighting.Highlightable
import com.algolia.search.model.Attribute
import com.algolia.search.model.ObjectID
import com.algolia.search.model.indexing.Indexable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

sealed class AdapterItem : Indexable {

    /**
     * The ID defaults to the header text, so two headers with the same text are equal and share an
     * ID.
     */
    data class Header(
        val text: String,
        override val objectID: ObjectID = ObjectID(text)
    ) : AdapterItem()

    @Serializable
    data class Product(
        val name: String? = "",
        val thumbnailImage: String? = "",
        val rating: String? = "0",
        val reviews: String? = "0",
        override val objectID: ObjectID
    ) : AdapterItem() {

        // Kept outside the constructor so equals, hashCode and toString ignore it
        var onClickListener: View.OnClickListener? = null
    }

    @Serializable
    data class Suggestion(
        val name: String? = "",
        val parent: String? = "",
        val queryId: String? = "",
        override val objectID: ObjectID,
        override val _highlightResult: JsonObject?
    ) : AdapterItem(), Highlightable {

        // Kept outside the constructor so equals, hashCode and toString ignore it
        var onClickListener: View.OnClickListener? = null

        /**
         * Recomputed from _highlightResult on each read of the "query" attribute, and may be null.
         */
        val highlightedQuery: HighlightedString?
            get() = getHighlight(Attribute("query"))
    }
}
