/*
 * Fills a bottom dialog's content area with one DialogAutobottomSon row per entry of the shared
 * ActCategoryProduct.mPageSettingsDTO.popupMenu list, and wires the cancel button to dismiss that
 * dialog. The caller passes the dialog and an id, and each row receives that dialog so it can
 * close it after a tap.
 */
package com.Galtania.item

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.Galtania.R
import com.Galtania.act.ActCategoryProduct

class DialogAutobottom(context: Context) : Basetem(context) {


    lateinit var mLinearLayout_content: LinearLayout

    lateinit var mTextView_cancel: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.item_dialog_autobottom, this)
        mLinearLayout_content = findViewById(R.id.mLinearLayout_content)
        mTextView_cancel = findViewById(R.id.mTextView_cancel)
    }


    fun set(item: Dialog,id:String) {


        // Clearing first keeps rows from piling up when set is called again on the same view.
        mLinearLayout_content.removeAllViewsInLayout()
        for ((index, data) in ActCategoryProduct.mPageSettingsDTO.popupMenu.withIndex()) {
            // This writes into the shared popupMenu entries themselves, so the id stays on them
            // after this call and becomes the landing data for every row.
            data.landingData=id
            // Only the final index gets the divider hidden: with 3 entries, indices 0 and 1 pass
            // false and index 2 passes true.
            mLinearLayout_content.addView(DialogAutobottomSon(context).apply {
                set(data,
                        index == ActCategoryProduct.mPageSettingsDTO.popupMenu.size - 1,
                        item)
            })
        }

        mTextView_cancel.setOnClickListener {
            item.dismiss()
        }


    }

}
