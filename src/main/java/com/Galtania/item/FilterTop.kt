/*
 * Shows a row of top filters. A null or empty list hides the container. Any other list rebuilds
 * the grid with one FilterTopSon per filter, in list order.
 */
package com.Galtania.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.Galtania.R
import com.Galtania.model.CateTwoResult
import kotlin.collections.List
import com.framewidget.view.FixGridLayout

class FilterTop(context: Context) : Basetem(context) {
    lateinit var mFixGridLayout: FixGridLayout
    lateinit var mLinearLayout: LinearLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.item_filter_top, this)
        mFixGridLayout = findViewById(R.id.mFixGridLayout)
        mLinearLayout = findViewById(R.id.mLinearLayout)
        // The grid's divider spacing is set once, at construction, from j6dp.
        mFixGridLayout.setDividerLine(resources.getDimension(R.dimen.j6dp).toInt())
    }

    fun set(item: List<CateTwoResult.Filter>?) {
        if (item == null || item.isEmpty()) {
            mLinearLayout.visibility = View.GONE
            return
        }
        mLinearLayout.visibility = View.VISIBLE
        // Drops the earlier children so a repeated set() does not pile up rows; each son is added
        // to the grid before it is filled.
        mFixGridLayout.removeAllViewsInLayout()
        for (filter in item) {
            val son = FilterTopSon(context)
            mFixGridLayout.addView(son)
            son.set(filter)
        }
    }
}
