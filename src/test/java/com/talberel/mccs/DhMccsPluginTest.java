/*
 * Drives the dh_mccs channel and the monitoring library behind it against a local MonitorServer,
 * which records request bodies by path, stores uploaded files, and keeps event-binding
 * configuration and aliases. setUp clears the DbAdapter singleton so each test opens its database
 * afresh, then starts the server and a MainActivity whose DartExecutor receives the calls. call
 * turns alternating strings into the argument map. Most tests call init() first: it points the
 * library at the server and waits for the start-up session upload, after which reports, crash
 * logs, log uploads and the event-binding screen all talk to that server. The last tests check the
 * floating collection window and the file logger directly, without the channel.
 */
package com.talberel.mccs;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talberel.communitycloud.MainActivity;
import com.velvara.logmodule.LogHelperEx;
import com.velvara.monitor_lib.Matrix;
import com.velvara.monitor_mid_service.basedata.AllPluginListener;
import com.velvara.monitor_mid_service.basedata.BaseInfo;
import com.velvara.monitor_mid_service.database.DbAdapter;
import com.velvara.monitor_mid_service.utils.CrashHandlerHelp;
import com.velvara.monitor_trace.R;
import com.velvara.monitor_trace.TracePlugin;
import com.velvara.monitor_trace.core.AppMethodBeat;
import com.velvara.monitor_trace.floatwindow.FloatService;
import com.velvara.monitor_trace.ui.EventRelateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import standin.MonitorServer;

