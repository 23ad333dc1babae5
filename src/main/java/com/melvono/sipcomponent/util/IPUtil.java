/*
 * Finds a local IPv4 address for the device, or returns an empty string when there is none.
 */
package com.melvono.sipcomponent.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class IPUtil {

    /**
     * 本机的IPv4地址（非回环），没有时返回空串
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and their addresses are checked in the order the system lists them, and
            // the first match is returned even when several interfaces qualify.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A failure while listing interfaces is only logged, and the method then falls through
            // to the empty-string result.
            e.printStackTrace();
        }
        return "";
    }
}
