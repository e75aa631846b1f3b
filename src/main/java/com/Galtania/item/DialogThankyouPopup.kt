/*
 * Shows a centered popup that cannot be cancelled, with an image loaded from icon and an OK
 * button.
 */
package com.Galtania.item

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.Galtania.F
import com.Galtania.R
import com.Galtania.utils.GlideLoader

class DialogThankyouPopup(private val context: Context? = null) {

    lateinit var dialog: Dialog
        private set

    var icon: String? = null

    /**
     * Requires a non-null context; only the left listener is used, attached to OK, and dialog is
     * assigned on each call, so reading it before show throws.
     */
    fun show(leftOnClickListener: View.OnClickListener, rightOnClickListener: View.OnClickListener) {
        val view = LayoutInflater.from(context!!).inflate(R.layout.layout_thankyou_popup, null, false)
        val icon: ImageView = view.findViewById(R.id.icon)
        val ok: Button = view.findViewById(R.id.ok)

        GlideLoader.loadImage(this.icon, icon, 0)
        ok.setOnClickListener(leftOnClickListener)
        dialog = F.showCustomDialog(context, view, 0, Gravity.CENTER)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }
}
