/*
 * Runs the cart screen and the order-pay screen under Robolectric against a shop fixture. The cart
 * holds one item at 500 and two at 1990, with prices in hundredths, so selecting everything totals
 * 5.00 + 2 × 19.90 = 44.80. The tests cover the running total as rows are ticked, quantity edits
 * saved when editing ends, and deletes. They also cover a row bought elsewhere, the address check
 * before paying, and the pay screen's postage, coupon count, order creation and stock check
 * through OrderPayServer.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobStore;

import com.fenvino.activity.wxapi.WXPayEntryActivity;
import com.fenvino.bean.GoodsCar;
import com.fenvino.stubs.server.OrderPayServer;
import com.fenvino.util.SPUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The cart and checkout through the order and pay servers' replacement. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCarActivityTest {
	Shop shop;
	JsonObject cheap, dear;

	/**
	 * The shop is rebuilt before each test, so every test starts from the same two cart rows.
	 */
	@Before
	public void cart() {
		shop = new Shop();
		cheap = shop.cart(shop.style("Mug", 500, 10), 1);
		dear = shop.cart(shop.style("Scarf", 1990, 10), 2);
	}

	/**
	 * idle lets the cart query callbacks fill the list before the test reads it.
	 */
	GoodsCarActivity open() {
		GoodsCarActivity cart = Robolectric.buildActivity(GoodsCarActivity.class).setup().get();
		idle();
		return cart;
	}

	@Test
	public void selectedRowsGiveTheTotalAndEditsAreSavedInOneBatch() {
		GoodsCarActivity cart = open();
		ListView list = (ListView) cart.findViewById(R.id.GoodsCarActivity_ListView1);
		assertEquals(2, list.getAdapter().getCount());
		TextView goPay = (TextView) cart.findViewById(R.id.GoodsCarActivity_TextView_goPay);
		// Nothing is ticked when the cart opens, so pay starts disabled.
		assertFalse(goPay.isEnabled());

		cart.findViewById(R.id.GoodsCarActivity_Radio_SelectAll).performClick();
		idle();
		// Select-all gives 5.00 + 2 × 19.90 = 44.80.
		assertEquals("44.80元", ((TextView) cart.findViewById(R.id.GoodsCarActivity_TextView_goodsPrice)).getText().toString());
		assertTrue(goPay.isEnabled());
		Shop.rowView(list, 0).findViewById(R.id.GoodsCarAdapter_CheckBox_select).performClick(); // one row unticked after 全选
		idle();
		// Unticking row 0 leaves 44.80 − 5.00 = 39.80, so row 0 is the single 500 item.
		assertEquals("39.80元", ((TextView) cart.findViewById(R.id.GoodsCarActivity_TextView_goodsPrice)).getText().toString());
		assertTrue(goPay.isEnabled());

		cart.findViewById(R.id.right_text_title_textview).performClick(); // 编辑
		View row = Shop.rowView(list, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.GoodsCarAdapter_Count_Button).getVisibility());
		row.findViewById(R.id.GoodsCarAdapter_Button_add).performClick();
		// Starting from a count of 1: add gives 2, the first subtract gives 1, and the second is
		// refused with a toast. The two adds that follow give 3.
		assertEquals("2", ((TextView) row.findViewById(R.id.GoodsCarAdapter_Button_count)).getText().toString());
		row.findViewById(R.id.GoodsCarAdapter_Button_subtrcture).performClick();
		row.findViewById(R.id.GoodsCarAdapter_Button_subtrcture).performClick();
		assertEquals("亲，不能再少了哦！", ShadowToast.getTextOfLatestToast());
		row.findViewById(R.id.GoodsCarAdapter_Button_add).performClick();
		row.findViewById(R.id.GoodsCarAdapter_Button_add).performClick();
		// Leaving edit mode saves the changed quantities, so row 0's stored buyNum becomes 3.
		cart.findViewById(R.id.right_text_title_textview).performClick(); // 完成
		idle();
		String first = ((GoodsCar) list.getAdapter().getItem(0)).getObjectId();
		assertEquals(3, BmobStore.get(shop.dir, "GoodsCar", first).get("buyNum").getAsInt());

		cart.findViewById(R.id.right_text_title_textview).performClick();
		Shop.rowView(list, 0).findViewById(R.id.GoodsCarAdapter_tv_delete).performClick();
		// Confirming the prompt deletes the row from the store and from the list, leaving one row.
		Shop.confirm();
		assertNull(BmobStore.get(shop.dir, "GoodsCar", first));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void recycledRowsTwoQuickDeletesAndACartEmptiedElsewhere() {
		// Adds a third cart row whose gift has no picture: one unit of a style at 100.
		JsonObject bare = shop.row("LiPin", "liPinTitle", "Card", "liPinSubTitle", "", "liPinShouJia", 100); // no picture
		shop.cart(shop.row("LiPinKuanShi", "liPin", shop.ptr("LiPin", bare), "liPinKuanShi", "标准", "liPinKuCun", 5), 1);
		GoodsCarActivity cart = open();
		ListView list = (ListView) cart.findViewById(R.id.GoodsCarActivity_ListView1);
		TextView price = (TextView) cart.findViewById(R.id.GoodsCarActivity_TextView_goodsPrice);
		View row = Shop.rowView(list, 0);
		row.findViewById(R.id.GoodsCarAdapter_CheckBox_select).performClick();
		// Rebinding row 0's view to position 1 must not move the tick, so the total stays at row
		// 0's 5.00.
		list.getAdapter().getView(1, row, list); // the row's view shows the next, unticked item
		assertEquals("5.00元", price.getText().toString());

		cart.findViewById(R.id.right_text_title_textview).performClick(); // 编辑
		View first = Shop.rowView(list, 0), second = Shop.rowView(list, 1);
		// Both deletes are confirmed before idle lets the first answer arrive. Afterwards exactly
		// one row is left.
		first.findViewById(R.id.GoodsCarAdapter_tv_delete).performClick();
		Shop.press();
		second.findViewById(R.id.GoodsCarAdapter_tv_delete).performClick();
		Shop.press(); // before the first delete answers
		idle();
		assertEquals(1, list.getAdapter().getCount());
		GoodsCar left = (GoodsCar) list.getAdapter().getItem(0);
		// The remaining row is the picture-less Card, so both deletes removed the intended rows.
		assertEquals("Card", left.getLiPinKuanShi().getLiPin().getLiPinTitle());

		Shop.rowView(list, 0).findViewById(R.id.GoodsCarAdapter_CheckBox_select).performClick();
		assertTrue(cart.findViewById(R.id.GoodsCarActivity_TextView_goPay).isEnabled());
		// The row is marked liJiGouMai directly in the store, then initData reloads. The reload no
		// longer counts the row, so the total drops to 0.00 and pay is disabled.
		BmobStore.update(shop.dir, "GoodsCar", left.getObjectId(), Shop.fields("liJiGouMai", true)); // bought elsewhere
		cart.initData();
		idle();
		assertEquals("0.00元", price.getText().toString());
		assertFalse(cart.findViewById(R.id.GoodsCarActivity_TextView_goPay).isEnabled());
	}

	@Test
	public void goPayNeedsAnAddressFirst() {
		GoodsCarActivity cart = open();
		cart.findViewById(R.id.GoodsCarActivity_Radio_SelectAll).performClick();
		// Without an address, pay shows a toast and opens ManagerAddress instead of the pay
		// screen.
		cart.findViewById(R.id.GoodsCarActivity_TextView_goPay).performClick();
		idle();
		assertEquals("您好，您还未添加收货地址，请先添加收货地址", ShadowToast.getTextOfLatestToast());
		assertEquals(ManagerAddress.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

		// After adding an address a new cart screen is opened. Pay then passes both selected rows
		// and the total 44.8 to OrderPayActvity.
		shop.address("张三");
		cart = open();
		cart.findViewById(R.id.GoodsCarActivity_Radio_SelectAll).performClick();
		cart.findViewById(R.id.GoodsCarActivity_TextView_goPay).performClick();
		idle();
		Intent pay = shadowOf(cart).getNextStartedActivity();
		assertEquals(OrderPayActvity.class.getName(), pay.getComponent().getClassName());
		assertEquals(2, ((List<?>) pay.getSerializableExtra("SELECTED_GOODS_CAR")).size());
		assertEquals(44.8, (Double) pay.getSerializableExtra("totalPrice"), 1e-9);
	}

	/** The cart's intent to the pay screen, as goPay makes it. */
	Intent payIntent() {
		shop.address("张三");
		GoodsCarActivity cart = open();
		cart.findViewById(R.id.GoodsCarActivity_Radio_SelectAll).performClick();
		cart.findViewById(R.id.GoodsCarActivity_TextView_goPay).performClick();
		idle();
		return shadowOf(cart).getNextStartedActivity();
	}

	/** Runs the pay task until the screen shows its answer (the servers answer on other threads). */
	static void waitForPayTask(OrderPayActvity pay) throws InterruptedException {
		// Polls up to 200 times at 50ms, about 10s, idling the main looper after each sleep. It
		// stops early once commit is enabled again, an activity has been started, or a toast has
		// been shown.
		for (int i = 0; i < 200 && !pay.findViewById(R.id.OrderPayActvity_Button_commit).isEnabled() == true; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			if (shadowOf(pay).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null) {
				break;
			}
		}
	}

	@Test
	public void checkoutAddsPostageMakesTheOrderAndTheUnpaidChargeKeepsItOpen() throws Exception {
		// OrderPayServer answers the order and pay calls from this shop's store directory.
		OrderPayServer.start(shop.dir);
		// Postage is 1000 with free postage from 9900. The total of 4480 is below that, so 10 is
		// added: 44.80 + 10 = 54.80.
		shop.row("SystemConfig", "SendFee", 1000, "SendFeeFree", 9900);
		// One unused coupon, valid for 30 more days, whose keYongJinE of 100 is below the order
		// total; the screen counts it as usable.
		shop.row("YouHuiQuan", "youHuiQuanUser", shop.me(), "youHuiQuanStatus", "未使用", "youHuiQuanJinE", 500,
				"keYongJinE", 100, "youHuiQuanEndTime", BmobStore.date(new java.util.Date(System.currentTimeMillis() + 86400000L * 30)));
		OrderPayActvity pay = Robolectric.buildActivity(OrderPayActvity.class, payIntent()).setup().get();
		idle();
		assertEquals("10元", ((TextView) pay.findViewById(R.id.orderpay_textview_yunfei)).getText().toString());
		assertEquals("54.80元", ((TextView) pay.findViewById(R.id.GoodsCarActivity_TextView_goodsPrice)).getText().toString());
		assertEquals("共有1张可用", ((TextView) pay.findViewById(R.id.OrderPayActvity_TextView_hasCounCard)).getText().toString());
		// The consignee's name is shown with a leading space.
		assertEquals(" 张三", ((TextView) pay.findViewById(R.id.OrderPayActvity_TextView_name)).getText().toString());

		// The guide lies over the screen until tapped once.
		ViewGroup content = (ViewGroup) pay.findViewById(R.id.root).getParent();
		// The guide image is the content view's last child, lying above the screen. One tap
		// dismisses it and sets the flag that SPUtil.getFaHuoDan reads.
		View guide = content.getChildAt(content.getChildCount() - 1);
		assertTrue(guide instanceof ImageView);
		guide.performClick();
		assertTrue(SPUtil.getFaHuoDan(pay));

		// WeChat is chosen before commit, so the saved order's zhiFuFangShi is wx.
		pay.findViewById(R.id.orderpay_relativelayout_weixin).performClick();
		pay.findViewById(R.id.OrderPayActvity_Button_commit).performClick();
		waitForPayTask(pay);
		Intent charge = shadowOf(pay).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), charge.getComponent().getClassName());
		List<JsonObject> orders = BmobStore.list(shop.dir, "DingDan");
		assertEquals(1, orders.size());
		assertEquals("待收款", orders.get(0).get("dingDanOrderStatus").getAsString());
		assertEquals("wx", orders.get(0).get("zhiFuFangShi").getAsString());
		// zhiFuJinE is in hundredths, so 54.80 is stored as 5480.
		assertEquals(5480.0, orders.get(0).get("zhiFuJinE").getAsDouble(), 1e-9);

		// The Ping++ stand-in answers unpaid: the screen stays, nothing is marked paid.
		ActivityController<WXPayEntryActivity> ping = Robolectric.buildActivity(WXPayEntryActivity.class, charge).setup();
		// WXPayEntryActivity returns pay_result fail. Handing that back as the result keeps the
		// pay screen open, starts nothing and re-enables commit.
		assertEquals("fail", shadowOf(ping.get()).getResultIntent().getStringExtra("pay_result"));
		shadowOf(pay).receiveResult(charge, Activity.RESULT_OK, shadowOf(ping.get()).getResultIntent());
		assertFalse(pay.isFinishing());
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertTrue(pay.findViewById(R.id.OrderPayActvity_Button_commit).isEnabled());
	}

	@Test
	public void bigOrdersShipFreeAndMissingStockStopsTheOrder() throws Exception {
		OrderPayServer.start(shop.dir);
		// The free-postage threshold of 2000 is below the 4480 total, so postage shows as free.
		shop.row("SystemConfig", "SendFee", 1000, "SendFeeFree", 2000);
		// The stock of the style that the cart holds twice is cut to 1, so the order cannot be
		// filled.
		BmobStore.update(shop.dir, "LiPinKuanShi", dear.getAsJsonObject("liPinKuanShi").get("objectId").getAsString(),
				shop.row("X", "liPinKuCun", 1));
		OrderPayActvity pay = Robolectric.buildActivity(OrderPayActvity.class, payIntent()).setup().get();
		idle();
		assertEquals("免运费", ((TextView) pay.findViewById(R.id.orderpay_textview_yunfei)).getText().toString());

		pay.findViewById(R.id.OrderPayActvity_Button_commit).performClick();
		waitForPayTask(pay);
		// The order is refused with a toast, commit is enabled again, no pay screen opens and no
		// DingDan row is saved.
		assertEquals("抱歉，该礼品库存已不足，请联系客服补货", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.findViewById(R.id.OrderPayActvity_Button_commit).isEnabled());
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertTrue(BmobStore.list(shop.dir, "DingDan").isEmpty());
	}
}
