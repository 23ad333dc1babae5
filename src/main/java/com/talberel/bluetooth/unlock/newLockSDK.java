/*
 * Static helpers that turn lock operations into commands, write them to a device over a Bluetooth
 * GATT write characteristic, and hand back a parser bound to the caller's listener for the reply.
 * Most methods follow one pattern: build a BaseLockCommand for the device, set a BLE command code
 * and often a lock sub-command, set the payload, pass it to BaseSDK.sendDataByCommand, then create
 * the matching parser and attach the listener. The guard path works differently. It frames a
 * GuardCommand, stores the frame queue in BaseSDK.sendingDataMap under the device address, writes
 * the first frame itself and reports the outcome through a Flutter MethodChannel result. Methods
 * that read device.getGatt().getDevice().getName() need a connected gatt on the Device.
 */
package com.talberel.bluetooth.unlock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.velvara.technology.bluetooth.BaseSDK;
import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.command.BaseCommand;
import com.velvara.technology.bluetooth.parser.BaseDataParser;
import com.velvara.technology.bluetooth.parser.OnDataReturnListener;
import com.velvara.technology.bluetooth.util.Utils;
import com.velvara.technology.bluetoothsdk.LockSDK;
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
import com.talberel.bluetooth.util.CommandUtils;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Every member here is static, so callers use the class directly and keep no instance state; the
 * only shared state touched is BaseSDK.sendingDataMap.
 */
public class newLockSDK extends LockSDK {


    public static final String BLE_REGISTERED_NAME = ""; // 注册模式名
    public static final String BLE_UNREGISTERED_NAME = ""; // 正常工作模式名
    public static final String BLE_REGISTERED_NAME_ENCRYPT = ""; // 注册模式加密名
    public static final String BLE_UNREGISTERED_NAME_ENCRYPT = ""; // 正常工作模式加密名
    /**
     * Secret key size in bytes; 16 bytes is 128 bits.
     */
    public static final int SECRET_KEY_LENGTH = 16;


