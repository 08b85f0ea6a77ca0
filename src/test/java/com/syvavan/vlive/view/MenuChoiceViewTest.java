/*
 * Builds a PlayerView and its MenuChoiceView on a Robolectric activity and drives the menu with
 * key calls, checking what ENTER saves in Preferences under autostart and useRatio and the size
 * the ratio gives the player's video view on a 960x540 screen. setUp inits PrefsStore and
 * LiveManager2 with the application before the views are built.
 */
package com.syvavan.vlive.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.syvavan.tv.data.LiveManager2;
import com.syvavan.tv.utils.PrefsStore;
import com.syvavan.vlive.util.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The menu's autostart and picture ratio: chosen with the remote, saved on ENTER, the ratio
 * applied to the player's video view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MenuChoiceViewTest {
    private PlayerView player;
    private MenuChoiceView menu;

    @Before
    public void setUp() {
        PrefsStore.init(RuntimeEnvironment.getApplication());
        LiveManager2.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new PlayerView(activity);
        menu = new MenuChoiceView(activity, player);
    }

    /** Opens the menu (on 客服信息), moves left to the item, opens its options and picks one (-1: none). */
    private void choose(int lefts, int option) {
        // Each call reopens the menu, so choices can be chained; lefts is the number of LEFT
        // presses, 2 for autostart and 1 for the ratio.
        menu.show("CCTV-1", "");
        for (int i = 0; i < lefts; i++) {
            menu.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        }
        menu.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
        if (option >= 0) {
            // Option 0 presses LEFT and option 1 RIGHT; with -1 nothing moves, so ENTER takes the
            // option UP highlighted.
            menu.onKeyDown(option == 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        menu.onKeyDown(KeyEvent.KEYCODE_ENTER, null);
    }

    private String video() {
        // The video view's layout size as width x height.
        ViewGroup.LayoutParams params = player.getMironoMediaPlayer().getLayoutParams();
        return params.width + "x" + params.height;
    }

    @Test
    public void enterSavesAutostart() {
        // Autostart option 0 saves "1" and option 1 saves "0".
        choose(2, 0);
        assertEquals("1", Preferences.getInstance().getString("autostart", ""));
        choose(2, 1);
        assertEquals("0", Preferences.getInstance().getString("autostart", ""));
    }

    @Test
    public void enterSavesTheRatioAndAppliesIt() {
        // Ratio option 0 sizes the video 720x540, 4:3 of the 540 height; option 1 fills the
        // 960x540 screen.
        choose(1, 0);
        assertEquals("0", Preferences.getInstance().getString("useRatio", ""));
        assertEquals("720x540", video());
        choose(1, 1);
        assertEquals("1", Preferences.getInstance().getString("useRatio", ""));
        assertEquals("960x540", video());
    }

    /** UP highlights the saved option (关闭, 16:9 at first), and ENTER right after it keeps it. */
    @Test
    public void enterRightAfterUpKeepsTheSavedOption() {
        // Nothing is saved yet, so ENTER keeps the defaults UP highlights: autostart "0" and ratio
        // "1" at full width.
        choose(2, -1);
        assertEquals("0", Preferences.getInstance().getString("autostart", ""));
        choose(1, -1);
        assertEquals("1", Preferences.getInstance().getString("useRatio", ""));
        assertEquals("960x540", video());
    }
}
