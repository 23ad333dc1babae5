/*
 * Builds the byte payloads and packets sent to a lock. Payload builders return raw arrays.
 * BaseLockCommand then either wraps one array in a single packet via packData, or passes it to
 * packDataNew. That path frames it with packFrameData, encrypts the frame with the device's uuid
 * and key, and cuts the result into 16-byte packets.
 */
package com.velvara.technology.bluetoothsdk.protocol.Command;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.util.Utils;
import com.velvara.technology.bluetoothsdk.protocol.Beans.UserDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Command.AddUser.AddUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class PackSendDataUtil {

 /**
  * Returns 12 bytes: data (at most 12 bytes) copied to the front, then bytes 6–11 overwritten with
  * type, a timezone byte and the current Unix seconds, low byte first; e.g. seconds 0x12345678
  * gives 78 56 34 12 in bytes 8–11.
  */
 public static byte[] openOldDoor(int type, byte[] data) {

  byte[] date = longToByteArray(System.currentTimeMillis() / 1000);
  byte[] bs = new byte[12];
  System.arraycopy(data, 0, bs, 0, data.length);

  // The zone's current offset in whole hours, negative west of Greenwich.
  int timeZoneValue = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;

  bs[6] = (byte) type;
  bs[7] = (byte) timeZoneValue;
  bs[8] = date[3];
  bs[9] = date[2];
  bs[10] = date[1];
  bs[11] = date[0];
  return bs;
 }

 public static byte[] queryLockLog(Device device, int index) {
  // A name that Utils.isEncrypt rejects gets 7 bytes, uuid at the front and the index in byte 6;
  // otherwise 9 bytes with the index in byte 0 and zeros after. Only the index's low byte is kept.
  if (!Utils.isEncrypt(device.getGatt().getDevice().getName())) {
   byte[] bs = new byte[7];
   System.arraycopy(device.getUuid(), 0, bs, 0, device.getUuid().length);
   bs[6] = (byte) index;
   return bs;
  }
  byte[] bs = new byte[9];
  bs[0] = (byte) index;

  return bs;

 }

 /**
  * Length-prefixed default-charset bytes, e.g. "1234" gives 04 31 32 33 34.
  */
 public static byte[] packValidAdminPsw(String psw) {
  byte[] bs = new byte[psw.getBytes().length + 1];
  byte[] temp = psw.getBytes();
  bs[0] = (byte) temp.length;
  System.arraycopy(temp, 0, bs, 1, temp.length);

  return bs;
 }

 /**
  * 21 bytes: type, mode, two ID bytes, name length, then up to 16 name bytes from offset 5. The
  * first four ID characters are read as two decimal pairs, e.g. "0107" gives 01 07.
  */
 public static byte[] packModifyUserName(UserDataBean modifyUserNameInfo) {

  byte[] bs = new byte[21];
  bs[0] = modifyUserNameInfo.getBtUserType();
  bs[1] = modifyUserNameInfo.getBtTypeMode();
  int highbit = (int) Long.parseLong(modifyUserNameInfo.getUserId().substring(0, 2));
  int lowbit = (int) Long.parseLong(modifyUserNameInfo.getUserId().substring(2, 4));
  bs[2] = (byte) highbit;
  bs[3] = (byte) lowbit;
  // The length byte comes from the bean, not from the name's encoded size.
  bs[4] = modifyUserNameInfo.getUserNameLen();
  System.arraycopy(modifyUserNameInfo.getUserName().getBytes(), 0, bs, 5, Math.min(16, modifyUserNameInfo.getUserName().getBytes().length));
  return bs;
 }

 public static byte[] packDeleteUser(UserDataBean deleteUserInfo) {

  byte[] bs = new byte[5];
  bs[0] = deleteUserInfo.getBtUserType();
  bs[1] = deleteUserInfo.getBtTypeMode();
  // A fixed 1 precedes the two ID bytes, which are parsed as in packModifyUserName.
  bs[2] = 1;
  int highbit = (int) Long.parseLong(deleteUserInfo.getUserId().substring(0, 2));
  int lowbit = (int) Long.parseLong(deleteUserInfo.getUserId().substring(2, 4));
  bs[3] = (byte) highbit;
  bs[4] = (byte) lowbit;
  return bs;
 }

 /**
  * Size follows the user type (password 32, card 28, finger 23, any other 28). Bytes 0–2 hold
  * type, mode and name length, and 3–18 the name; credentials start at 19.
  */
 public static byte[] packAddUser(AddUserInfo userInfo) {

  byte[] bs = null;
  switch (userInfo.getBtUserType()) {
   case AddUserInfo.USER_TYPE_PASSWORD:
    bs = new byte[32];
    break;
   case AddUserInfo.USER_TYPE_CARD:
    bs = new byte[28];
    break;
   case AddUserInfo.USER_TYPE_FINGER:
    bs = new byte[23];
    break;
   default:
    bs = new byte[28];
    break;
  }
  bs[0] = userInfo.getBtUserType();
  bs[1] = userInfo.getBtTypeMode();
  bs[2] = userInfo.getUserNameLen();
  // Copies UserNameLen bytes, so that value must not exceed the 16-byte buffer.
  System.arraycopy(userInfo.getUserNameBuf(), 0, bs, 3, userInfo.getUserNameLen());
  switch (userInfo.getBtUserType()) {
   case AddUserInfo.USER_TYPE_PASSWORD:
    // Length at 19 and text at 20–31, so at most 12 password bytes fit.
    bs[19] = (byte) userInfo.getPasswordInfo().getPswLen();
    System.arraycopy(userInfo.getPasswordInfo().getPswBuf().getBytes(), 0, bs, 20, userInfo.getPasswordInfo().getPswLen());
    break;
   case AddUserInfo.USER_TYPE_CARD:
    // Length at 19 and number at 20–27, so at most 8 card bytes fit.
    bs[19] = (byte) userInfo.getCardInfo().getBtCardLen();
    System.arraycopy(userInfo.getCardInfo().getBtCardNo().getBytes(), 0, bs, 20, userInfo.getCardInfo().getBtCardLen());
    break;
   case AddUserInfo.USER_TYPE_FINGER:
    // Four bytes of the string from getFingerId go into 19–22; any other type gets no credential
    // bytes.
    System.arraycopy(userInfo.getFingerInfo().getFingerId().getBytes(), 0, bs, 19, 4);
    break;
   default:
    break;
  }
  return bs;
 }

 public static List<byte[]> packDataNew(Device device, byte[] data, int cmd) {
  List<byte[]> lists = new ArrayList<>();
  lists.addAll(PackSendDataUtil.combineAndEncrypt(device, data, cmd));
  return lists;
 }

 /**
  * Frame layout is 0xa6, 0x00, 0x06, cmd, data length, data, checksum; e.g. cmd 0x31 with data 01
  * sums a6+00+06+31+01 = 0xde into the last byte.
  */
 public static byte[] packFrameData(byte[] data, int cmd) {
  byte[] bs = new byte[6 + data.length];
  bs[0] = (byte) 0xa6;
  bs[1] = (byte) 0x00;
  bs[2] = (byte) 0x06;
  bs[3] = (byte) cmd;
  bs[4] = (byte) data.length;
  System.arraycopy(data, 0, bs, 5, data.length);
  // Ending at bs.length - 1 keeps the checksum slot out of its own sum; only the sum's low byte is
  // stored.
  int sum = PackSendDataUtil.summary(bs, 0, bs.length - 1);
  bs[bs.length - 1] = (byte) sum;
  return bs;
 }


 public static List<byte[]> combineAndEncrypt(Device device, byte[] data, int cmd) {

  List<byte[]> datas = new ArrayList<>();
  byte[] bs = packFrameData(data, cmd);
  byte[] encryptData = Utils.encrypt(device.getUuid(), device.getKey(), bs);
  int length;
  // Ceiling of length/16: 40 encrypted bytes give 3 packets, the last holding 8 bytes and 8 zeros.
  // Empty output gives no packets.
  length = encryptData.length % 16 == 0 ? encryptData.length / 16 : encryptData.length / 16 + 1;
  byte[] src = new byte[16];
  byte[] temp = new byte[16];
  for (int i = 0; i < length; i++) {
   // Clears temp from the all-zero src so a short final block is zero-padded; reusing temp works
   // because packData copies it.
   System.arraycopy(src, 0, temp, 0, 16);
   if (i == length - 1) {
    System.arraycopy(encryptData, i * 16, temp, 0, encryptData.length - i * 16);
    datas.add(packData(temp, Constants.CMD_ENCRYPT, true));
   } else {
    System.arraycopy(encryptData, i * 16, temp, 0, 16);
    datas.add(packData(temp, Constants.CMD_ENCRYPT, false));
   }

  }
  return datas;
 }

 /**
  * Sums signed bytes from start up to, but not including, the third argument, which acts as an end
  * index.
  */
 public static int summary(byte[] bs, int start, int length) {
  int sum = 0;
  for (int i = start; i < length; i++) {
   sum += bs[i];
  }
  return sum;

 }

 /**
  * Big-endian low 32 bits: 0x12345678 gives 12 34 56 78.
  */
 public static byte[] longToByteArray(long s) {
  byte[] buf = new byte[4];
  for (int i = 0; i < 4; i++) {
   int offset = (buf.length - 1 - i) * 8;
   buf[i] = (byte) ((s >>> offset) & 0xff);
  }
  return buf;
 }

 /**
  * Packet is the header from Utils.computeHeaderByte, the command byte, then a copy of data; 16
  * data bytes make an 18-byte packet.
  */
 public static byte[] packData(byte[] data, int cmd, boolean isLastPacket) {

  int size = data.length;
  byte header = Utils.computeHeaderByte(data, isLastPacket);
  byte[] bs = new byte[2 + size];
  bs[0] = header;
  bs[1] = (byte) cmd;
  System.arraycopy(data, 0, bs, 2, data.length);
  return bs;
 }

 /**
  * One-byte payloads like this and the two below keep only the int's low byte.
  */
 public static byte[] packExitReg(int berRtnStatus) {
  byte[] data = new byte[1];
  data[0] = (byte) berRtnStatus;
  return data;
 }

 public static byte[] packLockAbility(int battery) {
  byte[] data = new byte[1];
  data[0] = (byte) battery;
  return data;
 }

 public static byte[] packRequestUserInfo(int index) {
  byte[] data = new byte[1];
  data[0] = (byte) index;
  return data;
 }
}
