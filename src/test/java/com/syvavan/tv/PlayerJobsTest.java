/*
 * Drives the launched app with remote key presses through AppHost and checks what the player
 * shows: the channel list and its wrap-around selection, the menu and the saved picture ratio, and
 * the purchase overlay of a paid channel. Each test starts from launchAndPlay, so the channel list
 * is loaded and the first stream plays. later jumps the main looper's clock for timed hides and
 * previews, while until polls for results that need real requests to the local ApiServer.
 */
package com.syvavan.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.syvavan.host.AppHost;
import com.syvavan.vlive.util.Preferences;
import com.syvavan.vlive.util.ScreenAdapter;
import com.syvavan.vlive.view.ChannelListView;
import com.syvavan.vlive.view.MenuChoiceView;
import com.syvavan.vlive.view.PlayerView;
import com.syvavan.vlive.view.PurchaseView;

import org.junit.Test;

/**
 * The remote in the player: channel switching, the menu, a paid channel.
 */
public class PlayerJobsTest extends AppTestBase {

    /**
     * Takes the first shown ChannelListView; it is only called after a key has brought the list
     * up, since get(0) throws on an empty list.
     */
    private static ChannelListView list() {
        return AppHost.shown(ChannelListView.class).get(0);
    }

    @Test
    public void downShowsListAndOkPlaysTheChosenChannel() {
        launchAndPlay();
        AppHost.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(up(ChannelListView.class));
        // DOWN from the first channel, index 0, opens the list with index 1 selected; OK then
        // plays that channel's stream, cctv5.
        assertEquals(1, list().currentChannelIndex);
        AppHost.press(KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> stream("cctv5").equals(videoUri()));
        assertFalse(up(ChannelListView.class));
        later(6000);
        // UP brings the list back, and with no key for the next 6 s it must hide again.
        AppHost.press(KeyEvent.KEYCODE_DPAD_UP);
        later(6000);
        assertFalse("the list hides after a while without keys", up(ChannelListView.class));
    }

    @Test
    public void switchingPastTheEndsGoesRound() {
        launchAndPlay();
        AppHost.press(KeyEvent.KEYCODE_DPAD_UP);
        // UP from index 0 wraps to the end, 4 here, and DOWN from 4 wraps back to 0.
        assertEquals(4, list().currentChannelIndex);
        AppHost.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, list().currentChannelIndex);
    }

    @Test
    public void menuKeyShowsMenuAndSavedRatioAppliesToPlayback() {
        // Ratio "0" is saved before launch, so playback must start with it: the expected width is
        // screen height * 4 / 3 with integer division, e.g. 540 * 4 / 3 = 720.
        Preferences.getInstance().putString("useRatio", "0");
        launchAndPlay();
        ViewGroup.LayoutParams video = AppHost.shown(PlayerView.class).get(0).getMironoMediaPlayer().getLayoutParams();
        assertEquals(ScreenAdapter.getInstance().getScreenHeight() * 4 / 3, video.width);
        AppHost.press(KeyEvent.KEYCODE_MENU);
        assertTrue(up(MenuChoiceView.class));
        AppHost.press(KeyEvent.KEYCODE_BACK);
        assertFalse(up(MenuChoiceView.class));
        // After BACK closes the menu, this DOWN must reach the player again, which opens the
        // channel list.
        AppHost.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue("the player has the keys again", up(ChannelListView.class));
    }

    @Test
    public void paidChannelShowsProductsAfterPreviewUntilOrderIsPaid() {
        // setExpirce sets the previewTime the server gives the paid channel, here "1"; the 60 s
        // jump below ends the preview and the overlay appears.
        server.setExpirce("1");
        launchAndPlay();
        // UP from the first channel wraps to the last one, the paid movie channel, and OK plays
        // it.
        AppHost.press(KeyEvent.KEYCODE_DPAD_UP);
        AppHost.press(KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> stream("movie").equals(videoUri()));
        assertFalse(up(PurchaseView.class));
        later(60000);
        until(() -> up(PurchaseView.class));
        // The overlay's ViewPager holds one page for each of the server's two products.
        assertEquals(2, AppHost.shown(ViewPager.class).get(0).getAdapter().getCount());
        // Between the clock jumps the app runs in real time so its requests can be answered; the
        // order is still unpaid, so the overlay must stay.
        later(3000);
        AppHost.runFor(300);
        later(3000);
        assertTrue("unpaid: the overlay stays", up(PurchaseView.class));
        // Once ORD1202 is marked paid, the overlay goes and the movie stream plays again.
        server.setPaid("ORD1202");
        later(3000);
        until(() -> !up(PurchaseView.class) && stream("movie").equals(videoUri()));
    }

    @Test
    public void paidChannelWithoutPreviewShowsProductsAtOnce() {
        // With "0" there is no preview, so the overlay comes as soon as the paid channel is
        // chosen, without any clock jump.
        server.setExpirce("0");
        launchAndPlay();
        AppHost.press(KeyEvent.KEYCODE_DPAD_UP);
        AppHost.press(KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> up(PurchaseView.class));
    }
}
