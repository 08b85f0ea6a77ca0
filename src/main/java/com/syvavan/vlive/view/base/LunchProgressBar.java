package com.syvavan.vlive.view.base;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syvavan.vlive.util.ScreenAdapter;

/**
 * The launch progress bar at the foot of the start image. Between start and stop it fills step
 * by step, and it waits at 99 until the launch is done.
 */
public class LunchProgressBar extends RelativeLayout {
    private static final long STEP_MILLIS = 100;
    private final ProgressBar progressBar;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (progressBar.getProgress() < 99) {
                progressBar.incrementProgressBy(1);
                postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public LunchProgressBar(Context context) {
        super(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenAdapter.getInstance().scaleWidth(600), ScreenAdapter.getInstance().scaleHeight(8));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = ScreenAdapter.getInstance().scaleHeight(80);
        addView(progressBar, params);
    }

    public void start() {
        progressBar.setProgress(0);
        removeCallbacks(step);
        postDelayed(step, STEP_MILLIS);
    }

    public void stop() {
        removeCallbacks(step);
    }
}
