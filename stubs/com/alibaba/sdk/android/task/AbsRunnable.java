// Stand-in for the Alibaba trade SDK (com.alibaba.sdk.android.task.AbsRunnable): a task whose exceptions are logged
// rather than thrown.
package com.alibaba.sdk.android.task;

import android.util.Log;

public abstract class AbsRunnable implements Runnable {

	@Override
	public void run() {
		try {
			runWithoutException();
		} catch (Exception e) {
			Log.w("AbsRunnable", e);
		}
	}

	public abstract void runWithoutException();
}
