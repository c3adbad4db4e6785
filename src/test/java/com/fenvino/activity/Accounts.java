package com.fenvino.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.listener.SaveListener;

import com.fenvino.bean.LiPinUser;
import com.fenvino.util.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A user signed up through the Bmob replacement as RegisterActivity does, the SMS log, and taps. */
class Accounts {
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs up and stays logged in, with the phone and avatar URL stored as LoginActivity stores them. */
	static LiPinUser signUp(Context context, String phone, String password, String nickname) {
		LiPinUser user = new LiPinUser();
		user.setUsername(phone);
		user.setPassword(password);
		user.setMobilePhoneNumber(phone);
		user.setNickname(nickname);
		user.signUp(context, new SaveListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int code, String msg) {
			}
		});
		idle();
		SPUtil.saveUserInfo(context, phone, "");
		return user;
	}

	/** The code the SMS replacement last wrote to the log for the phone. */
	static String smsCode(String phone) {
		String code = null;
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(BmobSMS.TAG);
		for (ShadowLog.LogItem item : logs) {
			Matcher m = Pattern.compile("to " + phone + " .*code (\\d+)").matcher(item.msg);
			if (m.find()) {
				code = m.group(1);
			}
		}
		return code;
	}

	static void text(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Taps a button of the last PositiveNegativeDialog (btn_positive, btn_negative). */
	static void tapDialog(int buttonId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(buttonId).performClick();
		idle();
	}

	static String dialogText() {
		View text = ShadowDialog.getLatestDialog().findViewById(R.id.text_content);
		return ((TextView) text).getText().toString();
	}

	/** Opens the Activity the given one started last, as the system would. */
	static <T extends Activity> T openNext(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + ", got " + next);
		}
		T activity = Robolectric.buildActivity(type, next).setup().get();
		idle();
		return activity;
	}
}
