package com.syvavan.vlive.view;

import android.content.Context;

import com.syvavan.vlive.view.base.BaseItemView;

/**
 * One day row of DateView.
 */
public class DayItemView extends BaseItemView {

    public DayItemView(Context context) {
        super(context);
    }
}
