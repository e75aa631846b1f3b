/*
 * Inflates a single text row for a `PopShowMore` popup. Tapping the row hides the popup, then
 * sends code 0 with an empty payload to the "ChongwuziliaoActivity" target.
 */
package com.Galtania.item

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.Galtania.R
import com.Galtania.utils.PopShowMore
import com.mdx.framework.Frame

class PopMore(context: Context): Basetem(context){

    lateinit var mTextView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.item_pop_more,this)
        mTextView=findViewById(R.id.mTextView)

    }

    fun set(item: PopShowMore){
        mTextView.setOnClickListener {
            item.hide()
            Frame.HANDLES.sentAll("ChongwuziliaoActivity",0,"")
        }
    }


}
