/*
 * Builds the byte frames written to the guard. Each pack method lays out one command as cmdH,
 * cmdL, payload length, payload and a one-byte checksum. Bind and login return that block as it
 * is, while unbind and open AES-CBC encrypt it and cut the ciphertext into chunks of at most 16
 * bytes. packSendData then puts a four-byte header on each chunk that gives its place in the
 * sequence and an encryption flag. A payload of the wrong length makes a pack method return null,
 * and packSendData then returns null too.
 */
package com.velvara.technology.guardsdk.command;

import com.velvara.technology.bluetooth.util.LogUtil;
import com.velvara.technology.bluetooth.util.Utils;
import com.velvara.technology.guardsdk.parsers.UnpackUtil;

import java.util.ArrayList;
import java.util.List;

public class GuardSendDataUtil {
    /**
     * Largest chunk of ciphertext; the frame header is added on top of it.
     */
    public static final int MAX_FRAME_LENGTH = 16;
    /**
     * Only an 8-byte destID is accepted, and anything else yields null. The result is a
     * one-element list holding a 12-byte block.
     */
    public static List<byte[]> packBindGuard(byte[] destID) {
        if((destID == null) || (destID.length != 8)) {
            return null;
        }
        List<byte[]> resultList = new ArrayList<>();
        byte[] rawData = new byte[destID.length + Constants.HEADER_LENGTH];

        // layout: cmdH, cmdL, data length, data, checksum
        rawData[0] = Constants.CMDH_COMMON;
        rawData[1] = Constants.CMDL_BIND;
        rawData[2] = (byte)destID.length;

        System.arraycopy(destID, 0, rawData, 3, destID.length);

        // The checksum is the low 8 bits of the sum of every earlier byte. The bytes are added as
        // signed Java bytes, and masking with 0xFF still matches unsigned addition. Example: 00 01
        // 08 and eight 0x01 bytes sum to 17, so the last byte is 0x11.
        short check = 0;
        for (int index = 0; index < rawData.length - 1; index++) {
            check += rawData[index];
        }
        check = (short)(check & 0xFF);

        rawData[rawData.length - 1] = (byte)check;
        resultList.add(rawData);
        return resultList;
    }

