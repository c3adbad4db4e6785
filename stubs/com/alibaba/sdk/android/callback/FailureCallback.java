// Stand-in for the Alibaba trade SDK (com.alibaba.sdk.android.callback.FailureCallback): hears a failed call.
package com.alibaba.sdk.android.callback;

public interface FailureCallback {

	void onFailure(int code, String message);
}
