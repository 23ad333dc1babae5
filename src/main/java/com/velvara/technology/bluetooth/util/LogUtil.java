/*
 * Logging helpers whose d discards its message; printByteWithHex formats a byte as unsigned hex,
 * so -1 gives "ff".
 */
package com.velvara.technology.bluetooth.util;

public class LogUtil {

    public static void printByteWithHex(String tag, String name, byte b){
        d(tag,name + " : " +Integer.toHexString(b&0xff));
    }

    public static void d(String tag, String msg){
    }
}
