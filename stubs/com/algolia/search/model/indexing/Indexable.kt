// Stand-in for the Algolia Kotlin client's Indexable (not served by any registry): a record with its objectID.
package com.algolia.search.model.indexing

import com.algolia.search.model.ObjectID

interface Indexable {
    val objectID: ObjectID
}
