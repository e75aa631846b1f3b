/*
 * Inflates a row that shows the name of one `ModelPrivacy.ListDTO` entry; `set` only fills the
 * text and adds no click handling.
 */
package com.Galtania.item

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.Galtania.R
import com.Galtania.model.ModelPrivacy

class Privacy(context: Context): Basetem(context) {

    lateinit var mTextView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.item_privacy,this)
        mTextView=findViewById(R.id.mTextView)
    }

    fun set(item: ModelPrivacy.ListDTO){
        mTextView.text=item.name
    }

}
