/*
 * Adapts a list of lists to MoreListF rows. Each position holds a whole inner list of
 * MoreListdata, which may contain nulls, and one row shows that whole group.
 */
package com.Galtania.ada

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.Galtania.bean.MoreListdata
import com.Galtania.item.MoreListF
import com.mdx.framework.adapter.MAdapter

class AdaMoreListF(context: Context?, list: List<List<MoreListdata?>>?) : MAdapter<List<MoreListdata?>>(context, list) {

    override fun getview(position: Int, mView: View?, parent: ViewGroup): View? {
        val item = get(position)
        var view = mView
        if (view == null) {
            view = MoreListF(context)
        }
        try {
            val item_simple: MoreListF = view as MoreListF
            // Only the outer item is asserted non-null. Null elements inside it are passed to the
            // row unchanged.
            item_simple.set(item!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return view
    }
}
