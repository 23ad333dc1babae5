/*
 * Stand-in for an ASR door unit (a Bluetooth LE device), reached through Robolectric's Bluetooth
 * shadows. It advertises its name and, as manufacturer data (id 0), its 6-byte id; it offers service
 * fff0 with fff1 (read: its 16-byte key; write: the app's frames) and fff2 (notify, with its
 * client configuration descriptor). It answers the frames that are written to fff1:
 * - guard frames (header 0xD_, extend 0x40, length, payload; the last frame ends a request):
 *   bind {uid} makes a new 8-byte secret for that uid and returns it; login {uid} returns a fresh
 *   16-byte random, the iv; open, AES-CBC with MD5(iv + uid + secret) as hex text for the key,
 *   carries the phone's id and the card, and is answered with error code 0 and a battery
 *   percentage, in the same cipher; unbind drops the uid. A frame it can't decrypt gets no answer.
 * - the older open frames (0x51 / 0x80 + length, command 0x0e; AES-ECB with the key that its own
 *   key decrypts to under the app's zero key): it decodes the card and opens, without an answer.
 * Answers are notifications on fff2, sent a moment later, as a radio would. Disconnection reaches
 * the app later too, so that a disconnect from within its callback doesn't recurse.
 */
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DoorUnit {
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String name;
    public final byte[] id;
    public final byte[] key = new byte[16];
    /** Each uid's secret, as hex text (the app's blueCode). */
    public final Map<String, String> secrets = new HashMap<>();
    /** What the unit did, one line each. */
    public final List<String> log = new ArrayList<>();
    final Random random;
    final Handler handler = new Handler(Looper.getMainLooper());

    /** A unit at that Bluetooth address, advertising that name and 6-byte id (hex). */
    public DoorUnit(String address, String name, String idHex) {
        this.name = name;
        this.id = unhex(idHex);
        random = new Random(address.hashCode());
        random.nextBytes(key);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::connected);
        // flags, complete name, manufacturer data (id 0, little-endian) with the unit's id
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        adv.write(name.length() + 1);
        adv.write(0x09);
        adv.write(name.getBytes(StandardCharsets.US_ASCII), 0, name.length());
        adv.write(id.length + 3);
        adv.write(0xFF);
        adv.write(new byte[]{0, 0}, 0, 2);
        adv.write(id, 0, id.length);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(adv.toByteArray()), -50,
                SystemClock.elapsedRealtimeNanos()));
    }

    /** The secret that the unit holds for a uid, as the property's server hands it out. */
    public void provision(String uid, String secretHex) {
        secrets.put(uid, secretHex);
    }

    void print(String line) {
        log.add(line);
        System.out.println("   door unit " + name + ": " + line);
    }

    void connected(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        write.setValue(Arrays.copyOf(key, 20));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        Session session = new Session(gatt, shadow.getGattCallback(), notify);
        shadow.setGattCallback(session);
        handler.post(() -> shadow.notifyConnection(gatt.getDevice().getAddress()));
    }

    /** One connection: forwards the radio's callbacks to the app and reads what it writes. */
    class Session extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notify;
        final List<byte[]> frames = new ArrayList<>();
        String uid;
        byte[] iv;

        Session(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.gatt = gatt;
            this.app = app;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                handler.post(() -> app.onConnectionStateChange(gatt, status, newState));
            } else {
                app.onConnectionStateChange(gatt, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            receive(characteristic.getValue().clone());
            app.onCharacteristicWrite(gatt, characteristic, status);
        }

        void receive(byte[] frame) {
            frames.add(frame);
            int head = frame[0] & 0xFF;
            try {
                if (head >> 4 == 0xD) {
                    int serial = head >> 2 & 0x03;
                    if (serial == 2 || serial == 3) {
                        guard((head & 0x03) == 1);
                    }
                } else if (head >= 0x81 && head <= 0x90) {
                    oldOpen();
                }
            } catch (Exception e) {
                print("can't read the request (" + e.getMessage() + "), no answer");
                frames.clear();
            }
        }

        void guard(boolean encrypted) throws Exception {
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            for (byte[] frame : frames) {
                payload.write(frame, 4, frame[3] & 0xFF);
            }
            frames.clear();
            byte[] raw = payload.toByteArray();
            if (encrypted) {
                raw = cipher(Cipher.DECRYPT_MODE, raw);
            }
            int cmdH = raw[0];
            int cmdL = raw[1] & 0xFF;
            byte[] data = Arrays.copyOfRange(raw, 3, 3 + (raw[2] & 0xFF));
            if (cmdH == 0 && cmdL == 0x01) {
                String boundUid = new String(data, StandardCharsets.US_ASCII);
                byte[] secret = new byte[8];
                random.nextBytes(secret);
                secrets.put(boundUid, hex(secret));
                print("bound " + boundUid + ", secret " + hex(secret));
                // access granted, secret, serial number (32), device type, model (10)
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                answer.write(1);
                answer.write(secret, 0, 8);
                answer.write(Arrays.copyOf(name.getBytes(StandardCharsets.US_ASCII), 32), 0, 32);
                answer.write(2);
                answer.write(Arrays.copyOf("ASR-G1".getBytes(StandardCharsets.US_ASCII), 10), 0, 10);
                answer(0, 0x81, answer.toByteArray(), false);
            } else if (cmdH == 0 && cmdL == 0x04) {
                uid = new String(data, StandardCharsets.US_ASCII);
                iv = new byte[16];
                random.nextBytes(iv);
                byte[] answer = new byte[17];
                answer[0] = (byte) (secrets.containsKey(uid) ? 1 : 0);
                System.arraycopy(iv, 0, answer, 1, 16);
                print("login " + uid + (secrets.containsKey(uid) ? "" : " (unknown)"));
                answer(0, 0x84, answer, false);
            } else if (cmdH == 2 && cmdL == 0x01) {
                byte[] card = Arrays.copyOfRange(data, 7, 7 + data[6]);
                print("opened for phone " + hex(Arrays.copyOf(data, 6)) + ", card " + hex(card));
                byte[] answer = new byte[22];
                answer[1] = 87;
                answer(2, 0x81, answer, true);
            } else if (cmdH == 0 && cmdL == 0x02) {
                secrets.remove(uid);
                print("unbound " + uid);
                answer(0, 0x82, new byte[]{1}, true);
            }
        }

        /** AES-CBC with this session's iv and the key from iv, uid and the uid's secret. */
        byte[] cipher(int mode, byte[] data) throws Exception {
            String secret = uid == null ? null : secrets.get(uid);
            if (secret == null || iv == null) {
                throw new IllegalStateException("no login");
            }
            ByteArrayOutputStream digestOf = new ByteArrayOutputStream();
            digestOf.write(iv, 0, 16);
            digestOf.write(uid.getBytes(StandardCharsets.US_ASCII), 0, 8);
            digestOf.write(unhex(secret), 0, 8);
            byte[] key = hex(MessageDigest.getInstance("MD5").digest(digestOf.toByteArray()))
                    .getBytes(StandardCharsets.US_ASCII);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        }

        /** cmdH, cmdL, length, data, sum; in frames of up to 16 bytes, sent as notifications */
        void answer(int cmdH, int cmdL, byte[] data, boolean encrypted) throws Exception {
            byte[] raw = new byte[data.length + 4];
            raw[0] = (byte) cmdH;
            raw[1] = (byte) cmdL;
            raw[2] = (byte) data.length;
            System.arraycopy(data, 0, raw, 3, data.length);
            int sum = 0;
            for (int i = 0; i < raw.length - 1; i++) {
                sum += raw[i];
            }
            raw[raw.length - 1] = (byte) sum;
            if (encrypted) {
                raw = cipher(Cipher.ENCRYPT_MODE, raw);
            }
            int count = (raw.length + 15) / 16;
            for (int i = 0; i < count; i++) {
                byte[] chunk = Arrays.copyOfRange(raw, i * 16, Math.min(raw.length, i * 16 + 16));
                int serial = count == 1 ? 3 : i == 0 ? 1 : i == count - 1 ? 2 : 0;
                byte[] frame = new byte[chunk.length + 4];
                frame[0] = (byte) (0xD0 + (serial << 2) + (encrypted ? 1 : 0));
                frame[1] = 0x40;
                frame[3] = (byte) chunk.length;
                System.arraycopy(chunk, 0, frame, 4, chunk.length);
                handler.postDelayed(() -> {
                    notify.setValue(frame);
                    app.onCharacteristicChanged(gatt, notify);
                }, 50);
            }
        }

        /** 0x5A, 0x0e, length, 0, card, sum; encrypted with the key that the unit's key gives */
        void oldOpen() throws Exception {
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            for (byte[] frame : frames) {
                int head = frame[0] & 0xFF;
                payload.write(frame, 2, head == 0x51 ? 16 : head - 0x80);
            }
            frames.clear();
            Cipher ecb = Cipher.getInstance("AES/ECB/NoPadding");
            ecb.init(Cipher.DECRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ecb.doFinal(key), "AES"));
            byte[] open = cipher.doFinal(payload.toByteArray());
            if ((open[0] & 0xFF) != 0x5A || open[1] != 0x0e) {
                throw new IllegalStateException("not an open frame");
            }
            print("opened (older frame) for card " + hex(Arrays.copyOfRange(open, 4, open.length - 1)));
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
