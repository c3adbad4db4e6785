/*
 * Drives the order screens under Robolectric against a Shop store seeded with four orders in
 * different states, then checks the pager's pages, the order detail screen and the return request
 * screen. A test opens MineOrderAcitivity with open(), gets a page's list with page() or attaches
 * an extra fragment with add(), and finds an order's row with position(). status() reads the
 * stored order back, so the checks cover what was saved and not only what a row shows. Orders pass
 * between screens through the static FenviNoConstants.currentDingDan, which tests set before
 * building OrderDetailActivity and check after row clicks. After each step that loads or saves,
 * tests call idle(), or pulled() after a pull, before asserting.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.GetListener;

import com.belrovio.multi_image_selector.MultiImageSelectorActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DingDan;
import com.fenvino.event.OrderConfirmShouHuo;
import com.fenvino.fragment.MineOrderAllFragment;
import com.fenvino.fragment.MineOrderNoGetFragment;
import com.fenvino.fragment.MineOrderNoPayFragment;
import com.fenvino.fragment.MineOrderNoSendFragment;
import com.fenvino.fragment.MineOrderPingJiaFragment;
import com.fenvino.fragment.MineOrderTuiHuanHuoFragment;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders and its pages, an order's detail, a return. */
@RunWith(RobolectricTestRunner.class)
public class MineOrderAcitivityTest {
	/**
	 * A new store for each test, built in orders().
	 */
	Shop shop;
	/**
	 * The seeded orders, one per status string, all of the same style; tests pass them to
	 * position() and status() to find the matching row or stored record.
	 */
	JsonObject sent, packing, received, unpaid;

	@Before
	public void orders() {
		// Built before any activity starts, so each screen's first load already sees all four
		// orders.
		shop = new Shop();
		JsonObject style = shop.style("Mug", 2000, 10);
		sent = shop.order("待收货", style);
		packing = shop.order("待发货", style);
		received = shop.order("待评价", style);
		unpaid = shop.order("待收款", style);
	}

	/**
	 * Builds the screen through its whole setup, then calls idle() so each page's first load has
	 * run before a test reads it.
	 */
	MineOrderAcitivity open() {
		MineOrderAcitivity orders = Robolectric.buildActivity(MineOrderAcitivity.class).setup().get();
		idle();
		return orders;
	}

