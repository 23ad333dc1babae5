/*
 * Holds the fields packAddUser serialises for a new user: type and mode bytes, a name with
 * explicit length, and one credential chosen by btUserType.
 */
package com.velvara.technology.bluetoothsdk.protocol.Command.AddUser;

public class AddUserInfo {

 /**
  * The user type picks both the payload size and which of the three credential objects packAddUser
  * reads.
  */
 public static final byte USER_TYPE_PASSWORD = 0;
 public static final byte USER_TYPE_CARD = 1;
 public static final byte USER_TYPE_FINGER = 2;
 public static final byte TYPE_MODE_NORMAL = 0;
 public static final byte TYPE_MODE_FORCE = 1;
 public byte btUserType;
 public byte btTypeMode;
 public byte UserNameLen;
 /**
  * 16 bytes, matching payload slots 3–18; packAddUser copies UserNameLen bytes of it.
  */
 public byte[] UserNameBuf = new byte[16];
 /**
  * All three credential holders exist from construction, so the unused ones need no setting.
  */
 public CardInfo cardInfo = new CardInfo();
 public FingerInfo fingerInfo = new FingerInfo();
 public PasswordInfo passwordInfo = new PasswordInfo();

 public byte getBtUserType() {
  return btUserType;
 }

 public void setBtUserType(byte btUserType) {
  this.btUserType = btUserType;
 }

 public byte getBtTypeMode() {
  return btTypeMode;
 }

 public void setBtTypeMode(byte btTypeMode) {
  this.btTypeMode = btTypeMode;
 }

 public byte getUserNameLen() {
  return UserNameLen;
 }

 public void setUserNameLen(byte userNameLen) {
  UserNameLen = userNameLen;
 }

 public byte[] getUserNameBuf() {
  return UserNameBuf;
 }

 public void setUserNameBuf(byte[] userNameBuf) {
  UserNameBuf = userNameBuf;
 }

 public CardInfo getCardInfo() {
  return cardInfo;
 }

 public void setCardInfo(CardInfo cardInfo) {
  this.cardInfo = cardInfo;
 }

 public FingerInfo getFingerInfo() {
  return fingerInfo;
 }

 public void setFingerInfo(FingerInfo fingerInfo) {
  this.fingerInfo = fingerInfo;
 }

 public PasswordInfo getPasswordInfo() {
  return passwordInfo;
 }

 public void setPasswordInfo(PasswordInfo passwordInfo) {
  this.passwordInfo = passwordInfo;
 }
}
