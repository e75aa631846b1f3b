/*
 * Adapts Mydeviceinfo product entries to DevicePopSon rows. Each call reuses the passed-in row or
 * builds a new one, then binds the entry at that position.
 */
package com.Galtania.ada

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.Galtania.bean.Mydeviceinfo
import com.Galtania.item.DevicePopSon
import com.mdx.framework.adapter.MAdapter

class AdaDevicePopSon(context: Context?, list: List<Mydeviceinfo.ProductDataBean>?) :
    MAdapter<Mydeviceinfo.ProductDataBean>(context, list) {
    override fun getview(position: Int, mView: View?, parent: ViewGroup?): View? {
        val item = get(position)
        var view: View? = mView
        if (view == null) {
            view = DevicePopSon(context)
        }
        // Failures from a null entry or a wrongly typed recycled view are caught and printed, and
        // the view is still returned.
        try {
            val item_simple: DevicePopSon = view as DevicePopSon
            item_simple.set(item!!)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return view
    }

}
