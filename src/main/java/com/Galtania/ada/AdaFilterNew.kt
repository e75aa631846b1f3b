/*
 * Adapts FilterFull groups to FilterNew rows, reusing or creating the row view for each position.
 */
package com.Galtania.ada

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.Galtania.item.FilterNew
import com.Galtania.model.FilterFull
import com.mdx.framework.adapter.MAdapter

class AdaFilterNew(context: Context?, list: List<FilterFull>?) : MAdapter<FilterFull>(context, list) {

    override fun getview(position: Int, mView: View?, parent: ViewGroup?): View? {
        val item = get(position)
        var view = mView
        if (view == null) {
            view = FilterNew(context)
        }
        try {
            val item_simple = view as FilterNew
            // The row also receives this adapter, so FilterNew gets a reference to the adapter
            // that owns it. Binding errors are only printed.
            item_simple.set(item!!, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return view
    }
}
