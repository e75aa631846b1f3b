// Stand-in for Algolia InstantSearch's Android inflate helper (not served by any registry).
package com.algolia.instantsearch.helper.android

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

@Suppress("UNCHECKED_CAST")
fun <T : View> ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false): T =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot) as T
