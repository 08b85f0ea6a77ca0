package com.syvavan.vlive.view.base;

import android.content.Context;
import android.widget.LinearLayout;

import com.syvavan.vlive.util.ScreenAdapter;

/**
 * Base of the player's list views. Subclasses build themselves by calling initView or
 * initLayout from their constructor; this constructor calls neither.
 */
public class BaseContainerView extends LinearLayout {
    protected Context context;

    public BaseContainerView(Context context) {
        super(context);
        this.context = context;
    }

    protected void initView(Context context) {
    }

    protected void initLayout(Context context) {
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
