/*
 * Runs LogService under Robolectric against two local servers. An HTTP endpoint, started once for
 * the class, answers with whatever JSON the static settings field holds. An FTP server is started
 * per test, with its root in a temporary folder. Each test sets settings, calls startService to
 * deliver the start command by hand, then polls with await for files, logcat child processes or
 * service stops. tearDown halts any capture round and the FTP server, so nothing carries into the
 * next test.
 */
package com.mirono.loglib.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import com.syvavan.host.AppHost;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

/** The log job as LogService drives it: settings from 127.0.0.1:18090, logcat rounds, FTP upload. */
@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {
    private static HttpServer settingsServer;
    private static volatile String settings; // null: the endpoint answers 500
    /**
     * Written on the server's handler thread and read by the test thread, hence volatile; each
     * request overwrites it.
     */
    private static volatile String query;
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private FtpServer ftp;
    private int ftpPort;
    private File home;
    private Application app;
    private File logs;

    /**
     * Polls done every 20 ms for about 10 s, then fails with "timed out". A condition already true
     * returns at once, and an exception from done ends the wait. Other test classes reuse it.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @BeforeClass
    public static void startSettings() throws Exception {
        settingsServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 18090), 0);
        settingsServer.createContext("/log/setting", ex -> {
            query = ex.getRequestURI().getQuery();
            byte[] body = settings == null ? new byte[0] : settings.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, so null settings yield a bare 500,
            // while an empty string would give a bodiless 200.
            ex.sendResponseHeaders(settings == null ? 500 : 200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        settingsServer.start();
    }

    @AfterClass
    public static void stopSettings() {
        settingsServer.stop(0);
    }

    @Before
    public void setUp() throws Exception {
        home = tmp.newFolder();
        // Port 0 lets the FTP server pick a free port. It is read back from the "default" listener
        // so that settings can send uploads there.
        ftp = AppHost.startFtp(0, home, "pw");
        ftpPort = ((DefaultFtpServer) ftp).getListener("default").getPort();
        app = RuntimeEnvironment.getApplication();
        logs = app.getDir("logs", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // Ends any capture round still running, so its logcat and timer don't reach the next test.
        LogManager.getInstance().stopGetLog();
        ftp.stop();
    }

    /**
     * Fields are joined without escaping, so filter must not hold quotes or backslashes; uploadUrl
     * is host:port with no scheme.
     */
    private String settings(boolean getLog, int logTime, String filter) {
        return "{\"getLog\":" + getLog + ",\"openAuth\":false,\"openPorxy\":false,\"logTime\":" + logTime
                + ",\"interval\":1,\"uploadPort\":0,\"mac\":\"AABBCC\",\"apkfilter\":\"" + filter
                + "\",\"uploadUrl\":\"127.0.0.1:" + ftpPort + "\",\"username\":\"log\",\"password\":\"pw\"}";
    }

    /** What LiveManager2 does, then the start command the system would deliver. */
    private void startService() {
        LogManager.getInstance().init(app, "5656", "18080");
        LogManager.getInstance().startLogService();
        // Robolectric only records the start request. The test takes that intent and runs create
        // and startCommand (flags 0, start id 1) itself.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(LogService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(LogService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void roundCapturesLogcatAndUploadsFile() throws Exception {
        settings = settings(true, 10, "Stand-in:D");
        startService();
        // A non-empty current file name shows a round has begun; the 400 ms pause gives logcat
        // time to write lines before the round is ended.
        await(() -> !LogCollector.getInstance().getCurrentFileName().isEmpty());
        Thread.sleep(400);
        LogCollector.getInstance().stopGetLog(); // what the round's timer calls after interval
        // An empty logs directory plus one file on the FTP root means the round's file was
        // uploaded and removed locally. Its name must start with the MAC from settings, and its
        // text must hold a header line and the logcat command line with the filter after -s.
        await(() -> logs.list().length == 0 && home.list().length == 1);
        File uploaded = home.listFiles()[0];
        String text = new String(Files.readAllBytes(uploaded.toPath()), StandardCharsets.UTF_8);
        assertTrue(query.startsWith("mac="));
        assertTrue(uploaded.getName().startsWith("AABBCC_com.syvavan.tv_1_"));
        assertTrue(text, text.startsWith("------com.syvavan.tv_1.0.0_1-------"));
        assertTrue(text, text.contains("logcat stand-in: -s Stand-in:D -v time") && text.contains("line 1"));
    }

    @Test
    public void settingsAgainEndTheRoundStillRunning() throws Exception {
        settings = settings(true, 10, "");
        startService();
        await(() -> logcats().size() == 1);
        long first = logcats().get(0);
        // The first round's logcat must be gone and a new one with a different pid running. first
        // is a long, so the comparison unboxes and compares values.
        startService(); // each start command fetches the settings, and a round starts at once
        await(() -> {
            List<Long> now = logcats();
            return now.size() == 1 && now.get(0) != first;
        });
        LogCollector.getInstance().stopGetLog();
        await(() -> logcats().isEmpty());
    }

    private static List<Long> logcats() {
        // A command line the OS does not report comes back empty and counts as not logcat.
        return ProcessHandle.current().children().filter(p -> p.info().commandLine().orElse("").contains("logcat"))
                .map(ProcessHandle::pid).collect(Collectors.toList());
    }

    @Test
    public void getLogFalseStopsServiceButUploadsFilesThere() throws Exception {
        // Three bytes, so a 3-byte file on the FTP root shows this old file was uploaded even
        // though getLog is false.
        Files.write(new File(logs, "old.log").toPath(), "old".getBytes());
        settings = settings(false, 10, "");
        startService();
        await(() -> logs.list().length == 0 && new File(home, "old.log").length() == 3);
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void restartedServiceStopsAfterLogTime() throws Exception {
        // The faked ActivityManager lists LogService as running, so startService first produces
        // one stop, consumed at once. The await then waits for a second stop made by the service
        // itself.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LogService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        settings = settings(true, 0, "");
        startService(); // already running: stopped and started fresh
        assertNotNull(shadowOf(app).getNextStoppedService());
        await(() -> shadowOf(app).getNextStoppedService() != null); // first round: 1 min > logTime 0
        assertEquals(0, logs.list().length);
    }

    @Test
    public void failedSettingsRequestDestroysService() throws Exception {
        // Null settings make the endpoint answer 500; the test then waits for the service's
        // onDestroy log line.
        settings = null;
        startService();
        await(() -> ShadowLog.getLogsForTag("Mirono").stream()
                .anyMatch(l -> l.msg.startsWith("LogService::::onDestroy")));
    }
}
