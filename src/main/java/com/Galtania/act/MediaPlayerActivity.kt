/*
 * Plays a Vimeo video full screen inside a WebView that follows the sensor's rotation. The player
 * URL is built from the digits of a "videoUrl" extra when one is present, and from a "videoId"
 * extra otherwise; playback is set to start without a tap. A touch on the video shows the back
 * button, and a main-thread Handler hides it three seconds after the last touch. Both the back
 * button and the system back key step back through WebView history before closing the activity.
 */
package com.Galtania.act

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView

import com.Galtania.R

class MediaPlayerActivity : AbActivity() {
    private lateinit var back: ImageView
    lateinit var main: FrameLayout
    lateinit var videoPlayer: WebView
    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread. It holds only the hide
     * task, so clearing all of its messages drops just that task.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_player)

        //隐藏状态栏，进入全屏模式
        window.decorView.systemUiVisibility =
            android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
        // 随传感器旋转
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR

        val videoUrl1 = intent.getStringExtra("videoUrl")
        main = findViewById(R.id.main)
        videoPlayer = findViewById(R.id.video_player)
        back = findViewById(R.id.back)
        // With no "videoId" extra this becomes the text "null". The URL built from it is used only
        // when "videoUrl" is absent.
        val videoId = "${intent.getStringExtra("videoId")}"
        videoPlayer.setBackgroundColor(Color.BLACK)
        val videoUrl = "https://player.vimeo.com/video/${videoId}?autoplay=1&muted=0"
        videoPlayer.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                // Lets the autoplay=1, muted=0 URL start playing without a tap.
                mediaPlaybackRequiresUserGesture = false
            }
            webChromeClient = WebChromeClient()
        }
        if (videoUrl1 != null) {
            val onlyNumbers = videoUrl1.filter { it.isDigit() }
            val videoUrl = "https://player.vimeo.com/video/${onlyNumbers}?autoplay=1&muted=0"
            videoPlayer.loadUrl(videoUrl)
        } else {
            videoPlayer.loadUrl(videoUrl)
        }
        // Keeps link navigation inside this WebView, which the canGoBack and goBack calls below
        // depend on.
        videoPlayer.webViewClient = WebViewClient()
        back.setOnClickListener {
            if (videoPlayer.canGoBack()) {
                videoPlayer.goBack()
            } else {
                finish()
            }
        }
        // Only ACTION_DOWN restarts the timer, so one gesture triggers it once however long it
        // lasts.
        videoPlayer.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                showBackButtonTemporarily()
            }
            false // 返回false以允许WebView继续处理触摸事件
        }
    }

    /**
     * Each call moves the hide to three seconds after the latest touch. For example, taps at 0 s
     * and 2 s hide the button at 5 s.
     */
    private fun showBackButtonTemporarily() {
        // 显示按钮
        back.visibility = android.view.View.VISIBLE

        // 取消之前的延迟任务
        handler.removeCallbacksAndMessages(null)

        // 设置新的延迟任务，3秒后隐藏按钮
        handler.postDelayed({
            back.visibility = android.view.View.GONE
        }, 3000) // 3000毫秒 = 3秒
    }

    override fun onBackPressed() {
        // 检查WebView是否可以返回上一页
        if (videoPlayer.canGoBack()) {
            videoPlayer.goBack()
        } else {
            super.onBackPressed() // 如果无法返回，则执行默认的返回操作，即关闭Activity
        }
    }
}
