/*
 * Builds and parses the byte frames exchanged with a Bluetooth lock and a door-guard device, plus
 * the AES helpers and the device identifier those frames carry. The lock open command is produced
 * either as a bare 12-byte payload or as a full frame. A full frame is header 0xA6, slave address,
 * command group, command, length byte, payload and an 8-bit additive checksum; isFrameValid and
 * resolveKeyData check and unpack replies in that same layout. composeEncryptData cuts outgoing
 * payloads into 18-byte packets that each carry a flag byte and a command byte. Both lock open
 * forms embed the six-byte app identifier from setAppUID, which reads, re-encrypts and rewrites a
 * SharedPreferences value on every call, together with the current time zone hour and Unix
 * seconds.
 */
package com.talberel.bluetooth.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CommandUtils {

    public static final String TAG = "CommandUtils";

    /**
     * Written as byte 0 by composeOpenData and required at byte 0 by isFrameValid; as a Java byte
     * it reads as -90, so reads mask with 0xff before comparing.
     */
    public static final int FRAME_HEADER = 0xa6;  //指令头
    public static final int SLAVE_ADDRESS = 0x00;   //从机地址

    public static final int PLAIN_TEXT = 13;
    public static final int CIPHER_TEXT = 14;

    /**
     * Byte 2 of every full frame; isFrameValid rejects any frame whose byte 2 differs.
     */
    public static final int COMMAND_GROUP = 0x06;   //指令组
    public static final int COMMAND_OPEN = 0x20;         //开锁指令
    public static final int COMMAND_RECORD = 0x22;    //开锁记录
    public static final int COMMAND_BLE_VERSION = 0x05;   //蓝牙+锁核心板版本
    /**
     * resolveUnbindData treats a reply as an unbind result only when byte 1 equals this value.
     */
    public static final int COMMAND_UNBIND_LOCK = 0x02;
    public static final int COMMAND_REQUEST_ADD_CARD = 0x4f;  //添加卡请求
    public static final int COMMAND_REQUEST_ADD_FINGER = 0x51;  //添加指纹请求
    public static final int COMMAND_REQUEST_USER_INFO = 0x34; //请求用户信息
    public static final int COMMAND_ADD_USER_INFO = 0x33; //增加用户信息
    public static final int COMMAND_MODIFY_USER_INFO = 0x37;    //修改用户信息
    public static final int COMMAND_DELETE_USER_INFO = 0x38;    //删除用户信息
    public static final int COMMAND_VALID_PASSWORD = 0x31;  //验证密码
    public static final int COMMAND_REQUEST_ADD_PASSWORD = 0x53; //添加密码请求
    public static final int COMMAND_REQUEST_ABILITY = 0x4a; //能力请求
    public static final int COMMAND_VALID = 0x4d;   //有效性请求

    public static final int COMMAND_OPEN_RETURN = 0x21;  //返回开锁
    public static final int COMMAND_QUIT_MANAGER = 0x4c; //退出管理员模式
    public static final int RETURN_QUIT_MANAGER = 0x4c; //退出管理员模式返回
    /**
     * FORCE_LOCK and ADMIN_MODE share 0x04, and VALID_PASSWORD_RETURN, TRANSLATED and
     * TRANSLATE_END share 0x80, so these cannot appear as separate case labels in one switch.
     */
    public static final int FORCE_LOCK = 0x04;      //强行上锁
    public static final int ADMIN_MODE = 0x04;      //管理员模式
    public static final int RETURN_0x80_SUCCESS = 0x01;
    public static final int RETURN_0x80_FAIL = 0x00;
    public static final int OPEN_DOOR_PERIOD = 0x05;    //开锁时延

    public static final int OPEN_DOOR_OLD = 0x11; //老门开锁

    public static final int COMMAND_RECORD_RETURN_START = 0X23; //返回开锁记录开始
    public static final int COMMAND_RECORD_RETURN_END = 0X24;   //返回开锁记录结束
    public static final int COMMAND_USER_INFO_RETURN_START = 0x35;  //用户信息开始
    public static final int COMMAND_USER_INFO_RETURN_END = 0x36;    //用户信息结束
    public static final int COMMAND_REQUEST_ABILITY_RETURN = 0x4B;
    public static final int VALID_PASSWORD_RETURN = 0x80;
    public static final int KEY_RETURN_ERROR = 0x25;

    /**
     * Encrypt and Decrypt return null for any key whose length is not this, so only 16-byte
     * AES-128 keys are accepted.
     */
    public static final int SECRET_KEY_LENGTH = 16;
    /**
     * Full scale of the raw battery sample: computeBatteryPercent maps a reading of 4096 to
     * MAX_BATTERY_V volts.
     */
    public static final int MAX_BATTERY = 4096;
    public static final double MAX_BATTERY_V = 6.5;


    /**
     * Payload bytes per packet in composeEncryptData, equal to the AES block size; the flag and
     * command bytes bring each packet to 18.
     */
    public static final int FRAME_LENGTH = 16;     //AES加密后每包数据长度

    /**
     * Flag byte of every composeEncryptData packet except the last, whose flag is TRANSLATE_END
     * plus the count of real bytes it carries.
     */
    public static final int TRANSLATE_BYTE = 0x51;      //翻译中
    public static final int TRANSLATED = 0x80;      //翻译接收完成

    public static final int TRANSLATING = 0x40;      //翻译中
    public static final int TRANSLATE_END = 0x80;      //翻译接收完成

    /**
     * First byte of the guard open frame built by generateOpenGuardCommandData.
     */
    public static final int GUARD_FRAME_HEADER = 0x5A;

    public static final int FRAME_MAX_DATA_LENGTH = 14;    //单包数据最大长度

    public static final int KEY_SIZE = 16;         //key长度
    //解密所需密钥  用于解密秘钥的秘钥（占位值）
    public static final byte[] DECRYPT_KEY = new byte[KEY_SIZE];
    public static final int DATA_MAX_LEN = 18; //单包数据最大长度 , ANDROID最大长度20，加控制位2字节
    public static final int FRAMW_MAX_LEN = 20;

    //生成开锁命令
    public static byte[] generateOpenCommandData(Context context, boolean isComposeData){
        // With isComposeData the full checksummed frame from composeOpenData is returned;
        // otherwise a 12-byte payload holds the app identifier in bytes 0-5, open delay 5 in byte
        // 6, time zone hours in byte 7 and Unix seconds in bytes 8-11.
        if (isComposeData){
            return composeOpenData(context);
        }else {
            int length = 12;
            byte data[] = new byte[length];
            // longToByteArray keeps the low 32 bits big-endian and the assignments below reverse
            // them, so 0x12345678 is sent as 78 56 34 12.
            long timestamp = System.currentTimeMillis()/1000;
            byte[] time = longToByteArray(timestamp);
            getByteArrayFrom0(context,data);
            //时区
            int timeZone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
            data[6] = (byte) OPEN_DOOR_PERIOD;
            data[7] = (byte) timeZone;
            data[8] = time[3];
            data[9] = time[2];
            data[10] = time[1];
            data[11] = time[0];
            return data;
        }
    }

    //老锁开锁协议
    public static byte[] generateOpenGuardCommandData(Context context, String password){
        // Expects an ASCII hex string of even length, two characters per byte, plus four header
        // bytes and a trailing checksum. For "1234" the length is 7 and the frame is 5A 0E 03 00
        // 12 34 B1, where 0xB1 is the sum of the first six bytes modulo 256; an odd length or a
        // non-hex character makes charAt or parseInt throw.
        int length = (password.getBytes().length/2) + 1 + 3 + 1;
        byte[] data = new byte[length];
        int index = 0;
        data[index++] = (byte) GUARD_FRAME_HEADER;
        data[index++] = (byte) 0x0e;
        // Counts the bytes after the four header bytes, checksum included: 3 for "1234".
        data[index++] = (byte) ((length - 4));
        data[index++] = (byte)0x00;
        byte[] bs = password.getBytes();
        for(int i = 0; i < bs.length; i+=2){
            int temp = Integer.parseInt(password.charAt(i)+""+password.charAt(i+1),16);
            data[index++] = (byte) temp;
        }
        data[index] = (byte) 0x00;
        // Byte addition wraps, so the result is the sum of the preceding bytes modulo 256.
        for (int j = 0; j < data.length - 1; j++){
            //累加和，不含最后一位
            data[index] += data[j];
        }
        data[index] &= 0x00ff;
        return data;
    }

    //老锁开锁协议
    public static byte[] generateOpenGuardCommandData(String password){
        // Builds the same guard frame by the same steps as the Context overload above; see it for
        // the layout and the worked example.
        int length = (password.getBytes().length/2) + 1 + 3 + 1;
        byte[] data = new byte[length];
        int index = 0;
        data[index++] = (byte) GUARD_FRAME_HEADER;
        data[index++] = (byte) 0x0e;
        data[index++] = (byte) ((length - 4));
        data[index++] = (byte)0x00;
        byte[] bs = password.getBytes();
        for(int i = 0; i < bs.length; i+=2){
            int temp = Integer.parseInt(password.charAt(i)+""+password.charAt(i+1),16);
            data[index++] = (byte) temp;
        }
        data[index] = (byte) 0x00;
        for (int j = 0; j < data.length - 1; j++){
            //累加和，不含最后一位
            data[index] += data[j];
        }
        data[index] &= 0x00ff;
        return data;
    }

    //组装数据
    public static byte[] composeOpenData(Context context){
        // A list is used so the length byte can be inserted at index 4 once the payload size is
        // known.
        ArrayList<Byte> data = new ArrayList<Byte>();
        data.add((byte)FRAME_HEADER);   //0控制位
        data.add((byte) SLAVE_ADDRESS); //1从机地址
        data.add((byte) COMMAND_GROUP); //2指令组
        data.add((byte) COMMAND_OPEN); //3开锁
        int lenPostion = data.size();
        data.addAll(getByteArray(context));
        data.add((byte)OPEN_DOOR_PERIOD);   //开锁时延
        //时区
        int timeZone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000; //整小时偏移，UTC+9:00 为 9
        data.add((byte)timeZone);
        long timestamp = System.currentTimeMillis()/1000;   //格林尼治时间到当前时间的秒数
        byte[] time = longToByteArray(timestamp);
        data.add(time[3]);
        data.add(time[2]);
        data.add(time[1]);
        data.add(time[0]);
        // Six id bytes, delay, time zone and four time bytes give 12, inserted at index 4; with
        // the checksum appended the frame is 18 bytes, and isFrameValid reads the checksum at 5 +
        // 12 = 17.
        data.add(lenPostion,(byte)(data.size() - lenPostion));    //数据长度数据长度，不包括头和自己
        // Bytes are summed as signed values, but the low eight bits of the total equal those of
        // the unsigned sum, so the byte cast gives the checksum isFrameValid computes.
        int sum = 00;
        for (int i = 0; i < data.size(); i++){
            sum += data.get(i);
        }
        data.add((byte)sum);    //最后一个byte 作为累加和数据

        // Unboxes the list into the primitive array that is sent.
        Byte[] dataArray = data.toArray(new Byte[data.size()]);
        byte[] bs = new byte[dataArray.length];
        for(int i = 0; i < dataArray.length; i++){
            bs[i] = dataArray[i];
        }
        return bs;
    }
    /*
    蓝牙加密数据组合
     */
    public static ArrayList<byte[]> composeEncryptData(byte[] data,int command){
        // Each packet is 18 bytes: flag, command, then up to 16 data bytes, zero-filled in the
        // last packet. For 40 bytes there are three packets, the first two flagged 0x51 and the
        // last flagged 8 + 0x80 = 0x88; empty input gives an empty list.
        int length = data.length;
        //数组内分包，原因是因为协议里面给对长度进行了校验，所以不管是加密数据还是明文数据都需要分包
        int size = length % FRAME_LENGTH == 0 ? length / FRAME_LENGTH : length / FRAME_LENGTH + 1;
        ArrayList<byte[]> result = new ArrayList<>();

        for (int currentSize = 0; currentSize < size; currentSize++){
            int index = currentSize * FRAME_LENGTH;
            byte[] encryptData;
            if (currentSize < size - 1){
                encryptData = new byte[FRAME_LENGTH + 2];
                encryptData[0] = (byte) CommandUtils.TRANSLATE_BYTE; //加密
                encryptData[1] = (byte) command; //指令
                for (int i = index; i < index + FRAME_LENGTH; i++){
                    encryptData[2 + i - index] = data[i];
                }
            }else {
                encryptData = new byte[FRAME_LENGTH + 2];
                // The remaining count is 1 to 16, so this flag runs from 0x81 to 0x90 and carries
                // both the end marker and the number of real bytes; 32 input bytes end with 0x90.
                encryptData[0] = (byte) (length - (size - 1) * FRAME_LENGTH + TRANSLATE_END);   //加密
                encryptData[1] = (byte) command; //指令
                for (int i = index; i < length; i++){
                    encryptData[2 + i - index] = data[i];
                }
            }
            result.add(encryptData);
        }
        return result;  //返回分包后的数据
    }

    /*
    * 计算蓝牙发送数据包首位的数据
     */
    public static byte computeBLEHeaderByte(byte[] data, boolean encrypt){
        int headByte;
        // The flag is added, not ORed: 18 data bytes give 19, then 19 + 0x80 = 0x93 encrypted or
        // 19 + 0x40 = 0x53 plain, and the mask keeps only the low byte.
        int totalLength = data.length + 1; //蓝牙发送的有一个首位byte数据
        if (encrypt){
            totalLength += 0x80; //长度 | 加密标志位
        }else {
            totalLength += 0x40; //长度 | 标志位
        }
        headByte = totalLength & 0xff;
        return (byte) headByte;
    }

    /*
    解析解绑结果
     */
    public static boolean resolveUnbindData(byte[] data){
        // Byte 1 must echo the unbind command and byte 2 must be exactly 1; any other reply counts
        // as failure, and the array must hold at least 3 bytes.
        int status = data[1];
        if(status != COMMAND_UNBIND_LOCK)
            return false;
        int isSuccess = data[2];
        if (isSuccess == 1){
            return true;
        }
        return false;
    }

    /*
    解析开锁记录
     */
    public static ArrayList<String> resolveOpenDoorData(byte[] data, boolean isBind){
        ArrayList<String> result = new ArrayList<>();
        ArrayList<byte[]> strerArr = new ArrayList<>();
        // Shorter replies yield null rather than an empty list, so callers must check for null.
        if (data.length < 22)
            return null;
        // Each record sits least significant byte first in bytes 2-21 and is reversed here because
        // unsigned4BytesToInt reads big-endian.
        strerArr.add(new byte[] {data[5], data[4], data[3], data[2]});
        strerArr.add(new byte[] {data[9], data[8], data[7], data[6]});
        strerArr.add(new byte[] {data[13], data[12], data[11], data[10]});
        strerArr.add(new byte[] {data[17], data[16], data[15], data[14]});
        strerArr.add(new byte[] {data[21], data[20], data[19], data[18]});
        if (isBind) {
            String temp = String.format("%02x",data[22] & 0xFF) + String.format("%02x",data[23] & 0xFF); //22，23 是电量信息
        }
        // Each record becomes exactly eight decimal digits: 305419896 keeps its last eight,
        // 05419896, and 1234 is zero-padded to 00001234.
        for(int i = 0; i < 5; i++){     //五条开锁记录
            String result_part = String.valueOf(unsigned4BytesToInt(strerArr.get(i),0));
            if (result_part.length() >= 8){
                result_part = result_part.substring(result_part.length() - 8,result_part.length());//截取最大长度
                result.add( result_part );
            }else {
                String tenthBits = String.format("%8s", result_part ).replace(" ", "0");
                result.add(tenthBits);
            }
        }
        return result;
    }
    
    /**
     * Reads bytes 22 and 23 as a big-endian unsigned sample, so 0x0F 0xA0 is 4000, which
     * computeBatteryPercent turns into about 96.7; returns 0 when isBind is false.
     */
    public static double getBatteryPercent(byte[] data, boolean isBind){
        if (isBind) {
            String temp = String.format("%02x", data[22] & 0xFF) + String.format("%02x", data[23] & 0xFF); //22，23 是电量信息
            int percent = (data[22] & 0xFF) * 256 + (data[23] & 0xFF);
            return computeBatteryPercent(percent);
        }
        return 0;
    }

    //4字节转无符号整数（大端）
    public static long unsigned4BytesToInt(byte[] buf,int pos){
        int firstByte = 0;
        int secondByte = 0;
        int thirdByte = 0;
        int fourthByte = 0;
        int index = pos;
        firstByte = (0x000000FF & ((int)buf[index]));
        secondByte = (0x000000FF & ((int)buf[index+1]));
        thirdByte = (0x000000FF & ((int)buf[index+2]));
        fourthByte = (0x000000FF & ((int)buf[index+3]));
        return ((long) (firstByte << 24
                | secondByte << 16
                | thirdByte << 8
                | fourthByte))
                & 0xFFFFFFFFL;
    }

    /*
    解析数据20个byte
     */
    public static byte[] resolveKeyData(byte[] data){
        // Returns the data[4] payload bytes starting at index 5, only for a frame that passes
        // isFrameValid; otherwise null.
        if (isFrameValid(data)){
            int length = data[4] & 0xff;
            byte keyResult[] = new byte[length];
            System.arraycopy(data,5,keyResult,0,length);  //最大长度是16 如果数据不对会出现数组越界
            return keyResult;
        }
        return null;
    }

    //判断 data 是否是有效的数据包，校验帧头、指令组和累加和
    public static boolean isFrameValid(byte[] data){
        Log.d(TAG,"isFrameValid data: ");
        boolean isValid = false;
        if ((data[0] & 0xff)!= FRAME_HEADER){
            return isValid;
        }

        if ((data[2] & 0xff) != COMMAND_GROUP){
            return isValid;
        }

        // The checksum sits right after the payload at 5 + length, so the array must hold at least
        // length + 6 bytes.
        int length = data[4] & 0xff;     //校验长度

        int checkSum = 0;
        int ss = data[0] & 0xff;
        checkSum += ss;
        checkSum += data[1] & 0xff;
        checkSum += data[2] & 0xff;
        checkSum += data[3] & 0xff;
        checkSum += data[4] & 0xff;

        for(int j = 5; j < 5 + length; j++){
            checkSum += data[j] & 0xff;
        }
        // The sum is never negative, so this keeps its low eight bits; an 18-byte open frame
        // passes when byte 17 equals the sum of bytes 0-16 modulo 256.
        if (checkSum >= 0x100) {
            checkSum %= 0x100;
        }
        if (checkSum != (data[5+length] & 0xff))    //校验和
            return isValid;
        isValid = true;
        return isValid;
    }

    //解析蓝牙返回数据
    public static <T> T resolveRevData(byte[] data,Class<T> clazz){
        Field[] fields = clazz.getFields();
        //获取成员变量名称
        for (int i = 0; i < fields.length; i++){
            Log.d(TAG,"Fields name: " + fields[i].getName());
        }

        try {
            T t = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    //加密⽤用，使⽤用AES加密
    public static byte[] Encrypt(Byte key[], byte[] keySet) throws Exception {
        if(keySet == null)
            return null;
        if (keySet.length != SECRET_KEY_LENGTH)
        {
            return null;
        }
        byte[] keyArr = new byte[key.length];
        for(int i = 0; i < key.length; i++){
            keyArr[i]=key[i];
        }
        SecretKeySpec passkey = new SecretKeySpec(keySet, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, passkey);  //初始化加密cipher
        byte[] toEncrypt1 = keyArr;
        return cipher.doFinal(toEncrypt1);
    }
    //加密用，使⽤用AES加密
    public static byte[] Encrypt(byte data[], byte[] keySet) throws Exception {
        if(keySet == null)
            return null;
        if (keySet.length != SECRET_KEY_LENGTH)
        {
            return null;
        }
        byte[] keyArr = new byte[data.length];
        for(int i = 0; i < data.length; i++){
            keyArr[i]=data[i];
        }
        SecretKeySpec passkey = new SecretKeySpec(keySet, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, passkey);  //初始化加密cipher
        byte[] toEncrypt1 = keyArr;
        return cipher.doFinal(toEncrypt1);
    }


    //解密⽤用，使⽤用AES解密
    public static byte[] Decrypt(byte[] key, byte[] keySet) throws Exception {
        if(keySet == null)
            return null;
        try {
            if (keySet.length != SECRET_KEY_LENGTH)
            {
                return null;
            }
            // Without padding only whole 16-byte blocks can be decrypted, so a 20-byte input is
            // cut to 16 and its last 4 bytes are ignored; output length equals the truncated
            // length.
            int length = key.length / 16 * 16;
            byte kkk[] = new byte[length];
            for (int i = 0; i < kkk.length; i++) {
                kkk[i] = key[i];
            }
            SecretKeySpec passkey = new SecretKeySpec(keySet, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, passkey);  //初始化解密cipher
            try {
                //解密
                Log.d(TAG, "length: " + length );
                byte[] result = cipher.doFinal(kkk);
                return result;
            }catch (Exception e){
                Log.d(TAG, e.toString());
                return null;
            }

        }catch (Exception e){
            Log.d(TAG, e.toString());
            return null;
        }
    }

    //根据加密数据key通过固定的算法，计算加密密钥  传入加密的key
    public static byte[] getKey(byte[] key, byte[] decryptKey){
        // Byte i is decryptKey[i] XOR key[unsigned decryptKey[i] mod 6], so only key[0..5] are
        // read and decryptKey needs 16 bytes. Example: 0xFF gives 255 % 6 = 3, so key[3] is used;
        // unmasked, -1 % 6 would be -1, an invalid index.
        byte[] secretKey = null;
        secretKey = new byte[KEY_SIZE];
        for (int i = 0; i < secretKey.length; i++){
            //byte需要与16进制byte值进行运算获取实际值，　否则，负的byte值会出错
            int keyIndex = (decryptKey[i] & 0xff) % 6;  //（decryptKey[i] & 0xff ）是无符号值
            secretKey[i] = (byte)(decryptKey[i] ^ key[keyIndex]);
        }
        return secretKey;
    }

    //时区处理
    @TargetApi(18)
    public static String getTimeZoneText(TimeZone timeZone, boolean daylight) {

        // Formats the zone's GMT offset for the current instant and wraps it with BidiFormatter so
        // it keeps its direction inside right-to-left text; with daylight true, the long zone name
        // from the zzzz pattern is appended after a space.
        Date date = new Date();
        SimpleDateFormat zF = new SimpleDateFormat("ZZZZ");//必须用大写字母Z
        zF.setTimeZone(timeZone);
        //格式化+GMT偏移字符串，如：+08:00或-11:00
        String zS = zF.format(date);
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        boolean isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        zS = bidiFormatter.unicodeWrap(zS, isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        if (!daylight)
            return zS;

        //时区区域名称
        SimpleDateFormat zrF = new SimpleDateFormat("zzzz");
        zrF.setTimeZone(timeZone);
        String zrS = zrF.format(date);
        return zS + " " + zrS;

    }

    //获取uid 把6位数据存放到指定数组后面 设备id
    public static void getByteArray(Context context,byte data[]){
        // Copies the six identifier bytes into data[2..7], so data must hold at least 8 bytes.
        byte[] uid = setAppUID(context);
        for (int i = 2; i < 8 ; i++) {
            if (uid != null)
                data[i] = uid[i - 2];
        }
    }

    /**
     * Like getByteArray(Context, byte[]) but fills data[0..5], matching the 12-byte payload in
     * generateOpenCommandData.
     */
    public static void getByteArrayFrom0(Context context,byte data[]){
        byte[] uid = setAppUID(context);
        for (int i = 0; i < 6 ; i++) {
            if (uid != null)
                data[i] = uid[i];
        }
    }
    //生成设备唯一标识id(设置后加密保存到配置文件，应用数据清除后失效)
    public static byte[] setAppUID(Context context) {
        // Every call reads the stored value, decrypts it with Aes256Utiles keyed by getUniqueId,
        // re-encrypts it and commits it back, so building each open command costs a storage write.
        String uid = null;
        Log.d(TAG,"setAppUID");
        SharedPreferences settings = context.getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE);
        uid = settings.getString(Constants.APPUID, null);
        // A new id is the millisecond clock in decimal followed by two random digits 0-7, parsed
        // as a long and printed in hex; its last 12 hex digits become the id.
        if (uid == null) {
            uid = Long.toHexString(Long.parseLong("" + System.currentTimeMillis() + new Random().nextInt(8) + new Random().nextInt(8)));
            uid = uid.substring(uid.length() - 12, uid.length());
        }else {
            try {
                uid = com.talberel.bluetooth.util.Aes256Utiles.decrypt(Aes256Utiles.getUniqueId(context),uid);//配置中获得uid转明文
            } catch (Exception e) {
                e.printStackTrace();
                // A stored value that fails to decrypt is replaced by a freshly generated id, so
                // the identifier sent to the device changes.
                uid = Long.toHexString(Long.parseLong("" + System.currentTimeMillis() + new Random().nextInt(8) + new Random().nextInt(8)));
                uid = uid.substring(uid.length() - 12, uid.length());
            }
        }
        String[] uidArray = new String[6];
        // Splits the 12 hex characters into six pairs, so "0a1b2c3d4e5f" becomes 0A 1B 2C 3D 4E
        // 5F; the byte cast keeps the bit pattern for values above 7F.
        for (int i = 0; i < 6; i++) {
            uidArray[i] = uid.substring(i * 2, (i + 1) * 2);
        }
        byte[] temp = new byte[6];
        for (int i = 0; i < 6; i++) {

            temp[i] = (byte) Integer.parseInt(uidArray[i], 16);

        }

        try {
            uid = Aes256Utiles.encrypt(Aes256Utiles.getUniqueId(context), uid);//获得id转密文
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Constants.APPUID, uid);//密文
        // commit writes synchronously, so the value is stored before the bytes are returned.
        editor.commit();
        return temp;
    }

    /** long 转4byte 大端模式（高位字节在前，低位字节在后）
     */
    public static byte[] longToByteArray(long timeM){
        // Only the low 32 bits survive: 0x12345678 becomes 12 34 56 78, and any higher bits are
        // dropped.
        byte[] times = new byte[4];
        for(int i=0;i < times.length;i++){
            times[i] = (byte)((timeM >>> (times.length-i-1)*8) & 0xff);
        }
        return times;
    }

    //获得设备id ，用于指令发送
    public static ArrayList<Byte> getByteArray(Context context){
        // Returns the six bytes from setAppUID, in order, boxed in a list for composeOpenData.
        byte[] uid = setAppUID(context);
        ArrayList<Byte> result = new ArrayList<>();

        for (byte b:uid ) {
            result.add(b);
        }
        return result;
    }

    /*
   voltage   //电池电压的采样值
   batteryLimitVoltage: 6.5 * voltage / 4096
   6.48  ： 100﹪
   6.08  ： 90﹪
   5.92  ： 80%
   5.8   ： 70%
   5.68  ： 60%
   5.56  ： 50%
   5.44  ： 40%
   5.32  ： 30%
   5.16  ： 20%
   5.0   ： 10%
   4.8   ： 5%
   4.5   ： 0%
     */
    public static double computeBatteryPercent(int voltage){
        // Scales the sample to volts, then interpolates linearly between the table points above.
        // Example: 3500 gives 6.5 * 3500 / 4096 ≈ 5.554 V, in the 5.44-5.56 band, so 40 + 0.114 /
        // 0.12 * 10 ≈ 49.5. A full-scale 4096 is 6.5 V and returns 100; under 4.5 V returns 0.
        double batteryLimitVoltage;
        batteryLimitVoltage = MAX_BATTERY_V * voltage / MAX_BATTERY;
        if (batteryLimitVoltage >= 6.48)
            return 100;
        if (batteryLimitVoltage >= 6.08)
            return 90 + (batteryLimitVoltage - 6.08) / (6.48 - 6.08) * (100 - 90);
        if (batteryLimitVoltage >= 5.92)
            return 80 + (batteryLimitVoltage - 5.92) / (6.08 - 5.92) * (90 - 80);
        if (batteryLimitVoltage >= 5.8)
            return 70 + (batteryLimitVoltage - 5.8) / (5.92 - 5.8) * (80 - 70);
        if (batteryLimitVoltage >= 5.68)
            return 60 + (batteryLimitVoltage - 5.68) / (5.8 - 5.68) * (70 - 60);
        if (batteryLimitVoltage >= 5.56)
            return 50 + (batteryLimitVoltage - 5.56) / (5.68 - 5.56) * (60 - 50);
        if (batteryLimitVoltage >= 5.44)
            return 40 + (batteryLimitVoltage - 5.44) / (5.56 - 5.44) * (50 - 40);
        if (batteryLimitVoltage >= 5.32)
            return 30 + (batteryLimitVoltage - 5.32) / (5.44 - 5.32) * (40 - 30);
        if (batteryLimitVoltage >= 5.16)
            return 20 + (batteryLimitVoltage - 5.16) / (5.32 - 5.16) * (30 - 20);
        if (batteryLimitVoltage >= 5.0)
            return 10 + (batteryLimitVoltage - 5.0) / (5.16 - 5.0) * (20 - 10);
        if (batteryLimitVoltage >= 4.8)
            return 5 + (batteryLimitVoltage - 4.8) / (5.0 - 4.8) * (10 - 5);
        if (batteryLimitVoltage >= 4.5)
            return (batteryLimitVoltage - 4.5) / (4.8 - 4.5) * 5;

        return 0;
    }

}
