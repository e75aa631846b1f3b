// Stand-in for the Algolia Kotlin client's IndexQuery (not served by any registry): one index and the query to run on it.
package com.algolia.search.model.multipleindex

import com.algolia.search.model.IndexName
import com.algolia.search.model.search.Query

data class IndexQuery(
    val indexName: IndexName,
    val query: Query = Query()
)
