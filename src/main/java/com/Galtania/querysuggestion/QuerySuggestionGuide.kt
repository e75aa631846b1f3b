/*
 * Runs an autocomplete search screen in which one search box queries several indices at once, and
 * the list shows suggestion rows and product rows under headers. onCreate reads the hint and the
 * index list from F.mModelLiveChatSet, builds a SearcherMultipleIndex over those queries, and
 * wires the search box and the result mapping into one ConnectionHandler. It then attaches the
 * adapter and fires a first search. Response results are matched to settings entries by position,
 * so result i belongs to entry i. Submitting a query or tapping a row navigates through F.go2Where
 * and sends a ModelHistory to "SearchActivity".
 */
package com.Galtania.querysuggestion

import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Galtania.F
import com.Galtania.R
import com.Galtania.act.AbActivity
import com.Galtania.model.ModelHistory
import com.algolia.instantsearch.core.connection.ConnectionHandler
import com.algolia.instantsearch.core.searcher.connectView
import com.algolia.instantsearch.helper.android.list.autoScrollToStart
import com.algolia.instantsearch.helper.android.searchbox.SearchBoxViewAppCompat
import com.algolia.instantsearch.helper.searchbox.connectView
import com.algolia.instantsearch.helper.searchbox.SearchBoxConnector
import com.algolia.instantsearch.helper.searcher.SearcherMultipleIndex
import com.algolia.search.client.ClientSearch
import com.algolia.search.helper.deserialize
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.IndexName
import com.algolia.search.model.multipleindex.IndexQuery
import com.algolia.search.model.search.Query
import com.framewidget.Constant
import com.mdx.framework.Frame

import io.ktor.client.features.logging.LogLevel

import java.util.ArrayList

class QuerySuggestionGuide : AbActivity() {
    lateinit var searchView: SearchView
    lateinit var list: RecyclerView

    val client = ClientSearch(ApplicationID(Constant.ALGOLIA_APPLICATION_ID), APIKey(Constant.ALGOLIA_API_KEY), logLevel = LogLevel.ALL)
    val adapter = Adapter()
    /**
     * One query per configured index, in settings order; result positions in each response follow
     * this order.
     */
    var indexs = ArrayList<IndexQuery>()

    var searcher: SearcherMultipleIndex? = null
    var connection: ConnectionHandler? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_suggestion, false)
        searchView = findViewById(R.id.searchView)

        // If the config is absent or algolia is empty, the exception is swallowed and indexs keeps
        // whatever was added before the failure, possibly nothing.
        try {
            searchView.setQueryHint(F.mModelLiveChatSet.settings.algolia[0].placeholder)
            F.mModelLiveChatSet.settings.algolia[0].settings.forEach {
                indexs.add(IndexQuery(IndexName(it.index), Query(hitsPerPage = it.hits)))
            }
        } catch (e: Exception) {
        }

        searchView.requestFocus()
        // The keyboard is shown 100 ms later, after the focus request has been processed.
        searchView.postDelayed({ F.showKeyboard(searchView) }, 100)

        // Built only after indexs is filled, so the searcher receives the complete query list.
        searcher = SearcherMultipleIndex(client, indexs)
        val searchBoxConnector = SearchBoxConnector(searcher!!)
        connection = ConnectionHandler(searchBoxConnector)
        val searchBoxViewAppCompat = SearchBoxViewAppCompat(searchView).apply {
            // Forwards each change and submit to the box view's callbacks, so the connector still
            // sees the text, and adds navigation and history on submit.
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    onQuerySubmitted?.invoke(query)
                    this@QuerySuggestionGuide.searchView.clearFocus()
                    F.go2Where("search", query, this@QuerySuggestionGuide)

                    Frame.HANDLES.sentAll("SearchActivity", 1, ModelHistory("search", query, query))
                    // Returning false leaves SearchView's default submit handling in place.
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    onQueryChanged?.invoke(newText)
                    return false
                }

            })
        }
        connection?.apply {
            // Maps each response into a fresh item list for the adapter; a null response yields an
            // empty list, which clears the rows.
            this += searcher!!.connectView(adapter::submitList) { res ->
                res?.let {
                    ArrayList<AdapterItem>().also { list ->
                        // position of the "products" index among the query results
                        var re = 0
                        list.add(AdapterItem.Header("Suggestions"))
                        // The loop index doubles as the position in res.results, e.g. settings
                        // [tags, products] reads suggestions from results[0] and sets re to 1.
                        F.mModelLiveChatSet.settings.algolia[0].settings.forEachIndexed { index, algoliaSon2 ->
                            if (algoliaSon2.index != "products") {
                                // Suggestion entries show only after text is typed, unless the
                                // entry's noResults flag allows them for an empty query.
                                if (!TextUtils.isEmpty(searchView.query) || algoliaSon2.noResults) {
                                    res.results[index].hits.deserialize(AdapterItem.Suggestion.serializer()).apply {
                                        forEach {
                                            it.onClickListener = android.view.View.OnClickListener { v ->
                                                F.go2Where(algoliaSon2.landingType, it.objectID.toString(), this@QuerySuggestionGuide)
                                                Frame.HANDLES.sentAll("SearchActivity", 1, ModelHistory(algoliaSon2.landingType, it.objectID.toString(), it.name))
                                            }
                                        }
                                        list.addAll(this@apply)
                                    }
                                }
                            } else {
                                re = index
                            }
                        }
                        // Products appear only for a non-empty query; if no entry is named
                        // "products", re stays 0 and results[0] is read as products.
                        if (!TextUtils.isEmpty(searchView.query)) {
                            list.add(AdapterItem.Header("Results"))
                            res.results[re].hits.deserialize(AdapterItem.Product.serializer()).apply {
                                forEach {
                                    it.onClickListener = android.view.View.OnClickListener { v ->
                                        F.go2Where("product", it.objectID.toString(), this@QuerySuggestionGuide)
                                        Frame.HANDLES.sentAll("SearchActivity", 1, ModelHistory("product", it.objectID.toString(), it.name))
                                        // A product tap also fires an insights event, but only
                                        // when F.mModelAlgoliaSet carries algolia config.
                                        F.mModelAlgoliaSet?.apply {
                                            if (algolia != null) {
                                                F.goWhere(algolia.insights.autoComplete.apiMethod, algolia.insights.autoComplete.eventIndex, it.objectID.toString(), eventName = algolia.insights.autoComplete.eventName)
                                            }
                                        }
                                    }
                                }
                                list.addAll(this@apply)
                            }
                        }
                    }
                } ?: listOf()
            }
            // Links the connector to the box view so that typed text reaches the searcher.
            this += searchBoxConnector.connectView(searchBoxViewAppCompat)
        }

        list = findViewById(R.id.list)
        // Animations are off because each response replaces the whole list.
        list.itemAnimator = null
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(this@QuerySuggestionGuide)
        // Scrolls back to the first row when the adapter's content changes.
        list.autoScrollToStart(adapter)

        // First search runs with an empty query, so noResults entries can fill the list before any
        // typing.
        searcher?.run { searchAsync() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending searches, then detaches every connection made in onCreate.
        searcher?.cancel()
        connection?.clear()
    }
}
