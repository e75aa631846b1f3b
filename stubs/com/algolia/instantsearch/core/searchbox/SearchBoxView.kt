// Stand-in for Algolia InstantSearch's SearchBoxView (not served by any registry): a search box reporting typed and submitted text.
package com.algolia.instantsearch.core.searchbox

interface SearchBoxView {
    var onQueryChanged: ((String?) -> Unit)?
    var onQuerySubmitted: ((String?) -> Unit)?
}
