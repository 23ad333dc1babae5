/*
 * Collects device, OS, screen, storage, memory and app identity facts into static fields, so other
 * code can read them without a context, and packs the main ones into a JSONObject for event
 * payloads. The static context cxt must be assigned before initDeviceInfo or any other method that
 * reads system services or shared preferences runs. initDeviceInfo calls the individual getters in
 * a fixed order and stores their results. getDeviceId and getIsFirstTIme persist values through
 * shared preferences, so the same device ID and first-launch flag survive restarts.
 * getBaseJsonObject reads the cached fields and recomputes only the timestamp.
 */
package com.velvara.monitor_mid_service.basedata;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.velvara.monitor_mid_service.utils.DHDataScreenOrientationDetector;
import com.velvara.monitor_mid_service.utils.DHDataUtils;
import com.velvara.monitor_mid_service.utils.MD5Helper;
import com.velvara.monitor_mid_service.utils.NetworkUtils;
import com.velvara.monitor_mid_service.utils.TimeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfo implements Serializable {

    /**
     * Shared application context used by every system-service and preference lookup here; it is
     * read but never assigned in this class, so callers must set it first or those lookups throw
     * NullPointerException.
     */
    public static transient Context cxt;

    public static final String SDK_TYPE = "1";// SDK类型

    public static final String SDK_LIB_VERSION = "1.0.0";// SDK版本号

    public static final String PLATFORM = "1";

    public static String appKey = "";

    public static String app_version = "1.0.0";

    public static String os = "Android";

    public static String os_version = "";// 操作系统版本

    public static String os_language = "";// 操作系统语言

    public static String manufacturer = "";// 设备制造商

    public static String model = "";// 设备型号

    public static int screen_height;// 屏幕高度

    public static int screen_width;// 屏幕宽度

    public static String screen_orientation = "";// 屏幕方向

    public static String network_type = "4g";// 网络类型

    public static float latitude;// 纬度

    public static float longitude;// 经度

    public static String carrier = "";// 运营商

    public static boolean is_first_day;// 是否首日访问

    public static boolean isFirstTime = true;// 是否首次启动

    public static String session_trace_id = "";// session唯一标识

    public static String device_id = "";// 设备唯一ID

    public static String event_timestamp;// 事件触发时间

    public static String deviceId = "YOUR_DEVICE_ID";// 设备ID

    public static long diskTotalSize;

    public static long diskAvailableSize;

    public static long ramAvailableSize;// 可用内存

    public static long ramTotalSize;// 总内存

    public static String cpu;//cpu

    public static boolean isRoot;

    /**
     * Canonical spellings for manufacturers: getManufacturer returns the entry here when
     * Build.MANUFACTURER matches it ignoring case, so "oppo" becomes "OPPO".
     */
    public static final transient List<String> sManufacturer = new ArrayList<String>() {
        {
            add("OPPO");
            add("vivo");
        }
    };

    public static final transient Map<String, String> sCarrierMap = new HashMap<String, String>() {
        {
            put("46000", "中国移动");
            put("46002", "中国移动");
            put("46007", "中国移动");
            put("46008", "中国移动");
            put("46001", "中国联通");
            put("46006", "中国联通");
            put("46009", "中国联通");
            put("46003", "中国电信");
            put("46005", "中国电信");
            put("46011", "中国电信");
            put("46004", "中国卫通");
            put("46020", "中国铁通");
        }
    };

    /**
     * 初始化设备信息
     */
    public static void initDeviceInfo() {
        //1、获取版本号
        app_version = getVersionName();
        //2、网络类型
        network_type = getNetworkType();
        // 3、设备制造商
        manufacturer = getManufacturer();
        // 3、os版本 8.1
        os_version = getOS();

        model = getModel();
        //4、屏幕大小
        getDeviceSize();
        //5、获取运营商
        carrier = "unKnow";
        //6、操作系统语言
        os_language = getOsLanguage();
        //7、屏幕方向
        screen_orientation = getOrientation();
        //8、事件触发时间
        event_timestamp = getTimeStamp();
        //9、device_id
        device_id = getDeviceId();
        //10、CPU
        cpu = getCPU();
        //11、Storage
        queryStorage();
        //12、内存
        getAvailMemory();
        getTotalMemory();
        // Loads the persisted first-launch flag, defaulting to true when the key was never
        // written; getIsFirstTIme later clears and persists it.
        isFirstTime = DHDataUtils.getSharedPreferences(cxt).getBoolean("dhdata.app.isfirsttime",true);

        // Runs after device_id is set and before the HarmonyOS check, so the session hash is built
        // from whatever os held at this point, which is "Android" on a first call.
        session_trace_id = getSessionTraceId();

        // HarmonyOS detection runs last and overrides both os and the Build.VERSION.RELEASE value
        // stored earlier in os_version.
        if (HarmonyUtils.isHarmonyOs()) {
            os = "HarmonyOS";
            os_version = HarmonyUtils.getHarmonyVersion();
        }

        Log.d("MCCS", os);

    }

    /**
     * 获取版本号，带 "V" 前缀
     */
    public static String getVersionName() {
        // Stays empty if the package lookup throws, so callers get "" rather than a bare prefix;
        // on success a versionName of 2.3.1 becomes "V2.3.1".
        String versionName = "";
        try {
            versionName = cxt.getPackageManager().
                    getPackageInfo(cxt.getPackageName(), 0).versionName;
            versionName = "V" + versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType() {
        return NetworkUtils.networkType(cxt);
    }

    /**
     * 获取设备制造商 xiaomi
     */
    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        // A null manufacturer is reported as "UNKNOWN"; otherwise surrounding whitespace is
        // trimmed before matching.
        if (manufacturer == null) {
            manufacturer = "UNKNOWN";
        } else {
            manufacturer = manufacturer.trim();
        }
        try {
            // Only non-empty names are compared against sManufacturer; an unmatched name is
            // returned trimmed, in the case Build reports it.
            if (!TextUtils.isEmpty(manufacturer)) {
                for (String temp : sManufacturer) {
                    if (temp.equalsIgnoreCase(manufacturer)) {
                        return temp;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return manufacturer;
    }

    /**
     * 获取操作系统版本 4.4.2
     */
    public static String getOS() {
        // Returns the release string unchanged, for example "8.1.0", or "UNKNOWN" when Build has
        // none.
        String version = Build.VERSION.RELEASE;
        if (version == null) {
            return "UNKNOWN";
        }
        return version;
    }

    /**
     * 获取设备型号
     */
    public static String getModel() {
        String model = Build.MODEL;
        // Both null and empty models map to "UNKNOWN"; any other model is trimmed.
        if (!TextUtils.isEmpty(model)) {
            model = model.trim();
        } else {
            model = "UNKNOWN";
        }
        return model;
    }


    /**
     * 取设备尺寸
     */
    public static void getDeviceSize() {
        try {
            Display display = ((WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The rotation is read so that the real size, which follows the current rotation, can
            // be mapped back to the natural rotation-0 orientation by the helpers below.
            int rotation = display.getRotation();

            Point outPoint = new Point();
            int width, height;

            // getRealSize includes system decoration areas such as the navigation bar, unlike the
            // application-area size in DisplayMetrics.
            display.getRealSize(outPoint);
            width = outPoint.x;
            height = outPoint.y;

            screen_height = getNaturalHeight(rotation, width, height);
            screen_width = getNaturalWidth(rotation, width, height);

        } catch (Exception e) {
            if (cxt.getResources() != null) {
                DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
                int widthPixels = dm.widthPixels;
            }
        }
    }

    /**
     * Returns the natural-orientation height from a size measured in the current rotation: at 0 or
     * 180 degrees the measured height is already natural, and at 90 or 270 the axes are swapped,
     * so a 2340x1080 reading at ROTATION_90 yields 2340.
     */
    public static int getNaturalHeight(int rotation, int width, int height) {
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            return height;
        }
        return width;
    }

    /**
     * Mirror of getNaturalHeight: the same 2340x1080 reading at ROTATION_90 returns the height,
     * 1080.
     */
    public static int getNaturalWidth(int rotation, int width, int height) {
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            return width;
        }
        return height;
    }

    /**
     * 获取操作系统语言
     */
    public static String getOsLanguage() {
        Locale locale;
        // From API 24 the first entry of the locale list is used, which is the top preferred
        // language; older releases fall back to the default Locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }


        // Joins language and country with a hyphen, for example "zh-CN"; a locale with no country
        // yields a trailing hyphen, as in "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * 获取当前屏幕的方向
     */
    public static String getOrientation() {
        // A new detector is built on every call and asked once for its current orientation.
        DHDataScreenOrientationDetector detector = new DHDataScreenOrientationDetector(cxt, SensorManager.SENSOR_DELAY_NORMAL);
        return detector.getOrientation();
    }

    /**
     * 获取时间戳
     */
    public static String getTimeStamp() {
        // Local time to the second, so two calls within the same second produce equal strings.
        String timeStamp = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        String year_month_day = DHDataUtils.getSharedPreferences(cxt).getString("year_month_day","");
        // When a "year_month_day" preference is stored, its value replaces the date part and only
        // the HH:mm:ss of the current time is kept, taken as index 1 of the space-split formatted
        // time.
        if (!TextUtils.isEmpty(year_month_day)){
            return year_month_day +" "+timeStamp.split(" ")[1];
        }else {
            return timeStamp;
        }

    }

    /**
     * 获取device_id
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        // Reading also overwrites the static device_id with the stored value, which is empty until
        // an ID has been persisted.
        device_id = DHDataUtils.getSharedPreferences(cxt).getString("dhdata.device.id", "");
        if (TextUtils.isEmpty(device_id)) {
            // On first run an MD5 of a random UUID becomes the ID and is committed, so later
            // calls, and getSessionTraceId, return the same value.
            String newDeviceId = MD5Helper.encode(UUID.randomUUID().toString());
            DHDataUtils.commitSharedPreference(cxt, "dhdata.device.id", newDeviceId);
            return newDeviceId;
        } else {
            return device_id;
        }
    }

    /**
     * Returns true only on the first call while the loaded flag is true; that call clears the
     * field and persists false, so every later call, including after a restart, returns false.
     */
    public static boolean getIsFirstTIme() {
        if (!isFirstTime) {
            return false;
        } else {
            isFirstTime = false;
            DHDataUtils.commitSharedPreference(cxt, "dhdata.app.isfirsttime", false);
            return true;
        }
    }

    public static String getCPU() {
        // Takes the most preferred ABI, for example "arm64-v8a", as the CPU label.
        String cpuName = Build.SUPPORTED_ABIS[0];
        return cpuName;
    }

    public static void queryStorage(){
        // Sizes refer to the volume that backs the external storage directory.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockCount = statFs.getBlockCountLong();
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        long freeBlocks = statFs.getFreeBlocksLong();
        // Converts bytes to decimal megabytes by dividing by 1000 twice, so 64,000,000,000 bytes
        // is stored as 64000; integer division drops any remainder.
        diskTotalSize = statFs.getTotalBytes()/1000/1000;
        diskAvailableSize = statFs.getAvailableBytes()/1000/1000;
    }
    public static void getAvailMemory() {
        // 获取android当前可用内存大小
        ActivityManager am = (ActivityManager)cxt.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes; the two divisions by 1000 give decimal megabytes, so 2,500,000,000
        // becomes 2500.
        ramAvailableSize = mi.availMem/1000/1000;
    }

    public static void getTotalMemory() {
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // Only the first line of /proc/meminfo is read, expected in the form "MemTotal:
            // 3809884 kB".
            String line = bufferedReader.readLine();
            // Splitting on whitespace puts the kB figure at index 1, and dividing by 1000 turns
            // 3809884 into 3809; any read or parse failure leaves ramTotalSize unchanged.
            String[] strings = line.split("\\s+");
            ramTotalSize = Integer.parseInt(strings[1])/1000L;
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static int getBatLevel(){
        BatteryManager manager = (BatteryManager) cxt.getSystemService(Context.BATTERY_SERVICE);
        if (manager == null){
            return 0;
        }else{
            // Battery level as a percentage from 0 to 100; 0 is also returned when the battery
            // service is unavailable.
            return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
    }

    public static String getSessionTraceId() {
        String mDeviceId = getDeviceId();
        String mTimeStamp = getTimeStamp();
        // The hash joins os, device ID and a timestamp accurate to the second with "&", so IDs
        // made in the same second on the same device and OS are identical.
        session_trace_id = MD5Helper.encode(os+"&"+mDeviceId+"&"+mTimeStamp);
        Log.e("34944", "getSessionTraceId----" + session_trace_id);
        return session_trace_id;
    }

    /**
     * Stores the result in isRoot instead of returning it: true when an su binary exists in either
     * of two system directories and isCanExecute reports its owner execute bit set.
     */
    public static void  isRoot() {
        File file = new File("/system/bin/su");
        if (file.exists() && isCanExecute(file.getPath())) {
            isRoot = true;
            return;
        }
        file = new File("/system/xbin/su");
        if (file.exists() && isCanExecute(file.getPath())) {
            isRoot = true;
            return;
        }
        isRoot = false;
    }

    public static boolean isInBackground(){
        // Starts as background; only a foreground-importance process whose package list contains
        // this app's package name clears the flag.
        boolean isBackground = true;
        ActivityManager mActivityManager = (ActivityManager)cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mRunningApp = mActivityManager.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo app:mRunningApp){
            if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                for(String info:app.pkgList){
                    if (info.equals(cxt.getPackageName())){
                        isBackground = false;
                    }
                }
            }
        }
        return isBackground;
    }

    public static boolean isCanExecute(String filePath) {
        Process process = null;
        try {
            // Lists the file with ls -l and inspects the permission string on the first output
            // line.
            process = Runtime.getRuntime().exec("ls -l " + filePath);
            // 获取返回的内容
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String str = in.readLine();
            if (str != null && str.length() >= 4) {
                // Index 3 is the owner execute position in a string like "-rwxr-xr-x"; either 's'
                // (setuid) or 'x' counts as executable.
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x')
                    // 拥有执行权限
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The child process is destroyed on every path, including the early return and
            // exceptions.
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * Builds a fresh object from the cached static fields each time; fields that initDeviceInfo
     * has not yet filled appear with their defaults.
     */
    public static JSONObject getBaseJsonObject(){
        JSONObject baseObject = new JSONObject();
        try {
            baseObject.put("app_version",app_version);
            baseObject.put("lib",SDK_TYPE);
            baseObject.put("lib_version",SDK_LIB_VERSION);
            baseObject.put("manufacturer",manufacturer);
            baseObject.put("model",model);
            baseObject.put("os",os);
            baseObject.put("os_version",os_version);
            baseObject.put("os_language",os_language);
            baseObject.put("screen_height",screen_height);
            baseObject.put("screen_width",screen_width);
            baseObject.put("network_type",network_type);
            baseObject.put("is_first_day",is_first_day);
            baseObject.put("device_id",device_id);
            baseObject.put("screen_orientation",screen_orientation);
            // Unlike the cached event_timestamp field, the timestamp is recomputed on every call.
            baseObject.put("event_timestamp",getTimeStamp());
            baseObject.put("session_trace_id",session_trace_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseObject;
    }
}
