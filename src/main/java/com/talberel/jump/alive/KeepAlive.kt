/*
 * Facade the app calls to register and read, per phone brand, the settings components to open for
 * battery, auto-start and background-running permissions, plus tips and indicator drawable IDs for
 * each. Every add and get call is forwarded unchanged to the single Manufacturer instance, so both
 * classes share one store. init must run first: it fills that store with built-in entries, and any
 * add made earlier for a built-in brand is overwritten. unInit empties the store, custom additions
 * included, but keeps the module name.
 */
package com.talberel.jump.alive

import android.app.Service
import android.content.Context
import android.content.Intent
import com.talberel.jump.alive.core.Manufacturer

class KeepAlive {

    /**
     * Module name given to init; stays null until init runs, and unInit leaves it unchanged.
     */
    private var mModelName: String? = null
    companion object {

        const val TAG: String = "KeepAlive"
        /**
         * Created on the first getInstance call and never reset afterwards; get() is the non-null
         * accessor used by callers.
         */
        private var instance: KeepAlive? = null

        fun getInstance(): KeepAlive? {
            if (instance == null) {
                instance = KeepAlive()
            }
            return instance
        }

        /**
         * Locks the companion while delegating to getInstance, which always assigns before
         * returning, so the !! cannot fail.
         */
        @Synchronized
        fun get(): KeepAlive {
            return getInstance()!!
        }
    }

    /**
     * 初始化
     *
     * @param context 应用上下文
     * @param moduleName 模块名称
     */
    fun init(context: Context, moduleName: String) {
        // Manufacturer is seeded before the name is stored; the context is passed on so per-brand
        // tips can be built from the app's label.
        Manufacturer.get().init(context)
        mModelName = moduleName
    }

    fun unInit() {
        Manufacturer.get().unInit()
    }

    fun getModuleName(): String? {
        return mModelName
    }

    /**
     * 添加电池选项界面（电池界面）的跳转组件
     *
     * @param brandName 品牌名称，需要和Build.Brand获取的品牌信息一致，如果不一致，您添加的信息会被忽略
     * @param componentInfoList 跳转组件信息列表，以数组的形式表达，每个元组都代表一组跳转组件
     *  Triple(包名：String, 类全名：String, 是否是跳转Activity：String)
     *  如 Triple("com.android.settings", "com.huawei.systemmanager.optimize.process.ProtectActivity", "true")
     */
    fun addPowerSettingComponent(brandName: String, componentInfoList: ArrayList<Triple<String, String, String>>) {
        // Lists for a brand are appended to, not replaced, so calling this twice for one brand
        // keeps both sets; brandName is lowercased before use.
        Manufacturer.get().addPowerSettingComponent(brandName, componentInfoList)
    }

    /**
     * 添加跳转电池界面时，手机可能出现的提示
     *
     * @param brandName 品牌名称，需要和Build.Brand获取的品牌信息一致，如果不一致，您添加的信息会被忽略
     * @param tip 提示信息
     */
    fun addPowerSettingTip(brandName: String, tip: String) {
        // A later tip for the same brand replaces the earlier one, including a tip set by init.
        Manufacturer.get().addPowerSettingTip(brandName, tip)
    }

    /**
     * 获取App电池设置组件列表
     *
     * @return 组件列表
     */
    fun getPowerSettingComponent(): List<Triple<String, String, String>> {
        // Looks up the running device's Build.BRAND; a brand with no entry gives an empty list,
        // not null.
        return Manufacturer.get().getPowerSettingComponent()
    }

    /**
     * 获取跳转电池界面时，手机可能出现的提示
     *
     * @return 提示信息
     */
    fun getPowerSettingTip(): String? {
        // Never null in practice: a missing or empty tip comes back as an empty string.
        return Manufacturer.get().getPowerSettingTip()
    }

    /**
     * 添加自启动界面的跳转组件
     *
     * @param brandName 品牌名称，需要和Build.Brand获取的品牌信息一致，如果不一致，您添加的信息会被忽略
     * @param componentInfoList 跳转组件信息列表，以数组的形式表达，每个元组都代表一组跳转组件
     *  Triple(包名：String, 类全名：String, 是否是跳转Activity：String)
     *  如 Triple("com.android.settings", "com.huawei.systemmanager.optimize.process.ProtectActivity", "true")
     */
    fun addAutoBootComponent(brandName: String, componentInfoList: ArrayList<Triple<String, String, String>>) {
        Manufacturer.get().addAutoBootComponent(brandName, componentInfoList)
    }

    /**
     * 添加跳转自启动页面时，手机可能出现的提示
     *
     * @param brandName 品牌名称，需要和Build.Brand获取的品牌信息一致，如果不一致，您添加的信息会被忽略
     * @param tip 提示信息
     */
    fun addAutoBootTip(brandName: String, tip: String) {
        Manufacturer.get().addAutoBootTip(brandName, tip)
    }

