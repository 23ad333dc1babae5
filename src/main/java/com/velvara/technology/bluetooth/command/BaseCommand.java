/*
 * Defines the shape of a command for a device: the target device, two command codes and the
 * payload. Each subclass decides how the payload is split into frames.
 */
package com.velvara.technology.bluetooth.command;

import com.velvara.technology.bluetooth.Device;

import java.util.List;

/**
 * 一条发往设备的命令：蓝牙指令 bleCmd 决定打包方式，lockCmd 是加密帧里的锁指令，data 是负载。
 */
public abstract class BaseCommand {
    public Device device;
    public int bleCmd;
    public int lockCmd;
    public byte[] data;

    public BaseCommand(Device device) {
        this.device = device;
    }

    /**
     * 按蓝牙指令把 data 打成待发送的各帧
     */
    public abstract List<byte[]> packData(int bleCmd);

    /**
     * Packs using the current value of the bleCmd field, so that field must be set before calling;
     * when it is unset the value is 0.
     */
    public List<byte[]> getSendData() {
        return packData(getBleCmd());
    }

    public Device getDevice() {
        return device;
    }

    public int getBleCmd() {
        return bleCmd;
    }

    public void setBleCmd(int bleCmd) {
        this.bleCmd = bleCmd;
    }

    public int getLockCmd() {
        return lockCmd;
    }

    public void setLockCmd(int lockCmd) {
        this.lockCmd = lockCmd;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
