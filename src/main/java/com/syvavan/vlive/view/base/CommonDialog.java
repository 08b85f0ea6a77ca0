/*
 * Builds a fixed-layout dialog in code. CommonDialogBuilder collects a title, two button texts and
 * their click and focus listeners. create then stacks a 640 by 360 scaled image, the optional
 * title and a row of buttons vertically, centred. The image view is left empty and exposed through
 * getImageView, so the caller can load a picture after create returns. Each create call builds a
 * new dialog and new views from the builder's current fields.
 */
package com.syvavan.vlive.view.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavan.vlive.AppResources.ColorIds;
import com.syvavan.vlive.AppResources.StyleIds;
import com.syvavan.vlive.util.ScreenAdapter;

/**
 * A dialog of an image, a title and up to two buttons (the exit dialog).
 */
public class CommonDialog extends Dialog {
    /**
     * Set only by the builder's create, so a dialog built directly with the constructor returns
     * null from both getters.
     */
    private ImageView imageView;
    private Button defaultButton;

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * The button chosen by CommonDialogBuilder.create, or null when it has no text.
     */
    public Button getDefaultButton() {
        return defaultButton;
    }

    /**
     * Every setter stores its values and returns the builder for chaining. Calling a setter again
     * replaces the earlier values, and a button whose text stays null or empty is left out.
     */
    public static class CommonDialogBuilder {
        private Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View.OnFocusChangeListener positiveFocusListener;
        private View.OnFocusChangeListener negativeFocusListener;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A null listener still shows the button, but clicking it then does nothing.
         */
        public CommonDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CommonDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Handed straight to the button in addButton. Nothing else changes a button's colours
         * after creation, so any focused look must come from this listener.
         */
        public CommonDialogBuilder setPositiveFocusListener(View.OnFocusChangeListener listener) {
            this.positiveFocusListener = listener;
            return this;
        }

        public CommonDialogBuilder setNegativeFocusListener(View.OnFocusChangeListener listener) {
            this.negativeFocusListener = listener;
            return this;
        }

        /**
         * defaultButton 0 makes the positive button the default one, 1 the negative one.
         */
        public CommonDialog create(int defaultButton) {
            ScreenAdapter adapter = ScreenAdapter.getInstance();
            CommonDialog dialog = new CommonDialog(context, StyleIds.MyDialog);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);

            // The image is added even when nothing is ever set on it, so the dialog always
            // reserves its 640 by 360 area.
            dialog.imageView = new ImageView(context);
            dialog.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            content.addView(dialog.imageView, new LinearLayout.LayoutParams(adapter.scaleWidth(640), adapter.scaleHeight(360)));

            // TextUtils.isEmpty is true for null as well as "", so an unset title adds no view and
            // no top padding.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(adapter.scaleTextSize(28));
                titleView.setTextColor(context.getResources().getColor(ColorIds.white));
                titleView.setPadding(0, adapter.scaleHeight(20), 0, 0);
                content.addView(titleView);
            }

            // The row keeps its 60-high slot and 30 top margin even if both texts are empty and it
            // holds no button.
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, adapter.scaleHeight(60));
            buttonsParams.topMargin = adapter.scaleHeight(30);
            content.addView(buttons, buttonsParams);
            // The positive button is added first, so in this horizontal row it sits left of the
            // negative one.
            Button positive = addButton(dialog, buttons, positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE, positiveFocusListener);
            Button negative = addButton(dialog, buttons, negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE, negativeFocusListener);
            // Any value other than 0 picks the negative button, and the result is null when that
            // button has no text. For example, create(1) with no negative text leaves
            // getDefaultButton returning null.
            dialog.defaultButton = defaultButton == 0 ? positive : negative;

            dialog.setContentView(content);
            return dialog;
        }

        /**
         * A button in the unfocused look (white text on exit_button_unfocus), or null when the
         * text is empty.
         */
        private Button addButton(final CommonDialog dialog, LinearLayout row, String text,
                                 final DialogInterface.OnClickListener listener, final int which,
                                 View.OnFocusChangeListener focusListener) {
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            ScreenAdapter adapter = ScreenAdapter.getInstance();
            Button button = new Button(context);
            button.setText(text);
            button.setTextSize(adapter.scaleTextSize(26));
            button.setTextColor(context.getResources().getColor(ColorIds.white));
            button.setBackgroundColor(context.getResources().getColor(ColorIds.exit_button_unfocus));
            button.setOnFocusChangeListener(focusListener);
            if (listener != null) {
                // The click only forwards to the listener with this dialog and which
                // (BUTTON_POSITIVE or BUTTON_NEGATIVE). It does not dismiss the dialog, so a
                // listener that should close it must dismiss it itself.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(dialog, which);
                    }
                });
            }
            // Each button takes 220 scaled widths plus 30 on each side, so two buttons span 2 ×
            // (220 + 60) = 560, centred by the row's gravity.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(adapter.scaleWidth(220),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = adapter.scaleWidth(30);
            params.rightMargin = adapter.scaleWidth(30);
            row.addView(button, params);
            return button;
        }
    }
}
