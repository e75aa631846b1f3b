// Stand-in for Algolia InstantSearch's Searcher and its view connection (not served by any registry).
package com.algolia.instantsearch.core.searcher

import com.algolia.instantsearch.core.connection.Connection
import com.algolia.instantsearch.core.connection.ConnectionImpl

/** Runs searches and hands each response to its subscribers on the main thread. */
interface Searcher<R> {
    fun setQuery(text: String?)

    fun searchAsync()

    fun cancel()

    fun subscribe(callback: (R) -> Unit)

    fun unsubscribe(callback: (R) -> Unit)
}

/** While connected, each response goes through the presenter into the view. */
fun <R, T> Searcher<R>.connectView(view: (T) -> Unit, presenter: (R?) -> T): Connection {
    val searcher = this
    return object : ConnectionImpl() {
        private val callback: (R) -> Unit = { response -> view(presenter(response)) }

        override fun connect() {
            super.connect()
            searcher.subscribe(callback)
        }

        override fun disconnect() {
            super.disconnect()
            searcher.unsubscribe(callback)
        }
    }
}
