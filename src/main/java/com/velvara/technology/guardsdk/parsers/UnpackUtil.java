/*
 * Reassembles multi-frame payloads and reads frame headers for the guard parsers. combine reads
 * each frame's length byte through getFrameInfo, strips the 4-byte header and joins the payloads
 * in list order. checkRevDataSum checks a trailing one-byte additive checksum, and getUnsingedKey
 * renders bytes as decimal text.
 */
package com.velvara.technology.guardsdk.parsers;

import com.velvara.technology.guardsdk.parsers.beans.FrameInfo;

import java.util.ArrayList;
import java.util.List;

public class UnpackUtil {

    public static final int CMDL_BIND = 0x81;




    /**
     * 组合
     */
    public static byte[] combine(List<byte[]> list){
        if(list == null || list.size() == 0) return null;
        int size = list.size();
        List<byte[]> dataList = new ArrayList<>();
        int len = 0;
        for(int i = 0; i < size; i++){
            byte[] frame = list.get(i);
            // Frames that are null or shorter than the 4-byte header are skipped, so an all-short
            // list yields an empty array rather than null.
            if(frame == null || frame.length < 4) continue;
            FrameInfo info = getFrameInfo(frame);
            // The length byte is masked to 0..255 and clipped to the bytes present; e.g. a 10-byte
            // frame declaring 20 contributes 6 bytes.
            int dataLen = Math.min(info.getLen() & 0xFF, frame.length - 4);
            byte[] datas = new byte[dataLen];
            len += dataLen;
            System.arraycopy(frame, 4, datas, 0, dataLen);
            dataList.add(datas);
        }
        int dataListSize = dataList.size();
        // The output is allocated only after the first pass, because the total length is known
        // only then.
        byte[] allData = new byte[len];
        int pos = 0;
        for(int i = 0; i < dataListSize; i++){
            System.arraycopy(dataList.get(i), 0, allData, pos, dataList.get(i).length);
            pos += dataList.get(i).length;
        }
        return allData;
    }





    /**
     * 校验接收的数据;共收的数据sum：length-1;校验sum：[length-1]
     */
    public static boolean checkRevDataSum(byte[] data){

         int sum = 0;
         for(int i = 0; i < data.length - 1; i++){
             sum += data[i]&0xFF;
         }
         // All bytes but the last are summed and only the low 8 bits are compared; e.g. 0x10,
         // 0x20, 0x30 sums to 0x30, which matches a last byte of 0x30.
         return ((byte)(sum&0xff) == (byte)(data[data.length - 1]&0xff));
    }





    /**
     * 获取帧头
     */
    public static FrameInfo getFrameInfo(byte[] frameInfo){
        FrameInfo info = new FrameInfo();
        // Byte 0 holds header (high nibble), translate type (bits 3-2) and encrypt (bits 1-0);
        // byte 1's top two bits are the version; byte 2 is not read; byte 3 is the length.
        info.setHeader((byte)(frameInfo[0] >> 4 & 0x0f));
        info.setTranslateType((byte)(frameInfo[0] >> 2 & 0x03));
        info.setEncrypt((byte)(frameInfo[0] & 0x03));
        info.setVersion((byte)(frameInfo[1] >> 6 & 0x03));
        info.setLen(frameInfo[3]);
        return info;
    }





    public static String getUnsingedKey(byte[] key){
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<key.length;i++){
            // "%02d" pads to at least two decimal digits, so 5 gives "05 " and 200 gives "200 ",
            // and a trailing space is left after the last value.
            sb.append(String.format("%02d",key[i]&0xff));
            sb.append(" ");
        }
        return sb.toString();
    }



}
