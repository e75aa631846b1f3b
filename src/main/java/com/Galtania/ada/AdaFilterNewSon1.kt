/*
 * Adapts the tags of one filter group to FilterNewSon1 rows and makes each row toggle its tag in
 * the shared Constant.tagId selection, keyed by the group's groupID. A tap deselects the tag if it
 * is already selected. Otherwise it replaces the group's selection with this tag alone, then asks
 * an ActCategoryProduct host to reload through getdata().
 */
package com.Galtania.ada

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.Galtania.act.ActCategoryProduct
import com.Galtania.item.FilterNewSon1
import com.Galtania.model.FilterFull
import com.Galtania.model.TagID
import com.framewidget.Constant
import com.mdx.framework.adapter.MAdapter

class AdaFilterNewSon1(context: Context?, list: List<TagID>?, var mFilterFull: FilterFull) :
    MAdapter<TagID>(context, list) {

    override fun getview(position: Int, mView: View?, parent: ViewGroup?): View? {
        val item = get(position)
        var view = mView
        if (view == null) {
            view = FilterNewSon1(context)
        }
        try {
            val item_simple = view as FilterNewSon1
            item_simple.set(item!!, mFilterFull)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Attached outside the try, so it is set even when binding fails, and replaced on each
        // getview call; the tag is read through position at click time. Groups with no key in
        // Constant.tagId ignore taps. Example: a group holds ["red"]; tapping "blue" gives
        // ["blue"], and tapping "blue" again gives [].
        view.setOnClickListener {
            if (Constant.tagId.containsKey(mFilterFull.groupID)) {
                if (Constant.tagId[mFilterFull.groupID]!!.contains(getList()[position].tagValue)) {
                    Constant.tagId[mFilterFull.groupID]!!.remove(getList()[position].tagValue)
                } else {
                    Constant.tagId[mFilterFull.groupID]!!.clear()
                    Constant.tagId[mFilterFull.groupID]!!.add(getList()[position].tagValue)
                }
                // Only an ActCategoryProduct host reloads. With any other context the selection
                // changes without a refresh.
                if (context is ActCategoryProduct) {
                    (context as ActCategoryProduct).getdata()
                }
            }
        }

        return view
    }
}
