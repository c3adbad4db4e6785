/*
 * Stand-in for the Bmob SDK (cn.bmob.v3.BmobUser) and its cloud server: users are rows of the
 * store's "_User" table (see BmobStore); the logged-in user's objectId is kept in the store
 * directory, so it lasts across restarts of the app.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.ResetPasswordByCodeListener;
import cn.bmob.v3.listener.SaveListener;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BmobUser extends BmobObject {
	static final String CURRENT = "current_user";
	static final int TAKEN = 202;

	private String username;
	private String password;
	private String mobilePhoneNumber;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}

	public void setMobilePhoneNumber(String mobilePhoneNumber) {
		this.mobilePhoneNumber = mobilePhoneNumber;
	}

	public static BmobUser getCurrentUser(Context context) {
		return getCurrentUser(context, BmobUser.class);
	}

	public static <T> T getCurrentUser(Context context, Class<T> type) {
		File dir = BmobStore.dir(context);
		String id = BmobStore.readText(new File(dir, CURRENT));
		JsonObject row = id == null ? null : BmobStore.get(dir, BmobStore.USER, id);
		return row == null ? null : fromRow(type, row, includeTree(null), dir, new HashMap<String, Map<String, JsonObject>>());
	}

	public static void logOut(Context context) {
		new File(BmobStore.dir(context), CURRENT).delete();
	}

	/** Refuses a username or mobile phone number that a user already has. */
	public void signUp(Context context, SaveListener listener) {
		File dir = BmobStore.dir(context);
		for (JsonObject user : BmobStore.list(dir, BmobStore.USER)) {
			if (username != null && username.equals(string(user.get("username")))
					|| mobilePhoneNumber != null && mobilePhoneNumber.equals(string(user.get("mobilePhoneNumber")))) {
				answer(listener, new BmobException(TAKEN, "username '" + username + "' or phone already taken."));
				return;
			}
		}
		save(context, listener);
		BmobStore.writeText(new File(dir, CURRENT), getObjectId());
	}

	/** Logs in with the username and password set on this user, which then holds the user's columns. */
	public void login(Context context, SaveListener listener) {
		File dir = BmobStore.dir(context);
		for (JsonObject user : BmobStore.list(dir, BmobStore.USER)) {
			if (username != null && username.equals(string(user.get("username")))
					&& password != null && password.equals(string(user.get("password")))) {
				fill(user, includeTree(null), dir, new HashMap<String, Map<String, JsonObject>>());
				BmobStore.writeText(new File(dir, CURRENT), getObjectId());
				answer(listener, null);
				return;
			}
		}
		answer(listener, new BmobException(NOT_FOUND, "username or password incorrect."));
	}

	/** Sets the password of the user whose phone the code was last sent to (see BmobSMS). */
	public static void resetPasswordBySMSCode(Context context, String smsCode, String newPassword,
			final ResetPasswordByCodeListener listener) {
		File dir = BmobStore.dir(context);
		String phone = BmobSMS.take(dir, null, smsCode);
		BmobException error = phone == null ? new BmobException(BmobSMS.WRONG_CODE, "code error.")
				: new BmobException(NOT_FOUND, "no user with phone " + phone + ".");
		if (phone != null) {
			for (JsonObject user : BmobStore.list(dir, BmobStore.USER)) {
				if (phone.equals(string(user.get("mobilePhoneNumber")))) {
					JsonObject values = new JsonObject();
					values.addProperty("password", newPassword);
					BmobStore.update(dir, BmobStore.USER, string(user.get("objectId")), values);
					error = null;
				}
			}
		}
		final BmobException result = error;
		BmobStore.post(new Runnable() {
			public void run() {
				listener.done(result);
			}
		});
	}
}
