/*
 * Tests the lock and guard BLE SDKs against a Robolectric GATT connection set up before each test.
 * Each characteristic write lands in the callback, which records a copy in `written` and asks
 * BaseSDK to send the next queued packet, so multi-packet commands go out one packet at a time.
 * Some tests inspect those recorded frames. Others feed reply bytes into the BaseDataParser an SDK
 * call returns and collect what its listener reports. The parameter test requires each bad call to
 * throw before anything is written.
 */
package com.velvara.technology;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.talberel.bluetooth.unlock.newLockSDK;
import com.velvara.technology.bluetooth.BaseSDK;
import com.velvara.technology.bluetooth.BleMessage;
import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.parser.BaseDataParser;
import com.velvara.technology.bluetooth.parser.OnDataReturnListener;
import com.velvara.technology.bluetooth.util.UnpackRevDataUtil;
import com.velvara.technology.bluetooth.util.Utils;
import com.velvara.technology.bluetoothsdk.LockSDK;
import com.velvara.technology.bluetoothsdk.protocol.Beans.Common80DataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.UserDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Command.PackSendDataUtil;
import com.velvara.technology.guardsdk.GuardSDK;
import com.velvara.technology.guardsdk.command.GuardSendDataUtil;
import com.velvara.technology.guardsdk.parsers.beans.OpenGuardBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockAndGuardSDKTest {
    /**
     * Each entry is copied because the characteristic's value array is replaced or reused by the
     * next write.
     */
    final List<byte[]> written = new ArrayList<>();
    Device device = new Device();

    @Before
    public void connectedLock() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        BluetoothGatt gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("12:34:56:78:9A:BC")
                .connectGatt(RuntimeEnvironment.getApplication(), false, new BluetoothGattCallback() {
                    @Override
                    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                        written.add(c.getValue().clone());
                        // Chains the SDK's send queue: without this call only the first packet of
                        // a command would ever be written.
                        BaseSDK.sendNextData(device);
                    }
                });
        // A service and write characteristic with the SDK's own UUIDs, attached to the device, so
        // the SDK finds where to write.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(BaseSDK.SERVICE_UUID_KEY_DATA), 0);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString(BaseSDK.SEND_UUID_KEY_DATA),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(write);
        device.setGatt(gatt);
        device.setWriteCharacteristic(write);
        // A 16-byte key and a 6-byte uuid. The lock reply test derives its encryption key from
        // this key.
        device.setKey(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16});
        device.setUuid(new byte[]{0x11, 0x22, 0x33, 0x44, 0x55, 0x66});
    }

    /**
     * A user whose two-character name "Li" is easy to find in the rename frame.
     */
    static UserDataBean user() {
        UserDataBean user = new UserDataBean();
        user.btUserType = 1;
        user.userId = new byte[]{0, 107};
        user.setUserName("Li");
        return user;
    }

    @Test
    public void renamingAUserSendsTheRenameCommandInBothSdks() {
        LockSDK.modifyUserName(device, user(), null);
        newLockSDK.modifyUserName(device, user(), null);
        // Each SDK sends its rename as two packets, so the two calls together write four.
        assertEquals(4, written.size());
        for (int i : new int[]{0, 2}) {
            // Packets 0–1 and 2–3 are joined into one frame per SDK. Both must carry command 0x37
            // at index 3 and the name bytes from offset 10.
            byte[] frame = UnpackRevDataUtil.combine(written.subList(i, i + 2));
            assertEquals(0x37, frame[3]);
            assertEquals("Li", new String(frame, 5 + 5, 2));
        }
    }

    @Test
    public void lockRepliesAreDecryptedIntoBeansAndErrorsReported() {
        List<Object> got = new ArrayList<>();
        OnDataReturnListener<Common80DataBean> listener = new OnDataReturnListener<Common80DataBean>() {
            @Override
            public void onDataReturn(Device d, Common80DataBean bean, int cmd) {
                // getCmd() is printed in decimal, so command 0x37 is recorded as "55".
                got.add(bean.getCmd() + (bean.getResult() ? " ok" : " failed"));
            }

            @Override
            public void onError(Device d, BleMessage message) {
                got.add(message.errorCode);
            }
        };
        // The parser returned with the command is where that command's replies are fed.
        BaseDataParser parser = LockSDK.modifyUserName(device, user(), listener);
        // the lock encrypts its 16-byte answer frame with the key from the device's key and its address
        byte[] frame = PackSendDataUtil.packFrameData(new byte[]{0x37, 1, 0, 0, 0, 0, 0, 0, 0, 0}, 0x80);
        byte[] encrypted = Utils.encrypt(Utils.gennerateDeviceSecretKey("12:34:56:78:9A:BC"), device.getKey(), frame);
        // Guards that the reply really was encrypted, so the decryption path is what turns it into
        // a bean.
        assertFalse(Arrays.equals(frame, encrypted));
        parser.addDataList(PackSendDataUtil.packData(encrypted, 0x0e, true));
        // the lock's exception frame (command 0x40)
        parser.addDataList(new byte[]{(byte) 0x82, 0x40, 1});
        // an answer that doesn't decrypt to a valid frame
        parser.addDataList(PackSendDataUtil.packData(new byte[16], 0x0e, true));
        // The listener reports the three inputs in order: a decrypted success, the lock's
        // exception frame, and 16 zero bytes that fail decryption.
        assertEquals("55 ok", got.get(0));
        assertEquals(BLEException.ERROR_LOCK_EXCEPTION, got.get(1));
        assertEquals(BLEException.ERROR_DATA, got.get(2));
    }

    @Test
    public void guardSdkRefusesWrongSizes() {
        byte[] eight = new byte[8];
        byte[] sixteen = new byte[16];
        // Five calls, each with one argument of a size or value the guard SDK must refuse: a
        // 6-byte id, a null, an 8-byte array, a 33-character string, and 8-byte arrays for key
        // derivation.
        Runnable[] calls = {
                () -> call(() -> GuardSDK.bindGuard(device, new byte[6], null)),
                () -> call(() -> GuardSDK.loginGuard(device, null, null)),
                () -> call(() -> GuardSDK.openGuard(device, eight, "12", sixteen, sixteen, null)),
                () -> call(() -> GuardSDK.openGuard(device, new byte[6], "123456789012345678901234567890123", sixteen, sixteen, null)),
                () -> call(() -> GuardSDK.getEncryptPassword(eight, eight, eight)),
        };
        for (Runnable call : calls) {
            call.run();
        }
        // Nothing may reach the device, so every check must happen before any frame is queued.
        assertTrue(written.isEmpty());
    }

    /**
     * Lets the lambdas throw the checked BLEException, which Runnable.run cannot.
     */
    interface SdkCall {
        void run() throws BLEException;
    }

    static void call(SdkCall call) {
        try {
            call.run();
            // fail throws an AssertionError, which is not a BLEException, so it escapes the catch
            // and fails the test.
            fail("accepted");
        } catch (BLEException e) {
            // Any rejection other than a parameter error fails the test.
            assertEquals(BLEException.EXCEPTION_PARAMS_ERROR, e.errorCode);
        }
    }

    @Test
    public void guardBindIsOnePlainFrameAndTheSessionKeyComesFromIvUidAndSecret() throws Exception {
        // The bind frame is small enough to go out in a single write, with the id as plain bytes
        // after its length byte 8, between a first byte 0xDC and a last byte 0xDD.
        GuardSDK.bindGuard(device, "A1B2C3D4".getBytes(), null);
        assertArrayEquals(new byte[]{(byte) 0xDC, 0x40, 0, 12, 0, 1, 8, 'A', '1', 'B', '2', 'C', '3', 'D', '4', (byte) 0xDD},
                written.get(0));
        byte[] iv = new byte[16];
        // The expected key is the uppercase hex of MD5 over the iv, then the uid, then the 8-byte
        // secret, as 32 ASCII bytes.
        byte[] key = GuardSDK.getEncryptPassword("A1B2C3D4".getBytes(), new byte[8], iv);
        java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
        md5.update(iv);
        md5.update("A1B2C3D4".getBytes());
        md5.update(new byte[8]);
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            // %02X gives two uppercase digits per byte, so the 16-byte digest becomes 32
            // characters.
            hex.append(String.format("%02X", b));
        }
        assertEquals(hex.toString(), new String(key));
    }

    @Test
    public void anOpenReplyThatDoesNotDecryptIsReportedAsADataError() throws Exception {
        List<Object> got = new ArrayList<>();
        // An all-zero id, keys and iv. The reply below is not sealed with the session key these
        // produce.
        BaseDataParser parser = GuardSDK.openGuard(device, new byte[6], "1234", new byte[16], new byte[16],
                new OnDataReturnListener<OpenGuardBean>() {
                    @Override
                    public void onDataReturn(Device d, OpenGuardBean bean, int cmd) {
                        got.add(bean);
                    }

                    @Override
                    public void onError(Device d, BleMessage message) {
                        got.add(message.errorCode);
                    }
                });
        // a one-frame reply whose body is not sealed with this session's key
        parser.addDataList(GuardSendDataUtil.packSendData(Collections.singletonList(new byte[16]), true).get(0));
        // The listener must get exactly one ERROR_DATA and no OpenGuardBean.
        assertEquals(Collections.singletonList(BLEException.ERROR_DATA), got);
    }
}
