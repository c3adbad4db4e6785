// Stand-in for the Alibaba trade SDK (com.alibaba.sdk.android.ResultCode): a failure's code and message.
package com.alibaba.sdk.android;

import android.text.TextUtils;

public class ResultCode {

	public final int code;
	public final String message;

	private ResultCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public static ResultCode create(int code, Object... args) {
		return new ResultCode(code, TextUtils.join(", ", args));
	}
}
