/*
 * Stand-in for the Bmob SDK (cn.bmob.v3.BmobObject) and its cloud server: a bean is a row of the
 * local store (see BmobStore), its fields are the columns. save, update, delete and their batches
 * write the store at once; the listener is called on the main thread afterwards.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.ResultListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BmobObject implements Serializable {
	static final int NOT_FOUND = 101;
	static final int NOT_LOGGED_IN = 206;

	private String objectId;
	private String createdAt;
	/** Values given by put and amounts given by increment, sent with the next save or update. */
	private HashMap<String, Object> puts = new HashMap<String, Object>();
	private HashMap<String, Integer> increments = new HashMap<String, Integer>();

	public BmobObject() {
	}

	public String getObjectId() {
		return objectId;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void put(String key, Object value) {
		puts.put(key, value);
	}

	public void increment(String key) {
		Integer amount = increments.get(key);
		increments.put(key, amount == null ? 1 : amount + 1);
	}

	public void save(Context context) {
		save(context, null);
	}

	public void save(Context context, SaveListener listener) {
		JsonObject row = toRow();
		for (Map.Entry<String, Integer> increment : increments.entrySet()) {
			JsonElement old = row.get(increment.getKey());
			row.addProperty(increment.getKey(), (old != null && old.isJsonPrimitive() ? old.getAsInt() : 0)
					+ increment.getValue());
		}
		saved(BmobStore.save(BmobStore.dir(context), BmobStore.tableOf(getClass()), row));
		answer(listener, null);
	}

	public void update(Context context) {
		update(context, objectId, null);
	}

	public void update(Context context, UpdateListener listener) {
		update(context, objectId, listener);
	}

	public void update(Context context, String objectId, UpdateListener listener) {
		answer(listener, update(BmobStore.dir(context), objectId));
	}

	public void delete(Context context) {
		delete(context, null);
	}

	public void delete(Context context, DeleteListener listener) {
		answer(listener, delete(BmobStore.dir(context)));
	}

	public void updateBatch(Context context, List<BmobObject> objects, UpdateListener listener) {
		BmobException first = null;
		for (BmobObject object : objects) {
			BmobException error = object.update(BmobStore.dir(context), object.getObjectId());
			first = first == null ? error : first;
		}
		answer(listener, first);
	}

	public void deleteBatch(Context context, List<BmobObject> objects, DeleteListener listener) {
		BmobException first = null;
		for (BmobObject object : objects) {
			BmobException error = object.delete(BmobStore.dir(context));
			first = first == null ? error : first;
		}
		answer(listener, first);
	}

	/** Calls the listener, if any, on the main thread: onSuccess, or onFailure with the error's code and message. */
	static void answer(final ResultListener listener, final BmobException error) {
		if (listener != null) {
			BmobStore.post(new Runnable() {
				public void run() {
					if (error == null) {
						listener.onSuccess();
					} else {
						listener.onFailure(error.getErrorCode(), error.getMessage());
					}
				}
			});
		}
	}

	private BmobException update(File dir, String objectId) {
		String table = BmobStore.tableOf(getClass());
		if (objectId == null) {
			return new BmobException(NOT_FOUND, "objectId is empty.");
		}
		if (table.equals(BmobStore.USER) && !objectId.equals(BmobStore.readText(new File(dir, BmobUser.CURRENT)))) {
			return new BmobException(NOT_LOGGED_IN, "User cannot be altered without login.");
		}
		JsonObject row = BmobStore.update(dir, table, objectId, toRow(), increments);
		if (row == null) {
			return new BmobException(NOT_FOUND, "Object not found for " + objectId + ".");
		}
		saved(row);
		return null;
	}

	private BmobException delete(File dir) {
		if (objectId == null || !BmobStore.delete(dir, BmobStore.tableOf(getClass()), objectId)) {
			return new BmobException(NOT_FOUND, "Object not found for " + objectId + ".");
		}
		return null;
	}

	/** Takes objectId and createdAt from the stored row; the pending put and increment values are sent. */
	void saved(JsonObject row) {
		objectId = row.get("objectId").getAsString();
		createdAt = row.get("createdAt").getAsString();
		puts.clear();
		increments.clear();
	}

	/** The non-null fields and the put values, as a row of the store. */
	JsonObject toRow() {
		JsonObject row = new JsonObject();
		try {
			for (Field field : columns(getClass())) {
				Object value = field.get(this);
				if (value != null) {
					row.add(field.getName(), toJson(value));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		for (Map.Entry<String, Object> put : puts.entrySet()) {
			row.add(put.getKey(), toJson(put.getValue()));
		}
		return row;
	}

	static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (; type != null && type != BmobObject.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())
						&& !field.isSynthetic()) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	static JsonElement toJson(Object value) {
		if (value == null) {
			return JsonNull.INSTANCE;
		}
		if (value instanceof BmobObject) {
			BmobObject object = (BmobObject) value;
			return object.objectId == null ? JsonNull.INSTANCE
					: BmobStore.pointer(BmobStore.tableOf(object.getClass()), object.objectId);
		}
		if (value instanceof BmobDate) {
			JsonObject date = new JsonObject();
			date.addProperty("__type", "Date");
			date.addProperty("iso", ((BmobDate) value).getDate());
			return date;
		}
		if (value instanceof BmobFile) {
			String url = ((BmobFile) value).getFileUrl(null);
			JsonObject file = new JsonObject();
			file.addProperty("__type", "File");
			file.addProperty("filename", url == null ? null : url.substring(url.lastIndexOf('/') + 1));
			file.addProperty("url", url);
			return file;
		}
		return BmobStore.GSON.toJsonTree(value);
	}

	/**
	 * A bean of the given class from a stored row. A pointer column named in include (a tree of
	 * column names, from BmobQuery.include) becomes the pointed-to bean, read the same way; any other
	 * pointer becomes a bean holding only its objectId. Passwords are not given back.
	 */
	static <T> T fromRow(Class<T> type, JsonObject row, Map<String, Object> include, File dir,
			Map<String, Map<String, JsonObject>> cache) {
		try {
			T bean = type.newInstance();
			((BmobObject) bean).fill(row, include, dir, cache);
			return bean;
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	void fill(JsonObject row, Map<String, Object> include, File dir, Map<String, Map<String, JsonObject>> cache) {
		objectId = string(row.get("objectId"));
		createdAt = string(row.get("createdAt"));
		for (Field field : columns(getClass())) {
			JsonElement value = row.get(field.getName());
			if (value == null || value.isJsonNull() || field.getName().equals("password")) {
				continue;
			}
			Class<?> type = field.getType();
			try {
				Object bean;
				if (BmobObject.class.isAssignableFrom(type)) {
					String id = string(value.getAsJsonObject().get("objectId"));
					Map<String, Object> sub = (Map<String, Object>) include.get(field.getName());
					JsonObject target = sub == null ? null : BmobStore.row(cache, dir, pointerTable(value, type), id);
					if (target != null) {
						bean = fromRow(type, target, sub, dir, cache);
					} else {
						bean = type.newInstance();
						((BmobObject) bean).objectId = id;
					}
				} else if (type == BmobDate.class) {
					String iso = value.isJsonObject() ? string(value.getAsJsonObject().get("iso")) : value.getAsString();
					bean = new BmobDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(iso));
				} else if (type == BmobFile.class) {
					bean = new BmobFile();
					((BmobFile) bean).setUrl(string(value.isJsonObject() ? value.getAsJsonObject().get("url") : value));
				} else {
					bean = BmobStore.GSON.fromJson(value, field.getGenericType());
				}
				if (bean != null) {
					field.set(this, bean);
				}
			} catch (Exception e) {
				// A stored value that does not fit the field's type leaves the field unset.
			}
		}
	}

	static String pointerTable(JsonElement pointer, Class<?> type) {
		JsonElement table = pointer.isJsonObject() ? pointer.getAsJsonObject().get("className") : null;
		return table != null && !table.isJsonNull() ? table.getAsString() : BmobStore.tableOf(type);
	}

	static String string(JsonElement value) {
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	/** A tree of column names from an include string such as "a.b,c". */
	@SuppressWarnings("unchecked")
	static Map<String, Object> includeTree(String include) {
		Map<String, Object> tree = new LinkedHashMap<String, Object>();
		if (include != null) {
			for (String path : include.split(",")) {
				Map<String, Object> node = tree;
				for (String key : path.trim().split("\\.")) {
					if (!node.containsKey(key)) {
						node.put(key, new LinkedHashMap<String, Object>());
					}
					node = (Map<String, Object>) node.get(key);
				}
			}
		}
		return tree;
	}
}
