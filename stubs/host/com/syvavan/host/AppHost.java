package com.syvavan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.syvavan.stub.ApiServer;
import com.syvavan.tv.StartupActivity;
import com.syvavan.vlive.util.Preferences;

import androidx.test.platform.app.InstrumentationRegistry;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the Android TV box that hosts the app: it launches StartupActivity under
 * Robolectric with the API stand-in server running, and does the device's part only: it runs the
 * main looper in real time, runs the services the app starts, delivers connectivity and
 * BOOT_COMPLETED broadcasts, lets the video view report "prepared", moves the focus for arrow keys
 * nobody used (into the window first, when nothing has it), and presses the remote keys it is given. After each step it prints what the screen
 * shows and writes a screenshot to target/screens/.
 *
 * Run it through stubs/launch (see README). Steps: wait:MS, key:NAME (KeyEvent name without
 * KEYCODE_), net:on, net:off, boot (switched off and on), day (the clock passes midnight). Options (system properties):
 * net=off, mac=off, channelID=TV_NO, CHANNEL=VALUE, update=newer, preview=MINUTES, log=on (the log
 * settings ask for capture; an FTP server on 127.0.0.1:2121 takes the uploads into target/ftp).
 * Tests use its static helpers to drive the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static final Map<VideoView, String> preparedUris = new HashMap<>();
    private static ActivityController<StartupActivity> controller;
    private static Activity activity;
    private static ApiServer server;
    private static FtpServer ftp;

    @Test
    public void run() throws Exception {
        server = new ApiServer();
        server.start(18090);
        try {
            if ("newer".equals(System.getProperty("update"))) {
                server.setVersionCode(2);
            }
            if ("on".equals(System.getProperty("log"))) {
                ftp = startFtp(2121, new File("target/ftp"), "log");
                server.setLogSetting(com.alibaba.fastjson.JSON.parseObject("{\"getLog\":true,\"openAuth\":false,"
                        + "\"openPorxy\":false,\"logTime\":2,\"interval\":1,\"uploadPort\":2121,\"apkfilter\":\"\","
                        + "\"uploadUrl\":\"127.0.0.1:2121\",\"username\":\"log\",\"password\":\"log\"}"));
            }
            if (System.getProperty("preview") != null) {
                server.setExpirce(System.getProperty("preview"));
            }
            setNetwork(!"off".equals(System.getProperty("net")));
            setMac("off".equals(System.getProperty("mac")) ? "" : "00:1a:2b:3c:4d:5e");
            if (System.getProperty("CHANNEL") != null) {
                setChannelMetaData(System.getProperty("CHANNEL"));
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class);
            if (System.getProperty("channelID") != null) {
                intent.putExtra("channelID", System.getProperty("channelID"));
            }
            launch(intent);
            show("launch");
            int n = 0;
            for (String step : System.getProperty("steps", "wait:7000").trim().split("\\s+")) {
                if (step.isEmpty()) {
                    continue;
                }
                step(step);
                show(String.format("%02d-%s", ++n, step.replace(':', '-')));
                if (ShadowProcess.wasKilled(Process.myPid())) {
                    System.out.println("[host] the app ended its process (the host keeps the JVM)");
                    break;
                }
            }
        } finally {
            server.stop();
            if (ftp != null) {
                ftp.stop();
            }
        }
    }

    /** An FTP server on 127.0.0.1 (port 0: any free one) with the user "log" who may write in home. */
    public static FtpServer startFtp(int port, File home, String password) throws FtpException {
        home.mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("log");
        user.setPassword(password);
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    /** Runs one step of the command line. */
    public static void step(String step) {
        String[] parts = step.split(":", 2);
        switch (parts[0]) {
            case "wait":
                runFor(Long.parseLong(parts[1]));
                break;
            case "key":
                press(KeyEvent.keyCodeFromString("KEYCODE_" + parts[1]));
                break;
            case "net":
                setNetwork("on".equals(parts[1]));
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                runFor(500);
                break;
            case "boot":
                reboot();
                break;
            case "day":
                crossMidnight();
                runFor(61000);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** A TV box is worked with a remote: its windows are never in touch mode. */
    public static Activity launch(Intent intent) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        services.clear();
        preparedUris.clear();
        controller = Robolectric.buildActivity(StartupActivity.class, intent).setup();
        activity = controller.get();
        runFor(300);
        return activity;
    }

    /**
     * The box is switched off (the activity stops and goes) and on again: BOOT_COMPLETED is sent,
     * and an activity of the app that a receiver starts is launched.
     */
    public static void reboot() {
        controller.pause().stop().destroy();
        runFor(600);
        ShadowProcess.clearKilledProcesses();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runFor(300);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null && StartupActivity.class.getName().equals(started.getComponent().getClassName())) {
            System.out.println("[host] boot started " + started.getComponent().getShortClassName());
            launch(started);
        } else {
            System.out.println("[host] boot started nothing");
        }
    }

    /** The device's network: one active Wi-Fi connection, or none. */
    public static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    /** The Wi-Fi MAC address the box reports; "" for none. */
    public static void setMac(String mac) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLED);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(mac);
        shadowOf(wifi).setConnectionInfo(info);
    }

    public static void setChannelMetaData(String value) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString("CHANNEL", value);
    }

    /** The box's local date moves on by one: its time zone is set to one where it is another day. */
    public static void crossMidnight() {
        long now = System.currentTimeMillis();
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(now));
        for (String zone : new String[] {"Pacific/Kiritimati", "Etc/GMT+12"}) {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
            format.setTimeZone(TimeZone.getTimeZone(zone));
            if (!format.format(new java.util.Date(now)).equals(today)) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone));
                return;
            }
        }
    }

    /**
     * Runs the main looper for about ms of real time, in 10 ms slices; in between it starts and
     * stops the services the app asked for and lets a video view that got a new URI prepare.
     */
    public static void runFor(long ms) {
        for (long slept = 0; slept < ms; slept += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            runServices();
            prepareVideos();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                try {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, controller);
            }
            controller.startCommand(0, 1);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
    }

    private static void prepareVideos() {
        if (activity == null) {
            return;
        }
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof VideoView) {
                VideoView video = (VideoView) view;
                String uri = shadowOf(video).getVideoURIString();
                if (uri != null && !uri.equals(preparedUris.get(video)) && shadowOf(video).getOnPreparedListener() != null) {
                    preparedUris.put(video, uri);
                    shadowOf(video).getOnPreparedListener().onPrepared(null);
                }
            }
        }
    }

    /**
     * Presses and releases a key in the window on top (a dialog that shows, else the activity).
     * An arrow key that nobody used moves the focus, as the device's view root does.
     */
    public static void press(int keyCode) {
        Dialog dialog = topDialog();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        boolean used = dialog != null ? dialog.dispatchKeyEvent(down) : activity.dispatchKeyEvent(down);
        if (dialog != null) {
            dialog.dispatchKeyEvent(up);
        } else {
            activity.dispatchKeyEvent(up);
        }
        if (!used) {
            int direction = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                    : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                    : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                    : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
            View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            View focused = root.findFocus();
            if (direction != 0 && focused == null) {
                root.requestFocus(direction);
            } else if (direction != 0 && focused.focusSearch(direction) != null) {
                focused.focusSearch(direction).requestFocus();
            }
        }
        runFor(300);
    }

    public static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    public static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.addAll(views(group.getChildAt(i)));
            }
        }
        return all;
    }

    /** The views of a class that are on screen in the activity's window. */
    public static <T extends View> List<T> shown(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (View view : views(activity.getWindow().getDecorView())) {
            if (type.isInstance(view) && view.isShown()) {
                found.add(type.cast(view));
            }
        }
        return found;
    }

    /** The texts a viewer sees in a window. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : views(root)) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString().replace('\n', ' '));
            }
        }
        return texts;
    }

    /** Prints what the screen shows and writes it to target/screens/NAME.png. */
    public static void show(String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder("[screen " + name + "]\n");
        String[] overlays = {"ChannelListView", "MenuChoiceView", "PurchaseView", "ErrorView", "TVBufferView", "LunchProgressBar"};
        List<String> up = new ArrayList<>();
        String uri = null;
        for (View view : views(decor)) {
            for (String overlay : overlays) {
                if (view.getClass().getSimpleName().equals(overlay) && view.isShown()) {
                    up.add(overlay);
                }
            }
            if (view instanceof VideoView) {
                uri = shadowOf((VideoView) view).getVideoURIString();
            }
        }
        View container = activity.findViewById(com.syvavan.tv.R.id.container);
        out.append("  start image: ").append(container != null && container.getBackground() != null ? "shown" : "gone").append('\n');
        out.append("  overlays up: ").append(up).append('\n');
        out.append("  video URI: ").append(uri).append('\n');
        out.append("  texts: ").append(texts(decor)).append('\n');
        out.append("  saved: autostart=").append(Preferences.getInstance().getString("autostart", "0"))
                .append(" useRatio=").append(Preferences.getInstance().getString("useRatio", "1")).append('\n');
        Dialog dialog = topDialog();
        if (dialog != null) {
            out.append("  dialog ").append(dialog.getClass().getSimpleName()).append(": ").append(texts(dialog.getWindow().getDecorView())).append('\n');
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            out.append("  activity started: ").append(started).append('\n');
        }
        if (server != null) {
            String[] uploaded = new File("target/ftp").list();
            if (ftp != null && uploaded != null) {
                out.append("  log files on the FTP server: ").append(java.util.Arrays.asList(uploaded)).append('\n');
            }
            out.append("  server asked: auth x").append(server.asked("auth")).append(", channel list x")
                    .append(server.asked("actlist")).append(", reports x").append(server.reports().size()).append('\n');
        }
        System.out.print(out);
        screenshot(name, decor, dialog);
    }

    private static void screenshot(String name, View decor, Dialog dialog) throws IOException {
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
