/*
 * Login command whose packing ignores cmdID and sends getData's 8-byte uuid as one unencrypted
 * frame through packLoginGuard.
 */
package com.velvara.technology.guardsdk.command;

import com.velvara.technology.bluetooth.Device;

import java.util.List;

public class LoginCommand extends BaseGuardCommand {
    public LoginCommand(Device device) {
        super(device);
    }

    @Override
    public List<byte[]> packData(int cmdID) {
        return GuardSendDataUtil.packSendData(GuardSendDataUtil.packLoginGuard(getData()), false);
    }
}
