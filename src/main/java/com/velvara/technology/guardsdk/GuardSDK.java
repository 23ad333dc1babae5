/*
 * Static entry points that build a guard command for a connected Device, write it through the
 * device's GATT write characteristic, and return a response parser carrying the caller's listener.
 * Each of the four command methods validates its arguments and fills a command object with a high
 * code and a low code from Constants and a data payload. Unbind and open also set a key and IV on
 * the command and give the same key and IV to their parser. The two key helpers build a 16-byte
 * key from uuid and chlld and pass it with an IV to MD5Utils.
 */
package com.velvara.technology.guardsdk;

import com.velvara.technology.bluetooth.BaseSDK;
import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.parser.BaseDataParser;
import com.velvara.technology.bluetooth.parser.OnDataReturnListener;
import com.velvara.technology.bluetooth.util.LogUtil;
import com.velvara.technology.bluetooth.util.MD5Utils;
import com.velvara.technology.guardsdk.command.BindCommand;
import com.velvara.technology.guardsdk.command.Constants;
import com.velvara.technology.guardsdk.command.LoginCommand;
import com.velvara.technology.guardsdk.command.OpenGuardCommand;
import com.velvara.technology.guardsdk.command.UnbindCommand;
import com.velvara.technology.guardsdk.parsers.UnpackUtil;
import com.velvara.technology.guardsdk.parsers.beans.BindBean;
import com.velvara.technology.guardsdk.parsers.beans.LoginBean;
import com.velvara.technology.guardsdk.parsers.beans.OpenGuardBean;
import com.velvara.technology.guardsdk.parsers.beans.UnbindBean;
import com.velvara.technology.guardsdk.parsers.parsers.BindDataParser;
import com.velvara.technology.guardsdk.parsers.parsers.LoginDataParser;
import com.velvara.technology.guardsdk.parsers.parsers.OpenGuardDataParser;
import com.velvara.technology.guardsdk.parsers.parsers.UnbindDataParser;

