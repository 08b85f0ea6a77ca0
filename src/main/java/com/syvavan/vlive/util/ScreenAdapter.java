package com.syvavan.vlive.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales sizes of the 1280x720 design to the screen. The screen is read on every call, so a
 * change of display follows at once.
 */
public class ScreenAdapter {
    private static final float DESIGN_WIDTH = 1280f;
    private static final float DESIGN_HEIGHT = 720f;
    private static final ScreenAdapter instance = new ScreenAdapter();

    public static ScreenAdapter getInstance() {
        return instance;
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int scaleWidth(int width) {
        return Math.round(width * getScreenWidth() / DESIGN_WIDTH);
    }

    public int scaleHeight(int height) {
        return Math.round(height * getScreenHeight() / DESIGN_HEIGHT);
    }

    /**
     * A length that must keep its proportions, scaled by the smaller of the two ratios.
     */
    public int scaleSize(int size) {
        return Math.round(size * scale());
    }

    /**
     * A text size in sp for setTextSize, such that the text gets the design's pixel size scaled.
     */
    public int scaleTextSize(int size) {
        return Math.round(size * scale() / metrics().scaledDensity);
    }

    private float scale() {
        return Math.min(getScreenWidth() / DESIGN_WIDTH, getScreenHeight() / DESIGN_HEIGHT);
    }

    private DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
