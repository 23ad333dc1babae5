/*
 * Connects the phone to a BLE lock controller and prepares a shared Device record that later
 * commands are sent through. connect opens a GATT client whose callbacks run a fixed chain:
 * connect, discover services, read the write/read characteristic (its first 16 bytes become the
 * device key), enable notifications on the second characteristic, then fill mDevice and report
 * success. The callbacks share the singleton's characteristic fields, encryptByte and mDevice, so
 * init must run before any connection, and openGuard works only after that chain completes. Any
 * failed step disconnects and closes the client.
 */
package com.talberel.bluetooth.unlock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.velvara.technology.bluetooth.BaseSDK;
import com.velvara.technology.bluetooth.Device;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Random;
import java.util.TimerTask;
import java.util.UUID;

/**
 * The GATT client APIs used below need API level 18, which this annotation targets.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothUnlockManager {

    public static final String TAG = "BluetoothManager";

    public BluetoothAdapter mBLEAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Static so init can set it before INSTANCE is used; connect passes it to connectGatt, and
     * init derives mSetting from it.
     */
    public static Context mContext;
    /**
     * Set during service discovery; it is read to obtain the key and later handed to mDevice as
     * the channel for outgoing frames.
     */
    public BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * Second characteristic, on which notifications are enabled; writing the enable value to its
     * descriptors is what finishes the connection chain.
     */
    public BluetoothGattCharacteristic mReadCharacteristic;

    /**
     * Identifiers the discovery step looks up; if the service or either characteristic is missing,
     * the connection is closed.
     */
    private static final UUID THROUGH_PIPE_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");

    private static final UUID THROUGH_PUPE_WRITE_READ_CHARACTERISTIC = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID THROUGH_PUPE_READ_CHARACTERISTIC = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Eagerly created singleton returned by get(); every connection writes into its fields, so a
     * second connection overwrites the characteristics, key and device of the first.
     */
    public static final BluetoothUnlockManager INSTANCE = new BluetoothUnlockManager();
    public MethodChannel.Result openGuardCallback;

    /**
     * Private preferences file holding the generated phone identifier; null until init runs.
     */
    public static SharedPreferences mSetting;
    /**
     * Device key, replaced by the first 16 bytes read from the write/read characteristic; if the
     * read returns fewer than 16 bytes, it keeps its previous contents.
     */
    public byte[] encryptByte = new byte[16];
    /**
     * Record that command sending goes through; its fields are set only in onDescriptorWrite, so
     * before a connection completes it holds a freshly constructed Device.
     */
    public Device mDevice = new Device();
    /**
     * Result that gattCallback notifies once notifications are enabled; when it is null, success
     * is not reported.
     */
    public MethodChannel.Result connectCallback;
    /**
     * Runs the same connection chain as the callback built inline in connect, but reports through
     * connectCallback directly on the GATT callback thread and has no timer to cancel.
     */
    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Last step of the chain: binds the open client, write characteristic, key and phone
        // identifier to mDevice so commands can be encrypted and written. It runs once, for the
        // configuration descriptor the previous step wrote; a failed write closes the client.
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                closeGatt(gatt);
                return;
            }
            mDevice.setGatt(gatt);
            mDevice.setWriteCharacteristic(mWriteCharacteristic);
            mDevice.setKey(encryptByte);
            // generateUID reuses the stored 12-hex-digit identifier, and generatePhoneUUID turns
            // it into 6 bytes.
            byte[] uuid = generatePhoneUUID(generateUID());
            mDevice.setUuid(uuid);
            if (connectCallback != null) {
                Log.d(TAG, "onDescriptorWrite:读写成功 " + mDevice.toString());
                connectCallback.success(true);
            }
        }

        // Anything other than a successful connect, including a later disconnect or an error
        // status, closes the client. The 50 ms pause blocks the callback thread before discovery
        // starts.
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            if (BluetoothGatt.GATT_SUCCESS == status && newState == BluetoothProfile.STATE_CONNECTED) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                gatt.discoverServices();
            } else {
                closeGatt(gatt);
            }
        }


        // Looks up the fixed service and both characteristics, then reads the write/read
        // characteristic to obtain the key; a missing service or characteristic closes the client.
        // A non-success discovery status takes no action here.
        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BluetoothGattService service = gatt.getService(THROUGH_PIPE_SERVICE);
                if (service == null) {
                    closeGatt(gatt);
                    return;
                }
                mWriteCharacteristic = service.getCharacteristic(THROUGH_PUPE_WRITE_READ_CHARACTERISTIC);
                mReadCharacteristic = service.getCharacteristic(THROUGH_PUPE_READ_CHARACTERISTIC);
                if (mReadCharacteristic != null&&mWriteCharacteristic!=null) {
                    gatt.readCharacteristic(mWriteCharacteristic);
                } else {
                    closeGatt(gatt);
                }
            }
        }

        // Copies the key out of the read value, waits 500 ms on the callback thread, then enables
        // notification locally on the read characteristic and writes the enable value to its
        // client configuration descriptor. That write completes in onDescriptorWrite. If local
        // enabling fails, the client is closed after the descriptor write has already been started.
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] data = characteristic.getValue();
                // Example: a 20-byte value gives its first 16 bytes as the key, while a 10-byte
                // value leaves the previous key in place.
                if (data.length >= 16) {
                    byte[] encryByte = new byte[16];
                    System.arraycopy(data, 0, encryByte, 0, 16);
                    encryptByte = encryByte;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(mReadCharacteristic!=null&&gatt!=null){
                    boolean result = gatt.setCharacteristicNotification(mReadCharacteristic, true);
                    List<BluetoothGattDescriptor> descriptors = mReadCharacteristic.getDescriptors();
                    for (BluetoothGattDescriptor descriptor : descriptors) {
                        if (!CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
                            continue;
                        }
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        boolean success = gatt.writeDescriptor(descriptor);
                        Log.d(TAG, "BluetoothGattDescriptor : " + success);
                    }
                    if (!result) {
                        closeGatt(gatt);
                    }
                }

            } else {
                closeGatt(gatt);
            }
        }

        // Drives multi-frame sends: after each successful write, BaseSDK is asked whether mDevice
        // has more to send and, if so, sends it; a failed write closes the client.
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (BaseSDK.hasNextCommand(mDevice)) {
                    BaseSDK.sendNextData(mDevice);
                }
            } else {
                closeGatt(gatt);
            }
        }

        // Notifications from the read characteristic arrive here but are only passed to the base
        // class.
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
        }

        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }

        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
        }
    };

    /**
     * Disconnects, waits 200 ms, then closes; after close the BluetoothGatt cannot be reused, so
     * another connect is needed. The sleep blocks whichever thread calls it, usually a GATT
     * callback thread.
     */
    public void closeGatt(BluetoothGatt gatt) {
        gatt.disconnect();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        gatt.close();
    }

    /**
     * Must be called before connect or generateUID; stores the context statically and opens the
     * private preferences file named uuid.
     */
    public static void init(Context context) {
        mContext = context;
        mSetting = mContext.getSharedPreferences("uuid", Context.MODE_PRIVATE);
    }

    public static BluetoothUnlockManager get() {
        return INSTANCE;
    }


    /**
     * Returns the phone identifier stored under key uuid, creating and committing one on first use
     * so later calls return the same value. Requires init to have set mSetting.
     */
    public String generateUID() {
        String str = mSetting.getString("uuid", "");
        if (str.equals("")) {
            // timestamp followed by two random digits, kept as the last 12 hex chars
            String time = System.currentTimeMillis() + "" + new Random().nextInt(8) + new Random().nextInt(8);
            // Example: a 15-digit decimal value lies between 10^14 and 10^15, so its hex form has
            // 12 or 13 digits; the substring keeps the last 12, dropping the leading digit when
            // there are 13.
            str = Long.toHexString(Long.parseLong(time));
            str = str.substring(str.length() - 12, str.length());
            SharedPreferences.Editor editor = mSetting.edit();
            editor.putString("uuid", str);
            // commit writes synchronously, so the identifier is persisted before it is returned.
            editor.commit();
        }
        return str;
    }

    /**
     * Converts a hex string into 6 bytes, two characters per byte; the input needs at least 12
     * characters (any extra are ignored), and a non-hex pair throws NumberFormatException.
     */
    public byte[] generatePhoneUUID(String str) {
        String[] array = new String[6];
        for (int i = 0; i < array.length; i++) {
            array[i] = str.substring(i * 2, (i + 1) * 2);
        }
        byte[] bt = new byte[6];
        for (int i = 0; i < bt.length; i++) {
            // Example: the pair "a1" parses to 161, which the cast stores as -95; values up to ff
            // fit because only the low 8 bits are kept.
            bt[i] = (byte) Integer.parseInt(array[i], 16);
        }
        return bt;
    }


    /**
     * Starts a GATT connection to the given address and returns the client, or null when the
     * address fails the check. Success is reported asynchronously through connectSuccess on the
     * activity's UI thread once notifications are enabled, and timerTask is cancelled at that
     * point so it does not run afterwards. Failures close the client without calling
     * connectSuccess.
     */
    public BluetoothGatt connect(String mac, Activity activity, TimerTask timerTask, MethodChannel.Result connectSuccess) {
        if (mac != null) {
            // checkBluetoothAddress accepts only uppercase hex digits, so a lowercase address is
            // normalized first.
            mac = mac.toUpperCase();
        }
        BluetoothGatt gatt = null;
        if (BluetoothAdapter.checkBluetoothAddress(mac)) {
            // autoConnect is false, so a direct connection is attempted rather than waiting for
            // the device to become available.
            gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).connectGatt(mContext, false,
                    new BluetoothGattCallback() {
                        // Same final step as gattCallback.onDescriptorWrite, but it also cancels
                        // the caller's timer task and posts the success result to the UI thread,
                        // where Flutter method results are expected to be delivered.
                        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                            super.onDescriptorWrite(gatt, descriptor, status);
                            if (status != BluetoothGatt.GATT_SUCCESS) {
                                closeGatt(gatt);
                                return;
                            }
                            mDevice.setGatt(gatt);
                            mDevice.setWriteCharacteristic(mWriteCharacteristic);
                            mDevice.setKey(encryptByte);
                            byte[] uuid = generatePhoneUUID(generateUID());
                            mDevice.setUuid(uuid);
                            Log.d(TAG, "onDescriptorWrite: 读写完成"+mDevice.getGatt());
                            timerTask.cancel();
                            activity.runOnUiThread(() -> {
                                connectSuccess.success(true);

                            });
                        }

                        // Same rule as in gattCallback: only a successful connect proceeds to
                        // discovery, and any other state change closes the client.
                        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                            super.onConnectionStateChange(gatt, status, newState);
                            if (BluetoothGatt.GATT_SUCCESS == status && newState == BluetoothProfile.STATE_CONNECTED) {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                gatt.discoverServices();
                            } else {
                                closeGatt(gatt);
                            }
                        }

                        // Same lookup as in gattCallback; the characteristics found here overwrite
                        // the shared fields.
                        @Override
                        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
                            super.onServicesDiscovered(gatt, status);
                            if (status == BluetoothGatt.GATT_SUCCESS) {
                                BluetoothGattService service = gatt.getService(THROUGH_PIPE_SERVICE);
                                if (service == null) {
                                    closeGatt(gatt);
                                    return;
                                }
                                mWriteCharacteristic = service.getCharacteristic(THROUGH_PUPE_WRITE_READ_CHARACTERISTIC);
                                mReadCharacteristic = service.getCharacteristic(THROUGH_PUPE_READ_CHARACTERISTIC);
                                if (mReadCharacteristic != null&&mWriteCharacteristic!=null) {
                                    gatt.readCharacteristic(mWriteCharacteristic);
                                } else {
                                    closeGatt(gatt);
                                }
                            }
                        }

                        // Same key extraction and notification setup as in gattCallback; the
                        // descriptor write it starts leads to the inline onDescriptorWrite above.
                        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                            super.onCharacteristicRead(gatt, characteristic, status);

                            if (status == BluetoothGatt.GATT_SUCCESS) {
                                byte[] data = characteristic.getValue();
                                if (data.length >= 16) {
                                    byte[] encryByte = new byte[16];
                                    System.arraycopy(data, 0, encryByte, 0, 16);
                                    encryptByte = encryByte;
                                }
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if(mReadCharacteristic!=null&&gatt!=null){
                                    boolean result = gatt.setCharacteristicNotification(mReadCharacteristic, true);
                                    List<BluetoothGattDescriptor> descriptors = mReadCharacteristic.getDescriptors();
                                    for (BluetoothGattDescriptor descriptor : descriptors) {
                                        if (!CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
                                            continue;
                                        }
                                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                        boolean success = gatt.writeDescriptor(descriptor);
                                        Log.d(TAG, "BluetoothGattDescriptor : " + success);
                                    }
                                    if (!result) {
                                        closeGatt(gatt);
                                    }
                                }

                            } else {
                                closeGatt(gatt);
                            }
                        }

                        // After each successful write, sends any remaining data for mDevice; an
                        // error status closes the client.
                        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                            super.onCharacteristicWrite(gatt, characteristic, status);
                            if (status == BluetoothGatt.GATT_SUCCESS) {
                                if (BaseSDK.hasNextCommand(mDevice)) {
                                    BaseSDK.sendNextData(mDevice);
                                }
                            } else {
                                closeGatt(gatt);
                            }
                        }


                        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                            super.onReliableWriteCompleted(gatt, status);
                        }

                        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                            super.onReadRemoteRssi(gatt, rssi, status);
                        }

                        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                            super.onMtuChanged(gatt, mtu, status);
                        }
                    });
        }

        // Returned immediately, before any callback runs; null when no connection was started.
        return gatt;
    }

    /**
     * Works only after a connection has filled mDevice; the identification and result are passed
     * to newLockSDK.openGuard along with it.
     */
    public void openGuard(String identification, MethodChannel.Result result) {
        newLockSDK.openGuard(mDevice,identification,result);
    }
}
