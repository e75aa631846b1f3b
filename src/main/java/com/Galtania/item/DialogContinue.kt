/*
 * Confirmation content for a dialog, showing the given text as its title. Both buttons dismiss the
 * passed dialog, but only the second one then broadcasts a message to the
 * "ActAutoDeliveryProducts" handler through Frame.HANDLES.
 */
package com.Galtania.item

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.Galtania.R
import com.mdx.framework.Frame

class DialogContinue(context: Context) : Basetem(context) {

    lateinit var mTextView_title: TextView
    lateinit var mTextView_1: TextView
    lateinit var mTextView_2: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.item_dialog_continue, this)
        mTextView_title = findViewById(R.id.mTextView_title)
        mTextView_1 = findViewById(R.id.mTextView_1)
        mTextView_2 = findViewById(R.id.mTextView_2)
    }

    fun set(item: Dialog, text: String) {
        mTextView_title?.text = text
        mTextView_1?.setOnClickListener {
            item.dismiss()
        }
        mTextView_2?.setOnClickListener {
            item.dismiss()
            // The broadcast is sent after the dismiss call, so the dialog is already closing when
            // the handlers receive it.
            Frame.HANDLES.sentAll("ActAutoDeliveryProducts", 2, 0)
        }

    }


}
