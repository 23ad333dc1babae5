/*
 * A started, unbound service that keeps the process alive. onCreate puts the service in the
 * foreground with a persistent notification and takes a partial wake lock, and onDestroy releases
 * that lock. Subclasses can change the notification's title, text and icon through the open
 * getters, or replace the whole notification by overriding showNotification. The id and channel
 * fields are read once in onCreate, so a subclass must set them before that point.
 */
package com.talberel.jump.alive.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.PowerManager

import androidx.core.app.NotificationCompat

open class KeepAliveService : Service() {
    /**
     * Null until wakeUpPower runs. It is held from onCreate until onDestroy.
     */
    var wakeLock: PowerManager.WakeLock? = null
    /**
     * The same id is given to startForeground and to notify, so both refer to one notification.
     */
    var notifyId: Int = 100000001
    var channelId: String = "KeepAliveService"
    var channelName: String = "KeepAliveService"

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }
    override fun onCreate() {
        super.onCreate()
        // If the service was started through startForegroundService, this call in onCreate meets
        // the system's deadline for going to the foreground.
        startForeground(notifyId, showNotification(notifyId, channelId, channelName))
        wakeUpPower(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        releasePower()
    }

    @SuppressLint("InvalidWakeLockTag")
    fun wakeUpPower(context: Context) {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // This guard avoids creating and acquiring a second lock while one is already held.
        if (wakeLock == null || wakeLock?.isHeld == false) {
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, KeepAliveService::class.java.name)
            // acquire() without a timeout keeps the CPU awake until releasePower runs.
            wakeLock?.acquire()
        }
    }

    fun releasePower() {
        // The isHeld check matters because releasing a lock that is not held throws a
        // RuntimeException.
        if (wakeLock != null && wakeLock!!.isHeld) {
            wakeLock!!.release()
        }
    }

    open fun showNotification(notifyId: Int, channelId: String, channelName: String): Notification {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val mBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, channelId).setContentTitle(getNotificationTitle())
                .setContentText(getNotificationContent()).setSmallIcon(getIcon())
                .setAutoCancel(false)
        val notification: Notification = mBuilder.build()
        // On API 26 and later, the channel must exist before notify. Build only records channelId,
        // so creating the channel after build still works.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        notificationManager.notify(notifyId, notification)

        return notification
    }

    /**
     * The title uses the app label resource, which must be non-zero or getString throws.
     */
    open fun getNotificationTitle(): String = getString(applicationInfo.labelRes)

    open fun getNotificationContent(): String =
        "${getString(applicationInfo.labelRes)}正在运行"

    open fun getIcon(): Int = applicationInfo.icon

}
