/*
 * Builds and sends lock requests over BLE. Each method creates a BaseLockCommand for the device,
 * sets its command codes, attaches a payload and passes the command to sendDataByCommand with the
 * device's GATT and write characteristic. Only after that does it create the parser type that
 * matches the expected reply, attach the caller's listener and return the parser. bindLock and
 * unBindLock set only bleCmd. openLock and queryOpenLog use bleCmd 0x0E with a lockCmd when the
 * advertised name counts as encrypted. Every other method always sends bleCmd 0x0E with a lockCmd
 * that selects the operation. Payloads come from PackSendDataUtil, or are a single index byte or
 * empty.
 */
package com.velvara.technology.bluetoothsdk;

import com.velvara.technology.bluetooth.BaseSDK;
import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.command.BaseCommand;
import com.velvara.technology.bluetooth.parser.BaseDataParser;
import com.velvara.technology.bluetooth.parser.OnDataReturnListener;
import com.velvara.technology.bluetooth.util.Utils;
import com.velvara.technology.bluetoothsdk.protocol.Beans.AddCardResponseDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.AddFingerResponseDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.AddPasswordResponseDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.BindDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.Common80DataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.LockAbilityDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.LockLogDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.OpenLockDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.UnBindDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.UserDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Command.AddUser.AddUserInfo;
import com.velvara.technology.bluetoothsdk.protocol.Command.BaseLockCommand;
import com.velvara.technology.bluetoothsdk.protocol.Command.PackSendDataUtil;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.AddCardResponseDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.AddFingerResponseDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.AddPasswordResponseDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.BindDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.Common80DataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.ExitRegModeDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.LockAbilityDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.LockLogDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.OpenLockDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.UnBindDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.UserInfoListDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.ValidAdminPswDataParser;

import java.util.List;

public class LockSDK extends BaseSDK {
    /**
     * Matches the 16-byte key length that Utils.Encrypt and Utils.Decrypt require before they run
     * the cipher.
     */
    public static final int SECRET_KEY_LENGTH = 16;
    public final static String BLE_REGISTERED_NAME = "";   //广播名扫描过滤
    public final static String BLE_REGISTERED_NAME_ENCRYPT = ""; //广播名扫描过滤
    public final static String BLE_UNREGISTERED_NAME_ENCRYPT = ""; //广播名扫描过滤
    public final static String BLE_UNREGISTERED_NAME = "";    //广播名扫描过滤

    /**
     * The caller's data is sent as-is under bleCmd 0x01, with no lockCmd and no packing.
     */
    public static BaseDataParser bindLock(Device device, byte[] data, OnDataReturnListener<BindDataBean> listener) {
        BaseCommand command = new BaseLockCommand(device);
        command.setBleCmd(0x01);
        command.setData(data);
        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);

        // The parser is built from the device alone, not from the command that was just sent.
        BaseDataParser<BindDataBean> bindDataBeanBaseDataParser = new BindDataParser(device);
        bindDataBeanBaseDataParser.setDataReturnListener(listener);

