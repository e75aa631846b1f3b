// Stand-in for the Emarsys SDK's InboxResult (not served by any registry); Kotlin for the data-class component1() the callers use.
package com.emarsys.mobileengage.api.inbox

data class InboxResult(val messages: List<Message>)
