package com.fenvino.activity;

import android.content.Context;

import cn.bmob.v3.BmobStore;

import com.google.gson.JsonObject;

/**
 * Rows for the discover screens' tests, put in as the shop's back office would: LiPin rows carry
 * the column liPinStatus, which the app queries but its LiPin bean has no field for.
 */
class DiscoverData {

	static String liPin(Context context, String title, String status, String duiXiang, String changHe) {
		JsonObject row = new JsonObject();
		row.addProperty("liPinTitle", title);
		row.addProperty("liPinStatus", status);
		row.addProperty("liPinShiHeDuiXiang", duiXiang);
		row.addProperty("liPinShiHeChangHe", changHe);
		row.addProperty("liPinShiHeGeXing", "浪漫");
		row.addProperty("liPinLaiYuan", "自营");
		row.addProperty("liPinShouJia", 9900);
		row.addProperty("liPinShiChangJia", 12900);
		row.addProperty("liPinZhongChouJia", 9900);
		row.addProperty("liPinShouCangTime", 3);
		return BmobStore.save(BmobStore.dir(context), "LiPin", row).get("objectId").getAsString();
	}
}
