/*
 * Inflates a preference row with a name and an on/off switch icon. Tapping the icon flips the
 * bound `PreferenceDTO`'s `selected` string between "true" and "false" and redraws the icon.
 */
package com.Galtania.item

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.Galtania.R
import com.Galtania.model.ModelSet

class Set(context: Context): Basetem(context) {

    lateinit var mTextView: TextView
    lateinit var mImageView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.item_set,this)
        mTextView=findViewById(R.id.mTextView)
        mImageView=findViewById(R.id.mImageView)
    }

    fun set(item: ModelSet.PreferenceDTO){
        mTextView.text=item.name
        // Only "true" counts as on, and every other value shows the closed icon.
        if (item.selected.equals("true")){
            mImageView.setBackgroundResource(R.drawable.open_icon)
        }else{
            mImageView.setBackgroundResource(R.drawable.close_icon)
        }
        // The toggle writes straight into `item`, so binding the same object again shows the new
        // state. Any value other than "true" flips to "true".
        mImageView.setOnClickListener {
            if (item.selected.equals("true")){
                item.selected="false"
            }else{
                item.selected="true"
            }
            if (item.selected.equals("true")){
                mImageView.setBackgroundResource(R.drawable.open_icon)
            }else{
                mImageView.setBackgroundResource(R.drawable.close_icon)
            }
        }
    }

}
