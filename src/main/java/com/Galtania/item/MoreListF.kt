/*
 * Shows a list of MoreListdata entries in a MyListView. Each set call attaches a new
 * MoreListAdapter over the given list, replacing any earlier adapter.
 */
package com.Galtania.item

import com.Galtania.R
import com.Galtania.ada.MoreListAdapter
import com.Galtania.bean.MoreListdata

class MoreListF(context: android.content.Context) : Basetem(context) {
    lateinit var mListview: com.Galtania.view.MyListView

    init {
        android.view.LayoutInflater.from(context).inflate(R.layout.item_morelist_f, this)
        mListview = findViewById(R.id.mListview)
    }


    fun set(array: kotlin.collections.List<MoreListdata?>) {
        var f = mListview
        mListview.adapter = MoreListAdapter(context, array)
    }
}
