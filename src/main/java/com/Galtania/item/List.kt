/*
 * Item view that wraps a ListView showing one product-plus data entry through AdaDialogGuigeSon.
 * The set method stores the entry, and notifyData rebuilds the adapter from it.
 */
package com.Galtania.item

import android.content.Context
import android.view.LayoutInflater
import android.widget.ListView
import com.Galtania.R
import com.Galtania.ada.AdaDialogGuigeSon
import com.Galtania.bean.MProductdetaildata

class List<T>(context: Context) : Basetem(context) {

    lateinit var mListView: ListView
    var mAdaDialogGuigeSon: AdaDialogGuigeSon? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.item_list, this)
        mListView = findViewById(R.id.mListView) as ListView
    }
    var item: MProductdetaildata.ProductPlusDataArrayBean? = null

    fun set(item: MProductdetaildata.ProductPlusDataArrayBean) {
        this.item = item
        notifyData()
    }

    /**
     * Builds a new one-element adapter on every call. Until set has stored an item, it does
     * nothing.
     */
    fun notifyData() {
        if (item != null) {
        val list = ArrayList<MProductdetaildata.ProductPlusDataArrayBean>()
            list.add(item!!)

            mAdaDialogGuigeSon = AdaDialogGuigeSon(context, list)
            mListView.setAdapter(mAdaDialogGuigeSon)
        }

    }
}
