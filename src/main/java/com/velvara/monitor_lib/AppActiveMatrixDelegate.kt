/*
 * Tracks whether the app has any started Activity and tells listeners when that changes. init
 * registers the object for one Application's lifecycle callbacks. onActivityStarted raises a count
 * and reports foreground. onActivityStopped lowers the count and reports background when it
 * reaches zero, unless the Activity is stopping for a configuration change. Listeners are kept in
 * a copy-on-write set, so adding or removing one during dispatch does not disturb the loop.
 */
package com.velvara.monitor_lib

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.velvara.monitor_lib.listener.IAppForeground
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 前后台状态：按已启动的 Activity 计数，进入前台或退到后台时通知监听者
 */
object AppActiveMatrixDelegate : Application.ActivityLifecycleCallbacks {

    private val listeners = CopyOnWriteArraySet<IAppForeground>()
    /**
     * The number of activities started but not yet stopped; onActivityStopped clamps it at zero.
     */
    private var startedCount = 0
    private var application: Application? = null

    var isAppForeground = false
        private set

    fun init(application: Application) {
        // Calling again with the same Application does nothing. A different Application takes over
        // the registration from the old one.
        if (this.application === application) {
            return
        }
        this.application?.unregisterActivityLifecycleCallbacks(this)
        this.application = application
        application.registerActivityLifecycleCallbacks(this)
    }

    fun addListener(listener: IAppForeground) {
        listeners.add(listener)
    }

    fun removeListener(listener: IAppForeground) {
        listeners.remove(listener)
    }

    private fun onDispatchForeground(foreground: Boolean) {
        // Only transitions are reported. For example, A starts (count 1, notify true), B starts
        // (count 2, silent), A stops (count 1), then B stops (count 0, notify false).
        if (isAppForeground == foreground) {
            return
        }
        isAppForeground = foreground
        for (listener in listeners) {
            listener.onForeground(foreground)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        onDispatchForeground(true)
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        if (startedCount <= 0) {
            startedCount = 0
            // During a rotation the stopping Activity is recreated and started again. Skipping the
            // report avoids a false background event while the count is briefly zero.
            if (!activity.isChangingConfigurations) {
                onDispatchForeground(false)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
