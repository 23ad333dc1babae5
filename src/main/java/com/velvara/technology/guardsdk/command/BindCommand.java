/*
 * Bind command whose packing ignores cmdID and sends getData's 8-byte uuid as one unencrypted
 * frame through GuardSendDataUtil.
 */
package com.velvara.technology.guardsdk.command;

import com.velvara.technology.bluetooth.Device;

import java.util.List;

public class BindCommand extends BaseGuardCommand {
    public BindCommand(Device device) {
        super(device);
    }

    @Override
    public List<byte[]> packData(int cmdID) {
        return GuardSendDataUtil.packSendData(GuardSendDataUtil.packBindGuard(getData()), false);
    }
}
