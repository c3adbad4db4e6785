// Stand-in for the Alibaba trade SDK (the progress dialog helper of com.alibaba.sdk.android.task.TaskWithDialog).
package com.alibaba.sdk.android.task;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogHelper {

	private final Activity activity;
	private ProgressDialog dialog;

	DialogHelper(Activity activity) {
		this.activity = activity;
	}

	public void showProgressDialog(String message) {
		dialog = ProgressDialog.show(activity, null, message);
	}

	void dismissProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
