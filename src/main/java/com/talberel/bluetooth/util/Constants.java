/*
 * Holds shared numeric codes and string keys for the Bluetooth layer: command bytes, error,
 * exception and failure codes, keys for values passed between components, preference names, device
 * name strings and GATT UUIDs. CommandUtils.setAppUID uses SP_NAME and APPUID to store the app
 * identifier.
 */
package com.talberel.bluetooth.util;

public class Constants {

    /**
     * CMD_BIND and CMD_SCAN share 0x01, and CMD_ERROR_RETURN and REV_OTHER share 0xff, so a switch
     * on these values cannot tell either pair apart.
     */
    public static final int CMD_BIND = 0x01;        //蓝牙指令，绑定
    public static final int CMD_DEVICE_EXCEPTION = 0x40;    //设备状态异常
    public static final int CMD_ENCRYPTION = 0x0e;    //蓝牙指令，加密
    public static final int CMD_ERROR_RETURN = 0xff;    //蓝牙指令，错误返回
    public static final int CMD_SCAN = 0x01;        //蓝牙指令，扫描

    public static final int ERROR_BIND_FAIL = 10;   //蓝牙错误，绑定状态的错误，自己定义
    public static final int ERROR_BLE_DISABLE = 1;  //蓝牙错误，蓝牙未开
    public static final int ERROR_CONNECT_FAIL = 11;  //蓝牙错误，连接失败
    public static final int ERROR_SEND_COMMAND = 2;     //错误，发送了错误的指令
    public static final int ERROR_TIME_OUT = 3;         //错误，超时

    public static final int EXCEPTION_BLE_OFF = 9;      //设备状态异常，蓝牙关闭
    public static final int EXCEPTION_BLE_ON = 8;      //设备状态异常，蓝牙打开
    public static final int EXCEPTION_IN_BACKGROUND = 6;      //应用切换到后台
    public static final int EXCEPTION_OUT_BACKGROUND = 7;      //应用回到前台
    public static final int EXCEPTION_SCREEN_OFF = 4;      //屏幕息屏
    public static final int EXCEPTION_SCREEN_ON = 5;      //屏幕亮屏

    public static final int FAIL_REASON_DEVICE_EXISTS = 1;             //主动断开连接 和已经绑定过的设备信息
    public static final int FAIL_REASON_SEARCH_ERROR = 2;             //搜索蓝牙错误（搜索不到之类原因）

    public static final String KEY_CMD = "command";         //指令名称
    public static final String KEY_BIND_DATA = "bind_data";         //绑定数据信息
    public static final String KEY_DEVICE_TYPE = "device_type";         //设备类型 1:锁 ，2：门禁
    public static final String KEY_RESULT_BOOLEAN = "result_boolean";         //操作结果
    public static final String KEY_FAIL_REASON = "fail_reason";             //主动断开连接时候的断开原因
    public static final String KEY_ERROR = "key_error";         //错误信息

    public static final String KEY_REC_DATA = "return_data";         //绑定时候的返回的数据
    /**
     * Preference key under which setAppUID keeps the encrypted identifier; changing it or SP_NAME
     * makes existing installs generate a new identifier.
     */
    public static final String APPUID = "uid";         //应用uid
    public static final String SP_NAME = "settings";
    public static final String ACTION_ERROR = "com.velvara.technology.easyforall.action.BLEERROR";
    public static final int REV_BIND = 0x22;           //蓝牙命令 接收绑定
    public static final int REV_OTHER = 0xff;               //蓝牙命令 错误命令  途中错误
    public static final int TYPE_LOCK = 1;
    public static final int TYPE_GUARD = 2;

    /**
     * These four name strings are not final, so any code can reassign them at runtime, unlike
     * GUARD_BLE_NAME.
     */
    public static String LOCK_VERSION_ONE_NAME = "DH-ASL81XXX-B";
    public static String LOCK_VERSION_ONE_BIND_NAME = "DH-ASL81XXX-B1";
    public static String LOCK_VERSION_TWO_NAME = "DH-ASL81XXE";
    public static String LOCK_VERSION_TWO_BIND_NAME = "DH-ASL81XXE-B1";
    public static final String GUARD_BLE_NAME = "ASR";

    public static final String ACTION_BLE_RETURN_DATA = "action_ble_return_data";  //蓝牙返回数据
    /**
     * The three UUIDs differ only in the 16-bit part fff0, fff1 and fff2 on the Bluetooth base
     * UUID, named as the service and its receive and send characteristics.
     */
    public static final String RCV_UUID_KEY_DATA = "0000fff2-0000-1000-8000-00805f9b34fb";  //接收key信息
    public static final String SEND_UUID_KEY_DATA = "0000fff1-0000-1000-8000-00805f9b34fb";  //发送key
    public static final String SERVICE_UUID_KEY_DATA = "0000fff0-0000-1000-8000-00805f9b34fb"; //服务UUID
}
