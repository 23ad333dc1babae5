/*
 * Runs a Service that puts a FloatWindowView overlay on screen and keeps
 * AppMethodBeat.mCollectClickBind in step with it. An intent whose state extra is START adds the
 * overlay, and STOP ends the service. Through the IAppForeground callback, the overlay is removed
 * when the app goes to the background and added again when it returns. Local broadcasts enable,
 * disable or close collection, and nBtnEnable remembers the enabled state so a recreated overlay
 * starts in it. onCreate registers the foreground listener and the broadcast receiver, and
 * onDestroy removes both.
 */
package com.velvara.monitor_trace.floatwindow

import android.app.ActivityManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.view.Gravity
import android.view.WindowManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.velvara.monitor_lib.AppActiveMatrixDelegate
import com.velvara.monitor_lib.listener.IAppForeground
import com.velvara.monitor_trace.core.AppMethodBeat

class FloatService : Service(), FloatWindowView.FloatWindowListener, IAppForeground {

    companion object {
        const val STATE = "state"
        const val START = "start"
        const val STOP = "stop"

        /**
         * Checks up to 100 entries of the running-services list for this class's name and returns
         * false if it is not among them.
         */
        fun isServiceAlive(context: Context): Boolean {
            val myManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningService = myManager.getRunningServices(100)
            for (element in runningService) {
                if (element.service.className == FloatService::class.java.name) {
                    return true
                }
            }
            return false
        }
    }

    private var mContext: Context? = null
    private var mFloatWindowView: FloatWindowView? = null
    private var mWindowManager: WindowManager? = null
    /**
     * Enabled state for the collect control, passed into each new FloatWindowView so that a window
     * rebuilt on return to the foreground keeps it.
     */
    private var nBtnEnable = true

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent does nothing except return the default start mode.
        intent ?: return super.onStartCommand(intent, flags, startId)
        if (START == intent.getStringExtra(STATE)) {
            // mContext is set in onCreate, which the system runs before onStartCommand, so the
            // non-null assertion holds here.
            addFloatWindow(mContext!!)
        } else if (STOP == intent.getStringExtra(STATE)) {
            stopSelf()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
        val intentFilter = IntentFilter()
        intentFilter.addAction("CLOSE_COLLECT")
        intentFilter.addAction("DISABLE_COLLECT")
        intentFilter.addAction("ENABLE_COLLECT")
        AppActiveMatrixDelegate.addListener(this)
        // Local broadcasts reach only receivers in this process, and onDestroy unregisters this
        // same receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("34944", "floatService  onDestroy")
        // Removes the overlay before dropping the listeners, so no window stays attached after the
        // service ends.
        removeFloatWindow(this)
        AppActiveMatrixDelegate.removeListener(this)
        LocalBroadcastManager.getInstance(mContext!!).unregisterReceiver(mBroadcastReceiver)
    }

    fun addFloatWindow(context: Context) {
        val windowManager = getWindowManager(context)
        val width = windowManager.defaultDisplay.width
        val height = windowManager.defaultDisplay.height
        // Builds and attaches the view only when none exists, so repeated START intents or
        // foreground events add at most one window.
        if (mFloatWindowView == null) {
            mFloatWindowView = FloatWindowView(context, AppMethodBeat.mCollectClickBind, nBtnEnable)
            val params: WindowManager.LayoutParams = WindowManager.LayoutParams()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE
            }
            params.format = PixelFormat.RGBA_8888
            // Not focusable and not touch-modal, so the overlay never takes key input and touches
            // outside it reach the windows behind.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            params.gravity = Gravity.LEFT or Gravity.TOP
            params.width = FloatWindowView.viewWidth
            params.height = FloatWindowView.viewHeight
            // Starts at the right edge, a third of the way down, so on a 1080 by 1920 display x is
            // 1080 and y is 640.
            params.x = width
            params.y = height / 3
            mFloatWindowView!!.setParams(params)
            mFloatWindowView!!.isClickable = true
            // Skips adding a view that already has a parent, since WindowManager rejects a view
            // that is already added.
            if (mFloatWindowView!!.parent == null) {
                windowManager.addView(mFloatWindowView, params)
            }
            mFloatWindowView!!.setFloatListener(this)
        }
    }


    fun removeFloatWindow(context: Context) {
        if (mFloatWindowView != null) {
            // The reference is cleared only when the view was attached, and the next
            // addFloatWindow then creates a fresh view.
            if (mFloatWindowView!!.parent != null) {
                getWindowManager(context).removeView(mFloatWindowView)
                mFloatWindowView = null
            }
        }
    }

    fun getWindowManager(context: Context): WindowManager {
        // Looks up the system service once and caches it for later add and remove calls.
        if (mWindowManager == null) {
            mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        return mWindowManager!!
    }

    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent ?: return
            val action = intent.action
            if (action != null) {
                when (action) {
                    "ENABLE_COLLECT" -> {
                        // Enabling updates only the flag and the visible control, and
                        // AppMethodBeat.mCollectClickBind is set separately through
                        // onStatusChange.
                        nBtnEnable = true
                        if (mFloatWindowView != null) {
                            mFloatWindowView!!.toggleCollectEnable(true)
                        }
                    }
                    "CLOSE_COLLECT" -> {
                       mFloatWindowView?.closeCollect()
                    }
                    "DISABLE_COLLECT" -> {
                        // Disabling also forces click collection off in AppMethodBeat, so
                        // collection stops even when no overlay is present.
                        nBtnEnable = false
                        AppMethodBeat.mCollectClickBind = false
                        if (mFloatWindowView != null) {
                            mFloatWindowView!!.toggleCollectEnable(false)
                        }
                    }
                }
            }
        }

    }

    override fun onStatusChange(clickCollectEnable: Boolean) {
        // Called through the overlay's listener, and copies its collect toggle into AppMethodBeat.
        AppMethodBeat.mCollectClickBind = clickCollectEnable
    }

    override fun onFloatClick() {
    }

    override fun onForeground(isForeground: Boolean) {
        Log.e("34944", "float service onForeground----$isForeground")
        // Hides the overlay while the app is in the background and restores it, with the
        // remembered nBtnEnable state, when the app returns.
        if (!isForeground) {
            removeFloatWindow(this)
        } else {
            addFloatWindow(this)
        }
    }

}
