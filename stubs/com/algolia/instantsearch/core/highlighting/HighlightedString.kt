// Stand-in for Algolia InstantSearch's HighlightedString (not served by any registry): a text split into plain and highlighted parts.
package com.algolia.instantsearch.core.highlighting

data class HighlightToken(val content: String, val highlighted: Boolean)

data class HighlightedString(val original: String, val tokens: List<HighlightToken>) {

    companion object {
        /** Splits a highlighted value such as "dog <em>fo</em>od": the tagged parts are highlighted. */
        fun parse(value: String, preTag: String = "<em>", postTag: String = "</em>"): HighlightedString {
            val tokens = mutableListOf<HighlightToken>()
            var index = 0
            while (index < value.length) {
                val start = value.indexOf(preTag, index)
                val end = if (start < 0) -1 else value.indexOf(postTag, start + preTag.length)
                if (start < 0 || end < 0) {
                    tokens += HighlightToken(value.substring(index), false)
                    break
                }
                if (start > index) tokens += HighlightToken(value.substring(index, start), false)
                tokens += HighlightToken(value.substring(start + preTag.length, end), true)
                index = end + postTag.length
            }
            return HighlightedString(tokens.joinToString("") { it.content }, tokens)
        }
    }
}
