package com.syvavan.tv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.syvavan.host.AppHost;
import com.syvavan.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as the host stand-in does, against the API stand-in server on the entrance's port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public abstract class AppTestBase {
    protected ApiServer server;
    protected StartupActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        server.start(18090);
        AppHost.setNetwork(true);
        AppHost.setMac("00:1a:2b:3c:4d:5e");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected StartupActivity launch() {
        activity = (StartupActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class));
        return activity;
    }

    protected void launchAndPlay() {
        launch();
        waitForPlay();
    }

    /** Waits until the channel list is in and playback started (5 s after the list). */
    protected void waitForPlay() {
        until(() -> server.asked("actlist") > 0 && !AppHost.shown(com.syvavan.vlive.view.PlayerView.class).isEmpty());
        later(5000);
        until(() -> videoUri() != null);
    }

    /** Runs the app (real time for its requests) until done holds, for at most about 10 s. */
    protected static void until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppHost.runFor(20);
        }
        assertTrue("condition not reached", done.getAsBoolean());
    }

    /** Lets ms of the main looper's clock pass at once. */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        AppHost.runFor(50);
    }

    protected static String videoUri() {
        List<VideoView> video = AppHost.shown(VideoView.class);
        return video.isEmpty() ? null : shadowOf(video.get(0)).getVideoURIString();
    }

    protected static String stream(String playId) {
        return "http://127.0.0.1:18090/live/" + playId + ".m3u8";
    }

    protected static boolean up(Class<? extends android.view.View> overlay) {
        return !AppHost.shown(overlay).isEmpty();
    }
}
