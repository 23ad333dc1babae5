/*
 * Card number buffer and length for a card user; packAddUser copies btCardLen bytes of the number.
 */
package com.velvara.technology.bluetoothsdk.protocol.Command.AddUser;

import java.io.UnsupportedEncodingException;

public class CardInfo {

 public byte btCardLen;

 public byte[] btCardNo = new byte[8];

 public int getBtCardLen() {
  return btCardLen;
 }

 public void setBtCardLen(int btCardLen) {
  this.btCardLen = (byte) btCardLen;
 }

 public String getBtCardNo() {
  try {
   return new String(btCardNo, "utf-8");
  } catch (UnsupportedEncodingException e) {
   e.printStackTrace();
   return null;
  }

 }

 /**
  * Replaces the buffer with the string's default-charset bytes; the length is set separately.
  */
 public void setBtCardNo(String btCardNO) {
  this.btCardNo = btCardNO.getBytes();
 }

}