    /**
     * 添加跳转自启动页面时，帮助用户打开自启动定位项目截图
     *
     * @param brandName 品牌名称，需要和Build.Brand获取的品牌信息一致，如果不一致，您添加的信息会被忽略
     * @param resIdList drawable资源ID列表，以数组的形式表达
     */
    fun addAutoBootIndicatorResIdList(brandName: String, resIdList: ArrayList<Int>) {
        // Replaces, rather than appends to, any drawable list already held for the brand.
        Manufacturer.get().addAutoBootIndicatorResIdList(brandName, resIdList)
    }

    /**
     * 获取自启动界面的跳转组件列表
     *
     * @return 组件列表
     */
    fun getAutoBootComponent(): List<Triple<String, String, String>> {
        return Manufacturer.get().getAutoBootComponent()
    }

    /**
     * 获取跳转自启动页面时，手机可能出现的提示
     *
     * @return 提示信息
     */
    fun getAutoBootTip(): String {
        // Empty when the app has no label resource, since init then stores empty auto-start tips.
        return Manufacturer.get().getAutoBootTip()
    }


    /**
     * 获取跳转自启动页面时，帮助用户打开自启动项目的截图
     *
     * @return drawable资源ID列表，以数组的形式表达
     */
    fun getAutoBootIndicatorResIdList(): List<Int>? {
        // Null when no list was registered for the current brand, unlike the component getters,
        // which return an empty list.
        return Manufacturer.get().getAutoBootIndicatorResIdList()
    }

    /**
     * 添加跳转应用信息页（设置->...）的跳转组件
     *
     * @param brandName 品牌名称，需要和Build.Brand获取的品牌信息一致，如果不一致，您添加的信息会被忽略
     * @param componentInfoList 跳转组件信息列表，以数组的形式表达，每个元组都代表一组跳转组件
     *  Triple(包名：String, 类全名：String, 是否是跳转Activity：String)
     *  如 Triple("com.android.settings", "com.huawei.systemmanager.optimize.process.ProtectActivity", "true")
     */
    fun addRunningBackgroundSettingComponent(
        brandName: String,
        componentInfoList: ArrayList<Triple<String, String, String>>,
    ) {
        // Appends to an existing list for the brand in the same way as addAutoBootComponent.
        Manufacturer.get().addRunningBackgroundSettingComponent(brandName, componentInfoList)
    }

    /**
     * 添加跳转应用信息页（设置->...）时，手机可能出现的提示
     *
     * @param brandName 品牌名称，需要和Build.Brand获取的品牌信息一致，如果不一致，您添加的信息会被忽略
     * @param tip 提示信息
     */
    fun addRunningBackgroundSettingTip(brandName: String, tip: String) {
        Manufacturer.get().addRunningBackgroundSettingTip(brandName, tip)
    }


    /**
     * 添加跳转应用信息页（设置->...）时，帮助用户打开后台运行项目的截图
     *
     * @param brandName 品牌名称，需要和Build.Brand获取的品牌信息一致，如果不一致，您添加的信息会被忽略
     * @param resIdList drawable资源ID列表，以数组的形式表达
     */
    fun addRunBackgroundIndicatorResIdList(brandName: String, resIdList: ArrayList<Int>) {
        // Replaces any earlier list for the brand.
        Manufacturer.get().addRunBackgroundIndicatorResIdList(brandName, resIdList)
    }

    /**
     * 获取应用信息页（设置->...）的跳转组件列表
     *
     * @return 组件列表
     */
    fun getRunningBackgroundSettingComponent(): List<Triple<String, String, String>> {
        return Manufacturer.get().getRunningBackgroundSettingComponent()
    }

    /**
     * 获取跳转应用信息页（设置->...）时，手机可能出现的提示
     *
     * @return 提示信息
     */
    fun getRunningBackgroundSettingTip(): String? {
        // Returns an empty string, never null, for an unknown brand or a label-less app.
        return Manufacturer.get().getRunningBackgroundSettingTip()
    }

    /**
     * 获取跳转后台运行页面时，帮助用户打开后台运行项目的截图
     *
     * @return drawable资源ID列表，以数组的形式表达
     */
    fun getRunBackgroundIndicatorResIdList(): List<Int>? {
        return Manufacturer.get().getRunBackgroundIndicatorResIdList()
    }

    /**
     * 启动服务
     *
     * @param context           应用上下文
     * @param keepAliveService  要启动的服务
     */
    fun startService(context: Context, keepAliveService: Class<out Service>) {
        // Explicit intent naming the service class, so only that component is started.
        val intent = Intent(context, keepAliveService)
        // On Android 8.0 and later the platform can throw IllegalStateException if this runs while
        // the app is in the background.
        context.startService(intent)
    }
}
