/*
 * Byte-sized command codes and frame constants for the lock protocol; each is cast to a byte when
 * written, so only values up to 0xff survive intact.
 */
package com.velvara.technology.bluetoothsdk.protocol.Command;

public class Constants {
    /**
     * Same value that packFrameData writes as the first frame byte.
     */
    public static final int CMD_HEADER = 0xa6;

    /**
     * Same value that packFrameData writes as the second frame byte.
     */
    public final static int CMD_SLAVE_ADDRESS = 0x0;//从机地址

    /**
     * Used twice: as the encripType that selects the encrypted path in BaseLockCommand, and as the
     * command byte of every encrypted packet in combineAndEncrypt.
     */
    public final static int CMD_ENCRYPT = 0x0e;


    public final static int CMD_COMMON = 0x80;//通用命令

    public final static int CMD_BIND = 0x01;//绑定
    public final static int CMD_OPEN_LOCK_NEW = 0x20;//开门
    public final static int CMD_OPEN_LOCK_NEW_REV = 0x21;//开门回传
    public final static int CMD_LOCK_LOG = 0x021;//日志
    public final static int CMD_LOCK_LOG_NEW = 0x22;//日志
    public final static int CMD_LOCK_LOG_NEW_REV_START = 0x23;//日志
    public final static int CMD_LOCK_LOG_NEW_REV_END = 0x24;//日志

    /**
     * Request and response codes come in consecutive pairs, here and for fingers and cards below.
     */
    public final static int CMD_REQUEST_ADD_PASSWORD = 0x53;
    public final static int CMD_ADD_PASSWORD_RESPONSE = 0x54;

    public final static int CMD_EXCEPTION = 0x40;//异常错误

    public final static int CMD_REQUEST_ADD_FINGER = 0x51;
    public final static int CMD_ADD_FINGER_RESPONSE = 0x52;
    public final static int CMD_LOCK_ABILITY = 0x4a;
    public final static int CMD_EXIT_REGISTER = 0x4c;
    public final static int CMD_REQUEST_ADD_CARD = 0x4f;
    public final static int CMD_ADD_CARD_RESPONSE = 0x50;


    public final static int CMD_BIND_REV = 0x22;//绑定回传


    public final static int CMD_OPEN_LOCK = 0x11;//打开锁


    public final static int CMD_UNBIND = 0x02;//解绑定

    public final static int CMD_VALID_ADMIN_PASSWORD = 0x31;//认证管理员密码
    public final static int CMD_MODIFY_ADMIN_PASSWORD = 0x32;//修改管理员密码
    public final static int CMD_ADD_USER = 0x33;//添加用户
    public final static int CMD_REQUEST_USER_INFO = 0x34;//请求下发用户信息
    public final static int CMD_USER_INFO_START = 0x35;//用户信息开始
    public final static int CMD_USER_INFO_END = 0x36;//用户信息结束
    public final static int MODIFY_USER_NAME = 0x37;//修改用户名称
    public final static int DELETE_USER = 0x38;//删除用户

    public final static int CMD_GROUP = 0x06;//组呼叫
}
