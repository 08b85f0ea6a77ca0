/*
 * Shows one channel name as a single centred line of scrolling text and restyles it for selection
 * and focus. initLayout builds the text view once from the constructor, setData fills it, and
 * setSelected or setIsFocus swap the highlight background and the text colour. The highlight
 * drawable depends on the app flavor read from SettingsHelper: "zbc", compared ignoring case, gets
 * its own focus drawable, and every other flavor shares the default one.
 */
package com.syvavan.vlive.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.syvavan.vlive.AppResources;
import com.syvavan.vlive.util.SettingsHelper;
import com.syvavan.vlive.view.base.AlwaysMarqueeTextView;
import com.syvavan.vlive.view.base.BaseContainerView;

/**
 * 頻道UI顯示
 */
public class ChannelItemView extends BaseContainerView {

    private AlwaysMarqueeTextView titleView = null;
    private boolean playing = false;

    public ChannelItemView(Context context)
    {
        super(context);
        initLayout(context);

    }

    @Override
    protected void initLayout(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        //頻道名稱
        titleView = new AlwaysMarqueeTextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMarquee(true);
        titleView.setLayoutParams(layoutParams);
        titleView.setTextSize(scaleText(28));
        // An alpha of 0x99 is 153 of 255, about 60% opaque white, which is the dimmed colour used
        // whenever the item is not highlighted.
        titleView.setTextColor(0x99FFFFFF);
        addView(titleView);
    }

    public void setData(String title)
    {
        this.titleView.setText(title);
    }

    public void setPlaying(boolean value)
    {
        playing = value;
        if(playing)
        {
            this.setBackgroundColor(Color.TRANSPARENT);
        }
        else
        {
            this.setBackgroundColor(Color.TRANSPARENT);
        }
        titleView.setTextColor(0x99FFFFFF);
    }

    public void setMarquee(boolean value)
    {
        if(value) {
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setHorizontallyScrolling(true);
            // A repeat limit of -1 makes the marquee scroll forever; without MARQUEE ellipsizing,
            // long names are cut with an ellipsis at the end instead.
            titleView.setMarqueeRepeatLimit(-1);
        }
        else
            titleView.setEllipsize(TextUtils.TruncateAt.END);
    }


    @Override
    public void setSelected(boolean isSelected) {
        if (isSelected) {
            if(SettingsHelper.getFlavor(context).equalsIgnoreCase("zbc")) {
                this.setBackgroundResource(AppResources.DrawableIds.channle_focus_zbc);
            } else {
                this.setBackgroundResource(AppResources.DrawableIds.channle_focus);
            }
            titleView.setTextColor(getResColor(AppResources.ColorIds.white));
        } else {
            // Resource 0 clears the background, which removes the focus drawable.
            setBackgroundResource(0);
            titleView.setTextColor(0x99FFFFFF);
        }
    }


	/**
	 * Gives the same highlight as setSelected when focused, but when not focused the text takes
	 * the named color_FFE64A colour rather than the dimmed white.
	 */
	public void setIsFocus(boolean focus) {
        if(focus){
            if(SettingsHelper.getFlavor(context).equalsIgnoreCase("zbc")) {
                this.setBackgroundResource(AppResources.DrawableIds.channle_focus_zbc);
            } else {
                this.setBackgroundResource(AppResources.DrawableIds.channle_focus);
            }
            titleView.setTextColor(getResColor(AppResources.ColorIds.white));
        }else{
            setBackgroundResource(0);
            titleView.setTextColor(getResColor(AppResources.ColorIds.color_FFE64A));
        }
	}

    public String getText() {
        // Trimmed, so leading or trailing spaces in the name passed to setData are not returned.
        return titleView.getText().toString().trim();
    }

    public void setHighlight(boolean flag) {


    }

}
