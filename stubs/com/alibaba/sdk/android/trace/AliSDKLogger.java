// Stand-in for the Alibaba trade SDK (com.alibaba.sdk.android.trace.AliSDKLogger): writes to the Android log.
package com.alibaba.sdk.android.trace;

import android.util.Log;

import com.alibaba.sdk.android.message.Message;

public class AliSDKLogger {

	public static void log(String tag, Message message) {
		Log.w(tag, message.toString());
	}
}
