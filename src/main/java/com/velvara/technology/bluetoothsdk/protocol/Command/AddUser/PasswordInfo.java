/*
 * Password bytes and length for a password user; getPswBuf decodes only the first pswLen bytes.
 */
package com.velvara.technology.bluetoothsdk.protocol.Command.AddUser;

import com.velvara.technology.bluetooth.util.Utils;

public class PasswordInfo {
    public byte pswLen ;
    public byte[] pswBuf = new byte[12];

    public  int getPswLen() {
        return pswLen;
    }

    public String getPswBuf() {
      return Utils.byte2String(pswBuf,0,getPswLen());
    }

    public  void setPswBuf(String psw) {
        this.pswBuf =psw.getBytes();
        // Length is the byte count of the encoded password.
        setPswLen(this.pswBuf.length);
    }

    public  void setPswLen(int len) {
        this.pswLen = (byte)len;
    }

}
