/*
 * Walks a raw advertisement buffer one field at a time and keeps the manufacturer-specific
 * payloads in a SparseArray keyed by manufacturer ID. getManufacturerSpecificData then looks
 * payloads up in that array. A null buffer yields an empty result.
 */
package com.talberel.bluetooth.util;

import android.util.SparseArray;

/**
 * 解析 BLE 广播包：依次读取 [长度][类型][数据] 结构，收集厂商自定义数据（类型 0xFF，
 * 前两字节为小端厂商 ID）。
 */
public class ScanRecordUtil {
    public static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    public SparseArray<byte[]> mManufacturerSpecificData = new SparseArray<>();

    public static ScanRecordUtil parseFromBytes(byte[] scanRecord) {
        ScanRecordUtil record = new ScanRecordUtil();
        if (scanRecord == null) {
            return record;
        }
        int currentPos = 0;
        while (currentPos < scanRecord.length) {
            int length = scanRecord[currentPos++] & 0xFF;
            // A zero length, or a field that would run past the end of the buffer, stops parsing
            // and keeps what was collected so far. Trailing zero padding therefore ends the loop.
            if (length == 0 || currentPos + length > scanRecord.length) {
                break;
            }
            int fieldType = scanRecord[currentPos] & 0xFF;
            if (fieldType == DATA_TYPE_MANUFACTURER_SPECIFIC_DATA && length >= 3) {
                // The ID is little-endian. If the bytes after the type are 0x34 then 0x12, the ID
                // is (0x12 << 8) + 0x34 = 0x1234.
                int manufacturerId = ((scanRecord[currentPos + 2] & 0xFF) << 8) + (scanRecord[currentPos + 1] & 0xFF);
                // The length counts the type byte and the two ID bytes, so the payload is length -
                // 3 bytes. A later field with the same ID replaces the earlier one.
                byte[] data = new byte[length - 3];
                System.arraycopy(scanRecord, currentPos + 3, data, 0, data.length);
                record.mManufacturerSpecificData.put(manufacturerId, data);
            }
            currentPos += length;
        }
        return record;
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return mManufacturerSpecificData.get(manufacturerId);
    }
}
