package com.syvavan.vlive.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * The live player: the video view with the channel list, menu, purchase overlay, error and
 * buffering views above it.
 */
public class PlayerView extends RelativeLayout {
    private VideoView videoView;

    public PlayerView(Context context) {
        super(context);
        videoView = new VideoView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(videoView, params);
    }

    public VideoView getMironoMediaPlayer() {
        return videoView;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
