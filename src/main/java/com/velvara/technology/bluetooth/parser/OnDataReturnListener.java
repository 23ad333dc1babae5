/*
 * Callback for a parser's outcome: either the parsed result with the response command byte, or an
 * error message.
 */
package com.velvara.technology.bluetooth.parser;

import com.velvara.technology.bluetooth.BleMessage;
import com.velvara.technology.bluetooth.Device;

public interface OnDataReturnListener<T> {
    void onDataReturn(Device device, T datas, int dataCmd);
    void onError(Device device,BleMessage message);
}
