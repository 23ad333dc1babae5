/*
 * Exercises the app's SIP calling through its Flutter method channel under Robolectric, against a
 * local community HTTP server and a shadow of the SIP component. Before each test it resets the
 * database helper and the SIP shadow, grants the permissions used, registers one station and
 * launches the main activity. It then sends the account, the extend data and the SIP server list,
 * and waits for registration. Afterwards it disconnects and stops the server. The tests cover
 * outgoing and busy calls, answered and rejected door calls, call records and when the receive
 * screen opens.
 */
package com.melvono.flutter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.melvono.sipbaseadaptermodule.info.VtCallNotifyInfo;
import com.melvono.sipcomponent.InnerSipListener;
import com.melvono.sipcomponent.R;
import com.melvono.sipcomponent.SipManager;
import com.melvono.sipcomponent.SipManagerConfig;
import com.melvono.sipcomponent.activity.DialActivity;
import com.melvono.sipcomponent.activity.ReceiveCallActivity;
import com.talberel.communitycloud.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.Wait;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import standin.CommunityServer;
import standin.ShadowSipComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SipCallPluginTest {
    static final String ACCOUNT = "13800000001";
    CommunityServer community;
    ActivityController<MainActivity> main;
    FlutterEngine engine;

    @Before
    public void connect() throws Exception {
        // each test is a fresh start of the app: no database helper kept from the last one
        com.melvono.greendao.GreenDaoManager.instance = null;
        // Resets the SIP shadow so registrations and calls from an earlier test do not carry over.
        ShadowSipComponent.reset();
        // Every media source reports a duration of 3000 ms and no preparation delay, so sound
        // playback can prepare without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // These permissions are granted up front so permission checks pass without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Port 0 picks a free port, and the real port goes into the host sent below.
        community = new CommunityServer(0);
        // Registers one station with number 8001, id VTO0001 and name Gate; the tests ring from it
        // and expect these values in door actions and records.
        community.station("8001", "VTO0001", "Gate");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        engine = main.get().getFlutterEngine();
        // The account is set first. The extend data then carries the token and the server host,
        // and connectCSC registers with the given SIP server.
        call("setCurCallNumber", map("callNumber", ACCOUNT));
        call("setExtendData", map("accessToken", "tk-1", "phone", ACCOUNT, "userId", "u1",
                "host", "http://127.0.0.1:" + community.server.getAddress().getPort(), "communityInfo", map("communityCode", "C001")));
        call("connectCSC", map("sipList", new ArrayList<>(Arrays.asList(map("sipIP", "127.0.0.1", "sipPort", 5060,
                "uniqueKey", "sip1", "personSource", 5)))));
        // Tests begin only once the shadow shows the account as registered.
        assertTrue(Wait.until(() -> ShadowSipComponent.registered(ACCOUNT)));
    }

    @After
    public void disconnect() throws Exception {
        call("disConnectCSC", null);
        // The result of this wait is not asserted, so teardown continues even if unregistering is
        // slow.
        Wait.until(() -> !ShadowSipComponent.registered(ACCOUNT));
        community.server.stop(0);
    }

    Object call(String method, Object args) {
        Object[] reply = new Object[1];
        // The reply is captured in the callback and read right after dispatch, so a result is seen
        // only if it arrives during dispatch. The first element of the reply array is returned, or
        // null when there is no reply.
        engine.getDartExecutor().dispatch("sip_call_plugin", new MethodCall(method, args), r -> reply[0] = r);
        return reply[0] == null ? null : ((Object[]) reply[0])[0];
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value, so map("a", 1, "b", 2) gives {a=1, b=2}. An odd count
        // runs past the end of the array, and a key that is not a String fails the cast.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The host starts the activity the app asked for. */
    @SuppressWarnings("unchecked")
    <T extends Activity> ActivityController<T> started(Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        // Polls the queue of started activities, dropping intents for other classes and keeping
        // the first match once it is found.
        assertTrue(Wait.until(() -> {
            if (next[0] == null || !next[0].getComponent().getClassName().equals(type.getName())) {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next[0] != null && next[0].getComponent().getClassName().equals(type.getName());
        }));
        // The activity is created from that intent and taken to the resumed state.
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> records() {
        return (List<Map<String, Object>>) call("getCallList", null);
    }

    boolean sent(String text) throws Exception {
        // Looks for the text among the messages the app has sent to Flutter.
        return Wait.forSent(engine.getDartExecutor().sent, text);
    }

    @Test
    public void theCentreRingsAnswersAndIsHungUpThenIsBusy() throws Exception {
        // Counts are compared with the number before the test, and the newest record is at index
        // 0.
        int before = records().size();
        // The host from the extend data is stored with a trailing slash.
        assertEquals("http://127.0.0.1:" + community.server.getAddress().getPort() + "/",
                SipManager.getInstance().getBusExtendData().get("host"));
        call("callManagement", map("callNumber", "888888", "uniqueKey", "sip1", "header", map()));
        ActivityController<DialActivity> dial = started(DialActivity.class);
        // The shadow lists the call while it is active, and hang-up must empty that list.
        assertTrue(Wait.until(() -> ShadowSipComponent.calls().contains("888888")));
        assertTrue(Wait.until(() -> dial.get().findViewById(R.id.ivHangUp).isShown()));
        dial.get().findViewById(R.id.ivHangUp).performClick();
        // Hanging up finishes the dial screen immediately.
        assertTrue(dial.get().isFinishing());
        assertTrue(Wait.until(() -> ShadowSipComponent.calls().isEmpty()));
        // The record is written after the call ends and marks the call as connected.
        assertTrue(Wait.until(() -> records().size() == before + 1 && Boolean.TRUE.equals(records().get(0).get("connect"))));
        dial.pause().stop().destroy();

        // The next call to this number is answered busy, so the dial screen closes by itself and
        // shows the busy toast.
        ShadowSipComponent.callee("888888", "busy");
        call("callManagement", map("callNumber", "888888", "uniqueKey", "sip1", "header", map()));
        ActivityController<DialActivity> busy = started(DialActivity.class);
        assertTrue(Wait.until(() -> busy.get().isFinishing()));
        assertEquals(busy.get().getString(R.string.dial_called_busy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDoorStationCallIsAnsweredOpensTheDoorAuthorisesAndHangsUp() throws Exception {
        int before = records().size();
        // The caller number and device id match the station registered in connect, with the
        // community code that was sent in the extend data.
        ShadowSipComponent.ring("8001@C001", "VTO0001");
        ActivityController<ReceiveCallActivity> receive = started(ReceiveCallActivity.class);
        ReceiveCallActivity screen = receive.get();
        screen.findViewById(R.id.ivAnswer).performClick();
        // Waits until the screen has both answered and loaded the calling device's info.
        assertTrue(Wait.until(() -> screen.isAnswerSuccess && screen.mDeviceCallInfo != null));

        screen.findViewById(R.id.ivOpenDoorOther).performClick();
        // The server records the door opening under that device id.
        assertTrue(Wait.until(() -> community.opened.contains("VTO0001")));
        screen.findViewById(R.id.ivAuthOther).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button1 is the dialog's positive button, which confirms the authorisation.
        dialog.findViewById(android.R.id.button1).performClick();
        assertTrue(Wait.until(() -> community.authorised.contains("VTO0001")));

        // While the call is up, the dialog state reported to Flutter is DIALOG.
        call("getClientDialogState", map("uniqueKey", "sip1", "personPhone", ACCOUNT, "Caller", "8001", "CallID", "100"));
        assertTrue(sent("sipMessage {result=true, errMsg=, state=DIALOG}"));

        screen.findViewById(R.id.ivHangUp).performClick();
        assertTrue(screen.isFinishing());
        // After hang-up the talk is no longer connected and the shadow holds no call.
        assertFalse(SipManager.getInstance().isSuccessConnectTalk());
        assertTrue(ShadowSipComponent.calls().isEmpty());
        receive.pause().stop().destroy();
        assertTrue(Wait.until(() -> records().size() == before + 1 && Boolean.TRUE.equals(records().get(0).get("connect"))));
    }

    @Test
    public void afterTheDoorHangsUpTheNextCallRingsAndRecordsComeNewestFirst() throws Exception {
        int before = records().size();
        ShadowSipComponent.ring("8001@C001", "VTO0001");
        ActivityController<ReceiveCallActivity> first = started(ReceiveCallActivity.class);
        first.get().findViewById(R.id.ivAnswer).performClick();
        assertTrue(Wait.until(() -> first.get().isAnswerSuccess));
        // The door station ends the call, and the receive screen must finish on its own.
        ShadowSipComponent.doorHangUp();
        assertTrue(Wait.until(() -> first.get().isFinishing()));
        first.pause().stop().destroy();

        // not refused as busy: it rings, and the user rejects it (a record's id holds its second)
        Thread.sleep(1000);
        // A new ring right after a hung-up call still opens the receive screen.
        ShadowSipComponent.ring("8001@C001", "VTO0001");
        ActivityController<ReceiveCallActivity> second = started(ReceiveCallActivity.class);
        assertTrue(ShadowSipComponent.calls().contains("8001@C001"));
        second.get().findViewById(R.id.ivReject).performClick();
        // Rejecting removes the call at once.
        assertTrue(ShadowSipComponent.calls().isEmpty());
        second.pause().stop().destroy();

        // the ring saves the record under the caller's number; the device lookup renames it
        assertTrue(Wait.until(() -> records().size() == before + 2 && "Gate".equals(records().get(0).get("name"))));
        // Newest first: the rejected call, with connect false, comes before the answered one.
        List<Map<String, Object>> records = records();
        assertEquals(false, records.get(0).get("connect"));
        assertEquals(true, records.get(1).get("connect"));
        // This comparison relies on the one-second pause above, which puts the two records in
        // different seconds.
        assertTrue((Long) records.get(0).get("id") > (Long) records.get(1).get("id"));

        call("getClientDialogState", map("uniqueKey", "sip1", "personPhone", ACCOUNT, "Caller", "8001", "CallID", "101"));
        // With no active call, the reported state is IDLE.
        assertTrue(sent("sipMessage {result=true, errMsg=, state=IDLE}"));
    }

    @Test
    public void theReceiveScreenFollowsTheReceiveSetting() throws Exception {
        // The listener is driven directly, bypassing the channel, to check only how the config
        // picks the screen.
        InnerSipListener listener = new InnerSipListener();
        listener.setConfig(new SipManagerConfig.Build().setApplicationContext(RuntimeEnvironment.getApplication())
                .setActivity(main.get()).setUseDialUI(false).build());
        VtCallNotifyInfo info = new VtCallNotifyInfo();
        listener.onVtCallInvite(info);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ReceiveCallActivity.class.getName(), intent.getComponent().getClassName());

        listener.setConfig(new SipManagerConfig.Build().setApplicationContext(RuntimeEnvironment.getApplication())
                .setActivity(main.get()).setUseReceiveUI(false).build());
        listener.onVtCallInvite(info);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
