/*
 * Adapts MmemoArray entries to Memoc rows, reusing the recycled view or creating one.
 */
package com.Galtania.ada

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.Galtania.bean.MmemoArray
import com.Galtania.item.Memoc
import com.mdx.framework.adapter.MAdapter

class AdaMemoc(context: Context?, list: List<MmemoArray>?) : MAdapter<MmemoArray>(context, list) {
    override fun getview(position: Int, mView: View?, parent: ViewGroup): View? {
        val data = get(position)
        var view = mView
        if (view == null) {
            view = Memoc(context)
        }
        try {
            val item: Memoc = view as Memoc
            // The row also gets its position in the list. Binding errors are printed, and the view
            // is still returned.
            item.set(data!!,position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return view
    }

}
