/*
 * Builds the encrypted frames for one guard command: the stored data is encrypted with a key
 * derived from the device key, then cut into fixed 18-byte frames tagged with command 0x0e.
 * Callers set data before calling generateCommand, which stores and returns the frame list. The
 * identification is kept alongside the command but takes no part in building frames.
 */
package com.talberel.bluetooth.unlock;

import com.talberel.bluetooth.util.CommandUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class GuardCommand {
    public ArrayList<byte[]> sendFrame;
    public String identification;
    public byte[] data;

    public GuardCommand(String identification) {
        this.identification = identification;
    }

    /**
     * Decrypts the device key with CommandUtils.DECRYPT_KEY and uses the result to encrypt data;
     * any exception is printed and null is returned, leaving sendFrame unchanged.
     */
    public ArrayList<byte[]> generateCommand(byte[] key) {
        try {
            byte[] decryKey = CommandUtils.Decrypt(key, CommandUtils.DECRYPT_KEY);
            byte[] encryData = CommandUtils.Encrypt(getData(), decryKey);
            sendFrame = composeEncryptData(encryData, 0x0e);
            return sendFrame;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Splits data into 18-byte frames: header byte (0x51, or 0x80 + payload length for the last frame),
    // command byte, then up to 16 payload bytes
    public static ArrayList<byte[]> composeEncryptData(byte[] data, int command) {
        ArrayList<byte[]> sendDatas = new ArrayList<>();
        int len = data.length;
        int frameCount = 0;
        // Rounds up: 40 bytes give 3 frames, 32 bytes give 2, and empty data gives none, so an
        // empty list is returned.
        if (len % 16 == 0) {
            frameCount = len / 16;
        } else {
            frameCount = len / 16 + 1;
        }
        for (int frameIndex = 0; frameIndex < frameCount; frameIndex += 1) {
            if (frameIndex < frameCount - 1) {
                byte[] sendByteArray = new byte[18];
                sendByteArray[0] = (byte) 0x51;
                sendByteArray[1] = (byte) command;
                // Full frames carry 16 payload bytes in positions 2 to 17.
                byte[] destinationArray = Arrays.copyOfRange(data, frameIndex * 16, frameIndex * 16 + 16);
                for (int i = frameIndex * 16; i < frameIndex * 16 + 16; i += 1) {
                    byte b = destinationArray[i - frameIndex * 16];
                    sendByteArray[i - frameIndex * 16 + 2] = b;
                }
                sendDatas.add(sendByteArray);
            } else {
                byte[] sendByteArray = new byte[18];
                // The last frame's header is 0x80 plus its payload size, from 0x81 to 0x90. For 40
                // bytes it is 128 + 40 - 32 = 136, with 8 payload bytes and the remaining 8
                // positions left zero.
                sendByteArray[0] = (byte) (128 + len - (frameCount - 1) * 16);
                sendByteArray[1] = (byte) command;
                byte[] destinationArray = Arrays.copyOfRange(data, frameIndex * 16, len);
                for (int i = frameIndex * 16; i < len; i += 1) {
                    byte b = destinationArray[i - frameIndex * 16];
                    sendByteArray[i - frameIndex * 16 + 2] = b;
                }
                sendDatas.add(sendByteArray);
            }
        }
        return sendDatas;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public ArrayList<byte[]> getSendFrame() {
        return sendFrame;
    }

    public void setSendFrame(ArrayList<byte[]> sendFrame) {
        this.sendFrame = sendFrame;
    }

}
