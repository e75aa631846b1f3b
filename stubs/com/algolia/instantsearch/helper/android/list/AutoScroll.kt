// Stand-in for Algolia InstantSearch's Android list helper (not served by any registry).
package com.algolia.instantsearch.helper.android.list

import androidx.recyclerview.widget.RecyclerView

/** Scrolls back to the top whenever the adapter inserts rows at the start, as a new result list does. */
fun RecyclerView.autoScrollToStart(adapter: RecyclerView.Adapter<*>) {
    adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (positionStart == 0) scrollToPosition(0)
        }
    })
}
