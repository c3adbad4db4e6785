/*
 * Seeds one coupon and one banner row in the local Bmob store, then opens the discover screen.
 * Tapping the coupon must open GetJuanActivity with the coupon's url and code. Tapping a banner's
 * support area must raise its like count from 12 to 13, both on the row and in the store.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobStore;

import com.fenvino.app.FenviNoConstants;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExploreActivityTest {

	/** The coupon grid opens the coupon page; a banner's support area counts one more like. */
	@Test
	public void couponOpensItsPageAndBannerLikeIsCounted() {
		// Rows are saved before the activity is built so its first queries find them.
		Context context = RuntimeEnvironment.getApplication();
		JsonObject quan = new JsonObject();
		quan.addProperty("youHuiQuanCode", "QUAN50");
		quan.addProperty("youHuiQuanUrl", "file:///android_asset/quan.html");
		quan.addProperty("youHuiQuanSource", "礼品帮");
		BmobStore.save(BmobStore.dir(context), "DiscoveryYouHuiQuan", quan);
		JsonObject banner = new JsonObject();
		banner.addProperty("bannerParam", "file:///android_asset/banner.html");
		banner.addProperty("zanTime", 12);
		String bannerId = BmobStore.save(BmobStore.dir(context), "DiscoveryBanner", banner).get("objectId").getAsString();

		ExploreActivity activity = Robolectric.buildActivity(ExploreActivity.class).setup().get();
		// idle runs the queued query callbacks so the grid and list adapters are filled before
		// they are read.
		idle();
		GridView coupons = (GridView) activity.findViewById(R.id.explore_GridView_vouchers);
		assertEquals(1, coupons.getAdapter().getCount());
		// performItemClick needs a row view, so one is built from the adapter for position 0.
		coupons.performItemClick(coupons.getAdapter().getView(0, null, coupons), 0, 0);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(GetJuanActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("file:///android_asset/quan.html", page.getStringExtra("url"));
		assertEquals("QUAN50", page.getStringExtra("code"));
		// The tapped coupon is handed over through a static field and must be the very instance
		// the adapter holds.
		assertSame(coupons.getAdapter().getItem(0), FenviNoConstants.currentDiscoveryYouHuiQuan);

		ListView banners = (ListView) activity.findViewById(R.id.ExploreActivity_listview);
		android.view.View row = banners.getAdapter().getView(0, null, banners);
		row.findViewById(R.id.exploreitem_relativelayout_support).performClick();
		idle();
		// The stored 12 plus one like gives 13, both in the row's counter and in the stored
		// zanTime.
		assertEquals("13", ((TextView) row.findViewById(R.id.textview_support_gz1)).getText().toString());
		assertEquals(13, BmobStore.get(BmobStore.dir(context), "DiscoveryBanner", bannerId).get("zanTime").getAsInt());
	}
}
