/*
 * An indeterminate, cancelable progress dialog tied to one AsyncTask. Cancelling the dialog, for
 * example with the back key, also cancels that task.
 */
package org.zalrorix.framework.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * 进度框：显示时绑定一个异步任务，按返回键取消进度框时也取消该任务
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setIndeterminate(true);
		setCancelable(true);
	}

	public void showProgressDialog(final AsyncTask task) {
		// Each call replaces the previous listener, so only the task from the latest call is
		// cancelled. cancel(true) allows the running thread to be interrupted.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				task.cancel(true);
			}
		});
		show();
	}

	public void closeProgressDialog() {
		if (isShowing()) {
			dismiss();
		}
	}
}