    /**
     *门禁
     * @param device
     * @param uuid
     */
    public static void openGuard(Device device, String uuid,MethodChannel.Result result) {
        Log.d("print", "openGuard:开门 Gatt " + device.getGatt());
        // This precondition throws before any command is built, so the MethodChannel result is
        // never answered on this path and the exception reaches the caller instead.
        if (device.getGatt() == null || device.getWriteCharacteristic() == null) {
            Log.d("print","openGuard66: false");
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }
        // The payload is set before generateCommand receives the device key, so the command is
        // complete before sendDataByCommand reads its frames through getSendFrame.
        GuardCommand guardCommand = new GuardCommand(uuid);
        guardCommand.setData(CommandUtils.generateOpenGuardCommandData(uuid));
        guardCommand.generateCommand(device.getKey());
        // The value reported to Flutter is true only when the first frame's write was accepted, or
        // when there were no frames at all. It is false when Bluetooth is off or that write was
        // refused.
        boolean sent = sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(),guardCommand);
        Log.d("print", "openGuard22343432: " + sent);
        result.success(sent);
    }
    /**
     * Returns true only when both arguments are non-null, the value is stored and
     * writeCharacteristic accepts the request. Any exception is printed and turned into false. On
     * Android, acceptance means the write was started, not that the device received it.
     */
    public static boolean sendData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
        if (characteristic == null || gatt == null) {
            return false;
        } else {
            try {
                // The bytes must be stored on the characteristic first, because
                // writeCharacteristic sends whatever value the characteristic currently holds.
                characteristic.setValue(data);
                if (!gatt.writeCharacteristic(characteristic)) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }
    /**
     * 检测蓝牙状态
     *
     * @return
     */
    public static boolean checkBLE() {
        // getDefaultAdapter returns null on hardware without Bluetooth, so both a missing adapter
        // and a disabled one count as unavailable.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * 将命令分帧放入发送队列，并发送第一帧
     *
     * @param gatt
     * @param characteristic
     * @param baseCommand
     * @return
     */
    public static boolean sendDataByCommand(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                             GuardCommand baseCommand) {
        // When Bluetooth is unavailable this returns false before touching sendingDataMap, so any
        // queue already stored for the device stays as it was.
        if (!checkBLE()) {
            return false;
        }
        // A fresh queue is built for every command, so storing it replaces any frames still
        // pending for the same device address.
        LinkedBlockingQueue<byte[]> sendDataQueue = new LinkedBlockingQueue<>();

        List frameList = baseCommand.getSendFrame();
        // Frames come from a raw List and are cast one by one, so an element that is not a byte[]
        // throws ClassCastException. For example, three frames give a queue of three; after the
        // poll below, two remain in the map.
        for (int i = 0; i < frameList.size(); i++) {
            sendDataQueue.add((byte[]) frameList.get(i));
        }
        // gatt must be non-null here because its device address keys the map. The put happens
        // before the empty check, so even an empty queue replaces the previous entry.
        BaseSDK.sendingDataMap.put(gatt.getDevice().getAddress(), sendDataQueue);
        if (sendDataQueue.size() == 0) {
            return true;
        }
        // The map holds this same queue object, so after poll removes the first frame the map
        // contains only the frames not yet written.
        byte[] currentData = sendDataQueue.poll();
        return sendData(gatt, characteristic, currentData);
    }

    /**
     * 蓝牙绑定，新设备需要绑定
     *
     * @param device
     * @param uuid
     */
    public static BaseDataParser bindLock(Device device, byte[] uuid, OnDataReturnListener<BindDataBean> callback) {
        // Binding uses BLE command 1 with the raw uuid bytes as payload and no lock sub-command.
        BaseCommand command = new BaseLockCommand(device);
        command.setBleCmd(1);
        command.setData(uuid);
        // The boolean returned by BaseSDK.sendDataByCommand is ignored, so the parser below is
        // created and returned even if the write was not started.
        BaseSDK.sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);
        BaseDataParser<BindDataBean> parser = new BindDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }

    /**
     * 设备解绑
     *
     * @param device
     * @param uuid
     * @param callback
     * @return
     */
    public static BaseDataParser unBindLock(Device device, byte[] uuid, OnDataReturnListener<UnBindDataBean> callback) {
        BaseCommand command = new BaseLockCommand(device);
        // Unbinding differs from binding only in BLE command 2 and the parser type.
        command.setBleCmd(2);
        command.setData(uuid);
        BaseSDK.sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);
        BaseDataParser<UnBindDataBean> parser = new UnBindDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }

    /**
     * 开老锁
     *
     * @param device
     * @return
     */
    public static BaseDataParser openLock(Device device, int doors, OnDataReturnListener<OpenLockDataBean> callback) {
        BaseCommand command = new BaseLockCommand(device);
        // The device name chooses the framing. When Utils.isEncrypt reports an encrypted name, the
        // request is wrapped as BLE command 0x0E with lock sub-command 0x20; otherwise BLE command
        // 0x11 is used alone. device.getGatt() must be non-null for this check.
        if (Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            command.setBleCmd(0x0E);
            command.setLockCmd(0x20);
        } else {
            command.setBleCmd(0x11);
        }
        // The payload is built from the door count and the uuid stored on the Device, not from a
        // caller-supplied uuid.
        command.setData(PackSendDataUtil.openOldDoor(doors, device.getUuid()));
        BaseSDK.sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);
        BaseDataParser<OpenLockDataBean> parser = new OpenLockDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }

    /**
     * 门锁日志
     *
     * @param device
     * @param type   日志类型，取值 1~4
     * @return
     */
    public static BaseDataParser queryOpenLog(Device device, int type, OnDataReturnListener<List<LockLogDataBean>> callback) {
        // Only types 1, 2, 3 and 4 pass. For example, 0 or 5 throws RuntimeException before any
        // command is built or sent.
        if (type != 1 && type != 2 && type != 3 && type != 4) {
            throw new RuntimeException("type is valid value");
        }
        BaseCommand command = new BaseLockCommand(device);
        // Same split as openLock: encrypted names use 0x0E with sub-command 0x22, others use BLE
        // command 0x21 alone.
        if (Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            command.setBleCmd(0x0E);
            command.setLockCmd(0x22);
        } else {
            command.setBleCmd(0x21);
        }
        command.setData(PackSendDataUtil.queryLockLog(device, type));
        BaseSDK.sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);
        BaseDataParser<List<LockLogDataBean>> parser = new LockLogDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }

    public static BaseDataParser queryNextLog(Device device, OnDataReturnListener<List<LockLogDataBean>> callback) {
        BaseCommand command = new BaseLockCommand(device);
        // This always uses the 0x0E wrapper with sub-command 0x80 and an empty payload, with no
        // encrypted-name check. The bytes sent match nextUserList; only the attached parser
        // differs.
        command.setBleCmd(0x0E);
        command.setLockCmd(0x80);
        command.setData(new byte[]{});
        BaseSDK.sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);
        BaseDataParser<List<LockLogDataBean>> parser = new LockLogDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }


    /**
     * 校验管理员密码
     *
     * @param device         需要校验的设备
     * @param adminPassword  管理员密码
     * @param dataReturnListener 数据返回监听器
     * @return 返回一个数据解析器
     */
    public static BaseDataParser validAdminPassword(Device device, String adminPassword,
                                                    OnDataReturnListener<Common80DataBean> dataReturnListener) {
        // Length is counted in bytes of the platform default charset, which is UTF-8 on Android,
        // so each ASCII digit counts as one. For example, "123456" gives 6 and passes, while
        // "12345" gives 5 and throws.
        int passwordLength = adminPassword.getBytes().length;
        // Rejection happens before anything is sent, when the length is outside 6 to 12 or
        // Utils.isNumberPassword returns false.
        if (passwordLength < 6 || passwordLength > 12 || !Utils.isNumberPassword(adminPassword)) {
            throw new IllegalArgumentException("The Admin password must be number and " +
                    "The size of Admin password must be 6-12");
        }
        BaseCommand command = new BaseLockCommand(device);
        command.setBleCmd(0x0E);
        command.setLockCmd(0x31);
        command.setData(PackSendDataUtil.packValidAdminPsw(adminPassword));
        BaseSDK.sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);
        // A dedicated ValidAdminPswDataParser reads the reply, although the listener still
        // receives a Common80DataBean.
        BaseDataParser<Common80DataBean> dataParser = new ValidAdminPswDataParser(device);
        dataParser.setDataReturnListener(dataReturnListener);
        return dataParser;
    }


    /**
     * 请求查询门锁能力集
     *
     * @param device         需要查询的设备
     * @param capacityPacket 数据包序号
     * @param dataReturnListener 数据返回监听器
     * @return 返回一个数据解析器
     */
    public static BaseDataParser requestLockAbility(Device device, int capacityPacket,
                                                    OnDataReturnListener<LockAbilityDataBean> dataReturnListener) {
        BaseCommand command = new BaseLockCommand(device);
        command.setBleCmd(0x0E);
        command.setLockCmd(0x4A);
        // The packet sequence number is encoded by packLockAbility and sent under sub-command
        // 0x4A.
        byte[] lockAbilityData = PackSendDataUtil.packLockAbility(capacityPacket);
        command.setData(lockAbilityData);
        BaseSDK.sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);
        BaseDataParser<LockAbilityDataBean> dataParser = new LockAbilityDataParser(device);
        dataParser.setDataReturnListener(dataReturnListener);
        return dataParser;
    }


    /**
     * 请求退出注册模式
     *
     * @param device         需要退出的设备
     * @param registerTimeout 退出方式
     * @param dataReturnListener 数据返回监听器
     * @return 返回一个数据解析器
     */
    public static BaseDataParser exitRegisterMode(Device device, int registerTimeout,
                                                  OnDataReturnListener<Common80DataBean> dataReturnListener) {
        BaseCommand command = new BaseLockCommand(device);
        command.setBleCmd(0x0E);
        command.setLockCmd(0x4C);
        // registerTimeout is passed unchanged to packExitReg; what its values mean is defined
        // there.
        command.setData(PackSendDataUtil.packExitReg(registerTimeout));
        BaseSDK.sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);
        BaseDataParser<Common80DataBean> dataParser = new ExitRegModeDataParser(device);
        dataParser.setDataReturnListener(dataReturnListener);
        return dataParser;
    }

    /**
     * 查询门锁用户列表
     *
     * @param device         需要查询的设备
     * @param page           需要查询的页码
     * @param dataReturnListener 数据返回监听器
     * @return 返回一个数据解析器
     */
    public static BaseDataParser requestUserList(Device device, int page,
                                                 OnDataReturnListener<List<UserDataBean>> dataReturnListener) {
        BaseCommand command = new BaseLockCommand(device);
        command.setBleCmd(0x0E);
        command.setLockCmd(0x34);
        // The page number is encoded by packRequestUserInfo and sent under sub-command 0x34; later
        // pages can be fetched with nextUserList.
        command.setData(PackSendDataUtil.packRequestUserInfo(page));
        BaseSDK.sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);
        BaseDataParser<List<UserDataBean>> dataParser = new UserInfoListDataParser(device);
        dataParser.setDataReturnListener(dataReturnListener);
        return dataParser;
    }

    /**
     * 查询门锁下一页用户列表
     *
     * @param device         需要查询的设备
     * @param dataReturnListener 数据返回监听器
     * @return 返回一个数据解析器
     */
    public static BaseDataParser nextUserList(Device device,
                                              OnDataReturnListener<List<UserDataBean>> dataReturnListener) {
        BaseCommand command = new BaseLockCommand(device);
        command.setBleCmd(0x0E);
        // Continuation uses sub-command 0x80 with an empty payload, like queryNextLog, but with
        // UserInfoListDataParser attached.
        command.setLockCmd(0x80);
        command.setData(new byte[]{});
        BaseSDK.sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);
        BaseDataParser<List<UserDataBean>> dataParser = new UserInfoListDataParser(device);
        dataParser.setDataReturnListener(dataReturnListener);
        return dataParser;
    }

    /**
     * 修改门锁用户信息
     *
     * @param userData       由门锁用户列表中获取的用户对象
     * @param dataReturnListener 数据返回监听器
     * @return 返回一个数据解析器
     */
    public static BaseDataParser modifyUserName(Device device, UserDataBean userData,
                                                OnDataReturnListener<Common80DataBean> dataReturnListener) {
        BaseCommand command = new BaseLockCommand(device);
        command.setBleCmd(0x0E);
        command.setLockCmd(0x37);
        // The user object is expected to come from a user-list reply; packModifyUserName encodes
        // it, and the generic Common80DataParser reads the reply.
        command.setData(PackSendDataUtil.packModifyUserName(userData));
        BaseSDK.sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);
        BaseDataParser<Common80DataBean> dataParser = new Common80DataParser(device);
        dataParser.setDataReturnListener(dataReturnListener);
        return dataParser;
    }

    /**
     * 删除门锁用户
     *
     * @param deleteUser     由门锁用户列表中获取的用户对象
     * @param dataReturnListener 数据返回监听器
     * @return 返回一个数据解析器
     */
    public static BaseDataParser deleteUser(Device device, UserDataBean deleteUser, OnDataReturnListener<Common80DataBean> dataReturnListener) {
        BaseCommand command = new BaseLockCommand(device);
        command.setBleCmd(0x0E);
        command.setLockCmd(0x38);
        // The user to delete is encoded by packDeleteUser and sent under sub-command 0x38, and the
        // reply is read by the generic Common80DataParser.
        command.setData(PackSendDataUtil.packDeleteUser(deleteUser));
        BaseSDK.sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);
        BaseDataParser<Common80DataBean> dataParser = new Common80DataParser(device);
        dataParser.setDataReturnListener(dataReturnListener);
        return dataParser;
    }


    /**
     * 添加卡请求
     *
     * @param device
     * @param dataReturnListener
     * @return
     */
    public static BaseDataParser requestAddCard(Device device, int cardType,
                                                OnDataReturnListener<AddCardResponseDataBean> dataReturnListener) {
        BaseCommand command = new BaseLockCommand(device);
        command.setBleCmd(0x0E);
        command.setLockCmd(0x4F);
        // The payload is a single byte, so the cast keeps only the low 8 bits of cardType. For
        // example, 257 is sent as 1.
        command.setData(new byte[]{(byte) cardType});
        BaseSDK.sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);
        BaseDataParser<AddCardResponseDataBean> dataParser = new AddCardResponseDataParser(device);
        dataParser.setDataReturnListener(dataReturnListener);
        return dataParser;
    }

    /**
     * 添加指纹请求
     *
     * @param device
     * @param dataReturnListener
     * @return
     */
    public static BaseDataParser requestAddFinger(Device device, int fingerType,
                                                  OnDataReturnListener<AddFingerResponseDataBean> dataReturnListener) {
        BaseCommand command = new BaseLockCommand(device);
        command.setBleCmd(0x0E);
        command.setLockCmd(0x51);
        // As with cards, fingerType is cut to its low 8 bits and sent as a one-byte payload under
        // sub-command 0x51.
        command.setData(new byte[]{(byte) fingerType});
        BaseSDK.sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);
        BaseDataParser<AddFingerResponseDataBean> dataParser = new AddFingerResponseDataParser(device);
        dataParser.setDataReturnListener(dataReturnListener);
        return dataParser;
    }

    /**
     * 添加密码请求
     *
     * @param device
     * @param dataReturnListener
     * @return
     */
    public static BaseDataParser requestAddPassword(Device device, int passwordType,
                                                    OnDataReturnListener<AddPasswordResponseDataBean> dataReturnListener) {
        BaseCommand command = new BaseLockCommand(device);
        command.setBleCmd(0x0E);
        command.setLockCmd(0x53);
        // As with cards, passwordType is cut to its low 8 bits and sent as a one-byte payload
        // under sub-command 0x53.
        command.setData(new byte[]{(byte) passwordType});
        BaseSDK.sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);
        BaseDataParser<AddPasswordResponseDataBean> dataParser = new AddPasswordResponseDataParser(device);
        dataParser.setDataReturnListener(dataReturnListener);
        return dataParser;
    }

    /**
     * 添加用户请求
     *
     * @param device
     * @param userInfo
     * @param dataReturnListener
     * @return
     */
    public static BaseDataParser addUser(Device device, AddUserInfo userInfo,
                                         OnDataReturnListener<Common80DataBean> dataReturnListener) {
        BaseCommand command = new BaseLockCommand(device);
        command.setBleCmd(0x0E);
        command.setLockCmd(0x33);
        // All user fields are encoded by packAddUser and sent under sub-command 0x33, and the
        // reply is read by the generic Common80DataParser.
        command.setData(PackSendDataUtil.packAddUser(userInfo));
        BaseSDK.sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), command);
        BaseDataParser<Common80DataBean> dataParser = new Common80DataParser(device);
        dataParser.setDataReturnListener(dataReturnListener);
        return dataParser;
    }


}