import host.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DhMccsPluginTest {
    private MonitorServer server;
    private DartExecutor dart;

    @Before
    public void setUp() throws Exception {
        // Without this reset, the singleton would carry the previous test's database and rows into
        // this one.
        DbAdapter.instance = null;
        // Uploaded files land in this temp folder, where the log-upload test looks for the zip.
        server = new MonitorServer(0, Files.createTempDirectory("uploads").toFile());
        dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
    }

    @After
    public void tearDown() {
        server.server.stop(0);
    }

    /**
     * Keys and values alternate, and every value is sent as a String, such as remainTime "15".
     */
    private void call(String method, String... keyValues) {
        Map<Object, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put(keyValues[i], keyValues[i + 1]);
        }
        dart.dispatch("dh_mccs", new MethodCall(method, args), reply -> { });
    }

    private void init() throws Exception {
        call("initMoniter", "appKey", "k1", "address", "http://127.0.0.1:" + server.server.getAddress().getPort());
        // init only counts as done once the server has received a sessionGzip body.
        assertTrue(Wait.until(() -> server.received.containsKey("/events/sessionGzip")));
    }

    @Test
    public void initSendsTheSignedStartUpEvent() throws Exception {
        init();
        // The first session body carries the app_start event.
        assertTrue(server.received.get("/events/sessionGzip").get(0).contains("\"event_name\":\"app_start\""));
        // the portrait test screen is reported taller than it is wide
        assertTrue(BaseInfo.screen_height > BaseInfo.screen_width);
    }

    @Test
    public void reportsAreStoredSentWhenTheThrottleAllowsAndLeaveTheTable() throws Exception {
        init();
        call("uploadPageSwitch", "remainView", "Home", "remainTime", "15");
        assertTrue(Wait.until(() -> server.received.containsKey("/events/viewGzip")));
        // Once sent, the first page switch leaves the view_switch table empty.
        assertTrue(Wait.until(() -> DbAdapter.getInstance().queryCount("view_switch") == 0));
        call("uploadPageSwitch", "remainView", "Visitor", "remainTime", "8");
        // The second switch is held back by the throttle and stays stored, with the previous page,
        // Home, as its referrer.
        assertTrue(Wait.until(() -> storedPageSwitches().contains("\"referrer\":\"Home\",\"view_name\":\"Visitor\"")));
        // The server still holds only the one viewGzip body from the first switch.
        assertEquals(1, server.received.get("/events/viewGzip").size());

        call("uploadEventReport", "eventId", "open_door");
        call("clickEvent", "viewId", "btn_open", "name", "open", "eventType", "1", "duration", "300");
        // The two reports may arrive in either order, so both paths are awaited together.
        assertTrue(Wait.until(() -> server.received.containsKey("/events/onEventGzip") && server.received.containsKey("/events/eventTrackGzip")));
        assertTrue(server.received.get("/events/eventTrackGzip").get(0).contains("\"event_id\":\"btn_open\""));
    }

    @Test
    public void requestsAreSignedWithTheDeviceIdThatInitSets() throws Exception {
        init();
        // Built directly with a "[]" body; its signature ends with the device id that init set, so
        // init has to run first.
        String sign = new com.velvara.monitor_mid_service.request.StartRequest("[]").getMCCSHeadSign();
        assertFalse(com.velvara.monitor_mid_service.basedata.BaseInfo.device_id.isEmpty());
        assertTrue(sign.endsWith("deviceId=" + com.velvara.monitor_mid_service.basedata.BaseInfo.device_id));
    }

    @Test
    public void aPageSwitchWithItsReferrerIsStoredAndAnEmptySuccessIsHarmless() throws Exception {
        init();
        call("uploadPageSwitch", "remainView", "Home", "remainTime", "15");
        assertTrue(Wait.until(() -> server.received.containsKey("/events/viewGzip")));
        // Calls the library directly with the referrer given explicitly as Home.
        com.velvara.monitor_mid_service.basedata.CollectDataInterface.getInstance().uploadPageSwitch("Visitor", "Home", 8);
        assertTrue(Wait.until(() -> storedPageSwitches().contains("\"referrer\":\"Home\",\"view_name\":\"Visitor\"")));
        // An empty list with code 200 must not throw; the test passes simply by reaching the end.
        new com.velvara.monitor_mid_service.basedata.AllPluginListener(RuntimeEnvironment.getApplication())
                .onSuccess("Trace_remainTime", new java.util.ArrayList<>(), 200);
    }

    /**
     * Concatenates the data column of up to 10 view_switch rows; the cursor is closed by
     * try-with-resources.
     */
    private static String storedPageSwitches() {
        StringBuilder rows = new StringBuilder();
        try (android.database.Cursor cursor = DbAdapter.getInstance().queryData("view_switch", 10)) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(cursor.getColumnIndex("data")));
            }
        }
        return rows.toString();
    }

    @Test
    public void aLogFileIsZippedEncryptedAndUploaded() throws Exception {
        init();
        File logs = Files.createTempDirectory("logs").toFile();
        Files.write(new File(logs, "app.log").toPath(), "line one\n".getBytes());
        // logFilePath names a folder; it is uploaded as "<folder>.zip", and the server stores the
        // file under a name ending in "-" plus that zip name.
        call("uploadLogFile", "logFilePath", logs.getPath());
        File uploaded = new File(server.uploads, logs.getName() + ".zip");
        assertTrue(Wait.until(() -> java.util.Arrays.stream(server.uploads.list()).anyMatch(n -> n.endsWith("-" + uploaded.getName()))));
        String name = java.util.Arrays.stream(server.uploads.list()).filter(n -> n.endsWith("-" + uploaded.getName())).findFirst().get();
        try (ZipFile zip = new ZipFile(new File(server.uploads, name))) {
            // The zip keeps the folder name as the entry's parent directory.
            assertNotNull(zip.getEntry(logs.getName() + File.separator + "app.log"));
        }
    }

    @Test
    public void aCrashIsWrittenAndUploadedByTheNextInit() throws Exception {
        init();
        // A battery capacity of 77 should appear as bat_current in the crash record.
        shadowOf((BatteryManager) RuntimeEnvironment.getApplication().getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 77);
        SecurityManager previous = System.getSecurityManager();
        // With host.HeldExit installed, the handler's process exit surfaces as the
        // SecurityException caught below.
        System.setSecurityManager(new host.HeldExit());
        try {
            CrashHandlerHelp.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            // Restored in finally so later tests run without it.
            System.setSecurityManager(previous);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The crash leaves exactly one file in MCCSErrorLog under the app's files directory.
        assertEquals(1, new File(app.getFilesDir(), "MCCSErrorLog").list().length);
        // The second init finds the stored crash and sends it to /stat/datasink/events/crash.
        init();
        assertTrue(Wait.until(() -> server.received.containsKey("/stat/datasink/events/crash")));
        String crash = server.received.get("/stat/datasink/events/crash").get(0);
        assertTrue(crash.contains("boom"));
        // the run duration is the app's running time, not the battery level
        assertTrue(crash.contains("\"bat_current\":77") && !crash.contains("\"run_duration\":77"));
    }

    @Test
    public void anUploadWhoseFoldersCannotBeMadeFailsOnceWithoutACrash() throws Exception {
        init();
        // Reads TracePlugin's private pluginListener so its errorNum can be compared before and
        // after.
        AllPluginListener listener = ReflectionHelpers.getField(
                Matrix.with().getPluginByClass(TracePlugin.class), "pluginListener");
        int errors = listener.errorNum;
        File crashLogs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "MCCSErrorLog");
        // a path inside a plain file: neither the zip nor the third-party folder beside it can exist
        File file = Files.createTempFile("notafolder", ".log").toFile();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new host.HeldExit());
        try {
            call("uploadLogFile", "logFilePath", new File(file, "logs").getPath());
            // The failed upload has to raise errorNum at least once.
            assertTrue(Wait.until(() -> listener.errorNum > errors));
            // assertFalse on Wait.until means neither a second error nor a crash file appeared
            // during the whole wait.
            assertFalse(Wait.until(() -> listener.errorNum > errors + 1 || crashLogs.list().length > 0));
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void theBindingScreenListsServerEventsAndBindsTheChosenOneOrACustomName() throws Exception {
        init();
        call("clickEvent", "viewId", "btn_open", "name", "open", "eventType", "1", "duration", "300");
        // The click makes the server record a binding event.
        assertTrue(Wait.until(() -> !server.visualEvents.isEmpty()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventRelateActivity.class)
                .putExtra(EventRelateActivity.Companion.getPARAM_BTN(), "btn_open")
                .putExtra(EventRelateActivity.Companion.getPARAM_PAGE(), "Home")
                .putExtra(EventRelateActivity.Companion.getPARAM_BTN_TEXT(), "open");
        // The screen gets the button id, the page and the button text as extras.
        ActivityController<EventRelateActivity> screen = Robolectric.buildActivity(EventRelateActivity.class, intent).setup();
        screen.get().findViewById(R.id.btn_search).performClick();
        // Search results load asynchronously; chk_sel exists only once the list is shown.
        assertTrue(Wait.until(() -> screen.get().findViewById(R.id.chk_sel) != null));
        screen.get().findViewById(R.id.chk_sel).performClick();
        screen.get().findViewById(R.id.btn_submit).performClick();
        // Submitting binds the chosen event: the server's cfg-btn_open entry gains bindEventId,
        // and then the screen finishes.
        assertTrue(Wait.until(() -> server.visualEvents.get("cfg-btn_open").has("bindEventId")));
        assertTrue(Wait.until(() -> screen.get().isFinishing()));

        EventRelateActivity second = Robolectric.buildActivity(EventRelateActivity.class, intent).setup().get();
        // btn_bind opens a dialog for a custom name; the typed "door" becomes btn_open's alias on
        // the server.
        second.findViewById(R.id.btn_bind).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_serach_input)).setText("door");
        dialog.findViewById(R.id.btn_submit).performClick();
        assertTrue(Wait.until(() -> "door".equals(server.aliases.get("btn_open"))));
    }

    @Test
    public void theFloatWindowShowsTogglesCollectionAndGoes() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the float service with the START state extra.
        ServiceController<FloatService> service = Robolectric.buildService(FloatService.class,
                new Intent(app, FloatService.class).putExtra(FloatService.STATE, FloatService.START)).create().startCommand(0, 1);
        // mViews is WindowManagerGlobal's private list of added views; the last one is the float
        // overlay.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View overlay = windows.get(windows.size() - 1);
        overlay.findViewById(R.id.btn_collect).performClick();
        assertTrue(AppMethodBeat.mCollectClickBind);
        // The local DISABLE_COLLECT broadcast clears the flag once the main looper has idled.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("DISABLE_COLLECT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppMethodBeat.mCollectClickBind);
        service.destroy();
        // Destroying the service removes the overlay from the window list.
        assertFalse(windows.contains(overlay));
    }

    @Test
    public void logHelperWritesToItsFilesOnlyWhenEnabled() throws Exception {
        LogHelperEx.init(RuntimeEnvironment.getApplication());
        // the folder chain is made relative to the working directory, which is "/" on a device
        new File(LogHelperEx.s_saveLogFilePath).mkdirs();
        // Logging is on but saving to file is off, so "not saved" must not reach the file.
        LogHelperEx.setLogEnabled(true);
        LogHelperEx.i("T", "not saved");
        LogHelperEx.setSaveLogToFileEnabled(true);
        LogHelperEx.i("T", "saved line");
        File[] files = new File(LogHelperEx.s_saveLogFilePath).listFiles();
        assertNotNull(files);
        // Only the first file is read; a saved line is written as "tag:T\tlog:" followed by the
        // message.
        String text = new String(Files.readAllBytes(files[0].toPath()));
        assertTrue(text.contains("tag:T\tlog:saved line"));
        assertFalse(text.contains("not saved"));
    }
}
