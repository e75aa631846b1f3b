/*
 * Builds and shows a centred cart message dialog. Callers assign icon, title and text first,
 * because show reads them only when it inflates the layout. The left listener goes on the ok
 * button, and the resulting dialog is exposed through dialog.
 */
package com.Galtania.item

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.Galtania.F
import com.Galtania.R
import com.Galtania.utils.GlideLoader

class DialogCartPopup(private val context: Context?=null) {
    var icon: String? = null
    var title: String? = null
    var text: String? = null
    /**
     * Reading this before show has run throws, because the lateinit property is only assigned
     * inside show.
     */
    lateinit var dialog: Dialog
        private set

    fun show(
        leftOnClickListener: View.OnClickListener,
        rightOnClickListener: View.OnClickListener
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_cart_popup, null, false).apply {
                GlideLoader.loadImage(icon, findViewById<ImageView>(R.id.icon), 0)
                findViewById<TextView>(R.id.title).text = title
                findViewById<TextView>(R.id.mTextMessage).text = text
                findViewById<Button>(R.id.ok).setOnClickListener(leftOnClickListener)
            }
        // context must be non-null here, or the !! throws a NullPointerException.
        dialog = F.showCustomDialog(context!!, view, 0, Gravity.CENTER)
        // Outside touches and the back key cannot close this dialog, so it stays open until code
        // such as the ok listener dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }
}
