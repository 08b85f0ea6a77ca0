package com.syvavan.vlive.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * A text view that counts as focused, so a marquee runs without the focus.
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * true scrolls a text too long for one line without end; false cuts it with an ellipsis.
     */
    public void setMarquee(boolean marquee) {
        setSingleLine(true);
        if (marquee) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
