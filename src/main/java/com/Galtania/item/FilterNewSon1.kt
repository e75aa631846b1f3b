/*
 * Draws one tag of a category filter group as a text row. A grey count follows the name when the
 * count is positive. The left padding comes from the level set when FilterNew flattened the tree,
 * and selected tags are shown in bold in color A. Each set() call writes the text, color and
 * typeface again, so a recycled view shows the new tag.
 */
package com.Galtania.item

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.view.LayoutInflater
import android.widget.TextView
import com.Galtania.R
import com.Galtania.model.FilterFull
import com.Galtania.model.TagID

class FilterNewSon1(context: Context) : Basetem(context) {
    lateinit var mTextView_name: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.item_filter_new_son1, this)
        mTextView_name = findViewById(R.id.mTextView_name)
    }

    fun set(item: TagID, mFilterFull: FilterFull) {
        // Only a positive count is shown; zero or below shows the bare name. tagName goes through
        // Html.fromHtml, so any markup in a name is rendered.
        if (item.count > 0) {
            mTextView_name.text =
                Html.fromHtml(
                    item.tagName + "<font color='#D3D3D3' size='13px'>(" +
                            item.count + ")</font>"
                )
        } else {
            mTextView_name.text = Html.fromHtml(item.tagName)
        }
        // Left padding grows with the category depth
        when (item.level) {
            // Levels 1, 2 and 3 use the j3dp, j16dp and j26dp left insets, and the other sides
            // stay j3dp. A level outside 1–3 matches no branch and leaves the padding as it was.
            1 -> {
                mTextView_name.setPadding(
                    resources.getDimension(R.dimen.j3dp).toInt(),
                    resources.getDimension(R.dimen.j3dp).toInt(),
                    resources.getDimension(R.dimen.j3dp).toInt(),
                    resources.getDimension(R.dimen.j3dp).toInt()
                )
            }
            2 -> {
                mTextView_name.setPadding(
                    resources.getDimension(R.dimen.j16dp).toInt(),
                    resources.getDimension(R.dimen.j3dp).toInt(),
                    resources.getDimension(R.dimen.j3dp).toInt(),
                    resources.getDimension(R.dimen.j3dp).toInt()
                )
            }
            3 -> {
                mTextView_name.setPadding(
                    resources.getDimension(R.dimen.j26dp).toInt(),
                    resources.getDimension(R.dimen.j3dp).toInt(),
                    resources.getDimension(R.dimen.j3dp).toInt(),
                    resources.getDimension(R.dimen.j3dp).toInt()
                )
            }
        }

        // Only the exact string "true" counts as selected; every other value, including "True",
        // draws the normal gray style.
        if (item.selected == "true") {
            mTextView_name.setTextColor(resources.getColor(R.color.A))
            mTextView_name.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
        } else {
            mTextView_name.setTextColor(resources.getColor(R.color.gray))
            mTextView_name.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
        }
    }
}
