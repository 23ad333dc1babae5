/*
 * Unbind command whose packing ignores cmdID, encrypts getData's 8-byte uuid block with getKey and
 * getIv, and flags every frame as encrypted.
 */
package com.velvara.technology.guardsdk.command;

import com.velvara.technology.bluetooth.Device;

import java.util.List;

public class UnbindCommand extends BaseGuardCommand {
    public UnbindCommand(Device device) {
        super(device);
    }

    @Override
    public List<byte[]> packData(int cmdID) {
        return GuardSendDataUtil.packSendData(GuardSendDataUtil.packUnbindGuard(getData(), getKey(), getIv()), true);
    }
}
