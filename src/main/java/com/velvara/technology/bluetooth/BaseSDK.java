/*
 * Sends a command to a BLE device one packet at a time. sendDataByCommand queues all packets of a
 * BaseCommand under the device's address in sendingDataMap and writes the first one. Each later
 * call to sendNextData polls and writes one more packet, and hasNextCommand reports whether any
 * packets remain. Every write goes through sendData, which sets the characteristic value and asks
 * the BluetoothGatt to write it.
 */
package com.velvara.technology.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.velvara.technology.bluetooth.command.BaseCommand;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class BaseSDK {
    /**
     * These are the 16-bit IDs fff1, fff2 and fff0, written out in full on the Bluetooth base
     * UUID.
     */
    public static final String SEND_UUID_KEY_DATA = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String RCV_UUID_KEY_DATA = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static final String SERVICE_UUID_KEY_DATA = "0000fff0-0000-1000-8000-00805f9b34fb";

    /**
     * Maps a device address to the packets of its current command that have not been written yet.
     * The map is shared by all devices through static methods.
     */
    public static ConcurrentHashMap<String,LinkedBlockingQueue<byte[]>> sendingDataMap = new ConcurrentHashMap<>();

    /**
     * check bluetooth adapter
     */
    public static boolean checkBLE() { // 检查蓝牙状态
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * send data to bluetooth device
     */
    public static boolean sendDataByCommand(BluetoothGatt gatt, BluetoothGattCharacteristic writeGattChar, BaseCommand baseCommand) {
        if (!checkBLE()) { // 检查蓝牙状态
            return false;
        }
        // A fresh queue replaces any earlier one for the same address, so unsent packets of a
        // previous command are dropped.
        LinkedBlockingQueue<byte[]> linkedBlockingQueue = new LinkedBlockingQueue<>();
        linkedBlockingQueue.addAll(baseCommand.getSendData());
        sendingDataMap.put(gatt.getDevice().getAddress(),linkedBlockingQueue);
        // An empty command writes nothing and still reports success.
        if(linkedBlockingQueue.size()!=0){
            return sendData(gatt,writeGattChar,linkedBlockingQueue.poll());
        }
        return true;
    }

    /**
     * Returns false when gatt or the characteristic is null, when setting or writing throws, or
     * when writeCharacteristic refuses the write. It returns true only when a write was started.
     */
    public static boolean sendData(BluetoothGatt gatt, BluetoothGattCharacteristic writeGattChar, byte[] tmp) {
        if (writeGattChar != null && gatt != null) {
            boolean apply = true;
            try {
                writeGattChar.setValue(tmp);
                apply = gatt.writeCharacteristic(writeGattChar);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            if (!apply) {
                return false;
            }
        }
        return writeGattChar != null && gatt != null;
    }

    /**
     * send next command to bluetooth device
     */
    public static boolean sendNextData(Device device) {
        if (!checkBLE()) { // 检查蓝牙状态
            return false;
        }
        // Returns false when no queue exists for this address or the queue is empty, as well as
        // when the write fails.
        LinkedBlockingQueue<byte[]> linkedBlockingQueue = sendingDataMap.get(device.getGatt().getDevice().getAddress());
        if(linkedBlockingQueue !=null && linkedBlockingQueue.size()!=0){
            return sendData(device.getGatt(),device.getWriteCharacteristic(),linkedBlockingQueue.poll());
        }
        return false;
    }

    /**
     * Unlike the send methods, this does not check the adapter state.
     */
    public static boolean hasNextCommand(Device device) {
        LinkedBlockingQueue<byte[]> linkedBlockingQueue = sendingDataMap.get(device.getGatt().getDevice().getAddress());
        if(linkedBlockingQueue !=null && linkedBlockingQueue.size()!=0){
            return true;
        }
        return false;
    }
}
