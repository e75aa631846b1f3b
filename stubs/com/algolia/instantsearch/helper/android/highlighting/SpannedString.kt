// Stand-in for Algolia InstantSearch's Android highlighting helper (not served by any registry): highlighted parts shown in bold.
package com.algolia.instantsearch.helper.android.highlighting

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import com.algolia.instantsearch.core.highlighting.HighlightedString

fun HighlightedString.toSpannedString(): SpannedString {
    val builder = SpannableStringBuilder()
    tokens.forEach { token ->
        val start = builder.length
        builder.append(token.content)
        if (token.highlighted) {
            builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return SpannedString(builder)
}
