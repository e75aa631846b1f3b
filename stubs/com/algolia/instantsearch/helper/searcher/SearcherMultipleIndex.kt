// Stand-in for Algolia InstantSearch's SearcherMultipleIndex (not served by any registry): runs all its index queries in one request off the main thread.
package com.algolia.instantsearch.helper.searcher

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.algolia.instantsearch.core.searcher.Searcher
import com.algolia.search.client.ClientSearch
import com.algolia.search.model.multipleindex.IndexQuery
import com.algolia.search.model.response.ResponseSearches
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/**
 * Only the latest search's response is delivered: an older one arriving late is dropped, and
 * cancel() drops the one in flight.
 */
class SearcherMultipleIndex(
    val client: ClientSearch,
    val queries: List<IndexQuery>
) : Searcher<ResponseSearches> {

    private val handler = Handler(Looper.getMainLooper())
    private val callbacks = mutableListOf<(ResponseSearches) -> Unit>()
    private val sequence = AtomicInteger()

    var response: ResponseSearches? = null
        private set
    var error: Throwable? = null
        private set

    override fun setQuery(text: String?) {
        queries.forEach { it.query.query = text }
    }

    override fun searchAsync() {
        val id = sequence.incrementAndGet()
        val snapshot = queries.map { it.copy(query = it.query.copy()) }
        thread(isDaemon = true, name = "SearcherMultipleIndex") {
            val result = runCatching { client.multipleQueries(snapshot) }
            handler.post {
                if (id != sequence.get()) return@post
                result.onSuccess { searches ->
                    response = searches
                    error = null
                    callbacks.toList().forEach { it(searches) }
                }.onFailure {
                    error = it
                    Log.w("SearcherMultipleIndex", "search failed", it)
                }
            }
        }
    }

    override fun cancel() {
        sequence.incrementAndGet()
    }

    override fun subscribe(callback: (ResponseSearches) -> Unit) {
        callbacks += callback
    }

    override fun unsubscribe(callback: (ResponseSearches) -> Unit) {
        callbacks -= callback
    }
}