    /**
     * Builds the same 12-byte block as packBindGuard with CMDL_UNBIND, then encrypts it with key
     * and iv.
     */
    public static List<byte[]> packUnbindGuard(byte[] destID, byte[] key, byte[] iv) {
        if((destID == null) || (destID.length != 8)) {
            return null;
        }
        List<byte[]> resultList = new ArrayList<>();
        byte[] rawData = new byte[destID.length + Constants.HEADER_LENGTH];

        rawData[0] = Constants.CMDH_COMMON;
        rawData[1] = Constants.CMDL_UNBIND;
        rawData[2] = (byte)destID.length;
        System.arraycopy(destID, 0, rawData, 3, destID.length);
        short check = 0;
        for (int index = 0; index < rawData.length - 1; index++) {
            check += rawData[index];
        }
        check = (short)(check & 0xFF);
        rawData[rawData.length - 1] = (byte)check;

        byte[] enf;
        try {
            enf = Utils.AES_cbc_encrypt(rawData, key, iv);
            LogUtil.d("waylen:unbind/enf", UnpackUtil.getUnsingedKey(enf));

            // Longer ciphertext is split in order. frameNo is the ceiling of length / 16, every
            // chunk but the last holds 16 bytes, and the last takes the rest, so 40 bytes give 16,
            // 16, 8.
            if(enf.length > MAX_FRAME_LENGTH) {  //enf.length > 16

                int frameNo;
                if(enf.length % MAX_FRAME_LENGTH == 0) {
                    frameNo = enf.length / MAX_FRAME_LENGTH;
                } else {
                    frameNo = enf.length / MAX_FRAME_LENGTH + 1;
                }

                int startIndex = 0;
                for(int i=0;i<frameNo;i++) {
                    if(i<frameNo-1) {
                        byte[] frameData = new byte[MAX_FRAME_LENGTH];
                        System.arraycopy(enf, startIndex, frameData, 0, MAX_FRAME_LENGTH);
                        startIndex += MAX_FRAME_LENGTH;
                        resultList.add(frameData);
                    } else {
                        byte[] frameData = new byte[enf.length- startIndex];
                        System.arraycopy(enf, startIndex, frameData, 0, enf.length- startIndex);
                        startIndex += (enf.length- startIndex);
                        resultList.add(frameData);
                    }
                }
            } else {
               resultList.add(enf);
            }
        } catch (Exception e) {
            // A thrown error is only printed, and the list comes back with whatever was added
            // before it, possibly nothing.
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Same layout and checks as packBindGuard, with CMDL_LOGIN.
     */
    public static List<byte[]> packLoginGuard(byte[] destID) {
        if((destID == null) || (destID.length != 8)) {
            return null;
        }
        List<byte[]> resultList = new ArrayList<>();
        byte[] rawData = new byte[destID.length + Constants.HEADER_LENGTH];

        rawData[0] = Constants.CMDH_COMMON;
        rawData[1] = Constants.CMDL_LOGIN;
        rawData[2] = (byte)destID.length;

        System.arraycopy(destID, 0, rawData, 3, destID.length);

        short check = 0;
        for (int index = 0; index < rawData.length - 1; index++) {
            check += rawData[index];
        }
        check = (short)(check & 0xFF);

        rawData[rawData.length - 1] = (byte)check;
        resultList.add(rawData);
        return resultList;
    }

    /**
     * Takes the 23-byte payload from GuardSDK.openGuard and frames it as a 27-byte block under
     * CMDH_GUARD / CMDL_OPEN. Encryption, chunking and error handling then match packUnbindGuard.
     */
    public static List<byte[]> packOpenGuard(byte[] destID, byte[] key, byte[] iv) {
        if((destID == null) || (destID.length != 23)) {
            return null;
        }
        List<byte[]> resultList = new ArrayList<>();
        byte[] rawData = new byte[destID.length + Constants.HEADER_LENGTH];

        rawData[0] = Constants.CMDH_GUARD;
        rawData[1] = Constants.CMDL_OPEN;
        rawData[2] = (byte)destID.length;

        System.arraycopy(destID, 0, rawData, 3, destID.length);

        short check = 0;
        for (int index = 0; index < rawData.length - 1; index++) {
            check += rawData[index];
        }
        check = (short)(check & 0xFF);

        rawData[rawData.length - 1] = (byte)check;

        LogUtil.d("waylen:openguard/newiv", UnpackUtil.getUnsingedKey(iv));
        byte[] enf;
        try {
            enf = Utils.AES_cbc_encrypt(rawData, key, iv);
            LogUtil.d("waylen:openguard/enf", UnpackUtil.getUnsingedKey(enf));
            if(enf.length > MAX_FRAME_LENGTH) {  //enf.length > 16

                int frameNo;
                if(enf.length % MAX_FRAME_LENGTH == 0) {
                    frameNo = enf.length / MAX_FRAME_LENGTH;
                } else {
                    frameNo = enf.length / MAX_FRAME_LENGTH + 1;
                }

                int startIndex = 0;
                for(int i=0;i<frameNo;i++) {
                    if(i<frameNo-1) {
                        byte[] frameData = new byte[MAX_FRAME_LENGTH];
                        System.arraycopy(enf, startIndex, frameData, 0, MAX_FRAME_LENGTH);
                        startIndex += MAX_FRAME_LENGTH;
                        resultList.add(frameData);
                    } else {
                        byte[] frameData = new byte[enf.length- startIndex];
                        System.arraycopy(enf, startIndex, frameData, 0, enf.length- startIndex);
                        startIndex += (enf.length- startIndex);
                        resultList.add(frameData);
                    }
                }
            } else {
               resultList.add(enf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Returns null for null or empty input, and otherwise makes one frame per element in list
     * order.
     */
    public static List<byte[]> packSendData(List<byte[]> dataList, boolean isEncrypted) {
        if((dataList == null) || (dataList.size() == 0)) {
            return null;
        }
        List<byte[]> packedDataList = new ArrayList<>();
        int frameNo = dataList.size();
        for(int i = 0; i < frameNo; i++) {
            // A lone element is marked single. Otherwise the first is start, the last is end and
            // those between are middle.
            int frameSerial;if(frameNo == 1) {
                frameSerial = Constants.HEADER_SINGLE;
            } else if (i == 0) {
                frameSerial = Constants.HEADER_START;
            } else if(i == frameNo - 1) {
                frameSerial = Constants.HEADER_END;
            } else {
                frameSerial = Constants.HEADER_MIDDLE;
            }
            int encrypt = isEncrypted ? Constants.HEADER_ENCRYPT : Constants.HEADER_NOENCRYPT;
            // high nibble 0xd, then frame serial, then encryption flag
            byte head = (byte)((Constants.HEADER_HEAD << 4) + (frameSerial << 2) + encrypt);
            LogUtil.printByteWithHex("GuardSendDataUtil", "header", head);
            byte[] packedData = packSingleFrame(head, dataList.get(i));
            packedDataList.add(packedData);
        }
        return packedDataList;
    }

    /**
     * Stores the data length in one byte; chunks from the pack methods are at most 16 bytes.
     */
    public static byte[] packSingleFrame(byte head, byte[] currentFrameData) {
        byte[] rawData = new byte[currentFrameData.length + 4];
        rawData[0] = head;
        rawData[1] = Constants.EXTEND;
        rawData[2] = Constants.RESERVED;
        rawData[3] = (byte) currentFrameData.length;
        System.arraycopy(currentFrameData, 0, rawData, 4, currentFrameData.length);
        return rawData;
    }

    /**
     * Encrypts each element separately with the same key and IV. An element whose encryption
     * throws is skipped, so the output can be shorter than the input.
     */
    public static List<byte[]> encrypt(byte[] mvKey, byte[] iv, List<byte[]> dataList){
        List<byte[]>  encryptList = new ArrayList<>();
        int frameNo = dataList.size();
        for(int i = 0; i < frameNo; i++) {
            try {
                byte[] enf = Utils.AES_cbc_encrypt(dataList.get(i), mvKey , iv);
                encryptList.add(enf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return  encryptList;

    }

}
