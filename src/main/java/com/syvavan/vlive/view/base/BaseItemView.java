package com.syvavan.vlive.view.base;

import android.content.Context;
import android.widget.RelativeLayout;

import com.syvavan.vlive.util.ScreenAdapter;

/**
 * Base of the player's list rows. Subclasses build themselves by calling initView from their
 * constructor; this constructor does not.
 */
public class BaseItemView extends RelativeLayout {
    protected Context context;

    public BaseItemView(Context context) {
        super(context);
        this.context = context;
    }

    protected void initView(Context context) {
    }

    protected int scaleWidth(int width) {
        return ScreenAdapter.getInstance().scaleWidth(width);
    }

    protected int scaleHeight(int height) {
        return ScreenAdapter.getInstance().scaleHeight(height);
    }

    protected int scaleText(int size) {
        return ScreenAdapter.getInstance().scaleTextSize(size);
    }

    protected int getResColor(int colorRes) {
        return context.getResources().getColor(colorRes);
    }
}
