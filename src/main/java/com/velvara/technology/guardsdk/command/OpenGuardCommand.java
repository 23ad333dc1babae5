/*
 * Open command whose packing ignores cmdID, encrypts getData's 23-byte payload with getKey and
 * getIv, and flags every frame as encrypted.
 */
package com.velvara.technology.guardsdk.command;

import com.velvara.technology.bluetooth.Device;

import java.util.List;

public class OpenGuardCommand extends BaseGuardCommand {
    public OpenGuardCommand(Device device) {
        super(device);
    }

    @Override
    public List<byte[]> packData(int cmdID) {
        return GuardSendDataUtil.packSendData(GuardSendDataUtil.packOpenGuard(getData(), getKey(), getIv()), true);
    }
}
