// Stand-in for the Alibaba trade SDK (com.alibaba.sdk.android.message.Message): a logged message with its code.
package com.alibaba.sdk.android.message;

import android.text.TextUtils;

public class Message {

	private final int code;
	private final String text;

	private Message(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public static Message create(int code, Object... args) {
		return new Message(code, TextUtils.join(", ", args));
	}

	@Override
	public String toString() {
		return code + ": " + text;
	}
}
