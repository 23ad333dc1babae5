/*
 * Bridges a Flutter method channel named "dh_bluetooth" to Android Bluetooth LE scanning,
 * connection and door-opening calls, and reports results back to Dart either as direct replies or
 * as later invokeMethod events. The handlers for engine and activity attachment set up the
 * channel, the activity, an activity-result listener and the unlock and connect managers; later
 * calls depend on that state. Scan hits, open results and connection or open timeouts all arrive
 * asynchronously as "deviceList", "openResult" and "connectResult" calls. A shared Timer fires a
 * 10-second timeout through a main-looper Handler unless the latest scheduled task is cancelled
 * first.
 */
package com.talberel.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.velvara.permission.PermissionUtil;
import com.velvara.permission.constant.PermissionConstant;
import com.talberel.bluetooth.manger.BluetoothConnectManager;
import com.talberel.bluetooth.unlock.BluetoothUnlockManager;
import com.talberel.bluetooth.util.BLEGuardUtils;
import com.talberel.bluetooth.util.ScanRecordUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * FlutterPlugin
 */
public class DhBluetoothPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
    public String TAG = "DhBluetoothPlugin";
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    public MethodChannel channel;
    /**
     * Application context from the engine binding; the adapter lookup uses activity instead, so it
     * needs an attached activity.
     */
    public Context context;
    public Activity activity;
    /**
     * Filled lazily by getBluetoothAdapter; startScan, stopScan and openWithSecretKey read this
     * field directly and so rely on that lookup having already run.
     */
    public BluetoothAdapter bluetoothAdapter;

    /**
     * Request code for the enable-Bluetooth intent; the activity-result listener compares against
     * the literal 1, so both must stay equal.
     */
    public static final int ENABLE_REQUEST = 1;
    /**
     * OVERTIME and OVER_CONNECT_TIME are Message.what codes that mHandler maps to a failed
     * "openResult" or "connectResult" event.
     */
    public final int OVERTIME = 2;
    public final int OVER_CONNECT_TIME = 3;
    /**
     * Request code passed to ActivityCompat.requestPermissions by initPermission.
     */
    public final int BLUETOOTH_PERMISSION = 4;

    public BluetoothConnectManager bluetoothConnectManager;

    /**
     * GATT handle returned by the last connect call; cancelAll and onDetachedFromActivity close
     * it.
     */
    public BluetoothGatt mGatt;

    /**
     * Holds only the most recently scheduled timeout; each startTimerTask call replaces it, so
     * cancelling it never reaches earlier tasks.
     */
    public TimerTask timerTask;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        context = flutterPluginBinding.getApplicationContext();
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "dh_bluetooth");
        channel.setMethodCallHandler(this);
        bluetoothConnectManager = BluetoothConnectManager.get();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("checkBluetoothEnable")) {
            checkBluetoothEnable(result);
        } else if (call.method.equals("checkBluetoothState")) {
            checkBluetoothState(result);
        } else if (call.method.equals("requestBluetooth")) {
            requestBluetooth(result);
        } else if (call.method.equals("requestLocation")) {
            requestLocation(result);
        } else if (call.method.equals("startScan")) {
            startScan();
            result.success(null);
        } else if (call.method.equals("stopScan")) {
            stopScan();
            result.success(null);
        } else if (call.method.equals("connect")) {
            connect(call.arguments(), result);
        } else if (call.method.equals("unLockOperation")) {
            // The argument must be a map holding the String values the unlock calls read; a
            // missing key yields null.
            Map<String, String> map = call.arguments();
            unLockOperation(map.get("address"), map.get("cardNum"), result);
        } else if (call.method.equals("cancelAll")) {
            cancelAll();
            result.success(null);
        } else if (call.method.equals("openWithSecretKey")) {
            Map<String, String> map = call.arguments();
            openWithSecretKey(map.get("address"), map.get("macAddress"), map.get("blueCode"), map.get("cardNum"), result);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        timer.cancel();
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
        // Reports the outcome of the enable-Bluetooth dialog to Dart as an "androidSetting" event
        // with state "true" or "false".
        binding.addActivityResultListener((requestCode, resultCode, data) -> {
            //开启蓝牙请求的回调  requestCode：1
            Log.d("322865", "onActivityResult： " + requestCode + "  " + resultCode);
            if (requestCode == 1) {//打开软蓝牙
                if (resultCode == Activity.RESULT_OK) {
                    //成功
                    Map<String, String> resultMap = new HashMap<>();
                    resultMap.put("state", "true");
                    channel.invokeMethod("androidSetting", resultMap);
                    // Only a successful result is marked as handled; a refused one is still
                    // reported but returns false so other listeners may see it.
                    return true;
                } else {
                    Map<String, String> resultMap = new HashMap<>();
                    resultMap.put("state", "false");
                    channel.invokeMethod("androidSetting", resultMap);
                }
            }
            return false;
        });
        // The unlock manager is initialised with the activity here, so connect and unlock calls
        // before activity attachment reach an uninitialised manager.
        BluetoothUnlockManager.init(activity);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        // Stops any running scan and releases the GATT connection so the radio is not left busy
        // after the activity goes away.
        stopScan();
        if (mGatt != null) {
            BluetoothUnlockManager.get().closeGatt(mGatt);
        }
    }

    /**
     * Looks the adapter up once through the activity's BluetoothManager and caches it; the result
     * is null on hardware without Bluetooth.
     */
    public final BluetoothAdapter getBluetoothAdapter() {
        if (null == bluetoothAdapter) {
            BluetoothManager mBluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = mBluetoothManager.getAdapter();
        }
        return bluetoothAdapter;
    }

    /**
     * 设备是否支持蓝牙
     */
    public void checkBluetoothEnable(Result result) {
        BluetoothAdapter mBluetoothAdapter = getBluetoothAdapter();

        if (mBluetoothAdapter == null) {
            result.success(false);
        } else {
            result.success(true);
        }
    }

    /**
     * 蓝牙状态
     *
     * @param result true 已打开  false未打开
     */
    public void checkBluetoothState(Result result) {
        BluetoothAdapter mBluetoothAdapter = getBluetoothAdapter();
        // 10 and 12 match BluetoothAdapter.STATE_OFF and STATE_ON; a device in a transitional
        // state gets false, as does a device without an adapter.
        if (mBluetoothAdapter == null || mBluetoothAdapter.getState() == 10) {
            result.success(false);
        } else if (mBluetoothAdapter.getState() == 12) {
            result.success(true);
        } else {
            result.success(false);
        }
    }

    /**
     * 开启蓝牙
     *
     * @param result true 开启成功  false开启失败
     */
    public void requestBluetooth(Result result) {
        // When the adapter is off, the system enable dialog is launched and true only means the
        // dialog was started; the real outcome comes later through the "androidSetting" event.
        if (getBluetoothAdapter() == null) {
            result.success(false);
        } else if (getBluetoothAdapter().getState() == 10) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if (activity == null) {
                result.success(false);
            } else {
                activity.startActivityForResult(enableIntent, ENABLE_REQUEST);
                result.success(true);
            }
        } else {
            result.success(true);
        }
    }

    /**
     * 请求定位权限
     *
     * @param result true 授权
     */
    public final void requestLocation(Result result) {
        // Maps the permission listener onto a single boolean reply; the settings callback sends
        // nothing.
        requestLocationPermissions(new PermissionUtil.OnPermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                result.success(true);
            }

            @Override
            public void onPermissionDenied() {
                result.success(false);
            }

            @Override
            public void onPermissionSetting(boolean allPermissionOpen) {
            }
        });
    }

    /**
     * 请求所有的定位权限
     *
     * @param listener 权限请求监听
     */
    public final void requestLocationPermissions(PermissionUtil.OnPermissionRequestListener listener) {
        PermissionUtil permissionUtil = new PermissionUtil(listener);
        List<String> list = new ArrayList<>(Arrays.asList(PermissionConstant.LOCATION));
        // From Android 12 (API 31) the Bluetooth runtime permissions are added to the location
        // group; older versions add coarse and fine location instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            list.add(Manifest.permission.BLUETOOTH_SCAN);
            list.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            list.add(Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            list.add("android.permission.ACCESS_COARSE_LOCATION");
            list.add("android.permission.ACCESS_FINE_LOCATION");
        }
        permissionUtil.requestPermissions(activity, list.toArray(new String[0]));
    }

    /**
     * 开始扫描
     */
    public final void startScan() {
        // Does nothing until bluetoothAdapter has been cached, so a scan request before any
        // adapter check is silently ignored.
        if (bluetoothAdapter != null) {
            if (scanCallback != null) {
                bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
            }
        }
    }

    /**
     * 初始化请求蓝牙权限
     */
    public final void initPermission() {
        List<String> list = new ArrayList<>();

        // Both branches add entries, so the size check below always passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            list.add(Manifest.permission.BLUETOOTH_SCAN);
            list.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            list.add(Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            list.add("android.permission.ACCESS_COARSE_LOCATION");
            list.add("android.permission.ACCESS_FINE_LOCATION");
        }

        if (list.size() > 0) {
            ActivityCompat.requestPermissions(
                    activity,
                    list.toArray(new String[0]),
                    BLUETOOTH_PERMISSION);
        }
    }

    /**
     * 停止扫描
     */
    public final void stopScan() {
        if (bluetoothAdapter != null) {
            if (scanCallback != null) {
                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
            }
        }
    }


    /**
     * Reports each scan hit whose name starts with "ASR" to Dart one at a time, always as a
     * one-element deviceList, so Dart has to collect the devices itself.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice itemDevice = result.getDevice();
            if (itemDevice.getName() != null) {
                if (itemDevice.getName().startsWith("ASR")) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", itemDevice.getName());
                    map.put("address", itemDevice.getAddress());
                    map.put("rssi", result.getRssi());
                    // Parses the raw advertisement bytes, takes the manufacturer data stored under
                    // ID 0, and sends it as a hex string under "macAddress".
                    byte[] bytes = result.getScanRecord().getBytes();
                    byte[] decodeBytes = ScanRecordUtil.parseFromBytes(bytes).getManufacturerSpecificData(0);
                    String macAddress = BLEGuardUtils.bytesToHexString(decodeBytes);
                    map.put("macAddress", macAddress);
                    List<Map<String, Object>> list = new ArrayList<>();
                    list.add(map);

                    Map<String, Object> mapList = new HashMap<>();
                    mapList.put("deviceList", list);
                    channel.invokeMethod("deviceList", mapList);
                }
            }
        }
    };

    /**
     * 蓝牙连接
     */
    public void connect(String address, Result result) {
        // The 10-second connect timeout is scheduled before connecting, and the task is handed to
        // the manager along with result.
        startTimerTask(OVER_CONNECT_TIME);
        mGatt = BluetoothUnlockManager.get().connect(address, activity, timerTask, result);

    }

    /**
     * 开锁
     */
    public void unLockOperation(String address, String cardNum, Result result) {
        // The address argument is not passed on; the unlock goes through the unlock manager's own
        // connection.
        startTimerTask(OVERTIME);
        BluetoothUnlockManager.get().openGuard(cardNum, result);
        // openGuard has answered; the timeout stays only when it threw
        timerTask.cancel();
    }

    public void cancelAll() {
        if (mGatt != null) {
            BluetoothUnlockManager.get().closeGatt(mGatt);
        }
    }

    /**
     * One Timer thread runs every timeout task; its tasks post to mHandler rather than touching
     * the channel directly.
     */
    public Timer timer = new Timer();

    // 10 秒后向主线程发送超时消息
    public final void startTimerTask(final int type) {
        // Runs on the Timer thread, so it only sends a message carrying the timeout type and
        // leaves the channel calls to mHandler.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = type;
                mHandler.sendMessage(msg);
            }
        };
        // 10000 ms gives the 10-second window named in the comment above.
        timer.schedule(timerTask, 10000);
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OVERTIME:
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("result", false);
                    channel.invokeMethod("openResult", resultMap);
                    break;
                case OVER_CONNECT_TIME:
                    Map<String, Object> map = new HashMap<>();
                    map.put("connect", false);
                    channel.invokeMethod("connectResult", map);
                    break;
            }
        }
    };


    public void openWithSecretKey(String address, String macAddress, String blueCode, String cardNum, Result result) {
        // Only the first 8 characters of macAddress are passed on; for example "A1B2C3D4E5F6"
        // becomes "A1B2C3D4", while null or a value of 8 or fewer characters leaves an empty
        // string.
        String mac = "";
        if (macAddress != null && macAddress.length() > 8) {
            mac = macAddress.substring(0, 8);
        }
        // getRemoteDevice throws IllegalArgumentException for an address that is not a valid
        // Bluetooth address.
        BluetoothDevice device = getBluetoothAdapter().getRemoteDevice(address);
        Log.d("开门的数据", "openWithSecretKey: " + device.toString() + "    " + address + "    " + macAddress);
        // Schedules the open timeout before the attempt; if the callback below arrives first,
        // cancelling this open's own task stops a later false "openResult".
        startTimerTask(OVERTIME);
        final TimerTask openTask = timerTask;
        bluetoothConnectManager.openGuard(device, cardNum, mac, blueCode, success -> {
            Log.d(TAG, "onOpenResult: " + success);
            // The link is dropped after every result, success or failure, so each open starts from
            // a fresh connection.
            bluetoothConnectManager.disConnect();
            openTask.cancel();
            // Posts to the UI thread because the channel is used on the main thread, as mHandler
            // does for the timeouts.
            activity.runOnUiThread(() -> {
                if (success) {
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("result", true);
                    channel.invokeMethod("openResult", resultMap);
                } else {
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("result", false);
                    channel.invokeMethod("openResult", resultMap);
                }
            });
        });
        result.success(null);
    }
}
