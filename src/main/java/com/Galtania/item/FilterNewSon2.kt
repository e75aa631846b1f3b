/*
 * Draws one tag of a non-category group as a checkbox and keeps the shared selection store
 * Constant.tagId in step with it. set() binds the tag, the adapter and the group, writes the
 * label, and sets the checked state while the listener is detached. onCheckedChanged writes the
 * tag's selected string, refreshes the adapter, and then toggles tagValue in the group's entry. In
 * "multiple" groups values are added or removed freely; in other groups a new value replaces the
 * old one. After that it asks ActCategoryProduct to fetch the data again.
 */
package com.Galtania.item

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import com.Galtania.R
import com.Galtania.act.ActCategoryProduct
import com.Galtania.ada.AdaFilterNewSon2
import com.Galtania.model.FilterFull
import com.Galtania.model.TagID
import com.framewidget.Constant
import com.mdx.framework.Frame

class FilterNewSon2(context: Context) : Basetem(context),
        CompoundButton.OnCheckedChangeListener {

    lateinit var mCheckBox_name: CheckBox
    lateinit var item: TagID
    lateinit var mAdaFilterNewSon2: AdaFilterNewSon2
    lateinit var mFilterFull: FilterFull


    init {
        LayoutInflater.from(context).inflate(R.layout.item_filter_new_son2, this)
        mCheckBox_name = findViewById(R.id.mCheckBox_name)
    }

    fun set(
        item: TagID,
        mAdaFilterNewSon2: AdaFilterNewSon2,
        mFilterFull: FilterFull
    ) {
        this.item = item
        this.mAdaFilterNewSon2 = mAdaFilterNewSon2
        this.mFilterFull = mFilterFull

        if (item.count > 0) {
            mCheckBox_name.text =
                Html.fromHtml(
                    item.tagName + "<font color='#D3D3D3' size='11px'>(" +
                            item.count + ")</font>"
                )
        } else {
            mCheckBox_name.text = Html.fromHtml(item.tagName)
        }

        // The listener is detached during setChecked, so binding a recycled row does not run
        // onCheckedChanged, change Constant.tagId or start a fetch.
        mCheckBox_name.setOnCheckedChangeListener(null)
        mCheckBox_name.setChecked(item.selected == "true")
        mCheckBox_name.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Written as "true"/"false", the same string form that set() and FilterNewSon1 compare
        // against.
        item.selected = isChecked.toString()
        mAdaFilterNewSon2.notifyDataSetChanged()
        // If the group has no key in Constant.tagId, only the tag flag and the adapter change; the
        // store is not touched and nothing is fetched.
        if (Constant.tagId.containsKey(mFilterFull.groupID)) {
            if (mFilterFull.groupSelector == "multiple") {
                // Add or remove is decided by whether the store already holds tagValue, not by
                // isChecked.
                if (Constant.tagId[mFilterFull.groupID]!!.contains(item.tagValue)) {
                    Constant.tagId[mFilterFull.groupID]!!.remove(item.tagValue)
                } else {
                    // Message code 1 with the group is posted only when a value is added to a
                    // multiple group, before the add.
                    Frame.HANDLES.sentAll("ActCategoryProduct", 1, mFilterFull)
                    Constant.tagId[mFilterFull.groupID]!!.add(item.tagValue)
                }
            } else {
                // Single-select groups keep at most one value
                if (Constant.tagId[mFilterFull.groupID]!!.contains(item.tagValue)) {
                    Constant.tagId[mFilterFull.groupID]!!.remove(item.tagValue)
                } else {
                    // Clear then add: for example, a store of [a] becomes [b] when b is checked.
                    Constant.tagId[mFilterFull.groupID]!!.clear()
                    Constant.tagId[mFilterFull.groupID]!!.add(item.tagValue)
                }
            }

            // The fetch follows both branches, but only when the host context is
            // ActCategoryProduct.
            val context = getContext()
            if (context is ActCategoryProduct) {
                context.getdata()
            }
        }
    }
}
