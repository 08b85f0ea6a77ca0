/*
 * Shows a loading indicator: a small translucent box holding a spinning progress bar, with a text
 * line stacked beneath it. Each constructor calls initLayout once to build the children.
 * showMessage then shows text under the spinner, and setHintInfo hides that line again.
 */
package com.syvavan.vlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvavan.vlive.AppResources;
import com.syvavan.vlive.util.ScreenAdapter;

public class TVBufferView extends LinearLayout {

    /** 等待樣式－圓形動畫 */
	private ProgressBar progressBar = null;

	/** 訊息內容 */
	private TextView subtitleView = null;

	/** 其他訊息 */
	private TextView messageView = null;


	/**
	 * Paramerized Construtor
	 * @param context Context
	 */
	public TVBufferView(Context context) {
		super(context);
		initLayout(context);
	}

	/**
	 * Paramerized Construtor
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public TVBufferView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	/**
	 * @param context Context
	 * @param attrs AttributeSet
	 * @param defStyle int
	 */
	public TVBufferView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}


	/**
	 * Draw Layout
	 * @param context Context
	 */
	private void initLayout(Context context)
    {
    	this.setOrientation(VERTICAL);

		LinearLayout bufferLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ScreenAdapter.getInstance().scaleWidth(90),
				ScreenAdapter.getInstance().scaleHeight(90));
		// The box is 90 by 90 scaled units, with the 52 by 52 spinner centred inside it.
		bufferLayout.setLayoutParams(layoutParams);
		bufferLayout.setBackgroundResource(AppResources.DrawableIds.buffer_bg);
		/** 背景半透明 */
		bufferLayout.getBackground().setAlpha(100);
		bufferLayout.setId(1001);
		bufferLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		this.addView(bufferLayout);

		// progressBar is still null on the single call from a constructor, so the spinner and the
		// text line are created here.
		if(progressBar == null)
		{
			progressBar = new ProgressBar(getContext());
			progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(AppResources.DrawableIds.progress_wait));
			// Indeterminate with a linear interpolator, so the progress_wait drawable animates at
			// an even rate instead of showing progress.
			progressBar.setIndeterminate(true);
			progressBar.setInterpolator(new LinearInterpolator());
	        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
	        		ScreenAdapter.getInstance().scaleWidth(52),
	        		ScreenAdapter.getInstance().scaleHeight(52));
			progressBar.setLayoutParams(progressBarParams);
			bufferLayout.addView(progressBar);

		    //文字訊息：TextView
			messageView = new TextView(getContext());
			messageView.setId(1002);
			messageView.setTextSize(ScreenAdapter.getInstance().scaleTextSize(26));
	        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
	        		LinearLayout.LayoutParams.WRAP_CONTENT,
	        		LinearLayout.LayoutParams.WRAP_CONTENT);
	        textViewParams.topMargin = ScreenAdapter.getInstance().scaleHeight(15);
			messageView.setLayoutParams(textViewParams);
			// Added to this vertical layout rather than to the box, so the text sits below the
			// spinner with a 15-unit gap.
			this.addView(messageView);

		}

    }

    /**
     * 設定文字訊息
     * @param msg String
     * @param subTitle String
     */
    public void showMessage(String msg, String subTitle)
    {
        // Shows msg under the spinner and makes the line visible again in case setHintInfo hid it.
        messageView.setVisibility(View.VISIBLE);
    	messageView.setText(msg);
    }

	public void setHintInfo(String hintInfo) {
          // Hides the text line; the next showMessage call brings it back.
          messageView.setVisibility(View.GONE);
	}
}
