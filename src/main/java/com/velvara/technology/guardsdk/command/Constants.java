/*
 * Numeric codes shared by the guard commands and the frame builder: command groups (CMDH),
 * per-group command codes (CMDL), and the fields of the frame header.
 */
package com.velvara.technology.guardsdk.command;

public class Constants {
    public static final int CMDH_COMMON = 0;
    public static final int CMDH_SYSTEM = 1;
    public static final int CMDH_GUARD = 2;
    public static final int CMDH_EVENT = 3;

    public static final int CMDL_0x01 = 0x01;
    public static final int CMDL_0x02 = 0x02;
    public static final int CMDL_0x04 = 0x04;
    public static final int CMDL_0x81 = 0x81;
    public static final int CMDL_0x82 = 0x82;
    public static final int CMDL_0x84 = 0x84;

    /**
     * A reply code is its request code with 0x80 added, so bind 0x01 pairs with 0x81.
     */
    public static final int CMDL_BIND = 1;
    public static final int CMDL_BIND_RETURN = 0x81;
    public static final int CMDL_UNBIND = 0x02;
    public static final int CMDL_UNBIND_RETURN = 0x82;
    public static final int CMDL_LOGIN = 4;
    public static final int CMDL_LOGIN_RETURN = 0x84;

    /**
     * Open reuses 1 and 0x81 because it is sent under CMDH_GUARD, not CMDH_COMMON.
     */
    public static final int CMDL_OPEN = 1;
    public static final int CMDL_OPEN_RETURN = 0x81;


    /**
     * The bytes added around a payload are cmdH, cmdL and length before it and the checksum after
     * it.
     */
    public static final int HEADER_LENGTH = 4;

    public static final byte HEADER_MIDDLE = 0;    //继续包
    public static final byte HEADER_START = 1;     //第一包
    public static final byte HEADER_END = 2;       //结束包
    public static final byte HEADER_SINGLE = 3;    //单包

    public static final byte HEADER_VERSION = 1;   //版本

    public static final byte HEADER_ENCRYPT = 1;     //加密
    public static final byte HEADER_NOENCRYPT = 0;   //不加密
    public static final byte EXTEND = 0x40;
    public static final byte RESERVED = 0;
    /**
     * Shifted into the high nibble of the frame header byte, which gives 0xD0.
     */
    public static final byte HEADER_HEAD = 13;
}
