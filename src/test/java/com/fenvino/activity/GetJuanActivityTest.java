/*
 * Tests the coupon page's get-now action. With a user logged in, the action saves one YouHuiQuan
 * row binding the coupon to that user and refuses a second try. When logged out, it only shows a
 * toast and saves nothing. Each try opens a new activity through getNow, so only the store's rows
 * carry state between tries.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.idle;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import cn.bmob.v3.BmobStore;
import cn.bmob.v3.datatype.BmobDate;

import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DiscoveryYouHuiQuan;
import com.fenvino.bean.LiPinUser;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetJuanActivityTest {
	Context context;

	/** The coupon the Discover tab hands on when it opens this page. */
	@Before
	public void coupon() {
		context = RuntimeEnvironment.getApplication();
		// The coupon is placed in the static field the Discover tab fills before it opens this
		// page.
		DiscoveryYouHuiQuan quan = new DiscoveryYouHuiQuan();
		quan.setYouHuiQuanCode("QUAN50");
		quan.setYouHuiQuanJinE(5000);
		quan.setYouHuiQuanManFee(20000);
		quan.setYouHuiQuanSource("礼品帮");
		quan.setYouHuiQuanIntro("满200减50");
		quan.setYouHuiQuanZhongChouIsOK(true);
		quan.setYouHuiQuanEndTime(new BmobDate(new Date()));
		FenviNoConstants.currentDiscoveryYouHuiQuan = quan;
	}

	void getNow() {
		Intent intent = new Intent(context, GetJuanActivity.class).putExtra("url", "file:///android_asset/quan.html")
				.putExtra("code", "QUAN50").putExtra("laiyuan", "礼品帮");
		GetJuanActivity activity = Robolectric.buildActivity(GetJuanActivity.class, intent).setup().get();
		// idle lets the store query and save callbacks finish before the toast is read.
		activity.findViewById(R.id.GetQuan_TextView_GetNow).performClick();
		idle();
	}

	/** Logged in, "get now" binds the coupon to the user once; a second try is refused. */
	@Test
	public void couponIsBoundOncePerUser() {
		// signUp leaves this user logged in, so the page binds the coupon to them.
		LiPinUser user = Accounts.signUp(context, "13800000003", "secret1", null);
		getNow();
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		getNow();
		assertEquals("对不起您已经绑定过该优惠券,无法再次绑定", ShadowToast.getTextOfLatestToast());

		// Only one row exists after two taps because the second is refused before anything is
		// saved.
		List<JsonObject> bound = BmobStore.list(BmobStore.dir(context), "YouHuiQuan");
		assertEquals(1, bound.size());
		JsonObject row = bound.get(0);
		assertEquals("QUAN50", row.get("youHuiQuanNum").getAsString());
		assertEquals(user.getObjectId(), row.getAsJsonObject("youHuiQuanUser").get("objectId").getAsString());
		assertEquals("未使用", row.get("youHuiQuanStatus").getAsString());
		// keYongJinE takes the coupon's man-fee of 20000, and youHuiQuanJinE its amount of 5000.
		assertEquals(20000, row.get("keYongJinE").getAsInt());
		assertEquals(5000, row.get("youHuiQuanJinE").getAsInt());
	}

	@Test
	public void loggedOutGetsNothing() {
		getNow();
		assertEquals("登陆后才能进行操作", ShadowToast.getTextOfLatestToast());
		// Logged out, nothing is written to the YouHuiQuan table.
		assertEquals(0, BmobStore.list(BmobStore.dir(context), "YouHuiQuan").size());
	}
}
