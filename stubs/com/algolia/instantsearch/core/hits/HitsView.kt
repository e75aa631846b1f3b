// Stand-in for Algolia InstantSearch's HitsView (not served by any registry): a view that shows a list of hits.
package com.algolia.instantsearch.core.hits

interface HitsView<T> {
    fun setHits(hits: List<T>)
}
