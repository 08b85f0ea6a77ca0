/*
 * Drives a ChannelListView directly with the calls the player makes and checks the selected
 * channel and row, the channel heading the window and which row has a background. show keeps the
 * player's order: data first, then position, then the highlight of currentViewIndex. Lists under
 * nine channels get one row each and never scroll; longer lists keep nine rows and scroll.
 */
package com.syvavan.vlive.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.syvavan.vlive.model.entity.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The 9-row window over the channels and the selection as the remote moves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ChannelListViewTest {
    /**
     * One view per test on the application context; the qualifiers fix a 960x540 landscape screen.
     */
    private final ChannelListView view = new ChannelListView(RuntimeEnvironment.getApplication());

    /**
     * Channels get tv_no c0, c1 and so on, which is what getCid returns for a row.
     */
    private List<Channel> channels(int count) {
        List<Channel> list = new ArrayList<Channel>();
        for (int i = 0; i < count; i++) {
            Channel channel = new Channel();
            channel.setTvNo("c" + i);
            channel.setName("频道" + i);
            list.add(channel);
        }
        return list;
    }

    /** Shows the list at position and selects the current row, as the player does. */
    private void show(List<Channel> list, int position) {
        view.setChannelData(list, null, 0);
        view.setChannelPosition(position, 0, true);
        view.setItemSelected(view.currentViewIndex, true);
    }

    private ViewGroup rows() {
        // The rows are the second child of the view with id 20005.
        return (ViewGroup) ((ViewGroup) view.findViewById(20005)).getChildAt(1);
    }

    private ChannelItemView2 row(int i) {
        return (ChannelItemView2) rows().getChildAt(i);
    }

    /** Checks the channel and row of the selection, the first channel in the window and the highlight. */
    private void assertAt(int channel, int row, String firstCid) {
        // Only the selected row may have a background; every other row must have none.
        assertEquals(channel, view.currentChannelIndex);
        assertEquals(row, view.currentViewIndex);
        assertEquals(firstCid, row(0).getCid());
        for (int i = 0; i < rows().getChildCount(); i++) {
            if (i == row) {
                assertNotNull("row " + i + " highlighted", row(i).getBackground());
            } else {
                assertNull("row " + i + " plain", row(i).getBackground());
            }
        }
    }

    @Test
    public void fewerThanNineShowsOneRowEachAndStopsAtBothEnds() {
        // Five channels: UP at index 0 stays at 0 and six DOWNs stop at 4 without wrapping, and
        // the window never moves.
        show(channels(5), 0);
        assertEquals(5, rows().getChildCount());
        view.selectPreviousChannel();
        assertAt(0, 0, "c0");
        for (int i = 0; i < 6; i++) {
            view.selectNextChannel();
        }
        assertAt(4, 4, "c0");
        assertEquals("c4", row(4).getCid());
    }

    @Test
    public void exactlyNineRebuildsTheRowsAfterAShortList() {
        show(channels(3), 0);
        // A short list followed by nine channels must leave nine rows; position 8 is the last row,
        // and DOWN there stays put.
        show(channels(9), 8);
        assertEquals(9, rows().getChildCount());
        assertAt(8, 8, "c0");
        view.selectNextChannel();
        assertAt(8, 8, "c0");
        view.selectPreviousChannel();
        assertAt(7, 7, "c0");
    }

    @Test
    public void moreThanNineScrollsTheWindowInTheMiddleOnly() {
        List<Channel> list = channels(20);
        // the playing channel must be known before the window scrolls
        view.setPlayingChannel(list.get(12));
        show(list, 0);
        assertEquals(9, rows().getChildCount());
        view.selectPreviousChannel();
        assertAt(0, 0, "c0");
        // The window holds still up to row 4; the fifth DOWN moves to channel 5 by scrolling, c1
        // on top, and the selection stays in row 4.
        for (int i = 0; i < 4; i++) {
            view.selectNextChannel();
        }
        assertAt(4, 4, "c0");
        view.selectNextChannel();
        assertAt(5, 4, "c1");

        show(list, 16);
        // The window can't run past the end, so it starts at 20 - 9 = 11, c11, and channel 16
        // lands in row 5.
        assertAt(16, 5, "c11");
        // Row 1 is c12, the playing channel, so its first child is visible.
        assertEquals(View.VISIBLE, row(1).getChildAt(0).getVisibility());
        // UP from row 5 to row 4 doesn't scroll; the next UP, already at row 4, scrolls to c10 and
        // keeps row 4.
        view.selectPreviousChannel();
        assertAt(15, 4, "c11");
        view.selectPreviousChannel();
        assertAt(14, 4, "c10");
        // c12 plays: its row shows the playing icon, the others hide it
        assertEquals(View.VISIBLE, row(2).getChildAt(0).getVisibility());
        assertEquals(View.INVISIBLE, row(3).getChildAt(0).getVisibility());

        show(list, 17);
        // From 17, three DOWNs reach channel 19 in the last row, with the window held at c11.
        for (int i = 0; i < 3; i++) {
            view.selectNextChannel();
        }
        assertAt(19, 8, "c11");
    }
}
