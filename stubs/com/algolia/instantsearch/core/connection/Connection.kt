// Stand-in for Algolia InstantSearch's connections (not served by any registry): links that can be connected and disconnected, and a holder for them.
package com.algolia.instantsearch.core.connection

interface Connection {
    val isConnected: Boolean

    fun connect()

    fun disconnect()
}

abstract class ConnectionImpl : Connection {
    override var isConnected = false
        protected set

    override fun connect() {
        isConnected = true
    }

    override fun disconnect() {
        isConnected = false
    }
}

/** Connects each connection it is given; clear() disconnects and drops them all. */
class ConnectionHandler(vararg connections: Connection) {
    private val connections = mutableListOf<Connection>()

    init {
        connections.forEach { plusAssign(it) }
    }

    operator fun plusAssign(connection: Connection) {
        connection.connect()
        connections += connection
    }

    fun clear() {
        connections.forEach { it.disconnect() }
        connections.clear()
    }
}
