/*
 * Shows one app-wide progress dialog with an optional message through the static show method, and
 * closes it through miss. Both methods share the single static field, so miss can only reach the
 * dialog from the latest show call.
 */
package com.BrileTra.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.BrileTra.biger.R;

/**
 * 全局加载进度框
 */
public class CustomProgress extends Dialog {
	/**
	 * Holds the dialog from the most recent show call. Each call overwrites it, so an older dialog
	 * that is still showing can no longer be dismissed through miss.
	 */
	private static CustomProgress dialog;

	private CustomProgress(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		dialog = new CustomProgress(context, R.style.Custom_Progress);
		dialog.setContentView(R.layout.progress_custom);
		TextView txt = (TextView) dialog.findViewById(R.id.message);
		// A null or empty message hides the text view entirely rather than leaving a blank line.
		if (message == null || message.length() == 0) {
			txt.setVisibility(View.GONE);
		} else {
			txt.setText(message);
		}
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	/**
	 * Does nothing when no dialog was ever shown or when the last one is already closed.
	 */
	public static void miss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
