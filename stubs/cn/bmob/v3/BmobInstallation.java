/*
 * Stand-in for the Bmob SDK (cn.bmob.v3.BmobInstallation) and its cloud server: this device's
 * installation is a row of the store's "_Installation" table (see BmobStore) whose installationId is
 * made once and kept in the store directory.
 */
package cn.bmob.v3;

import android.content.Context;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BmobInstallation extends BmobObject {
	private String installationId;

	public String getInstallationId() {
		return installationId;
	}

	public static String getInstallationId(Context context) {
		return getCurrentInstallation(context).getInstallationId();
	}

	public static BmobInstallation getCurrentInstallation(Context context) {
		File dir = BmobStore.dir(context);
		File file = new File(dir, "installation_id");
		synchronized (BmobInstallation.class) {
			String id = BmobStore.readText(file);
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "");
				BmobStore.writeText(file, id);
			}
			for (JsonObject row : BmobStore.list(dir, BmobStore.INSTALLATION)) {
				if (id.equals(string(row.get("installationId")))) {
					return fromRow(BmobInstallation.class, row, includeTree(null), dir,
							new HashMap<String, Map<String, JsonObject>>());
				}
			}
			JsonObject row = new JsonObject();
			row.addProperty("installationId", id);
			row.addProperty("deviceType", "android");
			return fromRow(BmobInstallation.class, BmobStore.save(dir, BmobStore.INSTALLATION, row), includeTree(null),
					dir, new HashMap<String, Map<String, JsonObject>>());
		}
	}

	public static BmobQuery<BmobInstallation> getQuery() {
		BmobQuery<BmobInstallation> query = new BmobQuery<BmobInstallation>();
		query.table = BmobStore.INSTALLATION;
		return query;
	}
}
