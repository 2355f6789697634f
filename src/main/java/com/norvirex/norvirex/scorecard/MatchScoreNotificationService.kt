package com.norvirex.norvirex.scorecard

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norvirex.norvirex.R
import org.json.JSONObject

/**
 * The live score of a match in a notification: while it runs it keeps the match's MQTT messages
 * ("intent_filter_mqtt_data") coming, and each one updates the notification. The insights screens keep
 * the MQTT connection while it runs.
 */
class MatchScoreNotificationService : Service() {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val msg = intent.getStringExtra("extra_mqtt_msg") ?: return
            show(runCatching { JSONObject(msg).optString("summary", msg) }.getOrDefault(msg))
        }
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CHANNEL, getString(R.string.live_score_channel), NotificationManager.IMPORTANCE_LOW))
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter("intent_filter_mqtt_data"))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        show(getString(R.string.live_score_channel))
        return START_NOT_STICKY
    }

    private fun show(text: String) {
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(getString(R.string.live_score_channel))
            .setContentText(text)
            .setOnlyAlertOnce(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val CHANNEL = "live_score"
        const val NOTIFICATION_ID = 1201
    }
}
