/*
 * Stand-in for the Bmob SDK (cn.bmob.v3.BmobPushManager) and its push server, which is not rebuilt:
 * pushMessage delivers the message to this device when this device's installation is among those
 * the query matches (all installations without a query), as the broadcast the SDK's push service
 * sends: action PushConstants.ACTION_MESSAGE, extra PushConstants.EXTRA_PUSH_MESSAGE_STRING holding
 * {"alert": message}.
 */
package cn.bmob.v3;

import android.content.Context;
import android.content.Intent;

import cn.bmob.push.PushConstants;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BmobPushManager<T> {
	private final Context context;
	private BmobQuery<T> query;

	public BmobPushManager(Context context) {
		this.context = context;
	}

	public void setQuery(BmobQuery<T> query) {
		this.query = query;
	}

	public void pushMessage(String message) {
		String mine = BmobInstallation.getInstallationId(context);
		File dir = BmobStore.dir(context);
		BmobQuery<?> installations = query != null ? query : new BmobQuery<Object>();
		for (JsonObject row : installations.rows(dir, BmobStore.INSTALLATION, new HashMap<String, Map<String, JsonObject>>())) {
			if (mine.equals(BmobObject.string(row.get("installationId")))) {
				JsonObject payload = new JsonObject();
				payload.addProperty("alert", message);
				final Intent intent = new Intent(PushConstants.ACTION_MESSAGE).setPackage(context.getPackageName())
						.putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, payload.toString());
				BmobStore.post(new Runnable() {
					public void run() {
						context.sendBroadcast(intent);
					}
				});
				return;
			}
		}
	}
}
