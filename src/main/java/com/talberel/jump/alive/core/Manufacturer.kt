/*
 * Holds, per brand key, the settings components, tips and drawable IDs used for battery,
 * auto-start and background-running guidance, in eight maps on one shared instance. init seeds the
 * maps from ten Brand entries, add methods lowercase the given brand and then append or overwrite,
 * and get methods look up Build.BRAND lowercased with the default locale. unInit clears every map,
 * so afterwards all getters fall back to empty lists, empty strings or null until init runs again.
 */
package com.talberel.jump.alive.core

import android.content.Context
import android.os.Build
import java.util.Locale

class Manufacturer {
    companion object {
        const val TAG = "Manufacturer"
        /**
         * Created lazily on first access and never reset; KeepAlive reaches it only through get().
         */
        private var instance: Manufacturer? = null

        fun getInstance(): Manufacturer? {
            if (null == instance) {
                instance = Manufacturer()
            }
            return instance
        }

        @Synchronized
        fun get(): Manufacturer {
            return getInstance()!!
        }

    }
    /**
     * Maps brand key to component triples of package name, class name and a string flag; the
     * stored list is the caller's own list, not a copy, so later appends and outside changes share
     * it.
     */
    private val powerSettingComponentMap:HashMap<String, ArrayList<Triple<String, String, String>>> = HashMap()
    private val powerSettingTipMap:HashMap<String, String> = HashMap() // 电池界面的Tips

    private val autoBootComponentMap:HashMap<String, ArrayList<Triple<String, String, String>>> = HashMap()
    private val autoBootTipMap:HashMap<String, String> = HashMap() // 自启动界面的Tips
    /**
     * Brand key to drawable resource IDs; add methods replace, never merge, the list for a brand.
     */
    private val autoBootIndicatorResIdList:HashMap<String, ArrayList<Int>> = HashMap() // 自启动界面的帮助截图

    private val runningBackgroundSettingComponentMap:HashMap<String, ArrayList<Triple<String, String, String>>> = HashMap()
    private val runningBackgroundSettingTip:HashMap<String, String> = HashMap() // 应用信息界面的Tips
    private val runningBackgroundIndicatorResIdList:HashMap<String, ArrayList<Int>> = HashMap() // 应用信息界面的帮助截图

    /**
     * Calling init again re-puts the ten built-in brands, overwriting any appended components or
     * tips for them, while entries for other brands survive.
     */
    fun init(context: Context) {
        val manufacturerArray = arrayListOf(Brand.XIAOMI, Brand.HUAWEI, Brand.HONOR,
            Brand.OPPO, Brand.VIVO, Brand.MEIZU,
            Brand.SAMSUNG, Brand.LETV, Brand.SMARTISAN, Brand.ONEPLUS)

        // Keys come from brandName as Brand defines it; getters look up the lowercased
        // Build.BRAND, so a built-in entry is found only if its brandName equals that lowercased
        // form.
        for(manufacturer in manufacturerArray) {
            powerSettingComponentMap.put(
                manufacturer.brandName,
                manufacturer.getPowerSettingComponentInfo() as ArrayList<Triple<String, String, String>>
            )
            powerSettingTipMap.put(
                manufacturer.brandName,
                manufacturer.getPowerSettingTip(context)
            )

            autoBootComponentMap.put(
                manufacturer.brandName,
                manufacturer.getAutoBootComponentInfo() as ArrayList<Triple<String, String, String>>
            )

            autoBootIndicatorResIdList.put(
                manufacturer.brandName,
                manufacturer.getAutoBootIndicatorResIdList()
            )

            runningBackgroundSettingComponentMap.put(
                manufacturer.brandName,
                manufacturer.getRunningBackgroundSettingComponentInfo() as ArrayList<Triple<String, String, String>>
            )

            runningBackgroundIndicatorResIdList[manufacturer.brandName] =
                manufacturer.getRunningBackgroundIndicatorResIdList()

            // 应用没有设置label时，不生成带应用名的提示
            if(context.applicationInfo.labelRes == 0) {
                runningBackgroundSettingTip.put(manufacturer.brandName, "")
                autoBootTipMap.put(manufacturer.brandName, "")
            } else {
                runningBackgroundSettingTip.put(manufacturer.brandName, manufacturer.getRunningBackgroundTip(context))
                autoBootTipMap.put(manufacturer.brandName, manufacturer.getAutoBootTip(context))
            }
        }
    }

    /**
     * Clears custom additions as well as built-in entries.
     */
    fun unInit() {
        powerSettingComponentMap.clear()
        powerSettingTipMap.clear()
        autoBootComponentMap.clear()
        autoBootTipMap.clear()
        autoBootIndicatorResIdList.clear()
        runningBackgroundSettingComponentMap.clear()
        runningBackgroundSettingTip.clear()
        runningBackgroundIndicatorResIdList.clear()
    }

    fun addPowerSettingComponent(brandName: String, componentInfoList: ArrayList<Triple<String, String, String>>) {
        val lower = brandName.lowercase(Locale.getDefault())
        // Appends to the existing list, e.g. two calls for "MyBrand" with lists of 2 and 3 triples
        // leave 5 under "mybrand"; the first call's list object is the one that grows.
        if (powerSettingComponentMap.containsKey(lower)) {
            powerSettingComponentMap[lower]?.addAll(componentInfoList)
        } else {
            // Stores the caller's list itself, so later appends for this brand mutate it.
            powerSettingComponentMap[lower] = componentInfoList
        }
    }

