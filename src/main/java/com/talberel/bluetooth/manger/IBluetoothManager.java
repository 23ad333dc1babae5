/*
 * Contract for a BLE manager: scan control, connecting with or without a BaseCommand, sending
 * commands, disconnecting, checking whether Bluetooth is enabled, and registering an
 * INotifyAdapter.
 */
package com.talberel.bluetooth.manger;

import com.velvara.technology.bluetooth.command.BaseCommand;

/**
 * IBluetoothManager接口
 * 1.启动扫描ble
 * 2.停止扫描ble
 * 3.连接ble
 * 4.关闭与ble通话
 * 5.判断ble是否开启
 * 6.注册activity
 */
public interface IBluetoothManager {

    void startScan();

    void stopScan();

    void connect(BaseCommand bc);             //连接并处理指令

    void connect();                 //直接连接

    void setActivity(INotifyAdapter activity);

    boolean isBleEnable();

    void sendCommand(BaseCommand bc);

    void disconnect();
    void disconnectAll();
}
