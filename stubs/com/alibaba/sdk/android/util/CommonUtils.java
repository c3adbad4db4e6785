// Stand-in for the Alibaba trade SDK (com.alibaba.sdk.android.util.CommonUtils): there is no SDK start-up to wait
// for here, so a waiting task runs at once.
package com.alibaba.sdk.android.util;

import android.app.Activity;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.callback.FailureCallback;

public class CommonUtils {

	public static void onFailure(FailureCallback callback, ResultCode resultCode) {
		if (callback != null) {
			callback.onFailure(resultCode.code, resultCode.message);
		}
	}

	public static void startInitWaitTask(Activity activity, FailureCallback callback, Runnable task, String apiName) {
		task.run();
	}
}
