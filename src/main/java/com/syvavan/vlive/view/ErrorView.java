/*
 * Shows a warning banner: a fixed-size coloured box holding a warn icon and a message, centred in
 * a vertical layout. setTipInfo logs the message, puts it in the text view and makes the view
 * visible, while hide removes the view from layout with GONE. Sizes and text scale through
 * ScreenAdapter, and colours are looked up through the context saved during construction.
 */
package com.syvavan.vlive.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavan.vlive.AppResources.ColorIds;
import com.syvavan.vlive.AppResources.DrawableIds;
import com.syvavan.vlive.util.Logger;
import com.syvavan.vlive.util.ScreenAdapter;

public class ErrorView extends LinearLayout {

	private TextView messageView = null;
	/**
	 * Kept so that getColor can reach resources after construction.
	 */
	private Context context = null;

	public ErrorView(Context context) {
		super(context);
		buildLayout(context);
	}

	private void buildLayout(Context context) {
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);

		LinearLayout boxTip = new LinearLayout(context);
		boxTip.setOrientation(LinearLayout.HORIZONTAL);
		boxTip.setLayoutParams(new LayoutParams(scaleWidth(440), scaleHeight(90)));
		boxTip.setGravity(Gravity.CENTER_VERTICAL);
		boxTip.setBackgroundColor(0xcc4c4bd6);

		this.addView(boxTip);

		// add tip icon
		ImageView iconView = new ImageView(context);
		LayoutParams p = new LayoutParams(scaleWidth(30), scaleHeight(30));
		iconView.setLayoutParams(p);
		iconView.setBackgroundResource(DrawableIds.warn);
		// These margins are set after setLayoutParams, and they still apply because the view keeps
		// the same params object.
		p.leftMargin = scaleWidth(30);
		p.rightMargin = scaleWidth(14);
		boxTip.addView(iconView);
		// add message
		messageView = new TextView(context);
		// The message fills the rest of the box; its right margin keeps the text off the box's
		// edge.
		LayoutParams m = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		messageView.setLayoutParams(m);
		m.rightMargin = scaleWidth(30);
		messageView.setTextSize(scaleText(23));
		messageView.setGravity(Gravity.CENTER_VERTICAL);
		messageView.setTextColor(getColor(ColorIds.white));
		boxTip.addView(messageView);
	}

	/**
	 * Set the display message.
	 * 
	 * @param info
	 */
	public void setTipInfo(String info) {
		// Each message is logged at error level whenever it is shown.
		Logger.error("ErrorView --info-->" + info);
		messageView.setText(info);
		setVisibility(View.VISIBLE);
	}

	private int scaleWidth(int width) {
		return ScreenAdapter.getInstance().scaleWidth(width);
	}

	private int scaleHeight(int height) {
		return ScreenAdapter.getInstance().scaleHeight(height);
	}

	private int scaleText(int text) {
		return ScreenAdapter.getInstance().scaleTextSize(text);
	}

	/**
	 * Resolves a colour resource id through the context stored in buildLayout.
	 */
	protected int getColor(int colorRes) {
		return context.getResources().getColor(colorRes);
	}

	/**
	 * Hides this view.
	 */
	public void hide() {
		// GONE rather than INVISIBLE frees the view's space; setTipInfo makes it visible again.
		setVisibility(View.GONE);
	}
}
