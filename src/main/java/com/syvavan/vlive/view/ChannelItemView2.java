/*
 * Renders one channel row: a playing icon on the left, a single-line title to its right and an
 * arrow image after the title, placed with relative layout rules. A caller fills the row with
 * setChannelData, then calls setPlaying, setSelected, setIsFocus, setFocusState and setMarquee as
 * the list's highlight and playback change. These methods share the isPlaying flag, the title's
 * colour and ellipsis mode, and the row background. setSelected reads isPlaying, so playing state
 * should be set before the selection is redrawn. getCid returns the id stored by setChannelData,
 * which is used to match a row against the playing channel.
 */
package com.syvavan.vlive.view;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.syvavan.vlive.AppResources.ColorIds;
import com.syvavan.vlive.AppResources.DrawableIds;
import com.syvavan.vlive.util.Logger;
import com.syvavan.vlive.util.SettingsHelper;
import com.syvavan.vlive.view.base.AlwaysMarqueeTextView;
import com.syvavan.vlive.view.base.BaseItemView;

public class ChannelItemView2 extends BaseItemView {
	private AlwaysMarqueeTextView titleView = null;
	private ImageView playingIcon = null;
	/**
	 * Remembered so that setSelected keeps the icon shown on the playing row whenever the
	 * highlight changes.
	 */
	private boolean isPlaying = false;		//是否播放，默认否
	/**
	 * Channel id from setChannelData; the list view compares it with the playing channel's tvNo.
	 */
	private String cid = null;
	
	public ChannelItemView2(Context context) {
		super(context);
		initView(context);
	}
	
	/**
	 * The title is placed RIGHT_OF the icon (id 20007), and the arrow RIGHT_OF the title (id
	 * 20001). These ids must stay in step with the rules that refer to them.
	 */
	@Override
	protected void initView(Context context) {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		//音量播放图标
		playingIcon = new ImageView(context);
		LayoutParams playlp = new LayoutParams(scaleWidth(54),
				scaleHeight(31));
		playingIcon.setLayoutParams(playlp);
		// The margin is set after setLayoutParams on the same params object, and it still applies
		// because the view keeps that object until layout.
		playlp.leftMargin = scaleWidth(12);
		playingIcon.setImageResource(DrawableIds.playing);
		playingIcon.setScaleType(ScaleType.FIT_XY);
		playlp.addRule(RelativeLayout.CENTER_VERTICAL);
		playingIcon.setId(20007);
		this.addView(playingIcon);
		// INVISIBLE rather than GONE keeps the icon's space, so the title does not shift when
		// playing state toggles.
		playingIcon.setVisibility(View.INVISIBLE);
		
		//频道名称
		titleView = new AlwaysMarqueeTextView(context);
		titleView.setId(20001);
		LayoutParams lp = new LayoutParams(scaleWidth(151),
				scaleHeight(50));
		lp.rightMargin = scaleWidth(12);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(scaleText(26));
		// 0x99FFFFFF is white with partial alpha, the dimmed colour used for rows that are not
		// highlighted.
		titleView.setTextColor(0x99FFFFFF);
		titleView.setLayoutParams(lp);
		titleView.setSingleLine();
		// END ellipsis is the resting mode; setMarquee switches to MARQUEE only while the row is
		// selected.
		titleView.setEllipsize(TruncateAt.END);
		lp.addRule(RelativeLayout.RIGHT_OF, 20007);
		this.addView(titleView);
		
		//频道右箭头
		ImageView playingArrow = new ImageView(context);
		LayoutParams arrowlp = new LayoutParams(scaleWidth(24),
				scaleHeight(45));
		playingArrow.setImageResource(DrawableIds.playing_indicator);
		playingArrow.setScaleType(ScaleType.FIT_XY);
		playingArrow.setLayoutParams(arrowlp);
		arrowlp.addRule(RelativeLayout.RIGHT_OF, 20001);
		this.addView(playingArrow);
	}
	
	/**
	 * Only the title is put on screen; cID is kept for getCid.
	 */
	public void setChannelData(String title, String desc, String cID){
		titleView.setText(title);
		this.cid = cID;
	}
	
	/**
	 * Shows the icon when playing; when not playing it also clears the background. Both paths
	 * reset the title to the dimmed colour, so a highlighted row loses its white text until
	 * setSelected runs again.
	 */
	public void setPlaying(boolean playing){
		Logger.debug("ChannelItemView setPlaying-isPlaying->" + playing);
		isPlaying = playing;
		if(isPlaying){
			playingIcon.setVisibility(View.VISIBLE);
		}else{
			playingIcon.setVisibility(View.INVISIBLE);
			this.setBackgroundResource(0);
		}
		titleView.setTextColor(0x99FFFFFF);
	}
	
	/**
	 * A repeat limit of -1 makes the marquee scroll without end, and horizontal scrolling lets the
	 * text run past the view's width.
	 */
	public void setMarquee(boolean isSelected){
		if(isSelected){
			titleView.setEllipsize(TruncateAt.MARQUEE);
			titleView.setHorizontallyScrolling(true);
			titleView.setMarqueeRepeatLimit(-1);
		}else {
			titleView.setEllipsize(TruncateAt.END);
		}
	}
		
	@Override
	public void setSelected(boolean isSelected) {
		Logger.debug("ChannelItemView setSelected-tempPlaying->" + isPlaying + "  ====isSelected-->" + isSelected);
		if(isSelected){
			if(SettingsHelper.getFlavor(context).equalsIgnoreCase("zbc")){
				this.setBackgroundResource(DrawableIds.channle_focus_zbc);
			}else{
				this.setBackgroundResource(DrawableIds.channle_focus);
			}
			titleView.setTextColor(getResColor(ColorIds.white));
			if(isPlaying){
				playingIcon.setVisibility(View.VISIBLE);
			}else {
				playingIcon.setVisibility(View.INVISIBLE);
			}
		}else {
			titleView.setTextColor(0x99FFFFFF);
			if(isPlaying){
				playingIcon.setVisibility(View.VISIBLE);
			}else {
				playingIcon.setVisibility(View.INVISIBLE);
			}
			this.setBackgroundResource(0);
		}
	}
	
	/**
	 * Unlike setSelected, losing focus here colours the title with color_FFE64A instead of dimmed
	 * white, and the playing icon is left as it is.
	 */
	public void setIsFocus(boolean isFocus){
		if(isFocus){
			if(SettingsHelper.getFlavor(context).equalsIgnoreCase("zbc")){
				this.setBackgroundResource(DrawableIds.channle_focus_zbc);
			}else{
				this.setBackgroundResource(DrawableIds.channle_focus);
			}
			titleView.setTextColor(getResColor(ColorIds.white));
		}else {
			this.setBackgroundResource(0);
			titleView.setTextColor(getResColor(ColorIds.color_FFE64A));
		}
	}
	
	/**
	 * Always resets the ellipsis to END, which stops any marquee. On focus gain nothing else
	 * changes, so the current background and colour stay.
	 */
	public void setFocusState(boolean isFocus){
		Logger.debug("ChannelItemView focusEvent-isFocus->" + isFocus);
		titleView.setEllipsize(TruncateAt.END);
		if(!isFocus){
			this.setBackgroundResource(0);
			titleView.setTextColor(0x99FFFFFF);
		}
	}
	
	public String getCid() {
		return cid;
	}

}
