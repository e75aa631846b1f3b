/*
 * Adapts the tags of one filter group to FilterNewSon2 rows, handing each row its tag, this
 * adapter and the group's FilterFull.
 */
package com.Galtania.ada

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.Galtania.item.FilterNewSon2
import com.Galtania.model.FilterFull
import com.Galtania.model.TagID
import com.mdx.framework.adapter.MAdapter

class AdaFilterNewSon2(context: Context?, list: List<TagID>?, var mFilterFull: FilterFull) :
    MAdapter<TagID>(context, list) {
    override fun getview(position: Int, mView: View?, parent: ViewGroup?): View? {
        val item = get(position)
        var view = mView
        if (view == null) {
            view = FilterNewSon2(context)
        }
        try {
            val item_simple: FilterNewSon2 = view as FilterNewSon2
            // Unlike AdaFilterNewSon1, no click listener is set here. Any exception from a null
            // tag or a mistyped recycled view is only printed.
            item_simple.set(item!!, this,mFilterFull)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        return view
    }
}
