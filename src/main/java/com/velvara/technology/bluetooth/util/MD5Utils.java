/*
 * Computes MD5 digests as uppercase hex strings and derives a 32-byte key from a 16-byte MD5 and
 * 16 random bytes. All digests go through one shared MessageDigest created in the static block,
 * and digest() resets it after each result. bufferToHex turns digest bytes into text, and
 * hexStr2Byte turns that text back into bytes, one per character.
 */
package com.velvara.technology.bluetooth.util;

import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.guardsdk.parsers.UnpackUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};// 16进制字符
    public static MessageDigest messagedigest = null;

    static {
        try {
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.err.println("MD5FileUtil messagedigest初始化失败");
            e.printStackTrace();
        }
    }

    public static String getMD5String(String s) {
        return getMD5String(s.getBytes());
    }

    public static String getMD5String(byte[] bytes) {
        messagedigest.update(bytes);
        return bufferToHex(messagedigest.digest());
    }

    public static String bufferToHex(byte bytes[]) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * Writes n bytes starting at index m, high nibble first, so 0x3C becomes "3C" and the output
     * has 2n characters.
     */
    public static String bufferToHex(byte bytes[], int m, int n) {
        StringBuilder stringbuffer = new StringBuilder(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++) {
            char c0 = hexDigits[(bytes[l] & 0xf0) >> 4];
            char c1 = hexDigits[bytes[l] & 0xf];
            stringbuffer.append(c0);
            stringbuffer.append(c1);
        }
        return stringbuffer.toString();
    }

    /**
     * Concatenates md5 and then randoms into 32 bytes, hashes that to a 32-character hex string,
     * and returns each character's code as a byte. Both inputs must be exactly 16 bytes, or
     * EXCEPTION_PARAMS_ERROR is thrown.
     */
    public static byte[] getMD5Key(byte[] md5, byte[] randoms) throws BLEException {
        if (md5 == null || md5.length != 16) {
            throw new BLEException(BLEException.EXCEPTION_PARAMS_ERROR);
        }
        if (randoms == null || randoms.length != 16) {
            throw new BLEException(BLEException.EXCEPTION_PARAMS_ERROR);
        }
        byte[] origKey = new byte[32];
        System.arraycopy(md5, 0, origKey, 0, md5.length);
        System.arraycopy(randoms, 0, origKey, md5.length, randoms.length);
        LogUtil.d("waylen:openguard/md5in", UnpackUtil.getUnsingedKey(origKey));
        String waylenStr = getMD5String(origKey);
        LogUtil.d("waylen:openguard/md5str", waylenStr);
        byte[] result = hexStr2Byte(waylenStr);
        return result;
    }

    /**
     * Each character becomes its character code: "A" turns into the hex text "41", which is parsed
     * as 0x41. The output length therefore equals the string length.
     */
    public static byte[] hexStr2Byte(String str) {
        byte[] result = new byte[str.length()];
        for (int i = 0; i < str.length(); i=i+1) {
            result[i] = (byte) Integer.parseInt(convertStringToHex(str.substring(i,i+1)),16);
        }
        return result;
    }

    public static String convertStringToHex(String str) {
        char[] chars = str.toCharArray();
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            hex.append(Integer.toHexString((int) chars[i]));
        }
        return hex.toString();
    }

}
