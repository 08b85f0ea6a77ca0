/*
 * Draws one row of a program list: an optional playing icon in a small container on the left,
 * followed by a single-line title that can scroll as a marquee. The caller fills the row with
 * setProgram and marks the current program with setPlaying. Focus and selection styling are driven
 * through setIsFocus, setSelected and setMarquee. The icon's right margin follows its visibility,
 * so a hidden icon leaves no gap before the title.
 */
package com.syvavan.vlive.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvavan.vlive.AppResources;
import com.syvavan.vlive.model.entity.Program;
import com.syvavan.vlive.util.SettingsHelper;
import com.syvavan.vlive.view.base.AlwaysMarqueeTextView;
import com.syvavan.vlive.view.base.BaseItemView;

public class ProgramItemView extends BaseItemView{

	private AlwaysMarqueeTextView titleText = null;
	private ImageView playingIcon = null;		//标示正在播放的图标
	private RelativeLayout container = null;
	
	private boolean flagE = false;
	private boolean flagF = false;
	private boolean flagG = false;

	/**
	 * Kept so that setSelected can restore the icon after restyling.
	 */
	private boolean isPlaying = false;			//标示正在播放的Program
	private Program programItem = null;
	/**
	 * Kept so the icon's right margin can be changed later without new params.
	 */
	private RelativeLayout.LayoutParams iconParams = null;
	
	public ProgramItemView(Context context) {
		super(context);
		initView(context);
	}
	
	@Override
	protected void initView(Context context) {
		setPadding(scaleWidth(15), 0, scaleWidth(15), 0);
		setGravity(Gravity.CENTER);

		container = new RelativeLayout(context);
		container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		addView(container);
		// The id 20001 is what the title's RIGHT_OF rule refers to.
		container.setId(20001);
		
		playingIcon = new ImageView(context);
		iconParams = new RelativeLayout.LayoutParams(scaleWidth(12), scaleHeight(15));
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		playingIcon.setLayoutParams(iconParams);
		playingIcon.setVisibility(View.GONE);
		playingIcon.setImageResource(AppResources.DrawableIds.playing);
		container.addView(playingIcon);
		playingIcon.setId(20002);
		// setPlaying and setSelected later switch this margin between a scaled 15 and 0.
		iconParams.rightMargin = scaleWidth(15);
		
		titleText = new AlwaysMarqueeTextView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		titleText.setTextSize(scaleText(26));
		// Unstyled rows use white at partial alpha (0x99); focus switches to the white color
		// resource.
		titleText.setTextColor(0x99ffffff);
		titleText.setLayoutParams(params);
		titleText.setSingleLine(true);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		addView(titleText);
		// Anchors the title after the icon container by that container's id.
		params.addRule(RelativeLayout.RIGHT_OF, 20001);
	}
	
	/**
	 * Title and time are joined by one space; the three flags and the program are only stored.
	 */
	public void setProgram(String timeStr, String title, boolean flagE, boolean flagF, boolean flagG, Program program) {
		titleText.setText(title+" "+timeStr);
		this.flagE = flagE;
		this.flagF = flagF;
		this.flagG = flagG;
		this.programItem = program;
	}
	
	public void setPlaying(boolean play){
		isPlaying = play;
		if (play) {
			playingIcon.setVisibility(View.VISIBLE);
			iconParams.rightMargin = scaleWidth(15);
		}else {
			playingIcon.setVisibility(View.GONE);
			iconParams.rightMargin = 0;
		}
	}

	public void setMarquee(boolean focus) {
		if (focus) {
			titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			titleText.setHorizontallyScrolling(true);
			// -1 repeats the marquee without end; unfocusing goes back to end truncation.
			titleText.setMarqueeRepeatLimit(-1);
		}else {
			titleText.setEllipsize(TextUtils.TruncateAt.END);
		}
	}
	
	public void setIsFocus(boolean focus) {
		if (focus ) {
			if(SettingsHelper.getFlavor(context).equalsIgnoreCase("zbc"))
				setBackgroundResource(AppResources.DrawableIds.channle_focus_zbc);
			else
				setBackgroundResource(AppResources.DrawableIds.channle_focus);
			titleText.setTextColor(getResColor(AppResources.ColorIds.white));
		}else {
			setBackgroundResource(0);
			titleText.setTextColor(0x99ffffff);
		}
	}
	
	/**
	 * Selection changes only the background and the text color; in both branches the playing icon
	 * shows exactly when isPlaying is set.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (selected ) {
			if(SettingsHelper.getFlavor(context).equalsIgnoreCase("zbc"))
				setBackgroundResource(AppResources.DrawableIds.channle_focus_zbc);
			else
				setBackgroundResource(AppResources.DrawableIds.channle_focus);
			titleText.setTextColor(getResColor(AppResources.ColorIds.white));
			if (isPlaying) {
				playingIcon.setVisibility(View.VISIBLE);
				iconParams.rightMargin = scaleWidth(15);
			} else {
				playingIcon.setVisibility(View.GONE);
				iconParams.rightMargin = 0;
			}
		}else {
			setBackgroundResource(0);
			titleText.setTextColor(0x99ffffff);
			if (isPlaying) {
				playingIcon.setVisibility(View.VISIBLE);
				iconParams.rightMargin = scaleWidth(15);
			} else {
				playingIcon.setVisibility(View.GONE);
				iconParams.rightMargin = 0;
			}
		}
	}
	
	public void setEllipsized(boolean ellipsized){
		// false sets no ellipsize, so overflowing text is cut without a mark.
		titleText.setEllipsize(ellipsized ? TextUtils.TruncateAt.END : null);
	}
	
	public Program getProgramItem() {
		return programItem;
	}
}
