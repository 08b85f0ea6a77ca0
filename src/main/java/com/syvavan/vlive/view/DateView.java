/*
 * Lays out a vertical date panel: a label at the top, followed by seven day rows that share the
 * remaining height equally. The rows are created from index 6 down to 0, so dayItems[6] is the top
 * row and dayItems[0] the bottom. setTime stores a base timestamp, and getCurrentDate subtracts
 * dayOffset whole days from it.
 */
package com.syvavan.vlive.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavan.vlive.AppResources.ColorIds;
import com.syvavan.vlive.AppResources.StringIds;
import com.syvavan.vlive.view.base.BaseContainerView;

public class DateView extends BaseContainerView {

	private TextView dateLabel;
	private LinearLayout listLayout;
	private DayItemView[] dayItems;
	private DateFocusListener focusListener;
	/**
	 * Days back from time, read by getCurrentDate; it is public so that callers set it directly.
	 */
	public int dayOffset;
	private long time;
	private boolean hasData;
	private int dateIndex;

	/**
	 * Adds the label and then the day list; the label's fixed height of 50 scaled units leaves the
	 * rest of the panel to the list.
	 */
	@Override
	protected void initView(Context context) {
		setOrientation(VERTICAL);
		addDateLabel(context);
		addDayItems(context);
	}

	protected DateView() {
		super(null);
	}

	private void addDateLabel(Context context) {
		dateLabel = new TextView(context);
		dateLabel.setText(StringIds.date);
		dateLabel.setGravity(Gravity.BOTTOM);
		dateLabel.setTextSize(scaleText(30));
		dateLabel.setTextColor(getResColor(ColorIds.white));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, scaleHeight(50));
		layoutParams.setMargins(scaleWidth(25), 0, 0, 0);
		dateLabel.setLayoutParams(layoutParams);
		this.addView(dateLabel);
	}

	private void addDayItems(Context context) {
		listLayout = new LinearLayout(context);
		listLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listParams.setMargins(0, scaleHeight(20), 0, scaleHeight(10));
		listLayout.setLayoutParams(listParams);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		dayItems = new DayItemView[7];
		// Weight 1 on every row splits the list's height evenly among the seven rows.
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		itemParams.setMargins(scaleWidth(25), 0, 0, 0);
		for (int i = 6; i >= 0; i--) {
			dayItems[i] = new DayItemView(context);
			dayItems[i].setLayoutParams(itemParams);
			dayItems[i].setGravity(Gravity.CENTER_VERTICAL);
			listLayout.addView(dayItems[i]);
		}
		this.addView(listLayout);
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setFocusListener(DateFocusListener l) {
		this.focusListener = l;
	}

	public long getCurrentDate() {
		// 86400000 ms is one day, so a dayOffset of 1 gives time − 86400000 and 2 gives time −
		// 172800000.
		return time - (86400000 * dayOffset);
	}

	public void setHasData(boolean hasData) {
		this.hasData = hasData;
	}

	public void setDateIndex(int dateIndex) {
		this.dateIndex = dateIndex;
	}

	public interface DateFocusListener {

	}

}
