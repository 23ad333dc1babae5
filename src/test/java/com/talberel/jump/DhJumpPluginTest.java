/*
 * Drives the dh_jump channel and the code behind it inside a Robolectric MainActivity: app updates
 * downloaded from a local file server, brand-specific keep-alive settings, logcat capture to
 * files, and push notices forwarded to Dart. Each test dispatches a MethodCall through the
 * engine's DartExecutor and ignores the reply. Results are checked through what the executor
 * records as sent to Dart, Robolectric's record of started activities and services, or files on
 * disk. waitFor idles the main looper between polls so that posted work runs, and tearDown stops
 * the HTTP server only in tests that started one.
 */
package com.talberel.jump;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.talberel.communitycloud.MainActivity;
import com.talberel.communitycloud.MainApplication;
import com.talberel.jump.alive.KeepAlive;
import com.talberel.jump.alive.ui.RunSettingActivity;
import com.talberel.jump.update.DownloadService;
import com.talberel.jump.update.StorageUtils;
import com.talberel.pdd.LogcatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DhJumpPluginTest {
    /**
     * Kept so that anOpenedPushNoticeReachesDart can deliver a new intent to the same activity.
     */
    private ActivityController<MainActivity> controller;
    private DartExecutor dart;
    /**
     * Only the download tests set it; otherwise it stays null, which tearDown checks.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        dart = controller.get().getFlutterEngine().getDartExecutor();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void call(String method, Map<String, Object> args) {
        // Replies are dropped; every test checks effects instead of return values.
        dart.dispatch("dh_jump", new MethodCall(method, args), reply -> { });
    }

    /**
     * Polls up to 300 times with 20 ms sleeps, about six seconds plus idle time, and runs pending
     * main-looper tasks first so messages posted to Dart have been recorded.
     */
    private boolean waitFor(String sent) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Holds the list's monitor for the scan, so any writer that also locks it can't change
            // it mid-stream.
            synchronized (dart.sent) {
                if (dart.sent.stream().anyMatch(line -> line.contains(sent))) {
                    return true;
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void updateDownloadReportsProgressThenInstallsOrFails() throws Exception {
        File folder = Files.createTempDirectory("update").toFile();
        // A 50,000-byte APK in a temp folder is what the file server serves.
        Files.write(new File(folder, "app.apk").toPath(), new byte[50_000]);
        server = standin.FileServer.start(0, folder);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        // The address carries a "?v=2" query; the next test checks an address with no query.
        call("request", Collections.singletonMap("url", base + "app.apk?v=2"));
        assertTrue(waitFor("downloadProgress {progress=100}"));
        Intent install = null;
        // The install activity starts some time after progress 100, so it is polled for up to 100
        // × 20 ms.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(20);
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // ACTION_VIEW with the APK MIME type is the installer intent.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // A missing file fails the download, and Dart gets "failed" with msg=false.
        call("request", Collections.singletonMap("url", base + "none.apk?v=2"));
        assertTrue(waitFor("failed {msg=false}"));
    }

    @Test
    public void theDownloadServiceInstallsAnAddressWithoutAQuery() throws Exception {
        File folder = Files.createTempDirectory("update").toFile();
        Files.write(new File(folder, "app.apk").toPath(), new byte[50_000]);
        server = standin.FileServer.start(0, folder);
        call("goToDownload", Collections.singletonMap("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk"));
        // goToDownload only starts DownloadService, and Robolectric doesn't run started services,
        // so the test builds the service from the recorded intent and delivers startCommand
        // itself.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // the download is stored under the address's file name
        File apk = new File(StorageUtils.getCacheDirectory(RuntimeEnvironment.getApplication()), "app.apk");
        // Polls up to 200 × 20 ms; a length of 50,000 then shows the whole body was written.
        for (int i = 0; i < 200 && !apk.exists(); i++) {
            Thread.sleep(20);
        }
        assertEquals(50_000, apk.length());
    }

    @Test
    public void keepAliveSettingsShowTheBrandsSectionsAndOpenItsScreens() {
        // Setting the brand before init and before the screen is built lets both read it.
        ShadowBuild.setBrand("Xiaomi");
        call("init", Collections.singletonMap("moduleName", "app"));
        Activity screen = Robolectric.buildActivity(RunSettingActivity.class).setup().get();
        View autoBoot = screen.findViewById(R.id.tv_auto_boot_go);
        assertEquals(View.VISIBLE, autoBoot.getVisibility());
        autoBoot.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // On Xiaomi, the auto-boot entry opens an activity in the com.miui.securitycenter package.
        assertEquals("com.miui.securitycenter", started.getComponent().getPackageName());

        // a brand with no known screens hides the sections; OnePlus is a known one
        ShadowBuild.setBrand("OnePlus");
        // The OnePlus check asks KeepAlive directly, without building a screen.
        assertFalse(KeepAlive.Companion.get().getRunningBackgroundSettingComponent().isEmpty());
        ShadowBuild.setBrand("unknown");
        // A fresh screen is built so setup runs again under the unknown brand.
        screen = Robolectric.buildActivity(RunSettingActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_auto_boot_go).getVisibility());
    }

    @Test
    public void keepAliveComponentListsAppendIndicatorsReplaceAndInitRestoresBuiltIns() {
        KeepAlive keepAlive = KeepAlive.Companion.get();
        keepAlive.init(RuntimeEnvironment.getApplication(), "app");
        // A brand with no built-ins has an empty component list, an empty tip and no indicator
        // list.
        ShadowBuild.setBrand("Acme");
        assertTrue(keepAlive.getAutoBootComponent().isEmpty());
        assertEquals("", keepAlive.getAutoBootTip());
        assertEquals(null, keepAlive.getAutoBootIndicatorResIdList());

        java.util.ArrayList<kotlin.Triple<String, String, String>> first = new java.util.ArrayList<>();
        first.add(new kotlin.Triple<>("com.acme.settings", "com.acme.Boot", "true"));
        java.util.ArrayList<kotlin.Triple<String, String, String>> second = new java.util.ArrayList<>();
        second.add(new kotlin.Triple<>("com.acme.manager", "com.acme.Start", "true"));
        keepAlive.addAutoBootComponent("ACME", first);
        keepAlive.addAutoBootComponent("acme", second);
        // "ACME" and "acme" both apply to the Acme device and the entries are appended, giving 2.
        assertEquals(2, keepAlive.getAutoBootComponent().size());
        keepAlive.addAutoBootIndicatorResIdList("acme", new java.util.ArrayList<>(java.util.Arrays.asList(1, 2)));
        keepAlive.addAutoBootIndicatorResIdList("acme", new java.util.ArrayList<>(java.util.Collections.singletonList(3)));
        // Indicator lists replace each other: [1, 2] and then [3] leave only [3].
        assertEquals(java.util.Collections.singletonList(3), keepAlive.getAutoBootIndicatorResIdList());

        ShadowBuild.setBrand("xiaomi");
        int builtIn = keepAlive.getAutoBootComponent().size();
        keepAlive.addAutoBootComponent("xiaomi", second);
        keepAlive.init(RuntimeEnvironment.getApplication(), "app");
        // init drops the added xiaomi entry and brings the count back to the built-in one.
        assertEquals(builtIn, keepAlive.getAutoBootComponent().size());
    }

    @Test
    public void logcatCaptureWritesTheToolsLinesToFiles() throws Exception {
        File folder = Files.createTempDirectory("logcat").toFile();
        call("start", Collections.singletonMap("folder", folder.getPath()));
        File[] files = null;
        // Polls up to 100 × 100 ms until a file exists and has content.
        for (int i = 0; i < 100 && (files == null || files.length == 0 || files[0].length() == 0); i++) {
            Thread.sleep(100);
            files = folder.listFiles();
        }
        // Capture stops before the assertions read the file.
        call("stop", null);
        assertNotNull(files);
        assertEquals(1, files.length);
        List<String> lines = Files.readAllLines(files[0].toPath());
        assertTrue(lines.get(0).contains("log line 1"));
        // The name is "logcat-" followed by a four-digit field and five two-digit fields joined by
        // underscores.
        assertTrue(files[0].getName().matches("logcat-\\d{4}(_\\d\\d){5}\\.log"));
    }

    @Test
    public void anOpenedPushNoticeReachesDart() throws Exception {
        Map<String, String> extras = new HashMap<>();
        extras.put("msgId", "7");
        // The static messageMap is set before the new intent, so the activity finds it while
        // handling that intent.
        MainApplication.messageMap = extras;
        controller.newIntent(new Intent(controller.get(), MainActivity.class));
        // Forwarded on the dh_jump channel as pushMessageMap.
        assertTrue(waitFor("dh_jump pushMessageMap {msgId=7}"));
    }
}
