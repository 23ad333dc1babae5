/*
 * Drives the shared logger singleton through its public calls under Robolectric. Before each test
 * it registers one file-cache adapter writing to a fresh temporary folder, sets the global level
 * to INFO and logs one line at each of debug, info, warn and error. The tests poll instead of
 * assuming the writes are done. They check the file's header and lines, that the reported cache
 * size matches the file and drops to zero after clear, and all three buttons of the export dialog:
 * local share, upload to a local log server and cancel.
 */
package com.melrarix.dhtracelogger;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.melrarix.dhtracelogger.bean.ServerInfo;
import com.melrarix.dhtracelogger.listener.LogCacheListener;
import com.melrarix.dhtracelogger.listener.LogExportListener;
import com.melrarix.dhtracelogger.ui.ShareDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.LogServer;

import host.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the README example: the logger's public calls. */
@RunWith(RobolectricTestRunner.class)
public class DHTraceLoggerTest {
    /**
     * The same instance serves every test, so adapters are cleared before each test adds its own
     * and again after it.
     */
    private final DHTraceLogger logger = DHTraceLogger.INSTANCE;
    private File folder;
    private final List<String> events = new ArrayList<>();

    /** Robolectric gives each test new folders, while FileProvider keeps the roots of its first use. */
    static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Before
    public void setUp() throws Exception {
        // This runs before the new folder is used, so the provider resolves its roots against this
        // test's directories.
        forgetFileProviderRoots();
        // Each test gets a new folder under the application cache directory, which keeps one
        // test's log out of another's.
        folder = Files.createTempDirectory(RuntimeEnvironment.getApplication().getCacheDir().toPath(), "trace").toFile();
        logger.clearLogAdapters();
        logger.addLogAdapter(new FileCacheLogAdapter.Builder(RuntimeEnvironment.getApplication())
                .logFolderPath(folder.getPath()).enableFileLog(true).build());
        // With INFO as the global level, the debug line below must not reach the file, which the
        // first test checks.
        logger.setGlobalLogLevel(DHTraceLoggerLevel.INFO);
        logger.debug("door", "filtered out");
        logger.info("door", "opened");
        logger.warn("door", "slow answer");
        // The throwable is logged as well, and its toString is expected on the line after the
        // message.
        logger.error("door", "no answer", new IllegalStateException("timeout"));
    }

    @After
    public void tearDown() {
        forgetFileProviderRoots();
        logger.clearLogAdapters();
    }

    private File logFile() {
        // This is the adapter's first log file under the chosen folder.
        return new File(folder, "DHTraceLogger/TraceLogger/DHTraceLogs_0.log");
    }

    @Test
    public void linesOfTheEnabledLevelsGoToTheFileAfterItsDeviceHeader() throws Exception {
        // The error line is logged last, so once it appears all the lines before it are present.
        assertTrue(Wait.until(() -> logFile().exists() && logFile().length() > 0 && readLog().contains("no answer")));
        String log = readLog();
        // The file begins with a device header line.
        assertTrue(log.startsWith("OsVersion:Android "));
        assertTrue(log.contains("[INFO] [door] opened"));
        assertTrue(log.contains("[WARN] [door] slow answer"));
        assertTrue(log.contains("[ERROR] [door] no answer\njava.lang.IllegalStateException: timeout"));
        assertFalse(log.contains("filtered out"));
    }

    private String readLog() {
        try {
            // Any read failure, including a file that does not exist yet, yields an empty string,
            // so the polling conditions stay false instead of throwing.
            return new String(Files.readAllBytes(logFile().toPath()));
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void cacheSizeIsReportedAndClearEmptiesIt() throws Exception {
        assertTrue(Wait.until(() -> readLog().contains("no answer")));
        // A one-element array lets the anonymous listener write the value, and the -1 start tells
        // a missing callback apart from a real zero.
        long[] size = {-1};
        LogCacheListener listener = new LogCacheListener() {
            @Override
            public void onGetCacheDone(long bytes) {
                size[0] = bytes;
            }

            @Override
            public void showLoading() {
                events.add("show");
            }

            @Override
            public void hideLoading() {
                events.add("hide");
            }
        };
        logger.getLogCacheSize(listener);
        // hideLoading is taken as the signal that the size query has finished.
        assertTrue(Wait.until(() -> events.contains("hide")));
        // The folder holds a single log file, so the reported size equals that file's length.
        assertEquals(logFile().length(), size[0]);

        // The events are cleared so the wait below sees the hide from clear, not the earlier one.
        events.clear();
        logger.clear(listener);
        assertTrue(Wait.until(() -> events.contains("hide")));
        logger.getLogCacheSize(listener);
        // After clear, the next size report is 0.
        assertTrue(Wait.until(() -> size[0] == 0));
    }

    @Test
    public void theExportDialogSharesTheZipLocallyOrPutsItOnTheServer() throws Exception {
        assertTrue(Wait.until(() -> readLog().contains("no answer")));
        // Port 0 lets the system pick a free port, which is read back into the server info below.
        LogServer server = new LogServer(0, Files.createTempDirectory("logserver").toFile());
        String[] served = {null};
        LogExportListener listener = new LogExportListener() {
            @Override
            public void logLocalExport(String zipFilePath, String zipPwd) {
                events.add("local " + new File(zipFilePath).getName());
            }

            @Override
            public Uri getLocalShareFileUri(File file) {
                // This returns null, yet the share intent checked below must still carry a content
                // URI.
                return null;
            }

            @Override
            public void logServiceExport(String result, String zipPwd, int errorCode) {
                served[0] = result;
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }
        };
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setHttps(false);
        serverInfo.setHost("127.0.0.1");
        serverInfo.setPort(server.server.getAddress().getPort());
        Application app = RuntimeEnvironment.getApplication();

        // Export first opens the choice dialog instead of exporting directly.
        logger.exportLogFiles(app, listener, serverInfo);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareDialogActivity.class.getName(), opened.getComponent().getClassName());
        // Each branch builds a fresh dialog from the same intent, so the three buttons are tried
        // independently.
        Activity dialog = Robolectric.buildActivity(ShareDialogActivity.class, opened).setup().get();
        dialog.findViewById(R.id.local_export).performClick();
        assertTrue(Wait.until(() -> events.contains("local DHTraceLogger.zip")));
        Intent share = shadowOf(app).getNextStartedActivity();
        // Local export shares through a chooser that wraps a send intent for the zip.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", send.getType());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        dialog = Robolectric.buildActivity(ShareDialogActivity.class, opened).setup().get();
        dialog.findViewById(R.id.service_export).performClick();
        assertTrue(Wait.until(() -> served[0] != null));
        // The upload result is the name of the file stored in the server's upload folder.
        assertTrue(new File(server.uploads, served[0]).exists());

        dialog = Robolectric.buildActivity(ShareDialogActivity.class, opened).setup().get();
        dialog.findViewById(R.id.cancel_export).performClick();
        assertTrue(dialog.isFinishing());
        // A delay of zero stops the server at once.
        server.server.stop(0);
    }
}
