/*
 * Builds a non-cancelable update prompt entirely in code, without an XML layout. The Builder
 * collects a title, tip, message and up to two button texts with click listeners. create() lays
 * these out top to bottom in one vertical LinearLayout over the update_bg background, sizing
 * everything through ScreenAdapter. The dialog itself listens for focus changes on its buttons,
 * highlighting the focused one and shrinking buttons that lose focus. Button clicks are forwarded
 * to the supplied listeners with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and the dialog
 * does not dismiss itself.
 */
package com.syvavan.tv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavan.tv.R;
import com.syvavan.tv.utils.LogUtil;
import com.syvavan.vlive.util.ScreenAdapter;

public class UpdateDialog extends Dialog implements View.OnFocusChangeListener{

    /**
     * The dialog itself; create() builds its buttons after constructing its dialog and gives them
     * that dialog's listener.
     */
    private View.OnFocusChangeListener focusListener;

    /**
     * Builder.create() uses this constructor with the R.style.UpdateDialog theme.
     */
    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);

        focusListener = this;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        LogUtil.info("dev-----customUpdate onFocusChange"+hasFocus);

        // Any focused view gets the highlight background and animates to scale 1.0 over 200 ms,
        // undoing the 0.9 shrink applied when a button last lost focus.
        if(hasFocus)
        {
            v.setBackgroundColor(0xe64961e6);

            ViewCompat.animate(v).setDuration(200).scaleX(1.0f).scaleY(1.0f).start();

        }else{
            // Only Buttons get the white_tran background and the 0.9 scale on focus loss; any
            // other view keeps the highlight. Buttons start at scale 1.0 and shrink only after
            // they first lose focus.
            if(v instanceof Button)
            {
                v.setBackgroundResource(R.color.white_tran);
                ViewCompat.animate(v).setDuration(200).scaleX(0.9f).scaleY(0.9f).start();
            }

        }

    }

    /**
     * Builder class for creating UpdateDialog instances
     */
    public static class Builder {
        private Context context;
        private String message;
        private String tip;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        /**
         * Creates a builder for the update dialog.
         *
         * @param context The parent context.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the message to be used in the dialog.
         *
         * @param message The message to be used in the dialog.
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public Builder setTip(String tip)
        {
            this.tip = tip;
            return this;
        }

        /**
         * A null or empty text makes create() skip this button entirely, even if a listener is
         * given; a null listener keeps the button, but clicks then do nothing.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener)
        {
            this.positiveText = text;
            this.positiveListener = listener;

            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener)
        {
            this.negativeText = text;
            this.negativeListener = listener;

            return this;
        }


        public UpdateDialog create() {
            // Declared final so the click listeners below can capture it and pass it to the
            // caller's listener as the DialogInterface.
            final UpdateDialog dialog = new UpdateDialog(context, R.style.UpdateDialog);

            LinearLayout contentView = new LinearLayout(context);
            contentView.setOrientation(LinearLayout.VERTICAL);
            contentView.setBackgroundResource(R.mipmap.update_bg);
            // The scaled top padding of 200 pushes the title down from the top of the background
            // image; children then stack in the order they are added: title, tip, message row,
            // button row.
            contentView.setPadding(0, ScreenAdapter.getInstance().scaleHeight(200),0,0);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            addTitle(contentView);
            addTip(contentView);
            RelativeLayout relativeLayout = new RelativeLayout(context);
            // The message row has a fixed scaled height of 150; CENTER_HORIZONTAL on the
            // RelativeLayout centers the 310-wide message TextView, which has no position rules of
            // its own.
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenAdapter.getInstance().scaleHeight(150));
            relativeLayout.setLayoutParams(para);
            relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            contentView.addView(relativeLayout);

            TextView txt = new TextView(context);
            para = new RelativeLayout.LayoutParams(ScreenAdapter.getInstance().scaleWidth(310), ScreenAdapter.getInstance().scaleHeight(150));
            txt.setLayoutParams(para);
            txt.setText(message);
            txt.setTextSize(ScreenAdapter.getInstance().scaleTextSize(20));
            txt.setTextColor(0xccffffff);

            relativeLayout.addView(txt);

            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenAdapter.getInstance().scaleHeight(67));
            layout.setLayoutParams(params);
            // Setting topMargin after setLayoutParams still takes effect, because the view keeps
            // this same params object and reads the margin at layout time.
            params.topMargin = ScreenAdapter.getInstance().scaleHeight(90);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            contentView.addView(layout);

            // The positive button is added before the negative one, so it appears on the left in
            // the centered row. LinearLayout converts its RelativeLayout.LayoutParams on addView,
            // keeping the width and height.
            if(!TextUtils.isEmpty(positiveText))
            {
                Button button = new Button(context);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ScreenAdapter.getInstance().scaleWidth(267), LinearLayout.LayoutParams.MATCH_PARENT);
                button.setLayoutParams(param);
                button.setText(positiveText);
                button.setTextSize(ScreenAdapter.getInstance().scaleTextSize(25));
                button.setTextColor(Color.WHITE);
                button.setGravity(Gravity.CENTER);
                // Both buttons share the dialog's onFocusChange, which animates them as focus
                // moves between them.
                button.setOnFocusChangeListener(dialog.focusListener);
                layout.addView(button);
                if(this.positiveListener != null)
                {
                    button.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Clicks do not dismiss the dialog; the listener receives the dialog
                            // and must call dismiss() itself if the prompt should close.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }

            }

            if(!TextUtils.isEmpty(negativeText))
            {
                Button button = new Button(context);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ScreenAdapter.getInstance().scaleWidth(267), LinearLayout.LayoutParams.MATCH_PARENT);
                button.setLayoutParams(param);
                button.setText(negativeText);
                button.setTextSize(ScreenAdapter.getInstance().scaleTextSize(25));
                button.setTextColor(Color.WHITE);
                button.setGravity(Gravity.CENTER);
                button.setOnFocusChangeListener(dialog.focusListener);
                layout.addView(button);
                if(this.negativeListener != null)
                {
                    button.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }

            // With setCancelable(false), neither the back key nor a touch outside closes the
            // dialog; if neither button text was set, only code calling dismiss() can close it.
            dialog.setContentView(contentView);
            dialog.setCancelable(false);

            return dialog;
        }

        private void addTip(LinearLayout contentView)
        {
            TextView txt = new TextView(context);
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenAdapter.getInstance().scaleHeight(20));
            txt.setLayoutParams(para);
            txt.setText(tip);
            txt.setTextSize(ScreenAdapter.getInstance().scaleTextSize(18));
            txt.setTextColor(Color.WHITE);
            txt.setGravity(Gravity.CENTER_HORIZONTAL);
            // The tip is added but kept INVISIBLE, so it never shows yet still takes its scaled
            // height of 20, keeping the rows below at the same position whether or not setTip was
            // called.
            txt.setVisibility(View.INVISIBLE);
            contentView.addView(txt);
        }

        private void addTitle(LinearLayout contentView)
        {
            // The title row has a scaled height of 35 with the text centered both ways; a null
            // title leaves the row empty but still reserves the space.
            TextView txt = new TextView(context);
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenAdapter.getInstance().scaleHeight(35));
            txt.setLayoutParams(para);
            txt.setText(title);
            txt.setTextSize(ScreenAdapter.getInstance().scaleTextSize(25));
            txt.setTextColor(Color.WHITE);
            txt.setGravity(Gravity.CENTER);
            contentView.addView(txt);
        }


    }
}
