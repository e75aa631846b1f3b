/*
 * Adapts MShoppingdisplaydata entries to Mixlist rows, binding each entry to a reused or newly
 * created row view.
 */
package com.Galtania.ada

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.Galtania.bean.MShoppingdisplaydata
import com.Galtania.item.Mixlist
import com.mdx.framework.adapter.MAdapter

class AdaMixlist(context: Context?, list: List<MShoppingdisplaydata>?) : MAdapter<MShoppingdisplaydata>(context, list) {
    override fun getview(position: Int, mView: View?, parent: ViewGroup?): View? {
        val item = get(position)
        var view = mView

        if (view == null) {
            view = Mixlist(context)
        }
        // A null entry or a recycled view that is not a Mixlist throws here. The exception is only
        // printed, and the view is returned unbound.
        try {
            val shoppingdisplaydata: Mixlist = view as Mixlist
            shoppingdisplaydata.set(item!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return view
    }
}
