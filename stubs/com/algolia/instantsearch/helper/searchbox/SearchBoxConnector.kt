// Stand-in for Algolia InstantSearch's SearchBoxConnector (not served by any registry): while connected, each typed or submitted text runs a search.
package com.algolia.instantsearch.helper.searchbox

import com.algolia.instantsearch.core.connection.Connection
import com.algolia.instantsearch.core.connection.ConnectionImpl
import com.algolia.instantsearch.core.searchbox.SearchBoxView
import com.algolia.instantsearch.core.searcher.Searcher

class SearchBoxConnector(val searcher: Searcher<*>) : ConnectionImpl() {

    internal fun search(text: String?) {
        if (isConnected) {
            searcher.setQuery(text)
            searcher.searchAsync()
        }
    }
}

/** While connected, the view's typed and submitted text reach the connector. */
fun SearchBoxConnector.connectView(view: SearchBoxView): Connection {
    val connector = this
    return object : ConnectionImpl() {
        override fun connect() {
            super.connect()
            view.onQueryChanged = { connector.search(it) }
            view.onQuerySubmitted = { connector.search(it) }
        }

        override fun disconnect() {
            super.disconnect()
            view.onQueryChanged = null
            view.onQuerySubmitted = null
        }
    }
}
