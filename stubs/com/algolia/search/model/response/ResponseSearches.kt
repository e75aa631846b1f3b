// Stand-in for the Algolia Kotlin client's multi-index search response (not served by any registry).
package com.algolia.search.model.response

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** results[i] answers the i-th query sent. */
@Serializable
data class ResponseSearches(val results: List<ResponseSearch>)

/** Each hit is kept as its JSON record; helper.deserialize turns hits into the caller's type. */
@Serializable
data class ResponseSearch(
    val hits: List<JsonObject> = listOf(),
    val index: String? = null,
    val queryID: String? = null
)
