/*
 * One tappable row of the bottom popup menu. It shows the entry's text and shows the divider line
 * under it unless it is the last row. A tap navigates through F.go2Where using the entry's landing
 * type and data, and then dismisses the dialog that hosts the row.
 */
package com.Galtania.item

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.Galtania.F
import com.Galtania.R
import com.Galtania.model.CateTwoResult

class DialogAutobottomSon(context: Context) : Basetem(context) {


    lateinit var mTextView_1: TextView

    lateinit var mImageView_line: ImageView


    lateinit var mLinearLayout: LinearLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.item_dialog_autobottom_son, this)
        mTextView_1 = findViewById(R.id.mTextView_1)
        mImageView_line = findViewById(R.id.mImageView_line)
        mLinearLayout = findViewById(R.id.mLinearLayout)
    }


    fun set(item: CateTwoResult.PageSettingsDTO.PopupMenuDTO,
            isLast: Boolean,
            mDialog: Dialog) {
        mTextView_1.text = item.text
        // The divider is set on every call, so a reused row that was once last gets its line back
        // when isLast is false.
        mImageView_line.visibility = if (isLast) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The listener sits on the whole row layout, so a tap anywhere in the row triggers it, not
        // only on the text.
        mLinearLayout.setOnClickListener {
            F.go2Where(item.landingType,item.landingData,context)
            mDialog.dismiss()
        }

    }


}
