/*
 * Inflates a name/value row of an order summary, taking both texts and their colours from an
 * `OrderDataArrayBean`. The value's alignment depends on how many lines it wraps to.
 */
package com.Galtania.item

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.Galtania.R
import com.Galtania.model.MOrderdetailResult

class Thankyou(context: Context): Basetem(context) {

    lateinit var mTextView_name: TextView
    lateinit var mTextView_value: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.item_thankyou,this)
        mTextView_name=findViewById(R.id.mTextView_name)
        mTextView_value=findViewById(R.id.mTextView_value)
    }

    fun set(item: MOrderdetailResult.BodyArrayBean.OrderDataArrayBean?){
        mTextView_name.text = item!!.name
        // `Color.parseColor` throws `IllegalArgumentException` for a colour string it cannot
        // parse.
        mTextView_name.setTextColor(Color.parseColor(item.nameColor))

        mTextView_value.text = item.value
        mTextView_value.setTextColor(Color.parseColor(item.valueColor))

        // Left-align the value once it wraps onto more than one line
        mTextView_value.post {
            // Running inside `post` delays the check until after layout, when `lineCount` reflects
            // the actual width.
            if (mTextView_value.lineCount>1){
                mTextView_value.gravity= Gravity.LEFT
            }else{
                mTextView_value.gravity= Gravity.RIGHT
            }
        }

    }


}
