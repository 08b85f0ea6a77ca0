/*
 * Launches StartupActivity through AppHost against the local ApiServer and checks the start as
 * seen on screen: the progress bar, the first stream, the saved boot poster URL, no update dialog,
 * a channel picked by intent extra, and failure codes shown as text. Each test relies on the
 * server answers set up in AppTestBase.
 */
package com.syvavan.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.syvavan.host.AppHost;
import com.syvavan.vlive.model.config.AppConfig;
import com.syvavan.vlive.view.ErrorView;
import com.syvavan.vlive.view.TVBufferView;
import com.syvavan.vlive.view.base.LunchProgressBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The launch job: login, channels into the player, boot poster, update check, first play.
 */
public class StartupActivityTest extends AppTestBase {

    @Test
    public void launchPlaysFirstChannelAndSavesBootPoster() {
        launch();
        // Checked right after launch, before any waiting lets the start finish.
        assertTrue(up(LunchProgressBar.class));
        waitForPlay();
        assertEquals(stream("cctv1"), videoUri());
        // Once playing, the container has no background left and no progress, buffer or error view
        // is shown.
        assertNull(activity.findViewById(R.id.container).getBackground());
        assertFalse(up(LunchProgressBar.class));
        assertFalse(up(TVBufferView.class));
        assertFalse(up(ErrorView.class));
        // The poster URL from the server is saved in AppConfig during this start;
        // savedBootPosterShowsOnNextLaunch sets the same URL beforehand.
        assertEquals("http://127.0.0.1:18090/img/boot", AppConfig.getInstance().getBootUrl());
        assertNull("no newer version, no update dialog", AppHost.topDialog());
    }

    @Test
    public void channelIdExtraPicksItsChannel() {
        // With channelID "003" the hunan stream plays instead of cctv1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class).putExtra("channelID", "003");
        activity = (StartupActivity) AppHost.launch(intent);
        waitForPlay();
        assertEquals(stream("hunan"), videoUri());
    }

    @Test
    public void savedBootPosterShowsOnNextLaunch() {
        // Setting the URL before launch makes it look like a poster saved by an earlier run.
        AppConfig.getInstance().setBootUrl("http://127.0.0.1:18090/img/boot");
        launch();
        // The stand-in's poster is 64 px wide, the start image (footstart) 16.
        until(() -> activity.findViewById(R.id.container).getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) activity.findViewById(R.id.container).getBackground()).getBitmap().getWidth() == 64);
    }

    @Test
    public void failuresShowTheirCodesMessage() {
        // Login fails with 1011, and that code must appear somewhere in the window's texts.
        server.failLogin(1011);
        launch();
        until(() -> AppHost.texts(activity.getWindow().getDecorView()).toString().contains("1011"));

        // The second run has login working but an empty channel list, which must show code 3020;
        // the first activity is finished so that the new launch is the one checked.
        server.failLogin(0);
        server.setChannelsEmpty(true);
        activity.finish();
        launch();
        until(() -> AppHost.texts(activity.getWindow().getDecorView()).toString().contains("3020"));
    }
}