    fun addPowerSettingTip(brandName: String, tip:String) {
        val lower = brandName.lowercase(Locale.getDefault())
        // Overwrites unconditionally, including a tip set by init.
        powerSettingTipMap[lower] = tip
    }

    fun getPowerSettingComponent(): MutableList<Triple<String, String, String>> {
        // Lowercasing with the default locale matches how the add methods build keys, so both
        // sides normalize the same way.
        val lower = Build.BRAND.lowercase(Locale.getDefault())
        return if(powerSettingComponentMap.containsKey(lower)) {
            // The !! holds because containsKey just passed and only non-null lists are stored; the
            // stored list itself is returned, so changes by the caller alter the map.
            powerSettingComponentMap[lower]!!
        }else {
            ArrayList()
        }
    }

    fun getPowerSettingTip(): String? {
        val lower = Build.BRAND.lowercase(Locale.getDefault())
        // Both the empty and missing cases yield "", so the nullable return type never carries
        // null.
        return powerSettingTipMap[lower]?.let {
            if(it.isEmpty()) {
                ""
            }else {
                it
            }
        } ?: ""
    }

    fun addAutoBootComponent(brandName: String, componentInfoList: ArrayList<Triple<String, String, String>>) {
        val lower = brandName.lowercase(Locale.getDefault())
        if (autoBootComponentMap.containsKey(lower)) {
            autoBootComponentMap[lower]?.addAll(componentInfoList)
        } else {
            autoBootComponentMap[lower] = componentInfoList
        }
    }

    fun addAutoBootTip(brandName: String, tip:String) {
        val lower = brandName.lowercase(Locale.getDefault())
        autoBootTipMap[lower] = tip
    }

    fun addAutoBootIndicatorResIdList(brandName: String, resIdList: ArrayList<Int>) {
        val lower = brandName.lowercase(Locale.getDefault())
        // Replaces any earlier list for the brand, unlike addAutoBootComponent, which appends.
        autoBootIndicatorResIdList[lower] = resIdList
    }

    fun getAutoBootTip(): String {
        val lower = Build.BRAND.lowercase(Locale.getDefault())
        return autoBootTipMap[lower]?.let {
            if(it.isEmpty()) {
                ""
            }else {
                it
            }
        } ?: ""
    }

    fun getAutoBootComponent(): MutableList<Triple<String, String, String>> {
        val lower = Build.BRAND.lowercase(Locale.getDefault())
        return if(autoBootComponentMap.containsKey(lower)) {
            autoBootComponentMap[lower]!!
        }else {
            ArrayList()
        }
    }

    fun getAutoBootIndicatorResIdList(): List<Int>? {
        val lower = Build.BRAND.lowercase(Locale.getDefault())
        // Null, not an empty list, when the brand has no entry, so callers must null-check.
        return if(autoBootIndicatorResIdList.containsKey(lower)) {
            autoBootIndicatorResIdList[lower]
        }else {
            null
        }
    }

    fun addRunningBackgroundSettingComponent(brandName: String, componentInfoList: ArrayList<Triple<String, String, String>>) {
        val lower = brandName.lowercase(Locale.getDefault())
        if (runningBackgroundSettingComponentMap.containsKey(lower)) {
            runningBackgroundSettingComponentMap[lower]?.addAll(componentInfoList)
        } else {
            runningBackgroundSettingComponentMap[lower] = componentInfoList
        }
    }

    fun addRunningBackgroundSettingTip(brandName: String, tip:String) {
        val lower = brandName.lowercase(Locale.getDefault())
        runningBackgroundSettingTip[lower] = tip
    }

    fun addRunBackgroundIndicatorResIdList(brandName: String, resIdList: ArrayList<Int>) {
        val lower = brandName.lowercase(Locale.getDefault())
        runningBackgroundIndicatorResIdList[lower] = resIdList
    }

    fun getRunningBackgroundSettingTip(): String? {
        val lower = Build.BRAND.lowercase(Locale.getDefault())
        return runningBackgroundSettingTip[lower]?.let {
            if(it.isEmpty()) {
                ""
            }else {
                it
            }
        } ?: ""
    }

    fun getRunningBackgroundSettingComponent(): MutableList<Triple<String, String, String>> {
        val lower = Build.BRAND.lowercase(Locale.getDefault())
        return if(runningBackgroundSettingComponentMap.containsKey(lower)) {
            runningBackgroundSettingComponentMap[lower]!!
        }else {
            ArrayList()
        }
    }

    /**
     * Same lookup as getAutoBootIndicatorResIdList but on the background-running map; a brand
     * whose stored list is empty returns that empty list rather than null.
     */
    fun getRunBackgroundIndicatorResIdList(): List<Int>? {
        val lower = Build.BRAND.lowercase(Locale.getDefault())
        return if(runningBackgroundIndicatorResIdList.containsKey(lower)) {
            runningBackgroundIndicatorResIdList[lower]
        }else {
            null
        }

    }
}
