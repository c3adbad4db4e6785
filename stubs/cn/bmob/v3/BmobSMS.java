/*
 * Stand-in for the Bmob SDK (cn.bmob.v3.BmobSMS) and its SMS service: a random code is issued per
 * phone and kept in the store (sms.json, see BmobStore). No SMS is sent: the "SMS device" is the log,
 * where the code is written (android.util.Log tag "BmobSMS", and System.out).
 */
package cn.bmob.v3;

import android.content.Context;
import android.util.Log;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.VerifySMSCodeListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;

public class BmobSMS {
	public static final String TAG = "BmobSMS";
	static final int WRONG_CODE = 207;
	private static final SecureRandom RANDOM = new SecureRandom();

	public static void requestSMSCode(Context context, String phone, String template,
			final RequestSMSCodeListener listener) {
		File file = new File(BmobStore.dir(context), "sms.json");
		final int smsId = RANDOM.nextInt(Integer.MAX_VALUE);
		String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
		synchronized (BmobStore.class) {
			JsonObject codes = codes(file);
			codes.addProperty(phone, code);
			BmobStore.writeText(file, codes.toString());
		}
		String text = "SMS " + smsId + " to " + phone + " (" + template + "): code " + code;
		Log.i(TAG, text);
		System.out.println(TAG + ": " + text);
		BmobStore.post(new Runnable() {
			public void run() {
				listener.done(smsId, null);
			}
		});
	}

	public static void verifySmsCode(Context context, String phone, String code, final VerifySMSCodeListener listener) {
		final boolean right = take(BmobStore.dir(context), phone, code) != null;
		BmobStore.post(new Runnable() {
			public void run() {
				listener.done(right ? null : new BmobException(WRONG_CODE, "code error."));
			}
		});
	}

	/** Uses up the code last sent to the phone (any phone if null); gives the phone, or null if the code is wrong. */
	static String take(File dir, String phone, String code) {
		File file = new File(dir, "sms.json");
		synchronized (BmobStore.class) {
			JsonObject codes = codes(file);
			for (Map.Entry<String, JsonElement> sent : codes.entrySet()) {
				if ((phone == null || phone.equals(sent.getKey())) && sent.getValue().getAsString().equals(code)) {
					codes.remove(sent.getKey());
					BmobStore.writeText(file, codes.toString());
					return sent.getKey();
				}
			}
			return null;
		}
	}

	private static JsonObject codes(File file) {
		String text = BmobStore.readText(file);
		return text == null ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
	}
}
