package com.Galtania.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.Galtania.act.ActUrl

/**
 * Shows pushed messages as notifications; a tap opens ActUrl, which routes the payload.
 */
object ExternalReceiver {

    /**
     * Posts on channel "1" (created by MyApplication). json is the raw "ems" payload, handed to
     * ActUrl under "json". Each message gets its own id, so earlier ones stay in the shade.
     */
    @JvmStatic
    fun showNormalNew(context: Context, json: String?, title: String?, body: String?) {
        val id = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
        val intent = Intent(context, ActUrl::class.java)
            .putExtra("json", json)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pendingIntent = PendingIntent.getActivity(context, id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, "1")
            .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(id, notification)
    }
}
