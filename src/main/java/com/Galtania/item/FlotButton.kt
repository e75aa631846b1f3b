/*
 * Shows a draggable floating button that opens the LiveChat chat window. The button is visible
 * only when both live-chat flags are on and a user id is set. On tap it reads the contact JSON
 * cached under "MContactResult" and parses it. It then starts ChatWindowActivity with the visitor
 * name and email, the user id, the app version, and the device model joined with the OS release.
 */
package com.Galtania.item

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.Galtania.F
import com.Galtania.R
import com.Galtania.model.MContactResult
import com.Galtania.utils.DragFloatActionButton
import com.ab.util.AbJsonUtil
import com.livechatinc.inappchat.ChatWindowActivity

class FlotButton(context: Context) : Basetem(context) {

    lateinit var mFloatingActionButton: DragFloatActionButton

    init {
        LayoutInflater.from(context).inflate(R.layout.alert_window_menu, this)
        mFloatingActionButton = findViewById(R.id.mFloatingActionButton) as DragFloatActionButton
        // Visibility is decided only here, so setVisibility must be called again if the flags or
        // the user id change later.
        setVisibility()
        mFloatingActionButton.setOnClickListener {
            var callContact = F.getJson("MContactResult");
            // If no contact JSON is cached, the tap does nothing.
            if (null != callContact) {
                var result = AbJsonUtil.fromJson(callContact, MContactResult::class.java)
                val intent = Intent(context, ChatWindowActivity::class.java)

                intent.putExtra("KEY_GROUP_ID", "0")
                intent.putExtra("KEY_LICENCE_NUMBER", "YOUR_LIVECHAT_LICENCE_NUMBER")
                intent.putExtra("KEY_VISITOR_NAME", result.livechart.name)
                intent.putExtra("KEY_VISITOR_EMAIL", result.livechart.email)
                intent.putExtra("userId", com.framewidget.F.userId)
                intent.putExtra("androidVersion", com.framewidget.F.getVersionCode())
                intent.putExtra("systemVersion", Build.MODEL+Build.VERSION.RELEASE)
                context?.startActivity(intent)
            }

        }
    }


    fun setVisibility(){
        // Both flags are strings compared with "true", so any other value, including null, hides
        // the button.
        if(F.isLiveChatOpen=="true" && !TextUtils.isEmpty(com.framewidget.F.userId) && F.isLiveChatOpenShow=="true"){
            visibility= View.VISIBLE
        }else{
            visibility= View.GONE
        }
    }

}
