// Stand-in for the Algolia Kotlin client's hit deserialization helper (not served by any registry).
package com.algolia.search.helper

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/** Unknown keys are skipped, unquoted values read as text and absent nullable fields as null. */
@OptIn(ExperimentalSerializationApi::class)
internal val JsonNonStrict = Json {
    ignoreUnknownKeys = true
    isLenient = true
    explicitNulls = false
}

fun <T> List<JsonObject>.deserialize(deserializer: DeserializationStrategy<T>): List<T> =
    map { JsonNonStrict.decodeFromJsonElement(deserializer, it) }
