/*
 * Shows a scrolling window of channel rows between a left and a right arrow, with up and down
 * arrow icons and thin divider lines around the column. setChannelData stores the list.
 * setChannelPosition then either shows an empty message or rebuilds and binds the rows around the
 * chosen index. After that, selectPreviousChannel and selectNextChannel move the highlight,
 * rebinding every row only when the window has to shift. currentChannelIndex (position in the
 * data), currentViewIndex (row on screen) and visibleCount are the shared state these methods keep
 * in step, while setPlayingChannel, setPlayState and setPlayingChannelId decide how rows are
 * marked and described.
 */
package com.syvavan.vlive.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavan.vlive.AppResources.ColorIds;
import com.syvavan.vlive.AppResources.DrawableIds;
import com.syvavan.vlive.AppResources.StringIds;
import com.syvavan.vlive.util.Logger;
import com.syvavan.vlive.util.ScreenAdapter;
import com.syvavan.vlive.model.entity.Category;
import com.syvavan.vlive.model.entity.Channel;
import com.syvavan.vlive.model.entity.Program;
import com.syvavan.vlive.view.base.BaseContainerView;

import java.util.List;

public class ChannelListView extends BaseContainerView {
	
	private TextView emptyView = null;
	private LinearLayout listContainer = null;
    /**
     * Number of rows in use: 9 by default, the channel count when there are fewer channels, and -1
     * after an empty list. A value of -1 makes every branch of setChannelItem recreate the rows.
     */
    public int visibleCount = 9;
	/**
	 * Row views, reused across rebinds and replaced with a new array whenever the visible count
	 * changes.
	 */
	private ChannelItemView2[] items = null;
	private List<Channel> channelList = null;
	private long currentTime;
	private int listHeight;
	private LayoutParams itemLayoutParams;
	private ChannelListFocusListener focusListener = null;
	/**
	 * Index into channelList of the highlighted channel.
	 */
	public int currentChannelIndex = 0;
	/**
	 * Row in items that holds the highlight; it equals currentChannelIndex until the window has to
	 * scroll.
	 */
	public int currentViewIndex = 0;
    private int channelCount = 0;
    /**
     * Only the value 200 changes a row's text; see bindChannelItem.
     */
    private int playState = 100;
    private String playingChannelId = "";
    private ImageView rightArrow = null;
    private ImageView leftArrow = null;
    private Channel playingChannel = null;
    /**
     * Row height of 70 scaled units, set in addChannelList and reused by every rebuild.
     */
    private int itemHeight = 0;
    private int spareCount = 0;
	
	public ChannelListView(Context context) {
		super(context);
		initView(context);
	}
	
