/*
 * Reads OS details through reflection, so these classes need not be present at compile time. Any
 * failure, including a missing class or method, yields false or an empty string instead of an
 * exception.
 */
package com.velvara.monitor_mid_service.basedata;

import java.lang.reflect.Method;

public class HarmonyUtils {

    /**
     * 是否鸿蒙系统
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            // String.valueOf turns a null brand into "null", which does not match, so the result
            // is false.
            return "harmony".equalsIgnoreCase(String.valueOf(osBrand));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 鸿蒙版本号
     */
    public static String getHarmonyVersion() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // SystemProperties.get(String) is a hidden platform API, so it is reached through
            // reflection.
            Method get = properties.getMethod("get", String.class);
            return String.valueOf(get.invoke(properties, "hw_sc.build.platform.version"));
        } catch (Throwable e) {
            return "";
        }
    }
}
