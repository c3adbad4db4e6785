/*
 * Stand-in for the Bmob SDK (cn.bmob.v3.BmobQuery) and its cloud server: each find, count and
 * getObject runs against the local store (see BmobStore) at the call; the listener is called on the
 * main thread afterwards. The table is the listener's (or count's) bean class. As on the server,
 * findObjects gives at most 10 rows unless setLimit says otherwise. Cache policies are accepted and
 * no cache is kept.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BmobQuery<T> {
	public enum CachePolicy {
		CACHE_ELSE_NETWORK, NETWORK_ELSE_CACHE
	}

	/** The table when no listener names it (BmobInstallation.getQuery). */
	String table;
	/** Each condition: operator, key, value (a row value, or for "matches" {table, inner query}). */
	private final List<Object[]> wheres = new ArrayList<Object[]>();
	private final List<BmobQuery<T>> ors = new ArrayList<BmobQuery<T>>();
	private final List<BmobQuery<T>> ands = new ArrayList<BmobQuery<T>>();
	private String order;
	private String include;
	private String[] groupBy;
	private int limit = 10;
	private int skip;

	public void addWhereEqualTo(String key, Object value) {
		wheres.add(new Object[] { "=", key, BmobObject.toJson(value) });
	}

	public void addWhereNotEqualTo(String key, Object value) {
		wheres.add(new Object[] { "!=", key, BmobObject.toJson(value) });
	}

	public void addWhereContains(String key, String value) {
		wheres.add(new Object[] { "contains", key, BmobObject.toJson(value) });
	}

	public void addWhereGreaterThanOrEqualTo(String key, Object value) {
		wheres.add(new Object[] { ">=", key, BmobObject.toJson(value) });
	}

	public void addWhereLessThanOrEqualTo(String key, Object value) {
		wheres.add(new Object[] { "<=", key, BmobObject.toJson(value) });
	}

	/** The pointer at key must point to a row of className that the inner query matches. */
	public void addWhereMatchesQuery(String key, String className, BmobQuery<?> inner) {
		wheres.add(new Object[] { "matches", key, new Object[] { className, inner } });
	}

	public void or(List<BmobQuery<T>> queries) {
		ors.addAll(queries);
	}

	public void and(List<BmobQuery<T>> queries) {
		ands.addAll(queries);
	}

	/** Keys separated by commas, "-" before a key for descending. */
	public void order(String order) {
		this.order = order;
	}

	/** Pointer columns to give back whole, separated by commas; "a.b" also the pointer b of a. */
	public void include(String include) {
		this.include = include;
	}

	/** Keeps the first row of each value of the keys (a dotted key reads through a pointer). */
	public void groupby(String[] keys) {
		groupBy = keys;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}

	public void setCachePolicy(CachePolicy policy) {
	}

	public void setMaxCacheAge(long maxAge) {
	}

	public boolean hasCachedResult(Context context, Class<T> type) {
		return false;
	}

	@SuppressWarnings("unchecked")
	public void findObjects(Context context, final FindListener<T> listener) {
		Class<T> type = (Class<T>) typeOf(listener);
		File dir = BmobStore.dir(context);
		Map<String, Map<String, JsonObject>> cache = new HashMap<String, Map<String, JsonObject>>();
		List<JsonObject> rows = rows(dir, table != null ? table : BmobStore.tableOf(type), cache);
		if (groupBy != null) {
			Set<String> seen = new HashSet<String>();
			List<JsonObject> firsts = new ArrayList<JsonObject>();
			for (JsonObject row : rows) {
				StringBuilder group = new StringBuilder();
				for (String key : groupBy) {
					group.append(key(value(row, key, dir, cache))).append('\n');
				}
				if (seen.add(group.toString())) {
					firsts.add(row);
				}
			}
			rows = firsts;
		}
		final List<T> found = new ArrayList<T>();
		Map<String, Object> tree = BmobObject.includeTree(include);
		for (int i = skip; i < rows.size() && i < skip + limit; i++) {
			found.add(BmobObject.fromRow(type, rows.get(i), tree, dir, cache));
		}
		BmobStore.post(new Runnable() {
			public void run() {
				listener.onSuccess(found);
			}
		});
	}

	public void count(Context context, Class<T> type, final CountListener listener) {
		final int count = rows(BmobStore.dir(context), BmobStore.tableOf(type),
				new HashMap<String, Map<String, JsonObject>>()).size();
		BmobStore.post(new Runnable() {
			public void run() {
				listener.onSuccess(count);
			}
		});
	}

	@SuppressWarnings("unchecked")
	public void getObject(Context context, final String objectId, final GetListener<T> listener) {
		Class<T> type = (Class<T>) typeOf(listener);
		File dir = BmobStore.dir(context);
		Map<String, Map<String, JsonObject>> cache = new HashMap<String, Map<String, JsonObject>>();
		JsonObject row = objectId == null ? null : BmobStore.row(cache, dir, BmobStore.tableOf(type), objectId);
		final T found = row == null ? null : BmobObject.fromRow(type, row, BmobObject.includeTree(include), dir, cache);
		BmobStore.post(new Runnable() {
			public void run() {
				if (found != null) {
					listener.onSuccess(found);
				} else {
					listener.onFailure(BmobObject.NOT_FOUND, "Object not found for " + objectId + ".");
				}
			}
		});
	}

	/** The matching rows of the table, in order. */
	List<JsonObject> rows(File dir, String table, Map<String, Map<String, JsonObject>> cache) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : BmobStore.list(dir, table)) {
			if (matches(row, dir, cache)) {
				rows.add(row);
			}
		}
		if (order != null) {
			final String[] keys = order.split(",");
			// Rows made within one second keep the order they were made in, for createdAt too.
			final Map<JsonObject, Integer> made = new IdentityHashMap<JsonObject, Integer>();
			for (JsonObject row : rows) {
				made.put(row, made.size());
			}
			Collections.sort(rows, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					for (String key : keys) {
						key = key.trim();
						boolean descending = key.startsWith("-");
						key = descending ? key.substring(1) : key;
						int c = BmobQuery.compare(a.get(key), b.get(key));
						c = c == 0 && key.equals("createdAt") ? made.get(a) - made.get(b) : c;
						if (c != 0) {
							return descending ? -c : c;
						}
					}
					return 0;
				}
			});
		}
		return rows;
	}

	private boolean matches(JsonObject row, File dir, Map<String, Map<String, JsonObject>> cache) {
		for (Object[] where : wheres) {
			String op = (String) where[0];
			JsonElement stored = row.get((String) where[1]);
			if (op.equals("matches")) {
				Object[] inner = (Object[]) where[2];
				String table = (String) inner[0];
				String id = stored != null && stored.isJsonObject() ? BmobObject.string(stored.getAsJsonObject().get("objectId")) : null;
				JsonObject target = id == null ? null : BmobStore.row(cache, dir, table, id);
				if (target == null || !((BmobQuery<?>) inner[1]).matches(target, dir, cache)) {
					return false;
				}
				continue;
			}
			JsonElement value = (JsonElement) where[2];
			boolean ok;
			if (op.equals("=")) {
				ok = same(stored, value);
			} else if (op.equals("!=")) {
				ok = !same(stored, value);
			} else if (op.equals("contains")) {
				ok = contains(stored, value);
			} else {
				ok = !isNull(stored) && (op.equals(">=") ? compare(stored, value) >= 0 : compare(stored, value) <= 0);
			}
			if (!ok) {
				return false;
			}
		}
		boolean any = ors.isEmpty();
		for (BmobQuery<T> or : ors) {
			any = any || or.matches(row, dir, cache);
		}
		for (BmobQuery<T> and : ands) {
			any = any && and.matches(row, dir, cache);
		}
		return any;
	}

	/** The value at a key; a dotted key reads on through the pointer at its first part. */
	private static JsonElement value(JsonObject row, String key, File dir, Map<String, Map<String, JsonObject>> cache) {
		String[] path = key.split("\\.", 2);
		JsonElement value = row.get(path[0]);
		if (path.length == 1 || value == null || !value.isJsonObject()) {
			return path.length == 1 ? value : null;
		}
		JsonObject pointer = value.getAsJsonObject();
		JsonObject target = BmobStore.row(cache, dir, BmobObject.string(pointer.get("className")),
				BmobObject.string(pointer.get("objectId")));
		return target == null ? null : value(target, path[1], dir, cache);
	}

	private static boolean isNull(JsonElement value) {
		return value == null || value.isJsonNull();
	}

	/** Pointers by objectId, dates by date, numbers by number, anything else as it is. */
	private static boolean same(JsonElement a, JsonElement b) {
		if (isNull(a) || isNull(b)) {
			return isNull(a) && isNull(b);
		}
		if (number(a) && number(b)) {
			return a.getAsDouble() == b.getAsDouble();
		}
		if (a.isJsonObject() || b.isJsonObject()) {
			return key(a).equals(key(b));
		}
		return a.equals(b);
	}

	/** A string that contains the text, or a list that holds the value. */
	private static boolean contains(JsonElement stored, JsonElement value) {
		if (isNull(stored)) {
			return false;
		}
		if (stored.isJsonArray()) {
			for (JsonElement element : stored.getAsJsonArray()) {
				if (same(element, value)) {
					return true;
				}
			}
			return false;
		}
		return stored.isJsonPrimitive() && stored.getAsString().contains(value.getAsString());
	}

	private static int compare(JsonElement a, JsonElement b) {
		if (isNull(a) || isNull(b)) {
			return isNull(a) ? (isNull(b) ? 0 : -1) : 1;
		}
		if (number(a) && number(b)) {
			return Double.compare(a.getAsDouble(), b.getAsDouble());
		}
		if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isBoolean() && b.isJsonPrimitive()
				&& b.getAsJsonPrimitive().isBoolean()) {
			return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
		}
		return key(a).compareTo(key(b));
	}

	private static boolean number(JsonElement value) {
		return value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber();
	}

	/** A pointer's objectId, a date's text, a file's url, a plain value's text. */
	private static String key(JsonElement value) {
		if (isNull(value)) {
			return "";
		}
		if (value.isJsonObject()) {
			JsonObject object = value.getAsJsonObject();
			for (String member : new String[] { "objectId", "iso", "url" }) {
				if (object.has(member)) {
					return String.valueOf(BmobObject.string(object.get(member)));
				}
			}
			return object.toString();
		}
		return value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	static Class<?> typeOf(Object listener) {
		Type type = ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		return type instanceof Class ? (Class<?>) type : (Class<?>) ((ParameterizedType) type).getRawType();
	}
}