        return bindDataBeanBaseDataParser;
    }

    /**
     * Same pattern as bindLock, using bleCmd 0x02 and answered by an UnBindDataParser.
     */
    public static BaseDataParser unBindLock(Device device, byte[] data, OnDataReturnListener<UnBindDataBean> listener) {
        BaseCommand command = new BaseLockCommand(device);
        command.setBleCmd(0x02);
        command.setData(data);
        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);

        BaseDataParser<UnBindDataBean> unBindDataBeanBaseDataParser = new UnBindDataParser(device);
        unBindDataBeanBaseDataParser.setDataReturnListener(listener);

        return unBindDataBeanBaseDataParser;
    }

    public static BaseDataParser openLock(Device device, int lockTimeout, OnDataReturnListener<OpenLockDataBean> listener) {
        BaseCommand command = new BaseLockCommand(device);

        // When Utils.isEncrypt reports the advertised name as encrypted, the command is bleCmd
        // 0x0E with lockCmd 0x20; otherwise it is bleCmd 0x11. The payload is the same in both
        // cases.
        if (Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            command.setBleCmd(0x0E);
            command.setLockCmd(0x20);
        } else {
            command.setBleCmd(0x11);
        }

        command.setData(PackSendDataUtil.openOldDoor(lockTimeout, device.getUuid()));

        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);

        BaseDataParser<OpenLockDataBean> openLockDataBeanBaseDataParser = new OpenLockDataParser(device);

        openLockDataBeanBaseDataParser.setDataReturnListener(listener);

        return openLockDataBeanBaseDataParser;
    }

    public static BaseDataParser queryOpenLog(Device device, int requestType, OnDataReturnListener<List<LockLogDataBean>> listener) {
        // Only request types 1 to 4 are accepted. Any other value throws before a command is built
        // or sent.
        if (!((requestType == 1)
                || (requestType == 2)
                || (requestType == 3)
                || (requestType == 4))) {
            throw new RuntimeException("type is valid value");
        }
        BaseCommand command = new BaseLockCommand(device);
        // Chooses the command codes as openLock does: bleCmd 0x0E with lockCmd 0x22 for names
        // flagged as encrypted, otherwise bleCmd 0x21.
        if (Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            command.setBleCmd(0x0E);
            command.setLockCmd(0x22);
        } else {
            command.setBleCmd(0x21);
        }


        command.setData(PackSendDataUtil.queryLockLog(device, requestType));

        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);

        BaseDataParser<List<LockLogDataBean>> lockLogDataBeanBaseDataParser = new LockLogDataParser(device);

        lockLogDataBeanBaseDataParser.setDataReturnListener(listener);

        return lockLogDataBeanBaseDataParser;
    }

    /**
     * Sends lockCmd 0x80 with an empty payload and parses the reply as log entries. nextUserList
     * sends the identical command and differs only in the parser it returns, so the caller's
     * choice of method decides how the reply is read.
     */
    public static BaseDataParser queryNextLog(Device device, OnDataReturnListener<List<LockLogDataBean>> listener) {
        BaseCommand command = new BaseLockCommand(device);

        command.setBleCmd(0x0E);
        command.setLockCmd(0x80);


        command.setData(new byte[]{});

        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);

        BaseDataParser<List<LockLogDataBean>> nextLockLogDataBeanBaseDataParser = new LockLogDataParser(device);

        nextLockLogDataBeanBaseDataParser.setDataReturnListener(listener);

        return nextLockLogDataBeanBaseDataParser;
    }

    public static BaseDataParser validAdminPassword(Device device, String password, OnDataReturnListener<Common80DataBean> listener) {
        // The length is counted in encoded bytes, which equals the digit count for ASCII digits:
        // "12345" is rejected and "123456" passes. An empty string fails the length test before
        // reaching the digit check, which on its own would accept it.
        if (password.getBytes().length < 6 || password.getBytes().length > 12 || !Utils.isNumberPassword(password)) {
            throw new IllegalArgumentException("The Admin password must be number and The size of Admin password must be 6-12");
        }
        BaseCommand command = new BaseLockCommand(device);

        command.setBleCmd(0x0E);
        command.setLockCmd(0x31);


        command.setData(PackSendDataUtil.packValidAdminPsw(password));

        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);

        BaseDataParser<Common80DataBean> ValidAdminPswDataParser = new ValidAdminPswDataParser(device);

        ValidAdminPswDataParser.setDataReturnListener(listener);

        return ValidAdminPswDataParser;
    }


    /**
     * requestType is passed to packLockAbility without any range check here.
     */
    public static BaseDataParser requestLockAbility(Device device, int requestType, OnDataReturnListener<LockAbilityDataBean> listener) {
        BaseCommand command = new BaseLockCommand(device);

        command.setBleCmd(0x0E);
        command.setLockCmd(0x4A);

        command.setData(PackSendDataUtil.packLockAbility(requestType));

        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);

        BaseDataParser<LockAbilityDataBean> lockAbilityDataBeanBaseDataParser = new LockAbilityDataParser(device);

        lockAbilityDataBeanBaseDataParser.setDataReturnListener(listener);

        return lockAbilityDataBeanBaseDataParser;
    }

    /**
     * regType is passed unchecked to packExitReg. The reply is read by an ExitRegModeDataParser
     * but delivered as a Common80DataBean.
     */
    public static BaseDataParser exitRegisterMode(Device device, int regType, OnDataReturnListener<Common80DataBean> listener) {
        BaseCommand command = new BaseLockCommand(device);

        command.setBleCmd(0x0E);
        command.setLockCmd(0x4C);

        command.setData(PackSendDataUtil.packExitReg(regType));

        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);

        BaseDataParser<Common80DataBean> exitRegModeDataParser = new ExitRegModeDataParser(device);

        exitRegModeDataParser.setDataReturnListener(listener);

        return exitRegModeDataParser;
    }

    /**
     * requestType is passed unchecked to packRequestUserInfo. nextUserList sends lockCmd 0x80 and
     * returns the same parser type.
     */
    public static BaseDataParser requestUserList(Device device, int requestType, OnDataReturnListener<List<UserDataBean>> listener) {
        BaseCommand command = new BaseLockCommand(device);

        command.setBleCmd(0x0E);
        command.setLockCmd(0x34);

        command.setData(PackSendDataUtil.packRequestUserInfo(requestType));

        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);

        BaseDataParser<List<UserDataBean>> userInfoListDataParser = new UserInfoListDataParser(device);

        userInfoListDataParser.setDataReturnListener(listener);

        return userInfoListDataParser;
    }

    public static BaseDataParser nextUserList(Device device, OnDataReturnListener<List<UserDataBean>> listener) {
        BaseCommand command = new BaseLockCommand(device);

        command.setBleCmd(0x0E);
        command.setLockCmd(0x80);

        command.setData(new byte[]{});

        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);

        BaseDataParser<List<UserDataBean>> userInfoListDataParser = new UserInfoListDataParser(device);

        userInfoListDataParser.setDataReturnListener(listener);

        return userInfoListDataParser;
    }

    /**
     * The reply is read by the generic Common80DataParser, which deleteUser and addUser also use.
     */
    public static BaseDataParser modifyUserName(Device device, UserDataBean userDataBean, OnDataReturnListener<Common80DataBean> listener) {
        BaseCommand command = new BaseLockCommand(device);

        command.setBleCmd(0x0E);
        command.setLockCmd(0x37);

        command.setData(PackSendDataUtil.packModifyUserName(userDataBean));

        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);

        BaseDataParser<Common80DataBean> common80DataParser = new Common80DataParser(device);

        common80DataParser.setDataReturnListener(listener);

        return common80DataParser;
    }

    /**
     * Differs from modifyUserName only in lockCmd 0x38 and in the packing call.
     */
    public static BaseDataParser deleteUser(Device device, UserDataBean userDataBean, OnDataReturnListener<Common80DataBean> listener) {
        BaseCommand command = new BaseLockCommand(device);

        command.setBleCmd(0x0E);
        command.setLockCmd(0x38);

        command.setData(PackSendDataUtil.packDeleteUser(userDataBean));

        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);

        BaseDataParser<Common80DataBean> common80DataParser = new Common80DataParser(device);

        common80DataParser.setDataReturnListener(listener);

        return common80DataParser;
    }

    /**
     * The int index is cast to a single byte, so only its low 8 bits reach the lock: 300 is sent
     * as 44 and 256 as 0.
     */
    public static BaseDataParser requestAddCard(Device device, int cardIndex, OnDataReturnListener<AddCardResponseDataBean> listener) {
        BaseCommand command = new BaseLockCommand(device);

        command.setBleCmd(0x0E);
        command.setLockCmd(0x4F);

        command.setData(new byte[]{(byte) cardIndex});

        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);

        BaseDataParser<AddCardResponseDataBean> addCardResponseDataBeanBaseDataParser = new AddCardResponseDataParser(device);

        addCardResponseDataBeanBaseDataParser.setDataReturnListener(listener);

        return addCardResponseDataBeanBaseDataParser;
    }

    /**
     * Uses the same single-byte index encoding as requestAddCard, with lockCmd 0x51 and an
     * AddFingerResponseDataParser.
     */
    public static BaseDataParser requestAddFinger(Device device, int fingerIndex, OnDataReturnListener<AddFingerResponseDataBean> listener) {
        BaseCommand command = new BaseLockCommand(device);

        command.setBleCmd(0x0E);
        command.setLockCmd(0x51);

        command.setData(new byte[]{(byte) fingerIndex});

        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);

        BaseDataParser<AddFingerResponseDataBean> addFingerResponseDataBeanBaseDataParser = new AddFingerResponseDataParser(device);

        addFingerResponseDataBeanBaseDataParser.setDataReturnListener(listener);

        return addFingerResponseDataBeanBaseDataParser;
    }

    /**
     * Uses the same single-byte index encoding, with lockCmd 0x53, answered by an
     * AddPasswordResponseDataParser.
     */
    public static BaseDataParser requestAddPassword(Device device, int pswIndex, OnDataReturnListener<AddPasswordResponseDataBean> listener) {
        BaseCommand command = new BaseLockCommand(device);

        command.setBleCmd(0x0E);
        command.setLockCmd(0x53);

        command.setData(new byte[]{(byte) pswIndex});

        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);

        BaseDataParser<AddPasswordResponseDataBean> addPasswordResponseDataBeanBaseDataParser = new AddPasswordResponseDataParser(device);

        addPasswordResponseDataBeanBaseDataParser.setDataReturnListener(listener);

        return addPasswordResponseDataBeanBaseDataParser;
    }

    /**
     * The payload from packAddUser goes out under lockCmd 0x33, and the result arrives as a
     * Common80DataBean.
     */
    public static BaseDataParser addUser(Device device, AddUserInfo addUserInfo, OnDataReturnListener<Common80DataBean> listener) {
        BaseCommand command = new BaseLockCommand(device);
        command.setBleCmd(0x0E);
        command.setLockCmd(0x33);

        command.setData(PackSendDataUtil.packAddUser(addUserInfo));

        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);

        BaseDataParser<Common80DataBean> common80DataParser = new Common80DataParser(device);

        common80DataParser.setDataReturnListener(listener);

        return common80DataParser;
    }
}
