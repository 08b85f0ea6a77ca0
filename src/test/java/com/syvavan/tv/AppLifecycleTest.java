/*
 * Drives the whole app through the AppTestBase and AppHost helpers. launch and launchAndPlay start
 * it, AppHost.press sends keys, and until polls a condition. server is the backend, and its asked
 * method counts requests by name.
 */
package com.syvavan.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.syvavan.host.AppHost;
import com.syvavan.tv.dialog.UpdateDialog;
import com.syvavan.vlive.util.Preferences;
import com.syvavan.vlive.view.ErrorDialog;
import com.syvavan.vlive.view.base.CommonDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.TimeZone;

/**
 * Exit, update, boot autostart, network loss and the day change.
 */
public class AppLifecycleTest extends AppTestBase {

    /**
     * Takes and removes the next started-activity intent Robolectric recorded; returns null when
     * there is none.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void backShowsExitDialogThatStaysOrQuits() {
        launchAndPlay();
        AppHost.press(KeyEvent.KEYCODE_BACK);
        assertTrue(AppHost.topDialog() instanceof CommonDialog);
        // The first CENTER hits the dialog's default button and closes it. The second time, LEFT
        // moves to the left-hand button, which CommonDialog lays out as the positive one, and
        // CENTER there kills the process.
        AppHost.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull("再看一会 closes it", AppHost.topDialog());
        AppHost.press(KeyEvent.KEYCODE_BACK);
        AppHost.press(KeyEvent.KEYCODE_DPAD_LEFT);
        AppHost.press(KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> ShadowProcess.wasKilled(Process.myPid()) && server.asked("auth") == 2);
    }

    @Test
    public void exitPosterFailureShowsTheDefaultImage() throws Exception {
        launchAndPlay();
        // With the backend stopped the exit image cannot load, so the dialog must fall back to
        // R.drawable.exit_default. The server is started again on 18090 afterwards.
        server.stop();
        AppHost.press(KeyEvent.KEYCODE_BACK);
        CommonDialog dialog = (CommonDialog) AppHost.topDialog();
        until(() -> shadowOf(dialog.getImageView().getDrawable()).getCreatedFromResId() == R.drawable.exit_default);
        server.start(18090);
    }

    @Test
    public void updateDownloadsApkForTheInstallerOrCloses() {
        server.setVersionCode(2);
        launch();
        until(() -> AppHost.topDialog() instanceof UpdateDialog);
        // RIGHT then CENTER picks the right-hand button, which closes the dialog and starts
        // nothing. The second launch uses the default button, which must download the APK and
        // start an install intent.
        AppHost.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        AppHost.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull("以后再说 closes it", AppHost.topDialog());
        assertNull(nextStarted());

        activity.finish();
        launch();
        until(() -> AppHost.topDialog() instanceof UpdateDialog);
        AppHost.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // peekNextStartedActivity waits without taking the intent, so nextStarted can still read
        // it below.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(activity.getFilesDir(), "update/live.apk").length() > 0);
    }

    @Test
    public void bootStartsTheAppOnlyWithAutostartOn() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // runFor lets the broadcast be handled. With autostart unset nothing starts; after setting
        // it to "1", the next boot starts StartupActivity.
        AppHost.runFor(100);
        assertNull(nextStarted());
        Preferences.getInstance().putString("autostart", "1");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.runFor(100);
        assertEquals(StartupActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noNetworkShowsNoticeThenAuthStartsOnceWhenConnected() {
        AppHost.setNetwork(false);
        launch();
        Dialog notice = AppHost.topDialog();
        assertTrue(notice instanceof ErrorDialog);
        assertTrue(AppHost.texts(notice.getWindow().getDecorView()).toString().contains("3015"));
        // Two net:on steps must still lead to only one auth request, and the notice must be gone
        // once playback runs.
        AppHost.step("net:on");
        AppHost.step("net:on");
        waitForPlay();
        assertEquals(1, server.asked("auth"));
        assertFalse(notice.isShowing());
    }

    @Test
    public void noMacShows3021() {
        AppHost.setMac("");
        launch();
        until(() -> AppHost.texts(activity.getWindow().getDecorView()).toString().contains("3021"));
        assertEquals(0, server.asked("auth"));
    }

    @Test
    public void dayChangeRefreshesChannelsWithoutStoppingPlayback() {
        // Saved and restored in finally because crossing midnight may change the default time
        // zone, which later tests would see.
        TimeZone zone = TimeZone.getDefault();
        try {
            launchAndPlay();
            AppHost.crossMidnight();
            later(61000);
            // A second actlist request marks the refresh. The stream must still be cctv1, and the
            // VideoView's previous state must not be START, so playback was not restarted.
            until(() -> server.asked("actlist") == 2);
            later(6000);
            assertEquals(stream("cctv1"), videoUri());
            VideoView video = AppHost.shown(VideoView.class).get(0);
            assertNotEquals("started once", ShadowVideoView.START, shadowOf(video).getPrevVideoState());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
