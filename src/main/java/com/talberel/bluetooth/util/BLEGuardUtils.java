/*
 * Runs two request-and-reply exchanges with a door unit over Bluetooth through GuardSDK and
 * reports the outcome to the caller's callbacks. Each step builds a parser with GuardSDK and
 * installs it on the shared BluetoothConnectManager. Opening is a chain: the open request is built
 * and installed from inside the login reply. Device errors and BLEExceptions end the flow with a
 * null key or a false result instead of propagating. The hex helpers convert between the key
 * string given to callers and the bytes GuardSDK needs.
 */
package com.talberel.bluetooth.util;

import android.util.Log;

import com.talberel.bluetooth.manger.BluetoothConnectManager;
import com.talberel.bluetooth.unlock.BluetoothUnlockManager;
import com.velvara.technology.bluetooth.BleMessage;
import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.parser.OnDataReturnListener;
import com.velvara.technology.bluetooth.util.MD5Utils;
import com.velvara.technology.guardsdk.GuardSDK;
import com.velvara.technology.guardsdk.parsers.beans.BindBean;
import com.velvara.technology.guardsdk.parsers.beans.LoginBean;
import com.velvara.technology.guardsdk.parsers.beans.OpenGuardBean;

/**
 * 门禁（ASR 门口机）蓝牙流程，经 GuardSDK 收发，回复由 BluetoothConnectManager 交给当前的解析器。
 * 获取密钥：绑定 uid，门口机回的 8 字节随机数（十六进制）即该 uid 的开门密钥 blueCode。
 * 开门：先登录取得 16 字节随机数作 iv，由 uid、密钥和 iv 算出会话密钥，再以手机标识和卡号开门。
 */
public class BLEGuardUtils {
    public static final String TAG = "BLEGuardUtils";
    public static final BLEGuardUtils INSTANCE = new BLEGuardUtils();

    public static BLEGuardUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The callback receives the key as hex text. It receives null if the unit refuses the bind,
     * reports an error, or the request cannot be sent.
     */
    public void getSecretKey(Device device, String uid, SecretKeyCallback callback) {
        try {
            // Both methods encode uid with String.getBytes() in the platform charset. The bytes
            // bound here are therefore the same bytes openDoor later uses to log in and derive the
            // session key.
            BluetoothConnectManager.get().setDataParser(GuardSDK.bindGuard(device, uid.getBytes(), new OnDataReturnListener<BindBean>() {
                @Override
                public void onDataReturn(Device device, BindBean bean, int dataCmd) {
                    // A refused bind and a transport error both give null, so the callback alone
                    // cannot tell them apart.
                    callback.onKeyReturn(bean.issAcessSucess() ? bytesToHexString(bean.getRandom()) : null);
                }

                @Override
                public void onError(Device device, BleMessage message) {
                    callback.onKeyReturn(null);
                }
            }));
        } catch (BLEException e) {
            Log.e(TAG, "getSecretKey: " + e.getBLEMessage());
            callback.onKeyReturn(null);
        }
    }

    public void openDoor(Device device, String uid, String cardId, String secretKey, OpenDoorCallback callback) {
        // The uid is encoded once here because the same bytes are needed for the login request and
        // again inside the login reply for key derivation.
        byte[] uidBytes = uid.getBytes();
        try {
            BluetoothConnectManager.get().setDataParser(GuardSDK.loginGuard(device, uidBytes, new OnDataReturnListener<LoginBean>() {
                @Override
                public void onDataReturn(Device device, LoginBean bean, int dataCmd) {
                    // Any login state other than 1 ends the flow with false before a key is
                    // derived.
                    if (bean.getState() != 1) {
                        callback.onOpenResult(false);
                        return;
                    }
                    try {
                        // This login random is the iv for both the session-key derivation and the
                        // open request, so both must use the value from this same reply.
                        byte[] iv = bean.getRandom();
                        // secretKey is expected to be the hex string that getSecretKey produced;
                        // it is turned back into bytes here.
                        byte[] key = GuardSDK.getEncryptPassword(uidBytes, hexStringToBytes(secretKey), iv);
                        BluetoothUnlockManager unlockManager = BluetoothUnlockManager.get();
                        // The phone identifier comes from BluetoothUnlockManager's own generated
                        // UID, not from the uid argument.
                        byte[] phone = unlockManager.generatePhoneUUID(unlockManager.generateUID());
                        // Installing the open parser replaces the login parser, so the reply to
                        // the open request goes to the inner listener.
                        BluetoothConnectManager.get().setDataParser(GuardSDK.openGuard(device, phone, cardId, key, iv,
                                new OnDataReturnListener<OpenGuardBean>() {
                                    @Override
                                    public void onDataReturn(Device device, OpenGuardBean bean, int dataCmd) {
                                        // Only error code 0 counts as opened; any other code, or a
                                        // device error, reports false.
                                        callback.onOpenResult(bean.getErrorCode() == 0);
                                    }

                                    @Override
                                    public void onError(Device device, BleMessage message) {
                                        callback.onOpenResult(false);
                                    }
                                }));
                    } catch (BLEException e) {
                        Log.e(TAG, "openDoor: " + e.getBLEMessage());
                        callback.onOpenResult(false);
                    }
                }

                @Override
                public void onError(Device device, BleMessage message) {
                    callback.onOpenResult(false);
                }
            }));
        } catch (BLEException e) {
            Log.e(TAG, "openDoor: " + e.getBLEMessage());
            callback.onOpenResult(false);
        }
    }

    /**
     * 字节转大写十六进制，如 {0x0A, (byte) 0xFF} 得 "0AFF"
     */
    public static String bytesToHexString(byte[] bytes) {
        // A null array gives null instead of throwing.
        return bytes == null ? null : MD5Utils.bufferToHex(bytes);
    }

    public static byte[] hexStringToBytes(String hex) {
        // Null or odd-length input returns null. A non-hex character makes Integer.parseInt throw
        // NumberFormatException.
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair of characters is read as base 16 and narrowed to a byte. For example,
            // "0AFF" becomes {10, -1}, because 255 wraps to -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
