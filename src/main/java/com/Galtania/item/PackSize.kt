/*
 * Shows one product variance as a title above a grid of PackSizeSon chips, one per variance entry.
 * Selecting a chip calls back into refreashData, which updates every entry's currentSelected flag
 * and rebuilds the whole grid.
 */
package com.Galtania.item

import com.Galtania.R

class PackSize(context: android.content.Context) : Basetem(context) {
    lateinit var mFixGridLayout: com.framewidget.view.FixGridLayout
    lateinit var mTextView_title: android.widget.TextView
    lateinit var item: com.Galtania.model.Variance

    init {
        android.view.LayoutInflater.from(context).inflate(R.layout.item_pack_size, this)
        mFixGridLayout = findViewById(R.id.mFixGridLayout)
        mTextView_title = findViewById(R.id.mTextView_title)
    }


    /**
     * Must run before refreashData, since item is lateinit. Passing null keeps the flags already
     * set on the data.
     */
    fun set(item: com.Galtania.model.Variance) {
        this.item = item
        mTextView_title.text = item!!.varianceTitle
        refreashData(null)
    }

    fun refreashData(id: String?) {
        // Mark only the variance with the given product id as selected
        if (id != null) {
            for (data in item.varianceData) {
                // productId is compared as text, so an id of 42 matches the value "42".
                if (data!!.productId.toString().equals(id)) {
                    data!!.currentSelected = "true"
                } else {
                    data!!.currentSelected = "false"
                }
            }
        }
        // Old chips are dropped and recreated so that each one picks up the new flags.
        mFixGridLayout.removeAllViewsInLayout()
        for (data in item.varianceData) {
            val son = PackSizeSon(context)
            mFixGridLayout.addView(son)
            son.set(data, object : com.framewidget.view.CallBackPt() {
                override fun Click(mContext: android.content.Context?, value: String?) {
                    if (value != null) {
                        refreashData(value)
                    }
                }
            })
        }
    }
}
