// Stand-in for the Algolia Kotlin search client (not served by any registry): multi-index queries POSTed over HTTP to the store's base URL setting.
package com.algolia.search.client

import android.util.Log
import com.algolia.search.helper.JsonNonStrict
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.multipleindex.IndexQuery
import com.algolia.search.model.response.ResponseSearches
import io.ktor.client.features.logging.LogLevel
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class ClientSearch(
    val applicationID: ApplicationID,
    val apiKey: APIKey,
    val logLevel: LogLevel = LogLevel.NONE
) {

    /**
     * Blocking: POSTs {"requests":[{indexName, query, hitsPerPage, params}]} to the host's
     * multi-index path (MULTI_QUERY_PATH) and reads {"results":[{index, hits, queryID}]}.
     */
    fun multipleQueries(queries: List<IndexQuery>): ResponseSearches {
        // The public client's multipleQueries is a suspend function; this one blocks the calling
        // thread until the HTTP exchange ends.
        val body = buildJsonObject {
            putJsonArray("requests") {
                queries.forEach { indexQuery ->
                    addJsonObject {
                        put("indexName", indexQuery.indexName.raw)
                        put("query", indexQuery.query.query ?: "")
                        indexQuery.query.hitsPerPage?.let { put("hitsPerPage", it) }
                        put("params", params(indexQuery))
                    }
                }
            }
        }.toString()
        // The public client sends to the application's Algolia hosts and retries on other hosts
        // when one fails; this stub makes one request to the store's base URL, and any failure is
        // thrown.
        val url = URL(currentHost() + MULTI_QUERY_PATH)
        log("POST $url $body")
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            connection.setRequestProperty("X-Algolia-Application-Id", applicationID.raw)
            connection.setRequestProperty("X-Algolia-API-Key", apiKey.raw)
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val code = connection.responseCode
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
            log("$code $text")
            if (code !in 200..299) {
                throw IOException("Search failed with HTTP $code: $text")
            }
            return JsonNonStrict.decodeFromString(ResponseSearches.serializer(), text)
        } finally {
            connection.disconnect()
        }
    }

    private fun params(indexQuery: IndexQuery): String {
        val params = mutableListOf("query=" + URLEncoder.encode(indexQuery.query.query ?: "", "UTF-8"))
        indexQuery.query.hitsPerPage?.let { params += "hitsPerPage=$it" }
        return params.joinToString("&")
    }

    private fun log(message: String) {
        if (logLevel != LogLevel.NONE) {
            Log.d("ClientSearch", message)
        }
    }

    companion object {
        private const val TIMEOUT_MILLIS = 15000
        const val MULTI_QUERY_PATH = "1/indexes/*/queries"

        /** The search host, ending in "/": the store's base URL + "algolia/". */
        fun currentHost(): String = com.framewidget.F.newBASEURL + "algolia/"
    }
}
