/*
 * Shows spinner, horizontal-progress, confirm and list dialogs from static helpers. The progress
 * helpers keep the latest progress dialog in one static field, which dismissProgressDialog closes
 * and clears. showAlertDialog likewise keeps its builder in a static field, picks the builder type
 * from the screen orientation and shows it on the Activity's UI thread.
 */
package com.calvevan.common.res.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Configuration;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;

import com.calvevan.common.res.R;
import com.calvevan.common.res.view.CustomAlertDialogBuilder;

/**
 * 对话框和进度条的帮助类.
 */
public class DialogUtil {

	/**
	 * Shared across callers: a new progress dialog replaces the reference, which keeps the Context
	 * it was created with until cleared.
	 */
	private static ProgressDialog progressDialog;
	private static Builder alertDialog;

	public static void showProgressDialog(Context context, String title, String message) {
		// Closes any earlier dialog first so only one spinner is tracked.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(true);
		progressDialog.setTitle(title);
		progressDialog.show();
	}

	/**
	 * Unlike showProgressDialog it does not dismiss an earlier dialog before replacing the field;
	 * it returns the dialog so the caller can set progress up to progressCount.
	 */
	public static ProgressDialog showHorizontalProgressDialog(Context context, String message, int progressCount) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);
		progressDialog.setMax(progressCount);
		progressDialog.show();
		return progressDialog;
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 展示普通文字提示框.
	 *
	 * @param context          上下文
	 * @param title            标题
	 * @param message          内容
	 * @param leftStr          确定按钮文字
	 * @param rightStr         取消按钮文字
	 * @param positiveListener 确定按钮监听器
	 * @param negativeListener 取消按钮监听器
	 */
	public static void showAlertDialog(Context context, String title, String message,
									   String leftStr, String rightStr,
									   final OnClickListener positiveListener,
									   final OnClickListener negativeListener) {
		Configuration configuration = context.getResources().getConfiguration();
		int orientation = configuration.orientation;
		// Landscape gets the standard support builder, portrait the custom builder with the
		// public_BDAlertDialog style.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			alertDialog = new AlertDialog.Builder(context);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			alertDialog = new CustomAlertDialogBuilder(context, R.style.public_BDAlertDialog);
		}

		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton(leftStr, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Wrapping lets either listener be null; the button still closes the dialog, as
				// AlertDialog buttons do.
				if (positiveListener != null) {
					positiveListener.onClick(dialog, which);
				}
			}
		});
		alertDialog.setNegativeButton(rightStr, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (negativeListener != null) {
					negativeListener.onClick(dialog, which);
				}
			}
		});
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted through the Activity, so context must be an Activity, and the dialog is
				// shown on its UI thread even when called from another thread.
				alertDialog.show();
			}
		});
	}

	/***
	 * 展示list选择框.
	 *
	 *
	 * @param context
	 * @param items
	 *            文字展示列表，如{"男","女"}
	 * @param listener
	 */

	public static void showListDialog(Context context, CharSequence[] items, OnClickListener listener) {
		Builder builder = new Builder(context);
		// The listener's which argument is the index of the tapped item in items.
		builder.setItems(items, listener);
		builder.create().show();
	}
}