public class GuardSDK extends BaseSDK{
    /**
     * Null or wrongly sized arguments are rejected with BLEException 1001 before anything is
     * written. The uuid must be exactly 8 bytes and is the whole payload, which BindCommand sends
     * as one unencrypted frame.
     */
    public static BaseDataParser bindGuard(Device device, byte[]uuid, OnDataReturnListener<BindBean> onDataReturnListener) throws BLEException{
        if(device == null || uuid == null) {
            throw new BLEException(1001);
        }
        if(uuid.length != 8) {
            throw new BLEException(1001);
        }
        BindCommand baseBLECommands = new BindCommand(device);
        baseBLECommands.setBleCmd(0);
        baseBLECommands.setCmdH(Constants.CMDH_COMMON);
        baseBLECommands.setLockCmd(Constants.CMDL_BIND);
        baseBLECommands.setData(uuid);
        // The write is issued first, and the listener is attached to the parser returned
        // afterwards, not to the command.
        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), baseBLECommands);
        BaseDataParser<BindBean> dataParser = new BindDataParser(device);
        dataParser.setDataReturnListener(onDataReturnListener);
        return dataParser;
    }


    /**
     * Same uuid checks as bindGuard, while mvkey and iv are passed on as given. The command uses
     * them in packUnbindGuard to encrypt the payload.
     */
    public static BaseDataParser unbindGuard(Device device, byte[]uuid, byte[] mvkey,byte[] iv, OnDataReturnListener<UnbindBean> onDataReturnListener) throws BLEException{
        if(device == null || uuid == null) {
            throw new BLEException(1001);
        }
        if(uuid.length != 8) {
            throw new BLEException(1001);
        }
        UnbindCommand baseBLECommands = new UnbindCommand(device);
        baseBLECommands.setBleCmd(1);
        baseBLECommands.setCmdH(Constants.CMDH_COMMON);
        baseBLECommands.setLockCmd(Constants.CMDL_UNBIND);
        baseBLECommands.setData(uuid);
        baseBLECommands.setIv(iv);
        baseBLECommands.setKey(mvkey);
        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), baseBLECommands);
        UnbindDataParser dataParser = new UnbindDataParser(device);
        dataParser.setIv(iv);
        dataParser.setKey(mvkey);
        dataParser.setDataReturnListener(onDataReturnListener);
        return dataParser;
    }

    /**
     * Same 8-byte uuid rule as bindGuard. LoginCommand sends the payload unencrypted, and the
     * parser receives no key or IV.
     */
    public static BaseDataParser loginGuard(Device device, byte[]uuid, OnDataReturnListener<LoginBean> onDataReturnListener) throws BLEException{
        if(device == null || uuid == null) {
            throw new BLEException(1001);
        }
        if(uuid.length != 8) {
            throw new BLEException(1001);
        }
        LoginCommand baseBLECommands = new LoginCommand(device);
        baseBLECommands.setBleCmd(0);
        baseBLECommands.setCmdH(Constants.CMDH_COMMON);
        baseBLECommands.setLockCmd(Constants.CMDL_LOGIN);
        baseBLECommands.setData(uuid);
        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), baseBLECommands);
        BaseDataParser<LoginBean> dataParser = new LoginDataParser(device);
        dataParser.setDataReturnListener(onDataReturnListener);
        return dataParser;
    }

    /**
     * Here uuid must be 6 bytes and pwd at most 32 characters, read as hex digits. The payload
     * built below is 6 + 1 + 16 = 23 bytes, the only length packOpenGuard accepts.
     */
    public static BaseDataParser openGuard(Device device, byte[]uuid, String pwd, byte[] mvkey, byte[] iv, OnDataReturnListener<OpenGuardBean> onDataReturnListener) throws BLEException{
        if(device == null || uuid == null) {
            throw new BLEException(1001);
        }
        if(uuid.length != 6) {
            throw new BLEException(1001);
        }
        if(pwd == null || pwd.length() > 32) {
            throw new BLEException(1001);
        }
        OpenGuardCommand baseBLECommands = new OpenGuardCommand(device);
        baseBLECommands.setBleCmd(0);
        baseBLECommands.setCmdH(Constants.CMDH_GUARD);
        baseBLECommands.setLockCmd(Constants.CMDL_OPEN);
        baseBLECommands.setIv(iv);
        baseBLECommands.setKey(mvkey);

        // Right-pads with '0' to 32 hex characters, so "1234" gains 28 zeros.
        int len = pwd.length();
        if (len < 32) {
            int i = 32 - len;
            StringBuilder sst = new StringBuilder();
            sst.append(pwd);
            for (int k = 0; k < i; k++) {
                sst.append("0");
            }
            pwd = sst.toString();
        }
        // Each pair of hex characters becomes one byte, because the extra j + 1 moves j two places
        // per pass. "1234" padded yields 0x12, 0x34 and fourteen 0x00, 16 bytes in all. A non-hex
        // character makes Integer.parseInt throw NumberFormatException rather than BLEException.
        int paddedLen = pwd.length();
        byte[] pwdbyte = new byte[paddedLen / 2];
        int k = 0;
        for (int j = 0; j < paddedLen; j++, k++) {
            int temp = Integer.parseInt(pwd.substring(j, j + 2), 16);
            pwdbyte[k] = (byte) temp;
            j = j + 1;
        }
        // length of the unpadded password in bytes
        byte[] pwdlen = new byte[1];
        // Integer division, so an odd length such as 3 gives 1.
        pwdlen[0] = (byte) (len / 2);

        // Order is uuid, then the length byte, then the 16 password bytes.
        byte[] data = new byte[uuid.length + pwdbyte.length + 1];
        System.arraycopy(uuid, 0, data, 0, uuid.length);
        System.arraycopy(pwdlen, 0, data, uuid.length, 1);
        System.arraycopy(pwdbyte, 0, data, uuid.length + 1, pwdbyte.length);
        baseBLECommands.setData(data);

        sendDataByCommand(device.getGatt(), device.getWriteCharacteristic(), baseBLECommands);
        OpenGuardDataParser dataParser = new OpenGuardDataParser(device);
        dataParser.setIv(iv);
        dataParser.setKey(mvkey);
        dataParser.setDataReturnListener(onDataReturnListener);
        return dataParser;
    }

    /**
     * uuid and chlld must be 8 bytes and iv 16. The result is whatever MD5Utils.getMD5Key returns
     * for the IV and the key from getOriginalKey.
     */
    public static byte[] getEncryptPassword(byte[] uuid, byte[] chlld, byte[] iv) throws BLEException {
        if(uuid == null || uuid.length != 8) {
            throw new BLEException(1001);
        }
        if(chlld == null || chlld.length != 8) {
            throw new BLEException(1001);
        }
        if(iv == null || iv.length != 16) {
            throw new BLEException(1001);
        }
        LogUtil.d("waylen:openguard/iv", UnpackUtil.getUnsingedKey(iv));
        byte[] mvkey = getOriginalKey(uuid, chlld);
        byte[] md5data = MD5Utils.getMD5Key(iv, mvkey);
        return md5data;
    }

    /**
     * Concatenates the two checked 8-byte arrays, with uuid in bytes 0 to 7 and chlld in 8 to 15.
     */
    public static byte[] getOriginalKey(byte[]uuid, byte[] chlld) throws BLEException {
        if(uuid == null || uuid.length != 8) {
            throw new BLEException(1001);
        }
        if(chlld == null || chlld.length != 8) {
            throw new BLEException(1001);
        }
        byte[] key = new byte[16];
        System.arraycopy(uuid, 0, key, 0, uuid.length);
        // uuid.length is 8 after the checks, equal to chlld.length, so all of chlld is copied.
        System.arraycopy(chlld, 0, key, 8, uuid.length);
        return key;
    }
}
