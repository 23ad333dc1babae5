/*
 * Runs the player plugin's Flutter method channels from Java inside a Robolectric MainActivity,
 * against a local OpenApiServer. Before each test, start() sends init with that server's address
 * and a client code, so the OpenAPI client and the device service send their requests there. call
 * dispatches a MethodCall and captures the reply when it comes, answer waits for that reply and
 * unwraps it, and event waits for text among what the engine has sent back to Dart. player()
 * builds the platform view with a live camera in window 0 and a playback camera in window 1; the
 * player tests then play, pause, snap, record, split and drag those windows.
 */
package com.talberel.fplugin.dhplayer_component_plugin;

import android.view.View;

import com.lorreno.opensdk.LCOpenSDK_Api;
import com.lorreno.opensdk.api.bean.QueryCloudRecordBitmap;
import com.lorreno.opensdk.api.bean.SirenStart;
import com.lorreno.opensdk.api.client.ClientEnvironment;
import com.talberel.communitycloud.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.Touch;
import host.Wait;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformView;
import standin.OpenApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DhplayerComponentPluginTest {
    /**
     * Per-view player channel; its trailing 7 matches the view id given to the factory in player()
     * and the event channel "e7" listened to there.
     */
    static final String PLAYER = "dhplayer_component_plugin/dhplayer7";
    static final String DEVICE = "dhplayer_component_plugin/deviceservice";
    /**
     * Gives each test a fresh directory for the snapshot and recording files, and deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    OpenApiServer server;
    FlutterEngine engine;
    MainActivity activity;

    @Before
    public void start() throws Exception {
        // Port 0 asks for any free port; the port actually bound is read back through
        // server.server when init's host is built.
        server = new OpenApiServer(0);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = activity.getFlutterEngine();
        Map<String, Object> init = new HashMap<>();
        init.put("host", "http://127.0.0.1:" + server.server.getAddress().getPort());
        init.put("clientCode", "cc-1");
        // Sent before every test body; initPointsTheOpenApiClientAtTheHost checks its effect
        // through ClientEnvironment and LCOpenSDK_Api.
        call("dhplayer_component_plugin/playermoduleservice", "init", init);
    }

    @After
    public void stop() {
        // Delay 0 stops the server without waiting for open exchanges, freeing the port for the
        // next test.
        server.server.stop(0);
    }

    Object[] call(String channel, String method, Object args) {
        // One-element array, because the reply lambda can't assign a captured local; it stays null
        // until a reply comes.
        Object[] reply = new Object[1];
        engine.getDartExecutor().dispatch(channel, new MethodCall(method, args), r -> reply[0] = r);
        return reply;
    }

    Object answer(String channel, String method, Object args) throws Exception {
        Object[] reply = call(channel, method, args);
        // The method name is the failure message, so a call that never answers names itself
        // instead of failing with a NullPointerException on the next line.
        assertTrue(method, Wait.until(() -> reply[0] != null));
        // The reply is an Object[] whose first element is the result, and that element may be
        // null, as for controlMovePTZ.
        return ((Object[]) reply[0])[0];
    }

    boolean event(String text) throws Exception {
        // Matches a fragment of what was sent, so "{event=onShowBitrate, winIndex=0" passes
        // whatever keys follow it.
        return Wait.forSent(engine.getDartExecutor().sent, text);
    }

    /** Dart's lists reach Java as ArrayList. */
    static ArrayList<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Pairs alternate key and value, and keys must be Strings; an odd count throws at pairs[i +
     * 1].
     */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    View player() {
        // Eight windows with four per page: the split test later sees preCellNumber=4, and with
        // one cell per page it expects 8 pages.
        PlatformView view = engine.getPlatformViewRegistry().getFactory("dhplayer_component_plugin/dhplayer").create(activity, 7,
                map("winAttr", map("winCount", 8, "winPage", 4), "winSize", map("width", 360.0, "height", 270.0)));
        // Attaches the view to the engine's view host before the cameras are added.
        engine.getViewHost().addView(view.getView());
        // The view's event channel; the onPlayStatus, onPtzControl and other events checked below
        // come through it.
        call("dhplayer_component_plugin/dhplayer/e7", "listen", null);
        // Window 0 gets a live main stream, and window 1 gets playback from 100 to 102, which
        // shows up as onFileTime and a final onPlayTime of 102.
        call(PLAYER, "addCamera", list(0, map("className", "LCRTCamera", "accessToken", "at-1",
                "deviceId", "DEV001", "channelNo", 0, "streamType", "DHCameraStreamTypeMain", "channelName", "Gate")));
        call(PLAYER, "addCamera", list(1, map("className", "LCPBCamera", "accessToken", "at-1",
                "deviceId", "DEV002", "channelNo", 0, "isByFile", false, "beginTime", 100, "endTime", 102)));
        return view.getView();
    }

    @Test
    public void initPointsTheOpenApiClientAtTheHost() throws Exception {
        // The clientCode from start() becomes the client safe code.
        assertEquals("cc-1", ClientEnvironment.getClientSafeCode());
        // the play code is decrypted with the key that the server gives for the token
        assertEquals("plain", LCOpenSDK_Api.decryptPlayCode("at-1", "q", "plain", 3000));
    }

    @Test
    public void twoCamerasPlayPauseSnapRecordSplitAndGoAway() throws Exception {
        player();
        call(PLAYER, "play", list(0));
        call(PLAYER, "play", list(1));
        // first frame (3) of each window, then the playback's range, position and end (4)
        assertTrue(event("{event=onPlayStatus, winIndex=0, status=3}"));
        assertTrue(event("beginTime=100, endTime=102, event=onFileTime"));
        assertTrue(event("{event=onPlayTime, winIndex=1, time=102}"));
        assertTrue(event("{event=onPlayStatus, winIndex=1, status=4}"));
        // Once it reaches endTime, the playback window reports status 4 and no longer counts as
        // playing.
        assertEquals(false, answer(PLAYER, "isPlaying", list(1)));

        call(PLAYER, "pause", list(0));
        assertEquals(true, answer(PLAYER, "isPaused", list(0)));
        call(PLAYER, "resume", list(0));
        assertEquals(true, answer(PLAYER, "isPlaying", list(0)));
        assertTrue(event("{event=onShowBitrate, winIndex=0"));

        String snap = new File(folder.getRoot(), "s.jpg").getPath();
        // snapShot answers with the path it was given, and the file written there must not be
        // empty.
        assertEquals(snap, answer(PLAYER, "snapShot", list(0, snap, false, false)));
        assertTrue(new File(snap).length() > 0);
        String record = new File(folder.getRoot(), "r.dav").getPath();
        // startRecord answers with a .jpg path named after the recording (r.dav gives r.jpg); the
        // recording file is only checked after stopRecord.
        assertEquals(record.replace(".dav", ".jpg"), answer(PLAYER, "startRecord", list(0, 1, record)));
        assertEquals(true, answer(PLAYER, "isRecording", list(0)));
        call(PLAYER, "stopRecord", list(0));
        assertTrue(new File(record).length() > 0);
        // an empty path records nothing
        assertEquals("", answer(PLAYER, "startRecord", list(0, 1, "")));

        // One cell per page on page 5: the event reports 4 cells on page 0 before, and 8 windows
        // at one per page gives 8 pages.
        call(PLAYER, "setSplit", list(5, 1));
        assertTrue(event("{preCellNumber=4, curCellNumber=1, curPage=5, event=onSplitNumber, prePage=0}"));
        assertEquals(8, answer(PLAYER, "getPageCount", list()));
        // Removing window 0's camera also stops its playback.
        call(PLAYER, "remove", list(0));
        assertEquals(false, answer(PLAYER, "isPlaying", list(0)));
    }

    @Test
    public void talkPtzAndWindowGesturesReachDart() throws Exception {
        View player = player();
        // Drags go to the play window inside the player layout.
        View window = player.findViewById(R.id.play_window);
        call(PLAYER, "play", list(0));
        call(PLAYER, "startTalk", list(0));
        assertTrue(event("{result=1, event=onTalkResult, winIndex=0}"));
        assertEquals(true, answer(PLAYER, "isTalking", list(0)));
        assertEquals(true, answer(PLAYER, "stopTalk", list(0)));

        // PTZ works on a live camera only
        assertEquals(false, answer(PLAYER, "setEnablePtz", list(1, true)));
        assertEquals(true, answer(PLAYER, "setEnablePtz", list(0, true)));
        // A vertical drag from y 40 to 120 with no hold sends operation 1 twice: isStart=true at
        // the start and isStart=false on release.
        Touch.drag(window, 40, 40, 40, 120, 0);
        assertTrue(event("{winIndex=0, isStart=true, event=onPtzControl, operation=1, isSync=false}"));
        assertTrue(event("{winIndex=0, isStart=false, event=onPtzControl, operation=1, isSync=false}"));
        call(PLAYER, "setEnablePtz", list(0, false));

        // a held window dragged onto the bin at the top is removed
        Touch.drag(window, 40, 40, 40, 5, 600);
        assertTrue(event("{event=onRemoveWindow, winIndex=0}"));
        // The player view is an RCTDHPlayer; after the drop, slot 0 of its play manager holds no
        // camera.
        assertNull(((RCTDHPlayer) player).getPlayManager().getCamera(0));
    }

    @Test
    public void deviceServiceAnswersFromTheOpenApiServer() throws Exception {
        // With the range starting at the second record, the first record returned is the 10:00
        // hour.
        @SuppressWarnings("unchecked")
        List<Map<Object, Object>> records = (List<Map<Object, Object>>) answer(DEVICE, "queryLocalRecords", map("lcToken", "at-1",
                "deviceId", "DEV001", "channelId", "0", "beginTime", "2026-11-03 09:30:00", "endTime", "2026-11-03 12:00:00",
                "queryRange", "2-10"));
        // hours 09 (from 09:30), 10 and 11; the range starts at the second
        assertEquals(2, records.size());
        // Epoch seconds for 10:00, parsed in the JVM's default time zone, so the plugin has to
        // convert times in the same zone.
        long tenOClock = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-11-03 10:00:00").getTime() / 1000;
        assertEquals(tenOClock, records.get(0).get("beginTime"));
        // no device: the server refuses, and Dart gets an empty list
        assertEquals(new ArrayList<>(), answer(DEVICE, "queryCloudRecords", map("lcToken", "at-1", "deviceId", "",
                "channelId", "0", "beginTime", "2026-11-03 09:30:00", "endTime", "2026-11-03 12:00:00", "queryRange", "1-10")));
        // One character per day: November gives 30, and February in the last test gives 28; the
        // local bitmap for the same month must be identical.
        String bitmap = (String) answer(DEVICE, "queryCloudRecordBitmap", map("lcToken", "at-1", "deviceId", "DEV001",
                "channelId", "0", "year", 2026, "month", 11));
        assertEquals(30, bitmap.length());
        assertEquals(bitmap, answer(DEVICE, "queryLocalRecordBitmap", map("lcToken", "at-1", "deviceId", "DEV001",
                "channelId", "0", "year", 2026, "month", 11)));

        // The PTZ call answers null right away, and the move reaches the server later, so ptzMoves
        // is polled.
        assertNull(answer(DEVICE, "controlMovePTZ", map("lcToken", "at-1", "deviceId", "DEV001", "channelId", "0", "operation", "up", "duration", "500")));
        assertTrue(Wait.until(() -> server.ptzMoves.contains("DEV001 0 up 500")));
        // For these bytes decryptPic returns the same three bytes.
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) answer(DEVICE, "decryptPic", map("deviceId", "DEV001", "decryptBytes", new byte[]{1, 2, 3})));
    }

    @Test
    public void openApiBeansGoThroughTheClient() throws Exception {
        // The bean's data fields are filled in directly, then the request goes through
        // LCOpenSDK_Api with a limit of 3000.
        QueryCloudRecordBitmap request = new QueryCloudRecordBitmap();
        request.data.token = "at-1";
        request.data.deviceId = "DEV002";
        request.data.year = 2026;
        request.data.month = 2;
        QueryCloudRecordBitmap.Response response = LCOpenSDK_Api.request(request, 3000);
        // "0" is the success code here; February 2026 has 28 days, hence a 28-character bitmap.
        assertEquals("0", response.getApiRetCode());
        assertEquals(28, response.data.bitmap.length());
        // a name the server doesn't serve: its error code, and no data
        SirenStart siren = new SirenStart();
        siren.data.token = "at-1";
        SirenStart.Response refused = LCOpenSDK_Api.request(siren, 3000);
        assertEquals("OP1009", refused.getApiRetCode());
        assertNull(refused.data);
    }
}
