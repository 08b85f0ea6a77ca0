package com.syvavan.vlive.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.RelativeLayout;

import com.syvavan.vlive.AppResources.StyleIds;

/**
 * A dialog showing one error message inside an ErrorView.
 */
public class ErrorDialog extends Dialog {

	public ErrorDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * This is the Builder class of a user define error dialog.
	 */
	public static class ErrorDialogBuilder {
		private Context context;
		private String message;

		public ErrorDialogBuilder(Context context) {
			this.context = context;
		}

		/**
		 * Set the display message.
		 * 
		 * @param message
		 * @return this builder
		 */
		public ErrorDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Build the error dialog.
		 * 
		 * @return the error dialog
		 */
		public ErrorDialog build() {
			// Uses the MyDialog style. The message may be null, and it is passed as is to the
			// view.
			ErrorDialog dialog = new ErrorDialog(context, StyleIds.MyDialog);
			RelativeLayout layout = new RelativeLayout(context);
			layout.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			ErrorView errorView = new ErrorView(context);
			layout.addView(errorView);
			errorView.setTipInfo(message);
			dialog.setContentView(layout);
			// Back cannot dismiss the dialog, so the caller must dismiss it.
			dialog.setCancelable(false);
			return dialog;
		}

	}

}
