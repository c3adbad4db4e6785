package com.fenvino.activity;

import static com.fenvino.activity.Accounts.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import cn.bmob.v3.BmobStore;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Rows as the shop's back office and the app's own saves leave them in the Bmob replacement's store. */
class Shop {
	final Context context = RuntimeEnvironment.getApplication();
	final File dir = BmobStore.dir(context);
	final String userId;

	/** A user signed up and logged in, as after RegisterActivity. */
	Shop() {
		userId = Accounts.signUp(context, "13800000002", "secret1", null).getObjectId();
	}

	JsonObject row(String table, Object... fields) {
		return BmobStore.save(dir, table, fields(fields));
	}

	/** A row's columns from name, value pairs. */
	static JsonObject fields(Object... fields) {
		JsonObject row = new JsonObject();
		for (int i = 0; i < fields.length; i += 2) {
			Object value = fields[i + 1];
			if (value instanceof JsonObject) {
				row.add((String) fields[i], (JsonObject) value);
			} else if (value instanceof Number) {
				row.addProperty((String) fields[i], (Number) value);
			} else if (value instanceof Boolean) {
				row.addProperty((String) fields[i], (Boolean) value);
			} else {
				row.addProperty((String) fields[i], (String) value);
			}
		}
		return row;
	}

	static String id(JsonObject row) {
		return row.get("objectId").getAsString();
	}

	JsonObject ptr(String table, JsonObject row) {
		return BmobStore.pointer(table, id(row));
	}

	JsonObject me() {
		return BmobStore.pointer("_User", userId);
	}

	static JsonObject file() {
		JsonObject file = new JsonObject();
		file.addProperty("__type", "File");
		file.addProperty("filename", "gift.png");
		file.addProperty("url", "file:///nonexistent/gift.png");
		return file;
	}

	/** A gift with one style; returns the style. */
	JsonObject style(String title, double fen, int stock) {
		JsonObject liPin = row("LiPin", "liPinTitle", title, "liPinSubTitle", "", "liPinShouJia", fen,
				"liPinLaiYuan", "自营", "liPinTuPian", file());
		return row("LiPinKuanShi", "liPin", ptr("LiPin", liPin), "liPinKuanShi", "标准", "liPinYanSe", "红",
				"liPinKuCun", stock);
	}

	JsonObject cart(JsonObject style, int num) {
		return row("GoodsCar", "liPinKuanShi", ptr("LiPinKuanShi", style), "buyNum", num, "user", me(),
				"liJiGouMai", false);
	}

	JsonObject address(String name) {
		return row("ShouHuoDiZhi", "shouHuoUser", me(), "shouHuoRenName", name, "shouHuoRenMobile", "13900000000",
				"shouHuoRenDistrict", "北京市东城区", "shouHuoRenAddress", "一号路1号");
	}

	/** An order of one style, as order.php and the shop leave it. */
	JsonObject order(String status, JsonObject style) {
		JsonObject order = row("DingDan", "dingDanUser", me(), "dingDanOrderStatus", status, "dingDanBianHao",
				"NO" + status.hashCode(), "shouHuoRenName", "张三", "shouHuoRenMobile", "13900000000",
				"shouHuoRenDistrict", "北京市东城区", "shouHuoRenAddress", "一号路1号", "zhiFuFangShi", "alipay",
				"zhiFuJinE", 2500.0, "dingDanZongJinE", 2000.0, "zhiFuYunFee", 500.0, "youHuiQuanJinE", 0.0,
				"dingDanWuLiu", "顺丰");
		row("DingDanLiPin", "dingDan", ptr("DingDan", order), "liPinKuanShi", ptr("LiPinKuanShi", style),
				"liPinNum", 1, "liPinDanJia", 20.0, "userId", userId);
		return order;
	}

	JsonObject get(String table, JsonObject row) {
		return BmobStore.get(dir, table, id(row));
	}

	/** A list's row as the adapter binds it. */
	static View rowView(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		idle();
		return row;
	}

	/** A photo in the cache, as the camera leaves it. */
	File photo() throws IOException {
		File photo = new File(context.getCacheDir(), "proof.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return photo;
	}

	/** While on, every upload fails: the file server's folder cannot be made. */
	void uploadsFail(boolean on) throws IOException {
		File files = new File(dir, "files");
		if (on ? !files.createNewFile() : !files.delete()) {
			throw new IOException("cannot switch uploads at " + files);
		}
	}

	/** Picks one picture in the image selector that the screen's picture button opens. */
	static void pick(Activity screen, String path) {
		screen.findViewById(R.id.item_grida_image).performClick();
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(path);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
		idle();
	}

	/** Presses the positive button of the dialog last shown; its listener runs at the next idle. */
	static void press() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Presses the positive button of the dialog last shown and lets it answer. */
	static void confirm() {
		press();
		idle();
	}
}
