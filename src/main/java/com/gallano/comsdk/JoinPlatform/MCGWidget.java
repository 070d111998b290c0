/*
 * Shows toasts and a blocking progress dialog on the current Unity activity. One instance is kept
 * per activity and replaced when UnityPlayer.currentActivity changes.
 */
package com.gallano.comsdk.JoinPlatform;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class MCGWidget {
	private Context context = null;
	private ProgressDialog dialog;
	private static MCGWidget widget;

	private MCGWidget(Context context) {
		super();
		this.context = context;
		dialog = new ProgressDialog(context);
	}

	// 获取实例
	public static synchronized MCGWidget getInstance() {
		// Compared by reference, so a new activity gets a new widget with its own dialog.
		if (widget == null || widget.context != UnityPlayer.currentActivity) {
			widget = new MCGWidget(UnityPlayer.currentActivity);
		}
		return widget;
	}

	// 显示错误信息
	public void showError(final String msg) {
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	// 显示加载提示
	public void showLoading(final String message) {
		// Runs on the calling thread before the show is posted to the UI thread.
		dialog.setCanceledOnTouchOutside(false);
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				dialog.setMessage(message);
				dialog.show();
			}
		});
	}

	// 隐藏提示
	public void disLoading() {
		// Unlike the show methods, this is not posted to the UI thread and dismisses at once on
		// the calling thread. It does nothing if the dialog is not showing.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
