/*
 * Reassembles, checks and unpacks frames received from a device. combine joins the payloads of one
 * response's packets. isFrameValid checks a decrypted frame's header bytes, length and checksum.
 * decriptAndUnpack decrypts a frame through Utils.decryptValue and returns just its payload, and
 * the remaining methods forward to UnpackCommonUtil.
 */
package com.velvara.technology.bluetooth.util;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class UnpackRevDataUtil {
    /**
     * The payload length is the unsigned byte 4, and the payload starts at byte 5. A frame that
     * fails isFrameValid raises ERROR_DATA.
     */
    public static byte[] decriptAndUnpack(Device device, byte[] updateFwResult) throws BLEException {
        byte[] decryptValue = Utils.decryptValue(device,updateFwResult);
        if (UnpackRevDataUtil.isFrameValid(decryptValue)) { // 帧有效
            int length = 0xff & decryptValue[4];
            byte[] tmp = new byte[length];
            System.arraycopy(decryptValue, 5, tmp, 0, length);
            return tmp;
        } else {
            throw new BLEException(BLEException.ERROR_DATA);
        }
    }

    public static List dataToList(int begin, byte[] bytes, Class clazz, int oneHistoryLength) {
        return UnpackCommonUtil.dataToList(begin,bytes,clazz,oneHistoryLength);
    }

    public static int dataToObject(int i, byte[] bytes, Object object) {
        return UnpackCommonUtil.dataToObject(i,bytes,object);
    }

    public static ArrayList<Field> getAllFields(Object object) {
        return UnpackCommonUtil.getAllFields(object);
    }

    /**
     * Each packet holds a length byte, a command byte, and then data from index 2; the data size
     * is Utils.resolveDataLength of byte 0, minus one. Null is returned if any packet is null or
     * shorter than two bytes, if its size is negative or larger than the packet allows, or if a
     * later packet's command byte differs from the first. An empty list yields an empty array.
     */
    public static byte[] combine(List<byte[]> dataList) {
        int length = 0;
        for (int i = 0; i < dataList.size(); i++) {
            byte[] bytes = dataList.get(i);
            if (bytes == null || bytes.length < 2) {
                return null;
            }
            // The size must fit in the bytes that follow the two header bytes.
            int dataLength = Utils.resolveDataLength(bytes[0]) - 1;  // 不包括命令帧
            if (dataLength < 0 || dataLength > bytes.length - 2) {
                return null;
            }
            length += dataLength;
        }

        byte[] decriptFrame = new byte[length];
        int cmdCode = 0x00;

        int decryptStart = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (i == 0) { // 第一包的标记
                cmdCode = dataList.get(i)[1] & 0xff;
                System.arraycopy(dataList.get(i), 2, decriptFrame, decryptStart, Utils.resolveDataLength(dataList.get(i)[0]) - 1);
                decryptStart += Utils.resolveDataLength(dataList.get(i)[0])-1;
            } else {
                if (cmdCode == (dataList.get(i)[1] & 0xff)) {
                    System.arraycopy(dataList.get(i), 2, decriptFrame, decryptStart, Utils.resolveDataLength(dataList.get(i)[0]) - 1);
                    decryptStart += Utils.resolveDataLength(dataList.get(i)[0])-1;
                } else {

                    return null;
                }
            }
        }
        return decriptFrame;
    }


    /**
     * True when byte 0 resolves to exactly the number of bytes after the first two.
     */
    public static boolean isFrameValidLength(byte[] data) {
        int motorInfoDataLength = Utils.resolveDataLength(data[0]);
        if (motorInfoDataLength == data.length - 2) {
            return true;
        }
        return false;
    }

    /**
     * A valid frame starts with 0xA6, has 0x06 at byte 2 and a payload length at byte 4, carries
     * the payload from byte 5, and ends with a checksum byte. The checksum equals the sum of all
     * earlier bytes modulo 256. For example, A6 01 06 10 00 BD is valid, since
     * 0xA6+0x01+0x06+0x10+0x00 = 0xBD.
     */
    public static boolean isFrameValid(byte[] motorInfoData) {
        if (motorInfoData == null || motorInfoData.length < 6 || (0xff & motorInfoData[0]) != 0xA6 || (0xFF & motorInfoData[2]) != 0x06) {
            return false;
        }

        int frameIndexLength = 0xff & motorInfoData[4];
        // The checksum byte at index length+5 must exist; extra bytes after it are allowed.
        if (frameIndexLength + 5 >= motorInfoData.length) {
            return false;
        }
        int sum = 0;
        sum += (0xff & motorInfoData[0]);
        sum += (0xff & motorInfoData[1]);
        sum += (0xff & motorInfoData[2]);
        sum += (0xff & motorInfoData[3]);
        sum += (0xff & motorInfoData[4]);
        for (int i = 5; i < frameIndexLength + 5; i++) {
            sum += (0xff & motorInfoData[i]);
        }
        // This keeps the sum modulo 256.
        sum = sum >= 256 ? sum % 256 : sum;
        if (sum == (0xff & motorInfoData[frameIndexLength + 5])) {
            return true;
        }
        return false;
    }
}
