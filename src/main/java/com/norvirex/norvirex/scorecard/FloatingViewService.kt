package com.norvirex.norvirex.scorecard

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.json.JSONObject

/**
 * The live score of a match floating over other apps: a small view that each MQTT message of the match
 * ("intent_filter_mqtt_data") updates; a tap closes it. The insights screens keep the MQTT connection while it runs.
 */
class FloatingViewService : Service() {

    private var scoreView: TextView? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val msg = intent.getStringExtra("extra_mqtt_msg") ?: return
            scoreView?.text = runCatching { JSONObject(msg).optString("summary", msg) }.getOrDefault(msg)
        }
    }

    override fun onCreate() {
        super.onCreate()
        val view = TextView(this)
        view.setBackgroundColor(Color.parseColor("#DD263238"))
        view.setTextColor(Color.WHITE)
        view.setPadding(24, 16, 24, 16)
        view.setOnClickListener { stopSelf() }
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        val params = WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
        params.gravity = Gravity.TOP or Gravity.END
        try {
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(view, params)
            scoreView = view
        } catch (e: Exception) {
            // Without the permission to draw over other apps there is nothing to show.
            stopSelf()
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter("intent_filter_mqtt_data"))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        scoreView?.let { (getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it) }
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