	/**
	 * Scans the attached fragments and returns the list of the first one of the given class; every
	 * order page uses the same list id. Throws if no fragment of that class is attached.
	 */
	static ListView page(MineOrderAcitivity orders, Class<?> type) {
		for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return (ListView) fragment.getView().findViewById(R.id.MineOrderAllFragment_ListView);
			}
		}
		throw new AssertionError("no page " + type.getSimpleName());
	}

	/** A page the pager does not show, added to the orders screen. */
	static ListView add(MineOrderAcitivity orders, Fragment page) {
		// Added without a container and committed at once, so page() can find the fragment and its
		// view straight after.
		orders.getSupportFragmentManager().beginTransaction().add(page, null).commitNow();
		idle();
		return page(orders, page.getClass());
	}

	/** The pull's spinner shows a second before the page loads. */
	static void pulled() {
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		idle();
	}

	/**
	 * Looks an order up by object id, not by place, so the check still holds when pages sort their
	 * orders differently.
	 */
	static int position(ListView list, JsonObject order) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Rows on the returns page hold a TuiHuo, so the order is taken from its request; an
			// item of any other type fails the cast.
			DingDan dingDan = item instanceof DingDan ? (DingDan) item : ((com.fenvino.bean.TuiHuo) item).getShenQingDingDan();
			if (dingDan.getObjectId().equals(Shop.id(order))) {
				return i;
			}
		}
		throw new AssertionError("order not listed");
	}

	String status(JsonObject order) {
		// Reads the stored order, not the adapter's copy, so it shows what the screen saved.
		return shop.get("DingDan", order).get("dingDanOrderStatus").getAsString();
	}

	/**
	 * The pager holds three pages; the All page and the page read as notReceived each list three
	 * of the four seeded orders.
	 */
	@Test
	public void pagesListTheOrdersAndReceiptIsConfirmedWithLogisticsAtHand() {
		MineOrderAcitivity orders = open();
		ViewPager pager = (ViewPager) orders.findViewById(R.id.MineOrderAcitivity_ViewPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, page(orders, MineOrderAllFragment.class).getAdapter().getCount());
		ListView all = page(orders, MineOrderAllFragment.class);
		// A row click with no view is enough: it opens the detail screen and leaves the tapped
		// order in currentDingDan.
		all.performItemClick(null, position(all, sent), 0);
		assertEquals(OrderDetailActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Shop.id(sent), FenviNoConstants.currentDingDan.getObjectId());

		ListView notReceived = page(orders, MineOrderNoSendFragment.class);
		assertEquals(3, notReceived.getAdapter().getCount());
		View row = Shop.rowView(notReceived, position(notReceived, sent));
		// On a sent order the row's type button reads 查看物流 and opens the logistics screen for that
		// order.
		assertEquals("查看物流", ((TextView) row.findViewById(R.id.MineOrderAdapter_TextView_orderType)).getText().toString());
		row.findViewById(R.id.MineOrderAdapter_TextView_orderType).performClick();
		assertEquals(TrackWuLiuActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Shop.id(sent), FenviNoConstants.currentDingDan.getObjectId());

		// The row reused for a received order shows its own buttons and, until they come, no gifts.
		View reused = notReceived.getAdapter().getView(position(notReceived, received), Shop.rowView(notReceived, position(notReceived, packing)), notReceived);
		// The row was first built for the packing order, so these checks show the adapter sets
		// each of these views again for the order it binds.
		assertEquals(View.VISIBLE, reused.findViewById(R.id.MineOrderAdapter_ImageView_placeholder).getVisibility());
		assertEquals(View.VISIBLE, reused.findViewById(R.id.MineOrderAdapter_TextView_fanxiuOrConfirm).getVisibility());
		assertEquals("申请退换货", ((TextView) reused.findViewById(R.id.MineOrderAdapter_TextView_fanxiuOrConfirm)).getText().toString());
		assertEquals("", ((TextView) reused.findViewById(R.id.MineOrderAdapter_TextView_orderType)).getText().toString());
		idle();

		// The same button that reads 申请退换货 on a received order confirms receipt on the sent one;
		// Shop.confirm() is called to finish it, and the stored status then moves to 待评价.
		row.findViewById(R.id.MineOrderAdapter_TextView_fanxiuOrConfirm).performClick();
		Shop.confirm();
		assertEquals("待评价", status(sent));
		assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());

		TextView returnsTab = (TextView) orders.findViewById(R.id.MineOrderAcitivity_TextView_tuiHuanHuo);
		// The tab moves the pager to its third page and turns red; the indicator below is a third
		// of the screen wide, one share per page.
		returnsTab.performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(0xFFFF7D7E, returnsTab.getCurrentTextColor());
		assertEquals(orders.getResources().getDisplayMetrics().widthPixels / 3, orders.findViewById(R.id.MineOrderAcitivity_index).getLayoutParams().width);
	}

	/**
	 * Fetches the order from the store; a one-element array carries the result out of the
	 * listener. Returns null if the fetch fails or has not called back by the time idle() returns.
	 */
	DingDan bean(JsonObject order) {
		final DingDan[] found = new DingDan[1];
		new BmobQuery<DingDan>().getObject(shop.context, Shop.id(order), new GetListener<DingDan>() {
			public void onSuccess(DingDan dingDan) {
				found[0] = dingDan;
			}

			public void onFailure(int code, String msg) {
			}
		});
		idle();
		return found[0];
	}

	@Test
	public void detailShowsTheOrderAndConfirmsReceipt() {
		// Set before the screen is built, since the detail screen is handed its order through this
		// static.
		FenviNoConstants.currentDingDan = bean(sent);
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
		idle();
		assertEquals("订单号：" + sent.get("dingDanBianHao").getAsString(), ((TextView) detail.findViewById(R.id.orderdetail_tv_orderno)).getText().toString());
		assertEquals("支付宝", ((TextView) detail.findViewById(R.id.orderdetail_TextView_paymethod)).getText().toString());
		assertEquals("￥25.0", ((TextView) detail.findViewById(R.id.orderdetail_TextView_AllFee)).getText().toString());
		// The detail list has one row, for the order's single line.
		assertEquals(1, ((ListView) detail.findViewById(R.id.list_view)).getAdapter().getCount());

		assertEquals(View.VISIBLE, detail.findViewById(R.id.orderdetail_Button_confirmShouHuo).getVisibility());
		// On success the screen returns RESULT_OK and closes.
		detail.findViewById(R.id.orderdetail_Button_confirmShouHuo).performClick();
		idle();
		assertEquals("待评价", status(sent));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aReceiptTheServerRefusesIsToldAndTheOrderStaysToReceive() {
		MineOrderAcitivity orders = open();
		ListView notReceived = page(orders, MineOrderNoSendFragment.class);
		FenviNoConstants.currentDingDan = bean(sent);
		// The detail screen is built before the order is deleted, so it holds the order as it was.
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
		idle();
		// The shop withdraws the order meanwhile.
		bean(sent).delete(shop.context);
		idle();

		Shop.rowView(notReceived, position(notReceived, sent)).findViewById(R.id.MineOrderAdapter_TextView_fanxiuOrConfirm).performClick();
		Shop.confirm();
		assertEquals("确认收货失败", ShadowToast.getTextOfLatestToast());
		// A failed confirm leaves the row's order object at 待收货 rather than moving it ahead of the
		// server.
		assertEquals("待收货", ((DingDan) notReceived.getAdapter().getItem(position(notReceived, sent))).getDingDanOrderStatus());

		// Cleared so that the next check cannot pass on the toast left by the row's attempt.
		ShadowToast.reset();
		detail.findViewById(R.id.orderdetail_Button_confirmShouHuo).performClick();
		idle();
		assertEquals("确认收货失败", ShadowToast.getTextOfLatestToast());
		// On failure the detail screen stays open and the shared order keeps its status.
		assertFalse(detail.isFinishing());
		assertEquals("待收货", FenviNoConstants.currentDingDan.getDingDanOrderStatus());
	}

	@Test
	public void allOrdersLoadPageByPageAlsoAfterAReload() {
		JsonObject style = shop.style("Vase", 3000, 10);
		for (int i = 0; i < 9; i++) {
			shop.order("待发货", style);
		}
		MineOrderAcitivity orders = open();
		// Taken as the first fragment attached, which here is the All page.
		MineOrderAllFragment all = (MineOrderAllFragment) orders.getSupportFragmentManager().getFragments().get(0);
		ListView list = page(orders, MineOrderAllFragment.class);
		assertEquals(10, list.getAdapter().getCount());
		all.onFooterRefresh(null);
		pulled();
		assertEquals(12, list.getAdapter().getCount());

		// A confirmed receipt reloads the page; meanwhile a pull moves the list.
		EventBus.getDefault().post(new OrderConfirmShouHuo());
		list.layout(0, list.getTop() + 1, list.getRight(), list.getBottom() + 1);
		idle();
		// Back to 10 means the reload replaced the list rather than adding to it, and 12 after the
		// next pull means paging starts again from the first page.
		assertEquals(10, list.getAdapter().getCount());
		all.onFooterRefresh(null);
		pulled();
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void theOtherPagesOpenTheirOrderRefreshAndCancelOnce() {
		JsonObject packing2 = shop.order("待发货", shop.style("Vase", 3000, 10));
		MineOrderAcitivity orders = open();
		ListView toSend = add(orders, new MineOrderNoGetFragment());
		// Clicking on the to-send page also hands the clicked order over through currentDingDan.
		toSend.performItemClick(null, position(toSend, packing2), 0);
		assertEquals(Shop.id(packing2), FenviNoConstants.currentDingDan.getObjectId());

		MineOrderPingJiaFragment toReview = new MineOrderPingJiaFragment();
		ListView reviewList = add(orders, toReview);
		// Only the received order waits for review.
		assertEquals(1, reviewList.getAdapter().getCount());
		toReview.onHeaderRefresh(null);
		reviewList.layout(0, reviewList.getTop() + 1, reviewList.getRight(), reviewList.getBottom() + 1);
		pulled();
		// Still one row after a header refresh while the list is moved, so the refresh does not
		// list an order twice.
		assertEquals(1, reviewList.getAdapter().getCount());

		ListView cancellable = add(orders, new MineOrderNoPayFragment());
		TextView cancel = (TextView) Shop.rowView(cancellable, position(cancellable, packing)).findViewById(R.id.MineOrderAdapter_TextView_orderType);
		cancel.performClick();
		// A second tap finds the button off.
		assertFalse(cancel.isEnabled());
		idle();
		// Cancelling both stores one TuiHuo record and marks the order 已取消.
		assertEquals(1, cn.bmob.v3.BmobStore.list(shop.dir, "TuiHuo").size());
		assertEquals("已取消", status(packing));
		// The order's row made again keeps it off; reused for the other order, it is on.
		View row = Shop.rowView(cancellable, position(cancellable, packing));
		assertFalse(row.findViewById(R.id.MineOrderAdapter_TextView_orderType).isEnabled());
		cancellable.getAdapter().getView(position(cancellable, packing2), row, cancellable);
		assertTrue(row.findViewById(R.id.MineOrderAdapter_TextView_orderType).isEnabled());
		idle();
	}

	@Test
	public void aReceivedOrderIsReturnedWithAReasonAndAPhoto() throws Exception {
		MineOrderAcitivity orders = open();
		ListView notReceived = page(orders, MineOrderNoSendFragment.class);
		Shop.rowView(notReceived, position(notReceived, received)).findViewById(R.id.MineOrderAdapter_TextView_fanxiuOrConfirm).performClick();
		Intent start = shadowOf(orders).getNextStartedActivity();
		assertEquals(TuiHuanHuoDingDanActivity.class.getName(), start.getComponent().getClassName());

		// Built from the intent the row started, so the screen gets the order the row passed.
		TuiHuanHuoDingDanActivity ret = Robolectric.buildActivity(TuiHuanHuoDingDanActivity.class, start).setup().get();
		assertEquals("订单号：" + received.get("dingDanBianHao").getAsString(), ((TextView) ret.findViewById(R.id.TuiHuanHuoActivity_tv_orderno)).getText().toString());
		// A removed picture, then one whose upload fails, are told and left out.
		File photo = shop.photo();
		Shop.pick(ret, new File(shop.context.getCacheDir(), "removed.png").getAbsolutePath());
		assertEquals("图片无法读取", ShadowToast.getTextOfLatestToast());
		shop.uploadsFail(true);
		Shop.pick(ret, photo.getAbsolutePath());
		assertEquals("上传证明图片失败", ShadowToast.getTextOfLatestToast());
		// The progress dialog shown for the upload is closed again when the upload fails.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shop.uploadsFail(false);
		ret.findViewById(R.id.item_grida_image).performClick();
		Intent pick = shadowOf(ret).getNextStartedActivity();
		assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
		// The picker is limited to one photo; its result comes back under select_result.
		assertEquals(1, pick.getIntExtra("max_select_count", 0));
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(photo.getAbsolutePath());
		shadowOf(ret).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
		idle();
		assertEquals("上传证明图片成功", ShadowToast.getTextOfLatestToast());

		EditText reason = (EditText) ret.findViewById(R.id.TuiHuanHuoActivity_EditText_commentText);
		// Too short a reason is refused with a toast, and the order stays 待评价.
		reason.setText("坏了");
		ret.findViewById(R.id.TuiHuanHuoActivity_Button_commit).performClick();
		assertEquals("退换货原因字数不够哦", ShadowToast.getTextOfLatestToast());
		assertEquals("待评价", status(received));

		reason.setText("杯子收到时已经裂开了，请给我换一个新的");
		ret.findViewById(R.id.TuiHuanHuoActivity_Button_commit).performClick();
		idle();
		assertTrue(ret.isFinishing());
		// A saved return sets the order to 退货中 and stores one TuiHuo pointing at the order, with
		// the uploaded photo's URL and status 正在处理中.
		assertEquals("退货中", status(received));
		List<JsonObject> returns = cn.bmob.v3.BmobStore.list(shop.dir, "TuiHuo");
		assertEquals(1, returns.size());
		assertEquals("正在处理中", returns.get(0).get("tuiHuoHandleStatus").getAsString());
		assertEquals(Shop.id(received), returns.get(0).getAsJsonObject("shenQingDingDan").get("objectId").getAsString());
		assertTrue(returns.get(0).getAsJsonObject("tuiHuoImageFile").get("url").getAsString().length() > 0);

		// The order screen turns to its returns page, which lists the request.
		ViewPager pager = (ViewPager) orders.findViewById(R.id.MineOrderAcitivity_ViewPager);
		assertEquals(2, pager.getCurrentItem());
		idle();
		assertEquals(1, page(orders, MineOrderTuiHuanHuoFragment.class).getAdapter().getCount());
	}
}