	@Override
	protected void initView(Context context) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Screen height, used to place the side arrows near the vertical middle.
		listHeight = ScreenAdapter.getInstance().getScreenHeight();
		setOrientation(LinearLayout.HORIZONTAL);
		// The container is horizontal, so the order of these calls gives left arrow, channel
		// column, right arrow from left to right.
		addLeftArrow(context, this);
		addChannelList(context, this);
		addRightArrow(context, this);
	}
	
	/**
	 * 箭头向右
	 * @param context
	 * @param view
	 */
	private void addRightArrow(Context context, ViewGroup view){
		rightArrow = new ImageView(context);
		rightArrow.setId(20004);
		rightArrow.setBackgroundResource(DrawableIds.cs_right_arrow);
		rightArrow.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams lp = new LayoutParams(
				scaleWidth(20), scaleHeight(22));
		// The top margin is listHeight/2 plus scaled 11 minus scaled 23, which puts the 22-unit
		// arrow just above the vertical middle.
		lp.setMargins(scaleWidth(7), listHeight / 2 + scaleHeight(11) - scaleHeight(23), 0, 0);
		rightArrow.setLayoutParams(lp);
		view.addView(rightArrow);
	}
	
	/**
	 * 箭头向左
	 * @param context
	 * @param view
	 */
	private void addLeftArrow(Context context, ViewGroup view){
		leftArrow = new ImageView(context);
		leftArrow.setBackgroundResource(DrawableIds.cs_left_arrow);
		// The left arrow starts GONE while the right arrow starts VISIBLE; setDivde swaps them.
		leftArrow.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp = new LayoutParams(
				scaleWidth(20), scaleHeight(22));
		lp.setMargins(scaleWidth(7), listHeight / 2 + scaleHeight(11) - scaleHeight(23), scaleWidth(7), 0);
		leftArrow.setLayoutParams(lp);
		view.addView(leftArrow);
		leftArrow.setId(20002);
	}
	
	private void addChannelList(Context context, ViewGroup view){
		LinearLayout channelListView = new LinearLayout(context);
		// A width of 197 scaled units holds two 1-unit divider lines and the 195-unit inner layout
		// (1 + 195 + 1).
		int columnWidth = ScreenAdapter.getInstance().scaleWidth(197);
		channelListView.setLayoutParams(new LayoutParams(columnWidth, LayoutParams.MATCH_PARENT));
		channelListView.setOrientation(LinearLayout.HORIZONTAL);
		view.addView(channelListView);
		channelListView.setId(20003);
		
		TextView leftLine = new TextView(context);
		leftLine.setLayoutParams(new LayoutParams(scaleWidth(1), LayoutParams.MATCH_PARENT));
		leftLine.setBackgroundColor(0x33FFFFFF);
		channelListView.addView(leftLine);
		
		RelativeLayout channelLayout = new RelativeLayout(context);
		int listWidth = ScreenAdapter.getInstance().scaleWidth(195);
		channelLayout.setLayoutParams(new RelativeLayout.LayoutParams(listWidth, LayoutParams.MATCH_PARENT));
		channelListView.addView(channelLayout);
		channelLayout.setId(20005);
		
		addUpArrow(context, channelLayout);
		
		listContainer = new LinearLayout(context);
		
		itemHeight = scaleHeight(70);
		itemLayoutParams = new LinearLayout.LayoutParams(columnWidth, LayoutParams.MATCH_PARENT);
		// A top padding of 45 scaled units keeps the first row below the up arrow, which ends 17 +
		// 14 scaled units from the top.
		listContainer.setPadding(0, scaleHeight(45), 0, 0);
		listContainer.setLayoutParams(itemLayoutParams);
		listContainer.setOrientation(LinearLayout.VERTICAL);
		// Nine rows are created up front; setChannelItem may replace them once the channel count
		// is known.
		items = new ChannelItemView2[9];
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
		for(int i = 0; i < 9; i++){
			items[i] = new ChannelItemView2(context);
			items[i].setGravity(Gravity.CENTER_VERTICAL);
			items[i].setLayoutParams(lp);
			listContainer.addView(items[i]);
		}
		channelLayout.addView(listContainer);
		
		addDownArrow(context, channelLayout);
		
		TextView rightLine = new TextView(context);
		rightLine.setLayoutParams(new LayoutParams(scaleWidth(1), LayoutParams.MATCH_PARENT));
		rightLine.setBackgroundColor(0x33FFFFFF);
		channelListView.addView(rightLine);
	}
	
	private void addDownArrow(Context context, ViewGroup view){
		LinearLayout down = new LinearLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		down.setLayoutParams(params);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = scaleHeight(17);
		view.addView(down);
		down.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView downIcon = new ImageView(context);
		downIcon.setLayoutParams(new LayoutParams(scaleWidth(26), scaleHeight(14)));
		downIcon.setImageResource(DrawableIds.arrow_down);
		down.addView(downIcon);
	}
	
	private void addUpArrow(Context context, ViewGroup view){
		LinearLayout up = new LinearLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		up.setLayoutParams(params);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.topMargin = scaleHeight(17);
		view.addView(up);
		up.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView upIcon = new ImageView(context);
		upIcon.setLayoutParams(new LayoutParams(scaleWidth(26), scaleHeight(14)));
		upIcon.setImageResource(DrawableIds.cs_up_arrow);
		up.addView(upIcon);
	}
	

	/**
	 * Highlights or clears a row and turns its marquee on or off to match. index must lie within
	 * items.
	 */
	public void setItemSelected(int index, boolean isFocus){
		Logger.debug("ChannelListView --setSelected-->index->" + index +",,isFocus-->" + isFocus);
		items[index].setSelected(isFocus);
		items[index].setMarquee(isFocus);
	}
	
	/**
	 * Goes through the row's setIsFocus, which colours unfocused text with color_FFE64A rather
	 * than dimmed white.
	 */
	public void setItemFocus(int index, boolean isFocus){
		Logger.debug("ChannelListView --setChangeFocus-->index->" + index +",,isFocus->" + isFocus);
		items[index].setIsFocus(isFocus);
	}
	
	/**
	 * Only stores channels; rows change only when setChannelPosition runs.
	 */
	public void setChannelData(List<Channel> channels, List<Category> list, int count){
		this.channelList = channels;
		Logger.info("ChannelListView --channelItemList size-->" + channelList.size());
	}
	
	/**
	 * With no channels, the rows are replaced by one text view and visibleCount becomes -1.
	 * Otherwise, the previously highlighted row is reset with setFocusState(false) before the
	 * window is rebuilt around position. The changed flag is passed through to setChannelItem.
	 */
	public void setChannelPosition(int position, long currentTime, boolean changed){
		if(channelList == null || channelList.size() == 0){
			visibleCount = -1;
			listContainer.removeAllViews();
			TextView channelEmptyView = new TextView(context);
			LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, 1);
			layoutParams.setMargins(scaleWidth(25), 0, 0, 0);
			// Fixed placeholder text shown when there are no channels.
			channelEmptyView.setText("\u6682\u65e0\u8282\u76ee\u5355");
			channelEmptyView.setTextColor(getResColor(ColorIds.white));
			channelEmptyView.setTextSize(scaleText(20));
			channelEmptyView.setLayoutParams(layoutParams);
			channelEmptyView.setGravity(Gravity.CENTER_VERTICAL);
			listContainer.addView(channelEmptyView);
		}else {
			currentChannelIndex = position;
			channelCount = channelList.size();
			// Guards the reset against an index left over from an earlier, larger row array.
			if(currentViewIndex != -1 && items.length > 0 && currentViewIndex < items.length){
				items[currentViewIndex].setFocusState(false);
			}
			// Reset here, because setChannelItem recomputes it from currentChannelIndex.
			currentViewIndex =0;
			this.currentTime = currentTime;
			setChannelItem(changed);
		}
	}
	
	/**
	 * Chooses the window. With nine or fewer channels, each channel gets its own row and the
	 * highlight row equals the channel index. With more, the window starts at the top, centres the
	 * highlight, or pins to the bottom. Example with 20 channels and position 15: 15 is above 4
	 * and below 16, so rows bind channels 11..19 and currentViewIndex is 4. At position 17, rows
	 * also bind 11..19, and currentViewIndex is 9 + 17 − 20 = 6.
	 */
	private void setChannelItem(boolean changed){
		if(channelCount <= 9){//如果数据量不超过9个
			if(channelCount < 9){ //小于9个则按照实际显示
				visibleCount = channelCount;
				listContainer.removeAllViews();
				items = new ChannelItemView2[visibleCount];
				LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
				for(int i = 0; i < visibleCount; i++){
					items[i] = new ChannelItemView2(context);
					items[i].setGravity(Gravity.CENTER_VERTICAL);
					items[i].setLayoutParams(lp);
					listContainer.addView(items[i]);
				}
			}else { //如果是9条
				// Rows are rebuilt only when the current array is smaller, so an existing nine-row
				// array is reused.
				if(visibleCount < 9){
					visibleCount = 9;
					listContainer.removeAllViews();
					items = new ChannelItemView2[visibleCount];
					LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
					for(int i = 0; i < visibleCount; i++){
						items[i] = new ChannelItemView2(context);
						items[i].setGravity(Gravity.CENTER_VERTICAL);
						items[i].setLayoutParams(lp);
						listContainer.addView(items[i]);
					}
				}
			}
			for(int i = 0; i < visibleCount; i++){
				bindChannelItem(channelList.get(i), items[i]);
			}
			// position must be below channelCount here, because it becomes the row index directly.
			currentViewIndex = currentChannelIndex;
		}else {
			if(visibleCount < 9){
				visibleCount = 9;
				listContainer.removeAllViews();
				items = new ChannelItemView2[visibleCount];
				LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
				for(int i = 0; i < visibleCount; i++){
					items[i] = new ChannelItemView2(context);
					items[i].setGravity(Gravity.CENTER_VERTICAL);
					items[i].setLayoutParams(lp);
					listContainer.addView(items[i]);
				}
			}
			// Half of nine rows is 4, so channels 0..4 keep the window on channels 0..8 with the
			// highlight on the matching row.
			if(currentChannelIndex <= visibleCount / 2){
				for(int i = 0; i < visibleCount; i ++){
					bindChannelItem(channelList.get(i), items[i]);
				}
				currentViewIndex = currentChannelIndex;
			}else if(currentChannelIndex > visibleCount / 2 && currentChannelIndex < channelCount - visibleCount / 2){
				int containerIndex = currentChannelIndex - visibleCount / 2;
				for(int viewIndex = 0; viewIndex < visibleCount; viewIndex ++){
					bindChannelItem(channelList.get(containerIndex), items[viewIndex]);
					containerIndex ++;
				}
				currentViewIndex = visibleCount / 2;
			}else {
				int containerIndex = channelCount - visibleCount;
				for(int viewIndex = 0; viewIndex < visibleCount; viewIndex ++){
					bindChannelItem(channelList.get(containerIndex), items[viewIndex]);
					containerIndex ++;
				}
				currentViewIndex = visibleCount + currentChannelIndex - channelCount;
			}
			
		}
		// A row counts as playing when its channel id matches playingChannel's tvNo.
		for(int i = 0; i < visibleCount; i++){
			if(playingChannel != null && playingChannel.getTvNo().equals(items[i].getCid())){
				items[i].setPlaying(true);
			}else{
				items[i].setPlaying(false);
			}
		}
		// When changed is false, the highlighted row is also marked playing, overriding the id
		// match above; an exception is logged rather than thrown.
		if(!changed && items.length > 0 && currentViewIndex != -1){
			try{
				items[currentViewIndex].setPlaying(true);
			}catch(Exception e){
				Logger.error("ChannelListView-->setChannelItem-->" + e.toString());
			}
		}
	}
	
	/**
	 * Returns the programme airing at currentTime, or null when the channel's schedule is null or
	 * empty.
	 */
	private Program findCurrentProgram(Channel channel, long currentTime){
		List<Program> scheduleList = channel.getPrograms();
		int currentProgramIndex = findProgramIndex(channel, currentTime);
		if (currentProgramIndex >= 0) {
			return scheduleList.get(currentProgramIndex);
		}else {
			return null;
		}
	}
	
	/**
	 * Expects programmes in start order and returns the last one whose successor starts after
	 * currentTime. Example with starts 100, 200, 300: time 250 stops at i = 2 and returns 1; time
	 * 50 returns 0; time 400 returns 2. An empty or null schedule gives -1.
	 */
	private int findProgramIndex(Channel channel, long currentTime){
		List<Program> scheduleList = channel.getPrograms();
		if (scheduleList != null && scheduleList.size() > 0) {
			for (int i = 1; i < scheduleList.size(); i++) {
				if (currentTime < scheduleList.get(i).getStartMillis()) {
					return i - 1;
				}
			}
			return scheduleList.size() -1;
		}
		return -1;
	}
	
	public void setFocusListener(ChannelListFocusListener l){
		focusListener = l;
	}
	
	/**
	 * Moves one channel up. The window scrolls only while the new index is in [half, count - half
	 * - 1). With 20 channels, going from 15 to 14 rebinds rows to 10..18, while going from 16 to
	 * 15 only moves the highlight from row 5 to row 4. playingChannel must be set before the window
	 * can scroll, since its tvNo is read unchecked.
	 */
	public void selectPreviousChannel(){
		Logger.info("setPreChannel--->currentChannelViewIndex-->"+currentViewIndex+" ,,currentChannelIndex-->"+currentChannelIndex);
		if(currentChannelIndex > 0){
			currentChannelIndex --;
			// When every channel fits, only the highlight moves, and it never goes above row 0.
			if(channelCount <= visibleCount){
				if(currentViewIndex > 0){
					setItemSelected(currentViewIndex, false);
					currentViewIndex --;
					setItemSelected(currentViewIndex, true);
				}
			}else {
				if(currentChannelIndex < visibleCount / 2){
					if(currentViewIndex > 0){
						setItemSelected(currentViewIndex, false);
						currentViewIndex --;
						setItemSelected(currentViewIndex, true);
					}
				}else if(currentChannelIndex >= visibleCount / 2 && currentChannelIndex < channelCount - visibleCount / 2 - 1){
					int containerIndex = currentChannelIndex - visibleCount / 2;
					for(int viewIndex = 0; viewIndex < visibleCount; viewIndex ++){
						bindChannelItem(channelList.get(containerIndex), items[viewIndex]);
						if(playingChannel.getTvNo().equals(items[viewIndex].getCid())){
							items[viewIndex].setPlaying(true);
							items[viewIndex].setSelected(false);
						}else{
							items[viewIndex].setPlaying(false);
							items[viewIndex].setSelected(false);
						}
						containerIndex ++;
					}
					// Rebinding clears the selection on every row first; then the middle row is
					// highlighted and currentViewIndex is left as it is.
					setItemSelected(visibleCount / 2, true);
				}else{
					// Near the end the window stays put and the highlight moves up one row.
					if(currentViewIndex > 0){
						setItemSelected(currentViewIndex, false);
						currentViewIndex --;
						setItemSelected(currentViewIndex, true);
					}
				}
			}
			
		}
		Logger.info("setPreChannel--->currentChannelViewIndex-->"+22);
	}
	
	/**
	 * Moves one channel down. The window scrolls only while the new index is in (half, count -
	 * half). With 20 channels, going from 4 to 5 rebinds rows to 1..9 with row 4 highlighted.
	 * playingChannel must be set before scrolling.
	 */
	public void selectNextChannel(){
		Logger.info("setNextChannel--->currentChannelViewIndex-->"+currentViewIndex+" ,,,currentChannelIndex-->"+currentChannelIndex);
		if(currentChannelIndex < channelCount - 1){
			currentChannelIndex ++;
			if(channelCount <= visibleCount){
				if(currentViewIndex < visibleCount - 1){
					setItemSelected(currentViewIndex, false);
					currentViewIndex ++;
					setItemSelected(currentViewIndex, true);
				}
			}else {
				// Near the top the window stays put and the highlight moves down one row, never
				// past the last row.
				if(currentChannelIndex <= visibleCount / 2){
					if(currentViewIndex < visibleCount - 1){
						setItemSelected(currentViewIndex, false);
						currentViewIndex ++;
						setItemSelected(currentViewIndex, true);
					}
				}else if(currentChannelIndex > visibleCount / 2 && currentChannelIndex < channelCount - visibleCount / 2){
					int containerIndex = currentChannelIndex - visibleCount / 2;
					for(int viewIndex = 0; viewIndex < visibleCount; viewIndex ++){
						bindChannelItem(channelList.get(containerIndex), items[viewIndex]);
						if(playingChannel.getTvNo().equals(items[viewIndex].getCid())){
							items[viewIndex].setPlaying(true);
							items[viewIndex].setSelected(false);
						}else{
							items[viewIndex].setPlaying(false);
							items[viewIndex].setSelected(false);
						}
						containerIndex ++;
					}
					// After rebinding, the new channel sits in the middle row, so the highlight
					// goes there.
					setItemSelected(visibleCount / 2, true);
				}else{
					// Near the end the window is already pinned, so only the highlight moves down.
					if(currentViewIndex < visibleCount - 1){
						setItemSelected(currentViewIndex, false);
						currentViewIndex ++;
						setItemSelected(currentViewIndex, true);
					}
				}
			}
			
		}
		Logger.info("setNextChannel--->currentChannelViewIndex-->"+33);
	}
	
	/**
	 * Read only when rows are next bound.
	 */
	public void setPlayState(int playState){
		this.playState = playState;
	}
	
	public void setPlayingChannelId(String playingChannelId){
		this.playingChannelId = playingChannelId;
	}
	
	
	/**
	 * The description prefers a fixed playback label when playState is 200 for the playing channel
	 * id, then the current programme's name, then the none_program string. The row receives it
	 * together with the name and tvNo.
	 */
	private void bindChannelItem(Channel channelItem, ChannelItemView2 itemView){
		Program program = findCurrentProgram(channelItem, currentTime);
		String desc = context.getResources().getString(StringIds.none_program);
		// 200: playback of a past programme on this channel
		if (playState == 200
				&& playingChannelId.equals(channelItem.getTvNo())) {
			desc = "\u8282\u76ee\u56de\u770b";
		} else if (program != null
				&& !TextUtils.isEmpty(program.getName())) {
			desc = program.getName();
		}
		itemView.setChannelData(channelItem.getName(), desc, channelItem.getTvNo());
	}
	
	/**
	 * Applies setFocusState to each visible row except the playing one, so the playing row keeps
	 * its look when the list gains or loses focus.
	 */
	public void setFocusEvent(boolean isFocus){
		for(int i = 0; i < visibleCount; i++){
			if(!isPlayingItem(i)){
				items[i].setFocusState(isFocus);
			}
		}
	}
	
	/**
	 * The null and bounds checks let any index be passed; the result is false when no channel is
	 * playing.
	 */
	private boolean isPlayingItem(int viewIndex){
		if(playingChannel != null && items != null && viewIndex < items.length && viewIndex > -1 && playingChannel.getTvNo().equals(items[viewIndex].getCid())){
			return true;
		}
		return false;
	}

	/**
	 * true shows the left arrow and hides the right one; false restores the initial arrangement.
	 */
	public void setDivde(boolean isHide){
		if(isHide){
			rightArrow.setVisibility(View.GONE);
			leftArrow.setVisibility(View.VISIBLE);
		}else {
			rightArrow.setVisibility(View.VISIBLE);
			leftArrow.setVisibility(View.GONE);
		}
	}
	
	public void setPlayingChannel(Channel channel){
		playingChannel = channel;
	}
	
	public interface ChannelListFocusListener{
		
	}

	/**
	 * True only when the caller's position is 0 and the highlight is already on the first channel.
	 */
	public boolean isAtStart(int position) {
		
		return position==0&&currentChannelIndex<=0;
	}

	/**
	 * Returns true only when position is channelCount − 1 and currentChannelIndex has reached that
	 * last index; any other position gives false.
	 */
	public boolean isAtEnd(int position) {
		boolean isEnd = (currentChannelIndex >= channelCount);
		Logger.info("isEnd::"+isEnd+",cur="+currentChannelIndex +",size="+channelCount);
		if(position==channelCount-1){
			return currentChannelIndex >= channelCount-1;
		}
		return false;
	}
	

}
