/*
 * Holds the state of one connected device that commands are sent through: the GATT connection, the
 * characteristic to write to, and the device key and uuid bytes. It is a plain holder with public
 * fields and matching accessors. The array setters store the arrays they are given and the getters
 * return them, and toString prints the key and uuid bytes with Arrays.toString.
 */
package com.velvara.technology.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;

/**
 * 一台已连接的蓝牙设备：GATT 连接、写特征、设备 key 和手机标识 uuid，SDK 的命令都经它发送。
 */
public class Device {
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic writeCharacteristic;
    public byte[] key;
    public byte[] uuid;

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return writeCharacteristic;
    }

    public void setWriteCharacteristic(BluetoothGattCharacteristic writeCharacteristic) {
        this.writeCharacteristic = writeCharacteristic;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public byte[] getUuid() {
        return uuid;
    }

    public void setUuid(byte[] uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "Device{gatt=" + gatt + ", key=" + Arrays.toString(key) + ", uuid=" + Arrays.toString(uuid) + "}";
    }
}
