// Stand-in for the Algolia Kotlin client's search Query (not served by any registry): the query text and page size.
package com.algolia.search.model.search

data class Query(
    var query: String? = null,
    var hitsPerPage: Int? = null
)
