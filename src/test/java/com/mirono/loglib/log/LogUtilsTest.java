/*
 * Checks three helpers of the log library under Robolectric. The first is the log pruning done
 * when LogFileUtil is constructed. The second is how often ProxyAuthUtil retries against a local
 * HTTP server that counts hits. The third is the format of the Wi-Fi MAC address.
 */
package com.mirono.loglib.log;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @Test
    public void pruningDeletesEmptyFilesAndKeepsFive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File logs = app.getDir("logs", Context.MODE_PRIVATE);
        // Nine files: 0.log and 1.log are empty and the other seven hold one byte each. Pruning
        // must delete the two empty ones and cut seven down to five, all still one byte; which
        // five stay is not checked.
        for (int i = 0; i < 9; i++) {
            Files.write(new File(logs, i + ".log").toPath(), (i < 2 ? "" : "x").getBytes());
        }
        new LogFileUtil(app);
        File[] left = logs.listFiles();
        assertEquals(5, left.length);
        for (File f : left) {
            assertEquals(1, f.length());
        }
    }

    /** Auth: fails, its retry gets "log close" and asks again. Proxy: always fails, one retry run of 3. */
    @Test
    public void authLogReopensAfterLogCloseAndProxyRetriesOnce() throws Exception {
        // Replies are taken in order. An empty string becomes a bodiless 500, so the first call
        // fails. Once the queue is empty, every further hit also gets 500.
        Deque<String> authReplies = new ArrayDeque<>(Arrays.asList("", "log close", "log open"));
        AtomicInteger authHits = new AtomicInteger();
        AtomicInteger proxyHits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/showlog", ex -> {
            authHits.incrementAndGet();
            byte[] body = authReplies.isEmpty() ? new byte[0] : authReplies.poll().getBytes();
            ex.sendResponseHeaders(body.length == 0 ? 500 : 200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        // Always 500, so the four expected hits are the first request plus the three of the single
        // retry run.
        server.createContext("/logon", ex -> {
            proxyHits.incrementAndGet();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.start();
        try {
            String port = String.valueOf(server.getAddress().getPort());
            ProxyAuthUtil util = new ProxyAuthUtil();
            util.setPorts(port, port);
            util.openAuthLog();
            util.openProxyLog();
            // Once both counts are reached, the 2.5 s pause checks that no further request
            // arrives.
            LogServiceTest.await(() -> authHits.get() == 3 && proxyHits.get() == 4);
            Thread.sleep(2500);
            assertEquals(3, authHits.get());
            assertEquals(4, proxyHits.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void wifiMacIsUpperCaseWithoutColons() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // "aa:bb:cc:00:11:2f" must come back as "AABBCC00112F": colons dropped, letters
        // upper-cased.
        shadowOf(info).setMacAddress("aa:bb:cc:00:11:2f");
        shadowOf(wm).setConnectionInfo(info);
        wm.setWifiEnabled(true);
        assertEquals("AABBCC00112F", MacUtils.getWifiMac(app));
    }
}
