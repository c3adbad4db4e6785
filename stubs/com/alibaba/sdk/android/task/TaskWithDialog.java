// Stand-in for the Alibaba trade SDK (com.alibaba.sdk.android.task.TaskWithDialog): a background task that can show
// a progress dialog while it runs; an exception goes to doWhenException, and doFinally ends it on the main thread.
package com.alibaba.sdk.android.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.alibaba.sdk.android.util.ResourceUtils;

public abstract class TaskWithDialog extends AsyncTask<Object, Void, Object> {

	protected Activity activity;
	protected DialogHelper dialogHelper;

	public TaskWithDialog(Activity activity) {
		this.activity = activity;
		dialogHelper = new DialogHelper(activity);
		ResourceUtils.init(activity);
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			return asyncExecute(params);
		} catch (Throwable e) {
			doWhenException(e);
			return null;
		}
	}

	protected abstract Object asyncExecute(Object[] params);

	@Override
	protected void onPostExecute(Object result) {
		doFinally();
	}

	protected void doWhenException(Throwable e) {
	}

	protected void doFinally() {
		dialogHelper.dismissProgressDialog();
	}
}
