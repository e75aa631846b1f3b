/*
 * Builds and shows a centered membership popup from the icon, title and text fields. The close and
 * OK buttons are wired to listeners supplied by the caller. Set the fields before calling show,
 * because they are read only while the view is built.
 */
package com.Galtania.item

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.Galtania.F
import com.Galtania.R
import com.mdx.framework.imageview.MImageView

class MemberJoinPopup(private var context: Context? = null) {
    var icon: String? = null
    var title: String? = null
    var text: String? = null

    /**
     * Assigned only by show, so reading it before show throws, since it is lateinit.
     */
    lateinit var dialog: Dialog
        private set

    fun show(
        leftOnClickListener: View.OnClickListener,
        rightOnClickListener: View.OnClickListener
    ) {
        val root =
            LayoutInflater.from(context).inflate(R.layout.layout_membership_popup, null, false)

        val mIcon = root.findViewById<MImageView>(R.id.icon)
        val mTitle = root.findViewById<TextView>(R.id.title)
        val mText = root.findViewById<TextView>(R.id.mTextMessage)
        val ok = root.findViewById<Button>(R.id.ok)
        val mClose = root.findViewById<Button>(R.id.close)

        mTitle.text = title
        mText.text = text
        mIcon.setObj(icon)

        ok.setOnClickListener(rightOnClickListener)
        mClose.setOnClickListener(leftOnClickListener)

        // The context must be non-null by this point, or the !! throws.
        dialog = F.showCustomDialog(context!!, root, 0, Gravity.CENTER)
        // Neither outside taps nor the back key close the dialog, so it stays open until code
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }

}
