/*
 * A four-byte ID kept as bytes and exchanged as lowercase hex, e.g. bytes 0a 1b 2c 3d read as
 * "0a1b2c3d".
 */
package com.velvara.technology.bluetoothsdk.protocol.Command.AddUser;

public class FingerInfo {
    public  byte[] dwFgId = new byte[4] ;

    public  String getFingerId() {
      StringBuffer sb = new StringBuffer();
        for (int i = 0; i < dwFgId.length; i++) {
            sb.append(String.format("%02x", dwFgId[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * An odd last character is ignored; more than eight characters throws.
     */
    public  void setFingerId(String fingerId) {
      // two hex characters per byte
      for(int i=0;i<fingerId.length()/2;i++){
       this.dwFgId[i] = (byte) Integer.parseInt(fingerId.substring(i*2,i*2+2),16);

      }
    }
}
