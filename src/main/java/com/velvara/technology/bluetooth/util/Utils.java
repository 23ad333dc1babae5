/*
 * Byte and cipher helpers for the lock's BLE protocol. A frame header byte packs an encrypt flag
 * (0x80 or 0x40) with the payload length plus one, and resolveDataLength turns it back into that
 * number. Per-device AES-ECB keys come from getKey, which mixes a 16-byte shared key with six
 * address or advertisement bytes; encrypt and decryptValue wrap Encrypt and Decrypt with such a
 * key. The remaining helpers read big-endian unsigned integers and NUL-terminated UTF-8 text from
 * buffers, run AES-CBC, and format time zone text for display.
 */
package com.velvara.technology.bluetooth.util;

import android.text.BidiFormatter;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.view.View;

import com.velvara.technology.bluetooth.Device;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Utils {

    public static final String ALGORITHM = "AES/CBC/PKCS7Padding"; // AES 加密模式

    /**
     * The high bits flag the frame (0x80 encrypted, 0x40 plain) and the low bits hold the payload
     * length plus one: a 5-byte payload gives 0x80 + 6 = 0x86 encrypted or 0x46 plain. For plain
     * frames the length plus one must stay below 0x40, and for encrypted frames below 0x80, or the
     * sum spills into the flag bits and resolveDataLength reads a different flag and length.
     */
    public static byte computeHeaderByte(byte[] bytes, boolean encrypt) {
        if (encrypt) {
            return (byte) (0x80 + ((bytes.length + 1) & 0xff));
        } else {
            return (byte) (0x40 + ((bytes.length + 1) & 0xff));
        }
    }

    public static boolean isEncrypt(String advName) {
        if (advName == null) {
            return false;
        } else {
            if (advName.contains("")) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * 获取时区信息 包括偏移量，可选附加名字
     *
     * @return 时区偏移量文本（includeName 为 true 时后接时区名）
     */
    public static String getTimeZoneText(TimeZone timezone, boolean includeName) {
        String aTimezoneText = "";
        // Both the offset and the name are formatted for this same instant, so they agree on
        // whether daylight saving time applies.
        Date nowTime = new Date();
        String format = "ZZZZ";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        formatter.setTimeZone(timezone);
        aTimezoneText = formatter.format(nowTime);
        // The offset is wrapped with directional marks for the default locale's layout direction,
        // so its sign and digits keep their order inside right-to-left text.
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale
                .getDefault());
        boolean isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        TextDirectionHeuristic textDir = isRtl ? TextDirectionHeuristics.RTL
                : TextDirectionHeuristics.LTR;
        BidiFormatter formatter2 = BidiFormatter.getInstance();
        aTimezoneText = formatter2.unicodeWrap(aTimezoneText, textDir);
        // The long zone name follows a space and is formatted in the same zone as the offset.
        if (includeName) {
            String formatname = "zzzz";
            SimpleDateFormat formatnameer = new SimpleDateFormat(formatname);
            formatnameer.setTimeZone(timezone);
            String aTimezoneName = formatnameer.format(nowTime);
            aTimezoneText += " " + aTimezoneName;
        }

        return aTimezoneText;
    }


    /**
     * AES in ECB mode without padding under a 16-byte key; a null key or any other key length
     * returns null without encrypting. The cipher throws unless the input length is a multiple of
     * 16, so callers must supply whole blocks. The input is copied into a new array before
     * encryption.
     */
    public static byte[] Encrypt(byte[] sSrc, byte[] sKey) throws Exception {
        if (sKey == null) {
            return null;
        }
        if (sKey.length != 16) {
            return null;
        }
        byte[] raw = sKey;
        byte[] src = new byte[sSrc.length];
        for (int i = 0; i < sSrc.length; i++) {
            src[i] = sSrc[i];

        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(src);

    }

    /**
     * A null or wrong-length key, and any cipher failure, yield null. Bytes past the last full
     * 16-byte block are dropped before decrypting: a 35-byte input decrypts only its first 32
     * bytes, and an input shorter than 16 bytes is cut to zero bytes.
     */
    public static byte[] Decrypt(byte[] src, byte[] sKey) throws Exception {
        if (sKey == null) {
            return null;
        }
        try {
            if (sKey.length != 16) {

                return null;

            }
            byte[] raw = sKey;
            int raw_length = src.length / 16 * 16;
            byte[] src_temp = new byte[raw_length];
            for (int i = 0; i < src_temp.length; i++) {
                src_temp[i] = src[i];
            }

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");// 创建密码器
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);// 初始化
            byte[] decrypted = cipher.doFinal(src_temp);
            return decrypted;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Each of the 16 key bytes is XORed with one of the first six advDatas bytes, chosen by that
     * key byte's unsigned value modulo 6. For example, 0x0A (10) selects index 4 and 0xFF (255)
     * selects index 3. advDatas needs at least six bytes and bleKey at least 16, or an index
     * exception is thrown.
     */
    public static byte[] getKey(byte[] advDatas, byte[] bleKey) {
        byte tmpKey[] = new byte[16];
        for (int i = 0; i < 16; i++) {
            tmpKey[i] = (byte) (bleKey[i] ^ advDatas[(bleKey[i] & 0xff) % 6]);
        }
        return tmpKey;
    }

    /**
     * If encryption throws, for example on a length that is not a multiple of 16 or on arrays too
     * short for getKey, the exception is printed and the plaintext is returned unchanged.
     */
    public static byte[] encrypt(byte[] advData, byte[] bleKey, byte[] data) {
        byte[] result = data;
        try {
            result = Encrypt(data, getKey(advData, bleKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The key comes from the device's reversed Bluetooth address and its stored key. Decrypt turns
     * its own failures into null, so the input comes back unchanged only when key derivation or
     * the device lookups throw.
     */
    public static byte[] decryptValue(Device device, byte[] data) {
        byte[] result = data;
        try {
            result = Decrypt(data, getKey(gennerateDeviceSecretKey(device.getGatt().getDevice().getAddress()), device.getKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取设备secret key
     *
     * @param deviceName 设备蓝牙地址（以冒号分隔的十六进制）
     * @return 加密密钥
     */
    public static byte[] gennerateDeviceSecretKey(String deviceName) {
        // Each colon-separated part is parsed as hex and the parts are stored in reverse order, so
        // "12:34:56" gives {0x56, 0x34, 0x12}. A part that is not valid hex throws
        // NumberFormatException.
        String[] originAddressByte = deviceName.split(":");
        byte[] addressByte = new byte[originAddressByte.length];
        for (int i = 0; i < originAddressByte.length; i++) {
            int bleChar = Integer.parseInt(originAddressByte[i], 16);
            addressByte[originAddressByte.length - i - 1] = (byte) bleChar;
        }
        return addressByte;
    }


    // function: 将index处开始的4个字节解析为无符号int型

    public static long unsigned4BytesToInt(byte[] buf, int index) {
        int firstByte = 0;
        int secondByte = 0;
        int thirdByte = 0;
        int fourthByte = 0;
        long mask2 = 0;
        // Big-endian, with the first byte most significant: {0x01, 0x02, 0x03, 0x04} gives
        // 0x01020304.
        firstByte = (0x000000FF & (buf[index]));
        secondByte = (0x000000FF & (buf[index + 1]));
        thirdByte = (0x000000FF & (buf[index + 2]));
        fourthByte = (0x000000FF & (buf[index + 3]));
        // A first byte of 0x80 or more makes the int negative, and the 0xFFFFFFFFL mask removes
        // the sign extension, so four 0xFF bytes give 4294967295, not -1.
        mask2 = ((((firstByte << 24) | (secondByte << 16) | (thirdByte << 8) | (fourthByte << 0))) & 0xFFFFFFFFL);
        return mask2;
    }

    // function: 将index处开始的2个字节解析为无符号int型

    public static long unsigned2BytesToInt(byte[] buf, int index) {
        int b0, b1;
        // Big-endian: {0x12, 0x34} gives 0x1234 (4660). The result is always in the range 0 to
        // 65535.
        b0 = buf[index] & 0xff;
        b1 = buf[index + 1] & 0xff;

        return (((b0 << 8) | (b1 << 0))) & 0xFFFFFFFFL;

    }

    /**
     * Only the first four bytes are read, big-endian and unsigned; {0x00, 0x00, 0x01, 0x00} gives
     * 256. Later bytes are ignored, and an array shorter than four bytes throws.
     */
    public static long byteArrayToLong(byte[] buf) {
        long mask = 0;
        for (int i = 0; i < 4; i++) {
            mask <<= 8;
            mask |= buf[i] & 0xff;
        }
        return mask;
    }

    /**
     * The range runs from start up to but not including end, so end must not be less than start,
     * and equal bounds give an empty string. The bytes 'A', 'B', 0x00, 'C' yield "AB".
     */
    public static String byte2String(byte[] mByte, int start, int end) {
        byte[] temp = new byte[end - start];
        for (int i = start; i < end; i++) {
            temp[i - start] = mByte[i];
        }
        String result = "";
        try {
            // change to utf-8
            result = new String(temp, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 处理字符串中的00，去除00位后的内容
        int requestUidLength = result.indexOf(0);
        // 不含00
        if (requestUidLength == -1) {
            return result;
        }
        // 00在字节中间
        return result.substring(0, requestUidLength);
    }

    /**
     * The pattern also matches the empty string, so an empty input counts as numeric.
     */
    public static boolean isNumberPassword(String string) {
        // 创建 Pattern 对象
        Pattern pattern = Pattern.compile("^[0-9]*$");
        // 现在创建 matcher 对象
        return pattern.matcher(string).matches();
    }

    /**
     * The IV must be 16 bytes and the key 16, 24 or 32 bytes. The output is padded to whole
     * 16-byte blocks, so 20 input bytes give 32 and 16 input bytes also give 32.
     */
    public static byte[] AES_cbc_encrypt(byte[] content, byte[] keyBytes,
                                         byte[] iv) throws Exception {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher
                .getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] result = cipher.doFinal(content);
        return result;
    }

    /**
     * Uses the same key and IV as AES_cbc_encrypt. Input that is not a whole number of blocks, or
     * whose padding does not check out, makes doFinal throw to the caller.
     */
    public static byte[] AES_cbc_decrypt(byte[] encryptedData, byte[] keyBytes,
                                         byte[] iv) throws Exception {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher
                .getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] result = cipher.doFinal(encryptedData);

        return result;
    }


    /**
     * Reverses the arithmetic in computeHeaderByte. A negative byte (high bit set) is taken as
     * encrypted and loses 0x80; any other byte loses 0x40. Both 0x86 and 0x46 give 6, which is the
     * payload length plus one. A plain byte below 0x40 gives a negative result.
     */
    public static int resolveDataLength(byte dataLenByte) {
        int resultLen = 0;
        if (dataLenByte < 0) {
            resultLen = ((int) dataLenByte & 0x00000000000000FF) - 0x80;
        } else {
            resultLen = ((int) dataLenByte & 0x00000000000000FF) - 0x40;
        }
        return resultLen;
    }

}
