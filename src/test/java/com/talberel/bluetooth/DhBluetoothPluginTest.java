/*
 * Drives the dh_bluetooth channel of MainActivity's engine as the Dart side would, with
 * Robolectric shadows for the Bluetooth adapter, permissions and activity results, and DoorUnit
 * objects as the door units in reach. call() sends a call and returns its reply slot at once;
 * answer() waits with Wait.until for a reply and unwraps it; sent() looks for text the plugin
 * pushed back to Dart in the executor's sent record. Each test starts with Bluetooth off, and on()
 * must run before any scan or connection because it switches the adapter on and grants the connect
 * and scan permissions. Some tests sleep for several seconds so a plugin timeout can fire, or can
 * be seen not to fire.
 */
package com.talberel.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talberel.bluetooth.manger.BluetoothConnectManager;
import com.talberel.communitycloud.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.Wait;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import standin.DoorUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DhBluetoothPluginTest {
    /**
     * The address the DoorUnit objects and the connect and open calls share.
     */
    static final String UNIT = "12:34:56:78:9A:01";
    Activity activity;
    FlutterEngine engine;

    @Before
    public void start() {
        // Set before the activity is built, so the plugin sees Bluetooth off from its start.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = ((MainActivity) activity).getFlutterEngine();
    }

    /**
     * reply[0] stays null until the handler answers, so a test can keep the array and later check
     * whether an answer ever came.
     */
    Object[] call(String method, Object args) {
        Object[] reply = new Object[1];
        engine.getDartExecutor().dispatch("dh_bluetooth", new MethodCall(method, args), r -> reply[0] = r);
        return reply;
    }

    Object answer(String method, Object args) throws Exception {
        Object[] reply = call(method, args);
        // The method name is the assertion message, so a timeout names the call that got no reply.
        assertTrue(method, Wait.until(() -> reply[0] != null));
        return ((Object[]) reply[0])[0];
    }

    boolean sent(String text) throws Exception {
        return Wait.forSent(engine.getDartExecutor().sent, text);
    }

    void on() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
    }

    /**
     * Pairs alternate key and value: args("address", UNIT, "cardNum", "1234ABCD") gives
     * {address=UNIT, cardNum=1234ABCD}; an odd count throws ArrayIndexOutOfBoundsException at
     * pairs[i + 1].
     */
    static Map<String, String> args(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void bluetoothOffAsksToEnableAndReportsTheAnswer() throws Exception {
        // checkBluetoothEnable answers true even while the adapter is off, unlike
        // checkBluetoothState.
        assertEquals(true, answer("checkBluetoothEnable", null));
        assertEquals(false, answer("checkBluetoothState", null));
        assertEquals(true, answer("requestBluetooth", null));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());

        // A refusal while the adapter is still off is pushed to Dart as state=false.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(sent("dh_bluetooth androidSetting {state=false}"));
        // The adapter is switched on before the OK result, so the state the plugin reports for it
        // is true.
        on();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(sent("dh_bluetooth androidSetting {state=true}"));
        assertEquals(true, answer("checkBluetoothState", null));
        assertEquals(true, answer("requestBluetooth", null));
        // With Bluetooth already on, requestBluetooth answers true without opening the enable
        // dialog again.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void locationIsAskedForAndTheAnswerReturned() throws Exception {
        // The same request is played twice, refused and then granted; each round must end with an
        // answer equal to that choice.
        for (boolean granted : new boolean[]{false, true}) {
            Object[] reply = call("requestLocation", null);
            // The permission dialog is started after the call returns, so the test waits for it
            // before reading its intent.
            assertTrue(Wait.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            assertTrue(java.util.Arrays.asList(names).contains(Manifest.permission.ACCESS_FINE_LOCATION));
            assertTrue(java.util.Arrays.asList(names).contains(Manifest.permission.BLUETOOTH_CONNECT));
            int[] results = new int[names.length];
            java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            for (String name : names) {
                // as Android after a first refusal
                shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(name, !granted);
            }
            if (granted) {
                // A grant is also recorded on the application, so later permission checks by the
                // plugin find the permissions held.
                shadowOf(activity.getApplication()).grantPermissions(names);
            }
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            assertTrue(Wait.until(() -> reply[0] != null));
            assertEquals(granted, ((Object[]) reply[0])[0]);
        }
        // granted already: no request
        assertEquals(true, answer("requestLocation", null));
    }

    @Test
    public void scanListsTheAsrUnitsWithTheirAdvertisedId() throws Exception {
        on();
        // Of the two units only the ASR one may be listed, with its advertised id given as
        // macAddress.
        new DoorUnit(UNIT, "ASR-0101", "A1B2C3D4E5F6");
        new DoorUnit("12:34:56:78:9A:03", "LOCK-0103", "C1B2C3D4E5F6");
        answer("checkBluetoothState", null);
        call("startScan", null);
        assertTrue(sent("deviceList {deviceList=[{rssi=-50, macAddress=A1B2C3D4E5F6, address=" + UNIT + ", name=ASR-0101}]}"));
        // The LOCK unit's name must not show up anywhere in what was pushed to Dart.
        assertFalse(sent("LOCK-0103"));
        call("stopScan", null);
    }

    @Test
    public void connectAnswersTrueAndUnlockSendsTheOpenFrameThenCancelCloses() throws Exception {
        on();
        DoorUnit unit = new DoorUnit(UNIT, "ASR-0101", "A1B2C3D4E5F6");
        assertEquals(true, answer("connect", UNIT));
        call("unLockOperation", args("address", UNIT, "cardNum", "1234ABCD"));
        // The unit logs each open it performs with the card number, which is how the open frame is
        // confirmed.
        assertTrue(Wait.until(() -> unit.log.contains("opened (older frame) for card 1234ABCD")));

        // The unit's first GATT connection is taken before cancelAll so its closing can be
        // watched.
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(UNIT)).getBluetoothGatts().get(0);
        call("cancelAll", null);
        assertTrue(Wait.until(() -> ((ShadowBluetoothGatt) org.robolectric.shadow.api.Shadow.extract(gatt)).isClosed()));
        // the unlock was answered, so its 10 s timeout doesn't report a failed open
        Thread.sleep(8000);
        assertFalse(sent("openResult {result=false}"));
    }

    @Test
    public void connectToNoUnitTimesOut() throws Exception {
        on();
        Object[] reply = call("connect", "12:34:56:78:9A:0F");
        // Waits past the connect timeout: the failure goes out as a connectResult event, while the
        // call itself never gets a reply.
        Thread.sleep(9000);
        assertTrue(sent("connectResult {connect=false}"));
        assertNull(reply[0]);
    }

    @Test
    public void openWithSecretKeyOpensOnlyWithTheUnitsSecret() throws Exception {
        on();
        DoorUnit unit = new DoorUnit(UNIT, "ASR-0101", "A1B2C3D4E5F6");
        // Gives the unit the secret for uid A1B2C3D4; the first open uses the same hex as blueCode
        // and must succeed.
        unit.provision("A1B2C3D4", "0011223344556677");
        answer("checkBluetoothState", null);
        call("openWithSecretKey", args("address", UNIT, "macAddress", "A1B2C3D4E5F6",
                "blueCode", "0011223344556677", "cardNum", "1234ABCD"));
        assertTrue(sent("openResult {result=true}"));
        // Log entry 1 is the open that the first request caused, tagged with its card.
        assertTrue(unit.log.get(1).endsWith("card 1234ABCD"));

        // a wrong secret: the unit can't read the open request and doesn't answer; the wait ends false
        engine.getDartExecutor().sent.clear();
        call("openWithSecretKey", args("address", UNIT, "macAddress", "A1B2C3D4E5F6",
                "blueCode", "7766554433221100", "cardNum", "1234ABCD"));
        // a new connection takes about 1.6 s of the main thread's waits
        assertTrue(Wait.until(() -> unit.log.size() == 4) || Wait.until(() -> unit.log.size() == 4));
        // The fourth log entry is the unit's refusal to read the request made with the wrong
        // secret.
        assertTrue(unit.log.get(3).startsWith("can't read the request"));
        // Gives the open's own wait time to run out, so its false result is pushed to Dart.
        Thread.sleep(7000);
        assertTrue(sent("openResult {result=false}"));
    }

    @Test
    public void bindingGivesTheSecretThatThenOpens() throws Exception {
        on();
        DoorUnit unit = new DoorUnit(UNIT, "ASR-0101", "A1B2C3D4E5F6");
        answer("checkBluetoothState", null);
        String[] key = new String[1];
        // Binding asks the unit for the secret of uid A1B2C3D4; the second callback receives it
        // and must match what the unit holds for that uid.
        BluetoothConnectManager.get().getSecretKey("A1B2C3D4", BluetoothAdapter.getDefaultAdapter().getRemoteDevice(UNIT),
                ok -> { }, k -> key[0] = k);
        assertTrue(Wait.until(() -> key[0] != null));
        assertEquals(unit.secrets.get("A1B2C3D4"), key[0]);

        List<Boolean> results = new ArrayList<>();
        // Opening with the secret obtained from binding must give true, and the unit's last log
        // line must name card 5678.
        BluetoothConnectManager.get().openGuard(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(UNIT),
                "5678", "A1B2C3D4", key[0], results::add);
        assertTrue(Wait.until(() -> !results.isEmpty()));
        assertTrue(results.get(0));
        assertTrue(unit.log.get(unit.log.size() - 1).endsWith("card 5678"));
    }
}
