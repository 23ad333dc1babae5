/*
 * Maps each supported phone vendor to the system screens a user must visit so this app may start
 * at boot, keep running in the background and be left out of battery saving. Each constant
 * overrides three families of methods: lists of screen targets, tip strings that spell out a menu
 * path, and lists of mipmap image ids. A target is a Triple of package, activity class and intent
 * action. An entry either names a package (with or without a class) or carries only a Settings
 * action, and package-only entries always sit after the explicit activities of the same list.
 * Every method builds a new list or string on each call, so callers may change the result without
 * touching the enum.
 */
package com.talberel.jump.alive.core

import android.content.Context
import com.talberel.jump.R

/**
 * brandName holds the lower-case key for each constant. It is a var, so assigning it changes the
 * value everywhere, because each enum constant is one shared instance.
 */
enum class Brand(var brandName: String) {
    /**
     * Each list here holds one explicit activity and no package-only entry, so there is no broader
     * target after it.
     */
    XIAOMI("xiaomi") {

        // Only one candidate screen, given as package plus activity class, with no action string.
        override fun getAutoBootComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity",
                    null
                )
            )
        }

        // The last bracket is filled with the app's launcher label through
        // applicationInfo.labelRes. That field is 0 when the manifest label is a literal rather
        // than a string resource, and getString(0) then throws Resources.NotFoundException. Every
        // tip that embeds the label therefore needs the label to be a resource.
        override fun getAutoBootTip(context: Context): String {
            return "[手机管家] -> [应用管理] -> [权限] -> [自启动管理] -> [${context.getString(context.applicationInfo.labelRes)}]"
        }

        // Three image ids for the boot walkthrough. A new list is made on each call, so a caller
        // that edits it affects no other caller.
        override fun getAutoBootIndicatorResIdList(): ArrayList<Int> = arrayListOf(
            R.mipmap.indicator_xiaomi_1,
            R.mipmap.indicator_xiaomi_2,
            R.mipmap.indicator_xiaomi_3
        )


        // The background screen lives in a different package from the boot screen, so the two
        // settings open separate apps.
        override fun getRunningBackgroundSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    "com.miui.powerkeeper",
                    "com.miui.powerkeeper.ui.HiddenAppsConfigActivity",
                    null
                )
            )
        }

        // Same label lookup and the same precondition as the boot tip. The path goes one step past
        // the app label, to the choice that lifts the restriction.
        override fun getRunningBackgroundTip(context: Context): String {
            return "[手机管家] -> [省电与电池] -> [设置] -> [应用智能省电] ->[${context.getString(context.applicationInfo.labelRes)}] -> [无限制]"
        }

        // The ids come back in exactly this order, not sorted. Image 1 is reused from the boot
        // walkthrough, and image 8 comes second, before images 4 to 7.
        override fun getRunningBackgroundIndicatorResIdList(): ArrayList<Int> = arrayListOf(
            R.mipmap.indicator_xiaomi_1,
            R.mipmap.indicator_xiaomi_8,
            R.mipmap.indicator_xiaomi_4,
            R.mipmap.indicator_xiaomi_5,
            R.mipmap.indicator_xiaomi_6,
            R.mipmap.indicator_xiaomi_7
        )

        // The class name does not share the package's name prefix. That is allowed, because an
        // explicit component pairs the two names exactly as given.
        override fun getPowerSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    "com.miui.securitycenter",
                    "com.miui.powercenter.PowerMainActivity",
                    null
                )
            )
        }

        // Fixed text with no app label, so the Context argument goes unused and the labelRes
        // precondition does not apply.
        override fun getPowerSettingTip(context: Context): String {
            return "[设置] -> [省电与电池]"
        }

    },
    /**
     * Its target lists end with a package-only entry (class null), placed after the specific
     * activities as the broadest target.
     */
    HUAWEI("huawei") {
        // Three candidates in one package: two specific activities first, then the bare package.
        override fun getAutoBootComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
                    null
                ),
                Triple(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity",
                    null
                ),
                Triple("com.huawei.systemmanager", null, null)
            )
        }

        // The label is embedded the same way as in the other label tips. The path turns off
        // automatic management before granting auto-start.
        override fun getAutoBootTip(context: Context): String {
            return "[手机管家] -> [应用启动管理] -> [${context.getString(context.applicationInfo.labelRes)}] -> 关闭自动管理 -> 允许自启动"
        }

        // This constant ships no boot images, so it returns an empty list; each call still yields
        // a fresh one.
        override fun getAutoBootIndicatorResIdList(): ArrayList<Int> = arrayListOf()


        // The startup-control activity is second in the boot list and first here, so the same
        // screen serves both settings, followed by a process-protection screen and the bare
        // package.
        override fun getRunningBackgroundSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity",
                    null
                ),
                Triple(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity",
                    null
                ),
                Triple("com.huawei.systemmanager", null, null)
            )
        }

        override fun getRunningBackgroundTip(context: Context): String {
            return "[手机管家] -> [应用启动管理] -> [${context.getString(context.applicationInfo.labelRes)}] -> 关闭自动管理 -> 运行后台活动"
        }

        // Four images, reused unchanged by the constant below.
        override fun getRunningBackgroundIndicatorResIdList(): ArrayList<Int> = arrayListOf(
            R.mipmap.indicator_huawei_1,
            R.mipmap.indicator_huawei_2,
            R.mipmap.indicator_huawei_3,
            R.mipmap.indicator_huawei_4
        )

        // Two entries: the power activity, then the same package alone as the broader target.
        override fun getPowerSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.power.ui.HwPowerManagerActivity",
                    null
                ),
                Triple(
                    "com.huawei.systemmanager",
                    null, null
                )
            )
        }

        override fun getPowerSettingTip(context: Context): String {
            return "[设置] -> [电池]"
        }

    },
    /**
     * Lists, tips and images are identical to the constant above, entry for entry. Nothing links
     * the two, so a change to one has to be copied to the other by hand.
     */
    HONOR("honor") {
        // Same three candidates as the matching method above, in the same order.
        override fun getAutoBootComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
                    null
                ),
                Triple(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity",
                    null
                ),
                Triple("com.huawei.systemmanager", null, null)
            )
        }

        override fun getAutoBootTip(context: Context): String {
            return "[手机管家] -> [应用启动管理] -> [${context.getString(context.applicationInfo.labelRes)}] -> 关闭自动管理 -> 允许自启动"
        }

        override fun getAutoBootIndicatorResIdList(): ArrayList<Int> = arrayListOf()

        override fun getRunningBackgroundSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity",
                    null
                ),
                Triple(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity",
                    null
                ),
                Triple("com.huawei.systemmanager", null, null)
            )
        }

        override fun getRunningBackgroundTip(context: Context): String {
            return "[手机管家] -> [应用启动管理] -> [${context.getString(context.applicationInfo.labelRes)}] -> 关闭自动管理 -> 运行后台活动"
        }

        override fun getRunningBackgroundIndicatorResIdList(): ArrayList<Int> = arrayListOf(
            R.mipmap.indicator_huawei_1,
            R.mipmap.indicator_huawei_2,
            R.mipmap.indicator_huawei_3,
            R.mipmap.indicator_huawei_4
        )

        override fun getPowerSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.power.ui.HwPowerManagerActivity",
                    null
                ),
                Triple(
                    "com.huawei.systemmanager",
                    null,null
                )
            )
        }

        override fun getPowerSettingTip(context: Context): String {
            return "[设置] -> [电池]"
        }

    },
    /**
     * This constant mixes both entry forms: named components for boot, and a Settings action alone
     * for background and power.
     */
    OPPO("oppo") {

        // Six candidates across four packages. The first two name explicit activities in one
        // package, and the other four are package-only. The last of those repeats the first
        // package, so that package appears both with classes near the top and bare at the end.
        override fun getAutoBootComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    "com.coloros.safecenter",
                    "com.coloros.safecenter.startupapp.StartupAppListActivity",
                    null
                ),
                Triple(
                    "com.coloros.safecenter",
                    "com.coloros.privacypermissionsentry.PermissionTopActivity",
                    null
                ),
                Triple(
                    "com.coloros.phonemanager",
                    null, null
                ),
                Triple(
                    "com.oppo.safe",
                    null, null
                ),
                Triple(
                    "com.coloros.oppoguardelf",
                    null, null
                ),
                Triple(
                    "com.coloros.safecenter",
                    null, null
                )
            )
        }

        // Label tip. The path goes through the permission and privacy section to reach auto-start.
        override fun getAutoBootTip(context: Context): String {
            return "[手机管家] -> [权限隐私] -> [自启动管理] -> [${context.getString(context.applicationInfo.labelRes)}]"
        }

        // Images 1 to 4 for boot. The background list continues at 5, so the two walkthroughs
        // never share an image.
        override fun getAutoBootIndicatorResIdList(): ArrayList<Int> = arrayListOf(
            R.mipmap.indicator_oppo_1,
            R.mipmap.indicator_oppo_2,
            R.mipmap.indicator_oppo_3,
            R.mipmap.indicator_oppo_4
        )

        // Package and class are null and only the standard Settings action is set, so this target
        // is the platform battery-saver screen rather than a vendor component.
        override fun getRunningBackgroundSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    null,
                    null,
                    android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS
                )
            )
        }

        // Label tip. The path starts from the battery screen opened by the action above, switches
        // off the automatic protection, then picks the app.
        override fun getRunningBackgroundTip(context: Context): String {
            return "[设置] -> [电池] -> 关闭[智能耗电保护] -> [自定义耗电保护] -> [${context.getString(context.applicationInfo.labelRes)}] -> [运行后台运行]"
        }

        // Five images, numbered 5 to 9, continuing from the boot images.
        override fun getRunningBackgroundIndicatorResIdList(): ArrayList<Int> = arrayListOf(
            R.mipmap.indicator_oppo_5,
            R.mipmap.indicator_oppo_6,
            R.mipmap.indicator_oppo_7,
            R.mipmap.indicator_oppo_8,
            R.mipmap.indicator_oppo_9
        )

        // Same single action as the background list, so the background and power targets here are
        // one and the same screen.
        override fun getPowerSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    null,
                    null,
                    android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS
                )
            )
        }

        override fun getPowerSettingTip(context: Context): String {
            return "[设置] -> [电池]"
        }

    },
    /**
     * The boot list names components, while background and power carry only the Settings action.
     * The boot and background tips return "" and both image lists are empty.
     */
    VIVO("vivo") {
        // Two explicit activities in two different packages, then the second package alone as the
        // last entry.
        override fun getAutoBootComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity", null),
                Triple("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.SoftwareManagerActivity", null),
                Triple("com.iqoo.secure", null, null)

            )
        }

        // Returns "" with no label lookup, so the labelRes precondition does not apply here.
        override fun getAutoBootTip(context: Context): String {
            return ""
        }

        override fun getAutoBootIndicatorResIdList(): ArrayList<Int> = arrayListOf()

        // Same action-only target as the power list below.
        override fun getRunningBackgroundSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    null,
                    null,
                    android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS
                )
            )
        }

        override fun getRunningBackgroundTip(context: Context): String {
            return ""
        }

        override fun getRunningBackgroundIndicatorResIdList(): ArrayList<Int> = arrayListOf()

        override fun getPowerSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    null,
                    null,
                    android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS
                )
            )
        }

        override fun getPowerSettingTip(context: Context): String {
            return "[设置] -> [电池]"
        }

    },
    /**
     * The boot and background lists are the same three entries in the same order. Only the power
     * list uses the Settings action.
     */
    MEIZU("meizu") {
        override fun getAutoBootComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity", null),
                Triple("com.meizu.safe", "com.meizu.safe.permission.PermissionMainActivity", null),
                Triple("com.meizu.safe", null, null)

            )
        }

        override fun getAutoBootTip(context: Context): String {
            return ""
        }

        override fun getAutoBootIndicatorResIdList(): ArrayList<Int> = arrayListOf()

        // This repeats the boot list entry for entry, so both settings lead to the same screens.
        override fun getRunningBackgroundSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity", null),
                Triple("com.meizu.safe", "com.meizu.safe.permission.PermissionMainActivity", null),
                Triple("com.meizu.safe", null, null)
            )
        }

        override fun getRunningBackgroundTip(context: Context): String {
            return ""
        }

        override fun getRunningBackgroundIndicatorResIdList(): ArrayList<Int> = arrayListOf()

        override fun getPowerSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    null,
                    null,
                    android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS
                )
            )
        }

        override fun getPowerSettingTip(context: Context): String {
            return "[设置] -> [电池]"
        }

    },
    /**
     * Tips exist for boot and power but not for background, and no images are supplied.
     */
    SAMSUNG("samsung") {
        // Four explicit activities across two packages, some with a suffixed package name, and no
        // package-only entry, so every candidate names a class.
        override fun getAutoBootComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple("com.samsung.android.sm_cn", "com.samsung.android.sm.autorun.ui.AutoRunActivity", null),
                Triple("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity", null),
                Triple(
                    "com.samsung.android.sm",
                    "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity",
                    null
                ),
                Triple(
                    "com.samsung.android.sm_cn",
                    "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity",
                    null
                )
            )
        }

        // Label tip with the same labelRes precondition as the other label tips.
        override fun getAutoBootTip(context: Context): String {
            return "[智能管理器] -> [自动运行应用程序] -> [${context.getString(context.applicationInfo.labelRes)}]"
        }

        // No boot images, even though a boot tip text is present.
        override fun getAutoBootIndicatorResIdList(): ArrayList<Int> = arrayListOf()

        override fun getRunningBackgroundSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    null,
                    null,
                    android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS
                )
            )
        }

        override fun getRunningBackgroundTip(context: Context): String {
            return ""
        }

        override fun getRunningBackgroundIndicatorResIdList(): ArrayList<Int> = arrayListOf()

        override fun getPowerSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    null,
                    null,
                    android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS
                )
            )
        }

        override fun getPowerSettingTip(context: Context): String {
            // The power path here is four steps long, where most other constants give two.
            return "[设置] -> [常规管理] -> [电池] -> [用电模式]"
        }

    },
    /**
     * The boot list has one activity and no fallback, while the background list adds a
     * package-only entry after its activity.
     */
    LETV("letv") {
        override fun getAutoBootComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity", null)

            )
        }

        override fun getAutoBootTip(context: Context): String {
            return ""
        }

        override fun getAutoBootIndicatorResIdList(): ArrayList<Int> = arrayListOf()

        // Two entries: an activity in the constant's package, then that package alone.
        override fun getRunningBackgroundSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManagerActivity", null),
                Triple("com.letv.android.letvsafe", null, null)
            )
        }

        override fun getRunningBackgroundTip(context: Context): String {
            return ""
        }

        override fun getRunningBackgroundIndicatorResIdList(): ArrayList<Int> = arrayListOf()

        override fun getPowerSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    null,
                    null,
                    android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS
                )
            )
        }

        override fun getPowerSettingTip(context: Context): String {
            return "[设置] -> [电池]"
        }

    },
    /**
     * Every list except power holds only the bare package, with no activity class and no action.
     */
    SMARTISAN("smartisan") {
        override fun getAutoBootComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple("com.smartisanos.security", null, null)

            )
        }

        override fun getAutoBootTip(context: Context): String {
            return ""
        }

        override fun getAutoBootIndicatorResIdList(): ArrayList<Int> = arrayListOf()

        // Same single package-only entry as the boot list.
        override fun getRunningBackgroundSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple("com.smartisanos.security", null, null)
            )
        }

        override fun getRunningBackgroundTip(context: Context): String {
            return ""
        }

        override fun getRunningBackgroundIndicatorResIdList(): ArrayList<Int> = arrayListOf()

        override fun getPowerSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    null,
                    null,
                    android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS
                )
            )
        }

        override fun getPowerSettingTip(context: Context): String {
            return "[设置] -> [电池]"
        }
    },
    /**
     * The boot list is empty, so this constant offers no boot target at all. The background list
     * holds one entry whose three fields are all null.
     */
    ONEPLUS("oneplus") {
        override fun getAutoBootComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf()
        }

        override fun getAutoBootTip(context: Context): String {
            return ""
        }

        override fun getAutoBootIndicatorResIdList(): ArrayList<Int> = arrayListOf()

        // A Triple with every field null, so this entry names no package, class or action.
        override fun getRunningBackgroundSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(null, null, null)
            )
        }

        override fun getRunningBackgroundTip(context: Context): String {
            return ""
        }

        override fun getRunningBackgroundIndicatorResIdList(): ArrayList<Int> = arrayListOf()

        // Power is the only setting here that carries a usable target, the standard battery-saver
        // action.
        override fun getPowerSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>> {
            return arrayListOf(
                Triple(
                    null,
                    null,
                    android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS
                )
            )
        }

        override fun getPowerSettingTip(context: Context): String {
            return "[设置] -> [电池]"
        }

    };

    //白名单
    abstract fun getPowerSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>>
    /**
     * Across all constants, a non-null class always comes with a non-null package, and a non-null
     * action always comes with both package and class null.
     */
    abstract fun getAutoBootComponentInfo(): ArrayList<Triple<String?, String?, String?>>
    /**
     * For several constants this list repeats or overlaps the boot list, so editing one list does
     * not update the other.
     */
    abstract fun getRunningBackgroundSettingComponentInfo(): ArrayList<Triple<String?, String?, String?>>

    //文字提示
    abstract fun getPowerSettingTip(context: Context): String
    /**
     * Tips that embed the app label read applicationInfo.labelRes from the Context; tips that
     * return "" or fixed text ignore the Context.
     */
    abstract fun getAutoBootTip(context: Context): String
    /**
     * Same Context use as the boot tip: some constants read the label, the rest return "".
     */
    abstract fun getRunningBackgroundTip(context: Context): String

    //示意图
    abstract fun getAutoBootIndicatorResIdList(): ArrayList<Int>
    /**
     * The ids are mipmap resource ids from R. An empty list stands for a constant that ships no
     * images for this walkthrough.
     */
    abstract fun getRunningBackgroundIndicatorResIdList(): ArrayList<Int>
}
