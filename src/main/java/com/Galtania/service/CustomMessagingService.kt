/*
 * Handles Firebase Cloud Messaging callbacks. New tokens are forwarded to Emarsys push. Each
 * incoming message has its "ems" data JSON parsed into ModelEms, and ExternalReceiver shows a
 * notification unless the chosen action URL carries the onesignal source marker. The default
 * action is checked first, and the first entry of actions is used only when there is no default
 * action.
 */
package com.Galtania.service

import com.Galtania.F
import com.Galtania.model.ModelEms
import com.emarsys.Emarsys
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class CustomMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Each refreshed token is handed on so Emarsys can keep reaching this device.
        Emarsys.push.setPushToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // If json2Model returns null, the !! throws NullPointerException and the message is not
        // shown.
        val ems: ModelEms =
            F.json2Model(remoteMessage.data["ems"], ModelEms::class.java)!!

        if (ems.default_action != null) {
            val url: String = ems.default_action.payload.url
            // A URL containing "&pn_source=onesignal" makes the message be dropped without a
            // notification.
            if (!url.contains("&pn_source=onesignal")) {
                ExternalReceiver.showNormalNew(
                    this,
                    remoteMessage.data["ems"],
                    remoteMessage.data["title"],
                    remoteMessage.data["body"]
                )
            }

        } else if (ems.actions != null && ems.actions.size > 0) {
            // Only the first action is consulted; later actions never affect the choice.
            val url: String = ems.actions.get(0).payload.url
            if (!url.contains("&pn_source=onesignal")) {
                ExternalReceiver.showNormalNew(
                    this,
                    remoteMessage.data["ems"],
                    remoteMessage.data["title"],
                    remoteMessage.data["body"]
                )
            }
        }
    }
}
