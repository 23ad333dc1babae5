/*
 * Adds to the base command the fields a guard command needs: a command group code, which has only
 * a setter, and the key and IV bytes, which the setters store as given.
 */
package com.velvara.technology.guardsdk.command;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.command.BaseCommand;

/**
 * 门禁命令：cmdH 为命令组，加密的命令用 key 和 iv 做 AES-CBC。
 */
public abstract class BaseGuardCommand extends BaseCommand {
    public int cmdH;
    public byte[] key;
    public byte[] iv;

    public BaseGuardCommand(Device device) {
        super(device);
    }

    public void setCmdH(int cmdH) {
        this.cmdH = cmdH;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public byte[] getIv() {
        return iv;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }
}
