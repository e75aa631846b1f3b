/*
 * Sets up the app process: on start it stores itself as a static context, then initialises the
 * frame library, crash reporting, Glide image loading for the Phoenix picker, a notification
 * channel and the Emarsys SDK, and finally registers itself as the Emarsys handler. The order in
 * onCreate is fixed: the static fields are set first, so anything later in onCreate that reads
 * them sees this instance; the channel is created before Emarsys.setup; and handlers are
 * registered only after setup. Every Emarsys event source ends in handleEvent, which turns
 * "DeepLink" actions into a message to "ShoppingActivity". Push notification information is only
 * logged.
 */
package com.Galtania

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log

import androidx.multidex.MultiDex

import com.Galtania.model.EmarsysPushNotificationResult
import com.bumptech.glide.Glide
import com.emarsys.Emarsys
import com.emarsys.config.EmarsysConfig
import com.emarsys.mobileengage.api.event.EventHandler
import com.emarsys.mobileengage.api.push.NotificationInformation
import com.emarsys.mobileengage.api.push.NotificationInformationListener
import com.google.gson.Gson
import com.guoxiaoxing.phoenix.picker.Phoenix
import com.mdx.framework.Frame
import com.tencent.bugly.crashreport.CrashReport

import org.json.JSONObject

class MyApplication : Application(), EventHandler, NotificationInformationListener {
    /**
     * Replaced by a new Gson on every handleEvent call. Because it is lateinit, reading it before
     * the first event throws.
     */
    lateinit var gson: Gson

    override fun onCreate() {
        super.onCreate()
        Companion.applicationContext = this
        instance = this
        // getContext returns instance, so this depends on instance being assigned on the line
        // above.
        Frame.CONTEXT = getContext()
        F.init(this)
        F.init()
        CrashReport.initCrashReport(Companion.applicationContext, "YOUR_BUGLY_APP_ID", true)
        // The picker's context and image view are forced non-null, and Glide then loads the uri
        // straight into the view.
        Phoenix.config().imageLoader { context, imageView, uri, _ ->
            Glide.with(context!!).load(uri).into(imageView!!)
        }
        val config = EmarsysConfig(
            application = this,
            applicationCode = "YOUR_EMARSYS_APP_CODE",
            merchantId = "YOUR_EMARSYS_MERCHANT_ID",
            autoDownload = true,
        )
        createNotificationChannels()
        Emarsys.setup(config)
        setupEventHandlers()
    }

    /**
     * instance can only be set inside this class, in onCreate, while applicationContext is
     * publicly writable. After onCreate both point to this Application, and getContext reads
     * instance.
     */
    companion object {
        var instance: MyApplication? = null
            private set
        var applicationContext: Context? = null
        fun getContext(): Context? {
            return instance
        }
    }

    /**
     * Every source gets this same object, and the class has one handleEvent. So in-app, push,
     * silent, geofence and on-event-action events all run the same deep-link logic. Normal and
     * silent pushes also share the logging listener.
     */
    private fun setupEventHandlers() {
        Emarsys.inApp.setEventHandler(this)
        Emarsys.push.also {
            it.setNotificationEventHandler(this)
            it.setSilentMessageEventHandler(this)

            it.setNotificationInformationListener(this)
            it.setSilentNotificationInformationListener(this)
        }
        Emarsys.geofence.setEventHandler(this)
        Emarsys.onEventAction.setOnEventActionEventHandler(this)
    }

    private fun createNotificationChannels() {
        // Channels exist only from Android 8.0 (API 26), so nothing is created on older versions.
        // Calling createNotificationChannel again with id "1" on a later start does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 渠道ID
            val id = "1"
            // 渠道名称
            val name = "webuser"
            // 渠道描述
            val description = ""
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(id, name, importance)
            mChannel.description = description
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)

        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // by the time onCreate runs.
        MultiDex.install(this)
    }

    override fun handleEvent(context: Context, eventName: String, payload: JSONObject?) {
        gson = Gson()
        // Only a payload holding an "actions" string that is a JSON array of
        // EmarsysPushNotificationResult is handled; only "DeepLink" entries are forwarded.
        val actions = payload?.optString("actions")
        if (actions.isNullOrEmpty()) return
        // Gson returns null for blank input, which ends the call, while malformed JSON throws out
        // of this method. Example: actions [{"name":"DeepLink","payload":{"url":"u"}}] sends "u"
        // with code 10001.
        val iosPushNotificationResults =
            gson.fromJson(actions, Array<EmarsysPushNotificationResult>::class.java) ?: return
        iosPushNotificationResults.forEach {
            if (it.name == "DeepLink") {
                // Each DeepLink entry is sent, so several such entries produce several messages. A
                // null url is sent as an empty string.
                Frame.HANDLES.sentAll("ShoppingActivity", 10001, it.payload!!.url ?: "")
            }
        }
    }

    /**
     * Registered for both normal and silent pushes. It only writes the campaign id to the debug
     * log.
     */
    override fun onNotificationInformationReceived(notificationInformation: NotificationInformation) {
        Log.d("aaaa","campaignId: " + notificationInformation.campaignId)
    }
}
