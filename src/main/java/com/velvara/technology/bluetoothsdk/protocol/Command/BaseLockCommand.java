/*
 * Turns a lock command's payload into outgoing Bluetooth packets, choosing the packet format by
 * the encryption type passed in.
 */
package com.velvara.technology.bluetoothsdk.protocol.Command;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.command.BaseCommand;

import java.util.ArrayList;
import java.util.List;

public class BaseLockCommand extends BaseCommand {

    public BaseLockCommand(Device device) {
        super(device);
    }

    @Override
    public List<byte[]> packData(int encripType) {
        List<byte[]> datas = new ArrayList<>();
        if (encripType == Constants.CMD_ENCRYPT) {//new
            datas = PackSendDataUtil.packDataNew(getDevice(), getData(), getLockCmd());
        } else {//old,character
            datas.add(PackSendDataUtil.packData(getData(), getBleCmd(), true));
        }
        return datas;
    }

}
