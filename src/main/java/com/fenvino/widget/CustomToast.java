package com.fenvino.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * One shared Toast: a new message replaces the one on screen instead of queueing behind it.
 */
public class CustomToast {
	private static Toast mToast;

	public static void showToast(Context context, String text, int duration) {
		if (mToast == null) {
			mToast = Toast.makeText(context.getApplicationContext(), text, duration);
		} else {
			mToast.setText(text);
			mToast.setDuration(duration);
		}
		mToast.show();
	}
}
