/*
 * Adapts a list of strings to AddProduct row views, reusing the recycled row when one is given and
 * creating one otherwise.
 */
package com.Galtania.ada

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.Galtania.item.AddProduct
import com.mdx.framework.adapter.MAdapter

class AdaAddProduct(context: Context, list: List<String>) : MAdapter<String>(context, list) {
    override fun getview(position: Int, mView: View?, parent: ViewGroup): View? {
        val item = get(position)
        var view = mView
        if (view == null) {
            view = AddProduct(context)
        }
        // A null item or a recycled view of another type throws here. The exception is only
        // printed, and the row is returned unbound.
        try {
            val item_simple: AddProduct = view as AddProduct
            item_simple.set(item!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return view
    }

}
