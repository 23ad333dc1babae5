/*
 * Holds one user entry from the lock: user type, type mode, a two-byte ID, a name length with a
 * sixteen-byte name buffer, and a six-byte bluetooth MAC. The getters turn the ID, name and MAC
 * into strings. setUserName replaces the name buffer and its length together, and clone makes a
 * copy through Object.clone.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetooth.FieldSort;
import com.velvara.technology.bluetooth.bean.BaseDataBean;
import com.velvara.technology.bluetooth.util.Utils;

public class UserDataBean extends BaseDataBean implements Cloneable {
    //用户类型
    public static final int USER_TYPE_PSW = 0x00;
    public static final int USER_TYPE_CARD = 0x01;
    public static final int USER_TYPE_FINGER = 0x02;
    public static final int USER_TYPE_BLUETOOTH = 0x03;


    @FieldSort(order = 0)
    public byte btUserType;
    @FieldSort(order = 1)
    public byte btTypeMode;
    @FieldSort(order = 2)
    public byte[] userId = new byte[2];
    @FieldSort(order = 3)
    public byte userNameLen;
    @FieldSort(order = 4)
    public byte[] userNameBuf = new byte[16];
    @FieldSort(order = 5)
    public byte[] bleMac = new byte[6];

    public byte getBtUserType() {
        return btUserType;
    }

    public byte getBtTypeMode() {
        return btTypeMode;
    }

    public String getUserId() {
        // Unlike LockLogDataBean, the ID bytes are passed in stored order and printed with no
        // offset, padded to four digits, so a value of 7 gives "0007".
        long value = Utils.unsigned2BytesToInt(new byte[]{userId[0], userId[1]}, 0);
        return String.format("%4s", Long.toString(value)).replace(" ", "0");
    }

    public byte getUserNameLen() {
        return userNameLen;
    }
public void setUserName(String userName){
    // The buffer becomes exactly the string's bytes in the default charset, not a padded
    // sixteen-byte array, and the length byte is set from that array so getUserName reads back the
    // same bytes.
    userNameBuf = userName.getBytes();
    userNameLen = (byte) userNameBuf.length;
}
    public String getUserName() {
        // Only userNameLen bytes are read, so the length byte must stay in step with the buffer.
        return Utils.byte2String(userNameBuf, 0, userNameLen);
    }

    public String getBleMac() {
        StringBuilder strBuf = new StringBuilder();
        for (int i = 0; i < bleMac.length; i++)
            strBuf.append(String.format("%02x", bleMac[i] & 0xFF));
        return strBuf.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares its byte arrays with the
        // original until one of them is replaced.
        return super.clone();
    }
}
