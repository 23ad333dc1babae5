/*
 * Runs one Bluetooth LE GATT session at a time, for either a secret-key request or an open-door
 * request. getSecretKey or openGuard stores the request's parameters and mode in shared fields,
 * drops any previous connection, connects, and arms a 5-second timer that reconnects once if no
 * connection arrives. gattCallback then walks a fixed chain: connected, discover services, find
 * service fff0 with characteristics fff1 and fff2, read fff1, enable notifications on fff2, and
 * after the descriptor write hand mDevice to BLEGuardUtils for the chosen request. Multi-part
 * writes advance through BaseSDK one completion at a time, and notifications go to the parser set
 * by setDataParser.
 */
package com.talberel.bluetooth.manger;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.velvara.technology.bluetooth.BaseSDK;
import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.parser.BaseDataParser;
import com.talberel.bluetooth.util.BLEGuardUtils;
import com.talberel.bluetooth.util.ConnectCallback;
import com.talberel.bluetooth.util.OpenDoorCallback;
import com.talberel.bluetooth.util.SecretKeyCallback;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 蓝牙连接管理类
 */
public class BluetoothConnectManager {

    /**
     * Bound to the looper of whichever thread first initializes this class, since INSTANCE is
     * built during class initialization; OVERTIME messages posted from the Timer thread are
     * handled there.
     */
    public Handler mHandler;

    /**
     * One Timer serves all requests; cancelling a task leaves the Timer running, so reconnectTask
     * can schedule a new task later.
     */
    public Timer timer;

    public TimerTask timerTask;

    public static Context mContext;

    /**
     * The device of the latest request; the timeout handler reconnects to it.
     */
    public BluetoothDevice deviceConnect;

    public static final String TAG = "BluetoothConnectManager";

    /**
     * Message code that the timeout task posts to mHandler.
     */
    public final int OVERTIME = 0x71;

    public final int SDKOPEN = 1;

    public final int SDKGETKEY = 0;

    /**
     * Decides what onDescriptorWrite does once notifications are set up: SDKOPEN opens the door,
     * SDKGETKEY requests the key. It is written by the request methods and read later on the GATT
     * callback thread, so a new request switches the mode for any session still in progress.
     */
    public int SDKtype = SDKGETKEY;

    public String cardId;

    public String uid;

    public String secretKey;

    public ConnectCallback connectCallback;

    public OpenDoorCallback openDoorCallback;

    public SecretKeyCallback secretCallback;

    /**
     * The current connection, replaced on each request and on timeout. The callbacks use their own
     * gatt parameter, which shadows this field.
     */
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic mWriteCharacteristic;
    public BluetoothGattCharacteristic mReadCharacteristic;
    public BluetoothAdapter mBLEAdapter;
    //加密
    public byte[] encryptByte = new byte[16];

    /**
     * Shared command context for BLEGuardUtils and BaseSDK; onDescriptorWrite fills in its gatt,
     * write characteristic and key before each request runs.
     */
    public Device mDevice;

    public BaseDataParser dataParser;

    public boolean isOpen = false;

    public static SharedPreferences mSetting;

    /**
     * get() returns this shared instance; constructing another instance gives it a separate timer,
     * handler and connection state.
     */
    public static final BluetoothConnectManager INSTANCE = new BluetoothConnectManager();

    public static BluetoothConnectManager get(){
        return INSTANCE;
    }

