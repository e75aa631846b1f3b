/*
 * Shows one active filter tag as a tappable label. Tapping it removes the tag's value from the
 * shared Constant.tagId map and, when the host is ActCategoryProduct, reloads the product list.
 */
package com.Galtania.item

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.Galtania.R
import com.Galtania.act.ActCategoryProduct
import com.Galtania.model.CateTwoResult
import com.framewidget.Constant

class FilterTopSon(context: Context) : Basetem(context) {
    lateinit var mTextView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.item_filter_top_son, this)
        mTextView = findViewById(R.id.mTextView) as TextView
    }

    fun set(item: CateTwoResult.Filter) {
        mTextView.text = item.tagName
        mTextView.setOnClickListener {
            // Constant.tagId is keyed by the group id as a string and holds that group's values. A
            // tag whose group has no entry makes the tap do nothing.
            if (Constant.tagId.containsKey(item.groupID.toString())) {
                var list = Constant.tagId[item.groupID.toString()]!!
                list.remove(item.tagValue)
                if (context is ActCategoryProduct) {
                    var act: ActCategoryProduct = context as ActCategoryProduct;
                    act.getdata()
                }
            }
        }
    }
}
