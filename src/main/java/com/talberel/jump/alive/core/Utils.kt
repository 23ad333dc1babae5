/*
 * Opens system or vendor settings screens so the user can grant auto-start, background running,
 * power-saving and notification permissions, and checks whether the app is exempt from battery
 * optimization. The three public component helpers all pass their list to startComponent.
 * startComponent walks a list of (package, class, action) triples and stops at the first entry
 * whose launch does not throw. showActivity and showActivityForAction make the actual
 * startActivity calls. The object keeps no state, so its methods can be called in any order from
 * anything that has a Context.
 */
package com.talberel.jump.alive.core

import android.annotation.TargetApi
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.widget.Toast

object Utils {

    /**
     * 允许自启动
     * 依次尝试配置的组件，某一项启动失败时改为尝试下一项
     */
    fun allowAutoBoot(
        context: Context, autoBootComponent: List<Triple<String?, String?, String?>>
    ) {
         startComponent(context, autoBootComponent)
    }

    /**
     * 允许后台运行
     */
    fun allowRunBackground(
        context: Context, runBackgroundComponent: List<Triple<String?, String?, String?>>
    ) {
        startComponent(context, runBackgroundComponent)
    }

    /**
     * 用户找到关闭节电策略等设置
     */
    fun powerSetting(
        context: Context,  powerSettingComponent: List<Triple<String?, String?, String?>>
    ) {
        startComponent(context, powerSettingComponent)
    }

    /**
     * 是否处于电池优化白名单
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        // PowerManager.isIgnoringBatteryOptimizations exists only from API 23. @TargetApi silences
        // lint but adds no runtime check, so callers must make sure the device is at that level.
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    /**
     * 申请移除 Doze 模式限制
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun requestIgnoreBatteryOptimizations(context: Context) {
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The "package:" scheme targets the system dialog at this app. NEW_TASK lets a
            // non-Activity Context start it. If no activity handles the intent, the exception is
            // logged and ignored.
            intent.data = Uri.parse("package:" + context.packageName)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setNotificationForApp(context: Context) {
        val intent = Intent()
        // The legacy "app_package"/"app_uid" extras and the standard APP_PACKAGE extra are both
        // set, so different Android versions can find the package. No NEW_TASK flag and no
        // try/catch are used, so the Context should be an Activity, and a missing screen throws to
        // the caller.
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        intent.putExtra("app_package", context.packageName)
        intent.putExtra("app_uid", context.applicationInfo.uid)
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
        context.startActivity(intent)
    }

    /**
     * Tries entries in list order. A throwing launch is logged and the next entry is tried. For
     * example, with [(a, b, null), (c, null, null)], if activity b in package a is missing, the
     * launcher of package c is started and the method returns.
     */
    fun startComponent(context: Context, components: List<Triple<String?, String?, String?>>) {
        if (components.isNotEmpty()) {
            for (component in components) {
                try {
                    // The preference inside one entry is: explicit package and class, then the
                    // package's launch intent, then the action alone.
                    if (component.first != null && component.second != null) {
                        showActivity(context, component.first!!, component.second!!)
                        return
                    } else if (component.first != null) {
                        showActivity(context, component.first!!)
                        return
                    } else if (component.third != null) {//前两者都为null才会使用第三个
                        // A failure in this branch reaches the catch below, so the next entry is tried.
                        showActivityForAction(context, component.third!!)
                    }
                    // This is also reached when all three values are null, so such an entry ends
                    // the loop without launching anything.
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // An empty list shows a toast saying this phone is not yet supported and the user
            // should contact the developer.
            Toast.makeText(context, "此手机暂未适配，请联系开发者", Toast.LENGTH_SHORT).show()
        }
    }


    fun showActivityForAction(context: Context, action: String) {
        val intent = Intent()
        intent.action = action
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * 启动应用
     *
     * @param packageName 包名
     *
     */
    fun showActivity(context: Context, packageName: String) {
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity. Throwing here lets startComponent move on to the next entry.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)
            ?: throw Exception("Does not find $packageName")
        context.startActivity(launchIntent)
    }

    /**
     * 按包名和类名启动指定 Activity
     */
    fun showActivity(context: Context, packageName: String, activityDir: String) {
        val intent = Intent()
        intent.component = ComponentName(packageName, activityDir)
        intent.putExtra("package_name", context.packageName)
        // The app's package and label are passed as extras for the target screen. If labelRes is
        // 0, getString throws, and startComponent treats that as a failed entry.
        intent.putExtra("package_label", context.getString(context.applicationInfo.labelRes))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

}