    public BluetoothConnectManager() {
        timer = new Timer();
        mDevice = new Device();
        mBLEAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // When the 5-second timeout fires, this drops the stalled connection and connects
                // again to the same device. No new timeout is scheduled here, so each request gets
                // one automatic retry.
                if (msg.what == OVERTIME) {
                    if (gatt != null) {
                        disconnectGatt(gatt);
                        gatt = null;
                    }
                    gatt = deviceConnect.connectGatt(mContext, false, gattCallback);
                }
            }
        };


    }

    public void setDataParser(BaseDataParser parser) {
        dataParser = parser;
    }


    // 断开连接
    public void disconnectGatt(BluetoothGatt gatt) {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void disConnect(){
        disconnectGatt(gatt);
    }

    /**
     * Starts a secret-key request: stores the callbacks and uid, switches the mode to SDKGETKEY,
     * then connects. The key arrives later through secretCallback from BLEGuardUtils, and failures
     * in the setup chain go to connectCallback.connect(false).
     */
    public void getSecretKey(String uid, BluetoothDevice deviceConnect, ConnectCallback connectCallback,
                             SecretKeyCallback secretCallback) {
        SDKtype = SDKGETKEY;
        this.connectCallback = connectCallback;
        this.secretCallback = secretCallback;
        this.deviceConnect = deviceConnect;
        this.uid = uid;
        // The old session is disconnected first, so only one connection feeds the shared callback
        // fields.
        if (gatt != null) {
            disconnectGatt(gatt);
            gatt = null;
        }
        Log.i(TAG, "90164 getSecretKey: ");
        gatt = deviceConnect.connectGatt(mContext, false, gattCallback);
        // Arms the 5-second timeout; onConnectionStateChange cancels it on a successful connect.
        reconnectTask();

    }

    /**
     * Starts an open-door request with the same connect sequence as getSecretKey, but in SDKOPEN
     * mode; cardId and secretKey reach BLEGuardUtils.openDoor once notifications are set.
     * Setup failures report a failed open through openDoorCallback.
     */
    public void openGuard(BluetoothDevice deviceConnect, String cardId, String uid, String secretKey,
                          OpenDoorCallback openDoorCallback) {
        SDKtype = SDKOPEN;
        this.cardId = cardId;
        this.uid = uid;
        this.secretKey = secretKey;
        this.openDoorCallback = openDoorCallback;
        this.connectCallback = openDoorCallback::onOpenResult;
        this.deviceConnect = deviceConnect;
        if (gatt != null) {
            disconnectGatt(gatt);
            gatt = null;
        }
        Log.d("print", "openGuard: 开始连接");
        gatt = deviceConnect.connectGatt(mContext, false, gattCallback);
        reconnectTask();
    }


    // 5秒内未连接成功则重新连接
    public final void reconnectTask(){
        // Creates a new TimerTask on every call because a cancelled TimerTask cannot be scheduled
        // again. After 5000 ms it posts OVERTIME rather than reconnecting on the Timer thread, so
        // the reconnect runs on mHandler's looper.
        clearTimer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = OVERTIME;
                mHandler.sendMessage(msg);
            }
        };
        timer.schedule(timerTask, 5000);
    }




    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Last setup step, run when a notification descriptor write completes; status is not
        // checked. It loads mDevice with this gatt, the fff1 characteristic and encryptByte as the
        // key, waits 1 s on the callback thread, then runs the pending request according to
        // SDKtype. If fff2 has several descriptors, this runs once for each completed write.
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Log.d(TAG, "onDescriptorWrite:214 " + gatt + "    " + descriptor + "     " + status);
            mDevice.setGatt(gatt);
            mDevice.setWriteCharacteristic(mWriteCharacteristic);
            mDevice.setKey(encryptByte);
            Log.d("BluetoothDevice", "onDescriptorWrite: " + mDevice + "   " + uid);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d("BluetoothDevice", "onDescriptorWrite: " + (SDKtype == 1) + "     " + (SDKtype == 0));
            if (SDKtype == SDKOPEN) {
                BLEGuardUtils.getInstance().openDoor(mDevice, uid, cardId, secretKey, openDoorCallback);
            } else if (SDKtype == SDKGETKEY) {
                BLEGuardUtils.getInstance().getSecretKey(mDevice, uid, secretCallback);
            }
        }

        // Only a successful connect moves the chain on: it cancels the timeout and starts service
        // discovery. Any other status or state disconnects. A disconnecting or disconnected state
        // also closes the gatt, and a closed gatt cannot be reused, so every request creates a new
        // one.
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.d(TAG, "onConnectionStateChange100: " + status + "     " + newState);
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothGatt.STATE_CONNECTED) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.i("90164","timerTask.cancel()");
                // If the timeout has already fired, this does not undo the reconnect it posted.
                timerTask.cancel();//取消超时任务，并不销毁计时器
                gatt.discoverServices();
            } else {
                disconnectGatt(gatt);
            }

            if ((newState == BluetoothProfile.STATE_DISCONNECTING || newState == BluetoothProfile.STATE_DISCONNECTED) && gatt != null) {
                gatt.close();
            }
        }


        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Log.d(TAG, "onServicesDiscovered:124: " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BluetoothGattService service = gatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
                if (service == null) {
                    disconnectGatt(gatt);
                    connectCallback.connect(false);
                    return;
                }

                mWriteCharacteristic = service.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));
                mReadCharacteristic = service.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));

                if (mReadCharacteristic == null || mWriteCharacteristic == null) {
                    disconnectGatt(gatt);
                    connectCallback.connect(false);
                    return;
                }
                // Reads fff1; the completion arrives in onCharacteristicRead, which continues the
                // setup.
                gatt.readCharacteristic(mWriteCharacteristic);
            } else {
                disconnectGatt(gatt);
                connectCallback.connect(false);
            }
        }


        // After a 500 ms wait on the callback thread, this enables notifications on fff2 both
        // locally and on the device, by writing ENABLE_NOTIFICATION_VALUE to each of its
        // descriptors; those writes lead to onDescriptorWrite. A failed read disconnects and
        // reports connect(false).
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Log.d(TAG, "onCharacteristicRead:148 " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mReadCharacteristic != null && gatt != null) {
                    boolean isEnableNotification = gatt.setCharacteristicNotification(mReadCharacteristic, true);
                    final List<BluetoothGattDescriptor> descriptors = mReadCharacteristic.getDescriptors();

                    for (BluetoothGattDescriptor descriptor : descriptors) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        boolean result = gatt.writeDescriptor(descriptor);
                        Log.d(TAG, "BluetoothGattDescriptor : " + result);
                    }

                    // If local enabling fails, the connection is dropped without calling
                    // connectCallback.
                    if (!isEnableNotification) {

                        disconnectGatt(gatt);
                    }
                }
            } else {
                disconnectGatt(gatt);
                connectCallback.connect(false);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.d(TAG, "onCharacteristicWrite:183 " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (mDevice != null && BaseSDK.hasNextCommand(mDevice)) {
                    BaseSDK.sendNextData(mDevice);
                }
            } else {
                disconnectGatt(gatt);
                connectCallback.connect(false);
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte mValue[];

            mValue = characteristic.getValue();
            Log.i(TAG, "90164 onCharacteristicChanged:200 "+getUnsingedKey(mValue));
            if (dataParser != null) {
                dataParser.addDataList(mValue);
            }

        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }


        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
        }
    };

    /**
     * Cancels the pending timeout, if there is one, without stopping the Timer; it does nothing
     * when no task was ever scheduled.
     */
    public void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Writes each byte as its unsigned value, zero-padded to at least two digits and followed by a
     * space. For example, {0x05, (byte) 0xFF} gives "05 255 ", because 0xFF & 0xFF is 255. An
     * empty array gives an empty string.
     */
    public static String getUnsingedKey(byte keybytes[]) {
        String str = "";
        StringBuilder keyClrTxtStrBuilder = new StringBuilder();
        for (int j = 0; j < keybytes.length; j++) {
            keyClrTxtStrBuilder.append(String.format("%02d", keybytes[j] & 0xFF));
            keyClrTxtStrBuilder.append(" ");
        }
        str = keyClrTxtStrBuilder.toString();
        return str;
    }


}
