// Stand-in for Algolia Insights (not served by any registry): events are batched by minBatchSize and kept in memory instead of being uploaded.
package com.algolia.instantsearch.insights

import android.content.Context
import com.algolia.search.model.ObjectID
import com.algolia.search.model.QueryID
import com.algolia.search.model.insights.EventName
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** Events use the Insights REST shape (eventType, eventName, index, objectIDs, positions, queryID, timestamp). */
class Insights internal constructor(val indexName: String) {

    /** Pending events are flushed once this many are waiting. */
    var minBatchSize = 10

    private val pending = mutableListOf<JsonObject>()

    /** The flushed events, oldest first. */
    val events = mutableListOf<JsonObject>()

    fun clickedObjectIDs(eventName: EventName, objectIDs: List<ObjectID>) =
        track("click", eventName, objectIDs)

    fun clickedObjectIDsAfterSearch(eventName: EventName, queryID: QueryID, objectIDs: List<ObjectID>, positions: List<Int>) =
        track("click", eventName, objectIDs, queryID, positions)

    fun convertedObjectIDs(eventName: EventName, objectIDs: List<ObjectID>) =
        track("conversion", eventName, objectIDs)

    fun convertedObjectIDsAfterSearch(eventName: EventName, queryID: QueryID, objectIDs: List<ObjectID>) =
        track("conversion", eventName, objectIDs, queryID)

    @Synchronized
    private fun track(type: String, eventName: EventName, objectIDs: List<ObjectID>, queryID: QueryID? = null, positions: List<Int>? = null) {
        pending += buildJsonObject {
            put("eventType", type)
            put("eventName", eventName.raw)
            put("index", indexName)
            putJsonArray("objectIDs") { objectIDs.forEach { add(JsonPrimitive(it.raw)) } }
            positions?.let { putJsonArray("positions") { it.forEach { position -> add(JsonPrimitive(position)) } } }
            queryID?.let { put("queryID", it.raw) }
            put("timestamp", System.currentTimeMillis())
        }
        if (pending.size >= minBatchSize) {
            events += pending
            pending.clear()
        }
    }

    companion object
}

private val insightsByIndex = mutableMapOf<String, Insights>()
private var sharedInsights: Insights? = null

/** Makes the index's Insights (kept across calls) the shared one. */
@Synchronized
fun Insights.Companion.register(context: Context, appId: String, apiKey: String, indexName: String): Insights {
    val insights = insightsByIndex.getOrPut(indexName) { Insights(indexName) }
    sharedInsights = insights
    return insights
}

val Insights.Companion.shared: Insights?
    get() = sharedInsights
