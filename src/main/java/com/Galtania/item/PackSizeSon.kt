/*
 * Inflates a row that shows one variance value as a chip, green when selected and gray otherwise.
 * A tap on an unselected chip passes its product id to the callback and the whole item to
 * `Frame.HANDLES.sentAll`.
 */
package com.Galtania.item

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.Galtania.R
import com.framewidget.view.CallBackPt
import com.Galtania.model.VarianceData
import com.mdx.framework.Frame

class PackSizeSon(context: Context): Basetem(context){

    lateinit var mTextView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.item_pack_size_son,this)
        mTextView=findViewById(R.id.mTextView)
    }

    fun set(item: VarianceData,param: CallBackPt){
        mTextView.text=item.varianceValue
        mTextView.setBackgroundResource(if (item.currentSelected=="true") R.drawable.shape_greenk else R.drawable.shape_gray)
        mTextView.setOnClickListener {
            // Only the exact string "false" reacts to a tap, so a gray chip holding any other
            // value ignores clicks.
            if (item.currentSelected=="false"){
                param.Click(context, item.productId.toString())
                Frame.HANDLES.sentAll("ShangpindetailActivity",5,item)
            }
        }
    }

}
