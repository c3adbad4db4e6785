/*
 * Stand-in for the Bmob SDK's cloud server: the local store behind this replacement of the Bmob SDK
 * (cn.bmob.v3, cn.bmob.push). Not a class of the SDK itself.
 *
 * A store is a directory; the app's is dir(context) = <files dir>/bmob. It holds
 *   <table>.json     a JSON array of the table's rows, oldest first. The table of a bean is its simple
 *                    class name ("LiPin", "DingDan", ...); BmobUser and its subclasses (LiPinUser) are
 *                    "_User", BmobInstallation is "_Installation".
 *   current_user     objectId of the logged-in "_User" row (BmobUser)
 *   installation_id  this device's installationId (BmobInstallation)
 *   sms.json         the SMS code last issued per phone (BmobSMS)
 *   files/           uploaded BmobFiles, opened through their file:// URL
 * A row is a JSON object: "objectId", "createdAt", "updatedAt" (yyyy-MM-dd HH:mm:ss, set by the store)
 * and one member per bean field (the bean's field name). Values are what Gson writes for strings,
 * numbers, booleans and lists, and
 *   pointer to a row  {"__type":"Pointer","className":"<table>","objectId":"<id>"}
 *   BmobDate          {"__type":"Date","iso":"yyyy-MM-dd HH:mm:ss"}
 *   BmobFile          {"__type":"File","filename":"<name>","url":"<url>"}
 * "_User" rows keep "username", "mobilePhoneNumber" and "password" (as given; queries leave it out).
 *
 * Public API for other code of this machine, e.g. the order and pay server: call it from any thread
 * and any class loader of the same JVM (one JVM-wide lock; a table file is replaced whole, atomically).
 *   File dir(Context)                                              the app's store directory
 *   List<JsonObject> list(File dir, String table)                  all rows, oldest first (copies)
 *   JsonObject get(File dir, String table, String objectId)        one row, or null
 *   JsonObject save(File dir, String table, JsonObject row)        adds a row with a new objectId and
 *                                                                  createdAt/updatedAt; returns it
 *   JsonObject update(File dir, String table, String objectId, JsonObject values)
 *                                                                  sets the given members, updatedAt;
 *                                                                  returns the row, or null if none
 *   JsonObject pointer(String table, String objectId), JsonObject date(Date)   value helpers
 */
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BmobStore {
	/** A string literal is one object in the whole JVM, so every class loader locks the same one. */
	private static final Object LOCK = "cn.bmob.v3.BmobStore.LOCK";
	static final Gson GSON = new Gson();
	static final String USER = "_User";
	static final String INSTALLATION = "_Installation";

	public static File dir(Context context) {
		File dir = new File(context.getFilesDir(), "bmob");
		dir.mkdirs();
		return dir;
	}

	public static List<JsonObject> list(File dir, String table) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		synchronized (LOCK) {
			for (JsonElement row : read(dir, table)) {
				rows.add(row.getAsJsonObject());
			}
		}
		return rows;
	}

	public static JsonObject get(File dir, String table, String objectId) {
		synchronized (LOCK) {
			JsonArray rows = read(dir, table);
			int i = find(rows, objectId);
			return i < 0 ? null : rows.get(i).getAsJsonObject();
		}
	}

	public static JsonObject save(File dir, String table, JsonObject row) {
		synchronized (LOCK) {
			JsonArray rows = read(dir, table);
			JsonObject saved = row.deepCopy();
			String now = format(new Date());
			saved.addProperty("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
			saved.addProperty("createdAt", now);
			saved.addProperty("updatedAt", now);
			rows.add(saved);
			write(dir, table, rows);
			return saved.deepCopy();
		}
	}

	public static JsonObject update(File dir, String table, String objectId, JsonObject values) {
		return update(dir, table, objectId, values, new HashMap<String, Integer>());
	}

	/** As update, and adds each amount of increments to the stored number (0 if none), not the given value. */
	static JsonObject update(File dir, String table, String objectId, JsonObject values,
			Map<String, Integer> increments) {
		synchronized (LOCK) {
			JsonArray rows = read(dir, table);
			int i = find(rows, objectId);
			if (i < 0) {
				return null;
			}
			JsonObject row = rows.get(i).getAsJsonObject();
			for (Map.Entry<String, JsonElement> value : values.entrySet()) {
				if (!value.getKey().equals("objectId") && !value.getKey().equals("createdAt")
						&& !increments.containsKey(value.getKey())) {
					row.add(value.getKey(), value.getValue().deepCopy());
				}
			}
			for (Map.Entry<String, Integer> increment : increments.entrySet()) {
				JsonElement old = row.get(increment.getKey());
				double sum = (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber()
						? old.getAsDouble() : 0) + increment.getValue();
				row.addProperty(increment.getKey(), sum == Math.rint(sum) ? (Number) (long) sum : sum);
			}
			row.addProperty("updatedAt", format(new Date()));
			write(dir, table, rows);
			return row.deepCopy();
		}
	}

	static boolean delete(File dir, String table, String objectId) {
		synchronized (LOCK) {
			JsonArray rows = read(dir, table);
			int i = find(rows, objectId);
			if (i < 0) {
				return false;
			}
			rows.remove(i);
			write(dir, table, rows);
			return true;
		}
	}

	public static JsonObject pointer(String table, String objectId) {
		JsonObject pointer = new JsonObject();
		pointer.addProperty("__type", "Pointer");
		pointer.addProperty("className", table);
		pointer.addProperty("objectId", objectId);
		return pointer;
	}

	public static JsonObject date(Date date) {
		JsonObject value = new JsonObject();
		value.addProperty("__type", "Date");
		value.addProperty("iso", format(date));
		return value;
	}

	static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}

	static String tableOf(Class<?> type) {
		if (BmobUser.class.isAssignableFrom(type)) {
			return USER;
		}
		if (BmobInstallation.class.isAssignableFrom(type)) {
			return INSTALLATION;
		}
		return type.getSimpleName();
	}

	/** A row read once per call through cache (table -> objectId -> row). */
	static JsonObject row(Map<String, Map<String, JsonObject>> cache, File dir, String table, String objectId) {
		Map<String, JsonObject> rows = cache.get(table);
		if (rows == null) {
			rows = new HashMap<String, JsonObject>();
			for (JsonObject row : list(dir, table)) {
				rows.put(row.get("objectId").getAsString(), row);
			}
			cache.put(table, rows);
		}
		return rows.get(objectId);
	}

	/** Runs a listener call on the main thread after the current call has returned, as the SDK does. */
	static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}

	static String readText(File file) {
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				return new String(out.toByteArray(), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static void writeText(File file, String text) {
		synchronized (LOCK) {
			File temp = new File(file.getPath() + ".tmp");
			try {
				OutputStream out = new FileOutputStream(temp);
				try {
					out.write(text.getBytes(StandardCharsets.UTF_8));
				} finally {
					out.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			if (!temp.renameTo(file)) {
				throw new IllegalStateException("cannot write " + file);
			}
		}
	}

	private static JsonArray read(File dir, String table) {
		String text = readText(new File(dir, table + ".json"));
		return text == null ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
	}

	private static void write(File dir, String table, JsonArray rows) {
		dir.mkdirs();
		writeText(new File(dir, table + ".json"), GSON.toJson(rows));
	}

	private static int find(JsonArray rows, String objectId) {
		for (int i = 0; i < rows.size(); i++) {
			JsonElement id = rows.get(i).getAsJsonObject().get("objectId");
			if (id != null && id.getAsString().equals(objectId)) {
				return i;
			}
		}
		return -1;
	}
}
