/*
 * Drives LiPinDetailActivity under Robolectric against gifts, styles, pictures and reviews saved
 * through BmobStore into the app's store directory, then reads that store back to check what the
 * screen wrote. Each test saves its data first and then calls open, which fetches the gift with a
 * BmobQuery and hands the whole object to the activity in its "lipin" extra. Every click is
 * followed by idle before its assertions, so the queued work the click started has run. logIn must
 * come before any action that needs a user.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobStore;
import cn.bmob.v3.listener.GetListener;

import com.fenvino.bean.GoodsCar;
import com.fenvino.bean.LiPinKuanShi;
import com.fenvino.bean.LiPinUser;
import com.fenvino.model.LiPin;
import com.fenvino.util.SPUtil;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The gift detail and what it leads to: browse record, first-visit guide, favourite, cart, buy
 * now, the style sheet of a 众帮 and the gift's reviews.
 */
@RunWith(RobolectricTestRunner.class)
public class LiPinDetailActivityTest {
	/**
	 * Shared by every test: the application context, the store directory resolved from it, and the
	 * id of the gift saved in setup, which has three styles.
	 */
	Context context;
	File dir;
	String giftId;

	/**
	 * Saves a listed gift with the given title and returns its new objectId; every gift made here
	 * has liPinShouJia 8800.0 and liPinCommentTime 2, which later assertions rely on.
	 */
	String gift(String title) {
		return BmobStore.save(dir, "LiPin", Shop.fields("liPinTitle", title, "liPinStatus", "上架", "liPinShouJia", 8800.0,
				"liPinShiChangJia", 12000.0, "liPinZhongChouJia", 9900.0, "liPinIsZhongChou", true, "liPinCommentTime", 2)).get("objectId").getAsString();
	}

	/**
	 * Saves one style row that points at the gift, with its own liPinKuanShi and liPinYanSe values
	 * and stock; every style row made here has price 99.0.
	 */
	void style(String gift, String kuanShi, String yanSe, int kuCun) {
		BmobStore.save(dir, "LiPinKuanShi", Shop.fields("liPin", BmobStore.pointer("LiPin", gift), "liPinKuanShi", kuanShi,
				"liPinYanSe", yanSe, "liPinKuCun", kuCun, "liPinKuanShiPrice", 99.0));
	}

	/**
	 * Fetches the gift synchronously for the test: getObject reports through the listener, idle
	 * lets that callback run, and the result is read from the list. A failed fetch adds nothing,
	 * so get(0) then throws IndexOutOfBoundsException instead of returning null.
	 */
	LiPin load(String id) {
		final List<LiPin> found = new ArrayList<LiPin>();
		new BmobQuery<LiPin>().getObject(context, id, new GetListener<LiPin>() {
			@Override
			public void onSuccess(LiPin liPin) {
				found.add(liPin);
			}

			@Override
			public void onFailure(int code, String msg) {
			}
		});
		idle();
		return found.get(0);
	}

	/**
	 * Starts the detail screen with the fetched gift in the "lipin" extra; setup drives it through
	 * create, start, resume and visible, and idle lets the loads started on opening finish before
	 * the caller reads views.
	 */
	LiPinDetailActivity open(String id) {
		LiPinDetailActivity activity = Robolectric.buildActivity(LiPinDetailActivity.class,
				new Intent().putExtra("lipin", load(id))).setup().get();
		idle();
		return activity;
	}

	/**
	 * Signs up a fixed phone number; the tests then act as that logged-in user.
	 */
	void logIn() {
		Accounts.signUp(context, "13800000002", "secret1", null);
	}

	@Before
	public void gift() {
		context = RuntimeEnvironment.getApplication();
		dir = BmobStore.dir(context);
		// Three styles over two liPinKuanShi values: 长款 in 银色 and 金色, 短款 only in 银色. That gap is
		// what lets the style sheet disable 金色 once 短款 is picked.
		giftId = gift("玫瑰项链");
		style(giftId, "长款", "银色", 5);
		style(giftId, "长款", "金色", 3);
		style(giftId, "短款", "银色", 7);
	}

	@Test
	public void visitShowsTheGiftKeepsABrowseRecordAndTheGuideUntilTapped() {
		JsonObject file = new JsonObject();
		file.addProperty("__type", "File");
		file.addProperty("filename", "a.png");
		file.addProperty("url", "file:///nowhere/a.png");
		// One banner and one picture belong to this gift; the second picture points at another id,
		// so the picture list must count 1, not 2.
		BmobStore.save(dir, "LiPinBanner", Shop.fields("liPin", BmobStore.pointer("LiPin", giftId), "liPinImageFile", file));
		BmobStore.save(dir, "LiPinTuPian", Shop.fields("liPin", BmobStore.pointer("LiPin", giftId), "liPinImageFile", file));
		BmobStore.save(dir, "LiPinTuPian", Shop.fields("liPin", BmobStore.pointer("LiPin", "other"), "liPinImageFile", file));
		LiPinDetailActivity activity = open(giftId);
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.LiPinDetailActivity_ImageIndicatorView).getVisibility());
		// With a banner present the indicator view shows and the icon view is hidden.
		assertEquals(android.view.View.GONE, activity.findViewById(R.id.LiPinDetailActivity_ImageView_icon).getVisibility());
		assertEquals(1, ((ListView) activity.findViewById(R.id.LiPinDetailActivity_ListView_tuPian)).getAdapter().getCount());
		assertEquals("玫瑰项链", ((TextView) activity.findViewById(R.id.LiPinDetailActivity_TextView_title)).getText().toString());
		// The number in brackets is the gift's liPinCommentTime, 2, not a count of saved reviews,
		// since none exist in this test.
		assertEquals("评价(2)", ((TextView) activity.findViewById(R.id.LiPinDetailActivity_TextView_commentTime)).getText().toString());
		// Opening the screen writes one BrowseRecord tying this device's installation id to a
		// pointer at the gift.
		List<JsonObject> records = BmobStore.list(dir, "BrowseRecord");
		assertEquals(1, records.size());
		assertEquals(BmobInstallation.getInstallationId(context), records.get(0).get("browseInstallation").getAsString());
		assertEquals(giftId, records.get(0).getAsJsonObject("browseLiPin").get("objectId").getAsString());

		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Child 1 of the content frame is a guide laid over the layout; tapping it removes it and
		// sets the SPUtil flag, so a second open shows only the layout.
		assertEquals(2, content.getChildCount());
		content.getChildAt(1).performClick();
		assertEquals(1, content.getChildCount());
		assertTrue(SPUtil.getLiPinDetail(context));
		content = (ViewGroup) open(giftId).findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void favouriteNeedsLoginAndIsKeptOnce() {
		LiPinDetailActivity activity = open(giftId);
		// Without a login the click shows a dialog and saves no ShouCang row.
		activity.findViewById(R.id.LiPinDetailActivity_ImageView_shouCang).performClick();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, BmobStore.list(dir, "ShouCang").size());

		logIn();
		activity.findViewById(R.id.LiPinDetailActivity_ImageView_shouCang).performClick();
		idle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// A second click by the same user gets a different toast and still leaves exactly one row.
		activity.findViewById(R.id.LiPinDetailActivity_ImageView_shouCang).performClick();
		idle();
		assertEquals("亲，这个礼品你已经收藏过啦", ShadowToast.getTextOfLatestToast());
		assertEquals(1, BmobStore.list(dir, "ShouCang").size());
	}

	@Test
	public void cartKeepsTheGiftAndBuyNowGoesToCheckout() {
		logIn();
		LiPinDetailActivity activity = open(giftId);
		// Adding to the cart saves a GoodsCar row with liJiGouMai false and starts no screen;
		// getNextStartedActivity also consumes the intent it returns, so the later check sees only
		// the buy click's intent.
		activity.findViewById(R.id.LiPinDetailActivity_TextView_addCar).performClick();
		idle();
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		List<JsonObject> cart = BmobStore.list(dir, "GoodsCar");
		assertEquals(1, cart.size());
		assertFalse(cart.get(0).get("liJiGouMai").getAsBoolean());
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.LiPinDetailActivity_TextView_buy).performClick();
		idle();
		// Buying now saves a second row, at index 1, with liJiGouMai true, and opens
		// OrderPayActvity.
		assertTrue(BmobStore.list(dir, "GoodsCar").get(1).get("liJiGouMai").getAsBoolean());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderPayActvity.class.getName(), next.getComponent().getClassName());
		ArrayList<?> bought = (ArrayList<?>) next.getSerializableExtra("SELECTED_GOODS_CAR");
		// The preselected style is 长款, the first one saved in setup.
		assertEquals("长款", ((GoodsCar) bought.get(0)).getLiPinKuanShi().getLiPinKuanShi());
		// 88.0 equals the gift's liPinShouJia 8800.0 divided by 100, and differs from the style
		// price of 99.0.
		assertEquals(88.0, (Double) next.getSerializableExtra("totalPrice"), 0);
	}

	@Test
	public void giftWithoutStylesIsOutOfStock() {
		logIn();
		// This gift has no LiPinKuanShi rows at all, so buying gives the out-of-stock toast and
		// adds no cart row.
		LiPinDetailActivity activity = open(gift("无款式"));
		activity.findViewById(R.id.LiPinDetailActivity_TextView_buy).performClick();
		idle();
		assertEquals("亲，该礼品暂时缺货哦", ShadowToast.getTextOfLatestToast());
		assertEquals(0, BmobStore.list(dir, "GoodsCar").size());
	}

	/**
	 * Returns the first child of the given chip row whose text equals text, or null when none
	 * matches. Every child is cast to TextView, so a row holding another view type throws
	 * ClassCastException.
	 */
	static TextView chip(Dialog sheet, int row, String text) {
		ViewGroup chips = (ViewGroup) sheet.findViewById(row);
		for (int i = 0; i < chips.getChildCount(); i++) {
			if (((TextView) chips.getChildAt(i)).getText().toString().equals(text)) {
				return (TextView) chips.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void styleSheetNarrowsTheChoiceAndStartsTheZhongBang() {
		logIn();
		LiPinDetailActivity activity = open(giftId);
		activity.findViewById(R.id.LiPinDetailActivity_TextView_zhongChou).performClick();
		idle();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		// The sheet opens showing stock 5, that of the first saved style.
		assertEquals("库存5", ((TextView) sheet.findViewById(R.id.lipin_textview_kucun)).getText().toString());

		// Picking 短款 disables 金色, which has no 短款 row, and shows that style's stock, 7.
		chip(sheet, R.id.LiPinDetailActivity_AutoLayout_KuanShi, "短款").performClick();
		assertFalse(chip(sheet, R.id.LiPinDetailActivity_AutoLayout_Color, "金色").isEnabled());
		assertEquals("库存7", ((TextView) sheet.findViewById(R.id.lipin_textview_kucun)).getText().toString());

		// A second click on the same chip clears it, so confirming now only shows a toast and
		// starts nothing.
		chip(sheet, R.id.LiPinDetailActivity_AutoLayout_KuanShi, "短款").performClick();
		sheet.findViewById(R.id.LiPinDetailActivity_textview_confirm).performClick();
		assertEquals("亲，请先选择款式哦", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		chip(sheet, R.id.LiPinDetailActivity_AutoLayout_KuanShi, "长款").performClick();
		chip(sheet, R.id.LiPinDetailActivity_AutoLayout_Color, "金色").performClick();
		// With 长款 and 金色 both chosen, confirm opens StartZhongChouActivity carrying that
		// LiPinKuanShi, whose getLiPin returns the gift, plus isKuanShiShow true.
		sheet.findViewById(R.id.LiPinDetailActivity_textview_confirm).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StartZhongChouActivity.class.getName(), next.getComponent().getClassName());
		LiPinKuanShi chosen = (LiPinKuanShi) next.getSerializableExtra("lipinKuanShi");
		assertEquals("金色", chosen.getLiPinYanSe());
		assertEquals("玫瑰项链", chosen.getLiPin().getLiPinTitle());
		assertTrue(next.getBooleanExtra("isKuanShiShow", false));
	}

	/** A sold-out style with no price of its own shows its stock and price, not the last style's. */
	@Test
	public void styleSheetShowsTheChosenStylesOwnZeroStockAndPrice() {
		// Adds a 短款 金色 row with stock 0 and price 0.0, so picking 短款 alone still shows 7 and only
		// adding 金色 reaches the zeroes.
		BmobStore.save(dir, "LiPinKuanShi", Shop.fields("liPin", BmobStore.pointer("LiPin", giftId), "liPinKuanShi", "短款",
				"liPinYanSe", "金色", "liPinKuCun", 0, "liPinKuanShiPrice", 0.0));
		logIn();
		open(giftId).findViewById(R.id.LiPinDetailActivity_TextView_zhongChou).performClick();
		idle();
		Dialog sheet = ShadowDialog.getLatestDialog();
		chip(sheet, R.id.LiPinDetailActivity_AutoLayout_KuanShi, "短款").performClick();
		assertEquals("库存7", ((TextView) sheet.findViewById(R.id.lipin_textview_kucun)).getText().toString());
		chip(sheet, R.id.LiPinDetailActivity_AutoLayout_Color, "金色").performClick();
		assertEquals("库存0", ((TextView) sheet.findViewById(R.id.lipin_textview_kucun)).getText().toString());
		assertEquals("￥0.0", ((TextView) sheet.findViewById(R.id.lipin_textview_price)).getText().toString());
	}

	/**
	 * Saves a review of the gift by the user, both referenced by pointer, with pingLunXingji 4.0,
	 * and returns the saved row.
	 */
	JsonObject review(String gift, String user, String text) {
		return BmobStore.save(dir, "PingLun", Shop.fields("pingLunLiPin", BmobStore.pointer("LiPin", gift),
				"pingLunUser", BmobStore.pointer("_User", user), "pingLunNeiRong", text, "pingLunXingji", 4.0));
	}

	@Test
	public void reviewsOfTheGiftOpenFromTheDetailNewestFirst() {
		logIn();
		// logIn created the only _User row, so index 0 is the reviewer.
		String user = BmobStore.list(dir, "_User").get(0).get("objectId").getAsString();
		review(giftId, user, "很漂亮");
		// The second review of this gift gets a pingLunTuPian file afterwards; the third review
		// belongs to another gift and must not be listed.
		BmobStore.update(dir, "PingLun", Shop.id(review(giftId, user, "包装好")), Shop.fields("pingLunTuPian", Shop.file()));
		review(gift("别的"), user, "别的礼品的评价");
		LiPinDetailActivity detail = open(giftId);
		detail.findViewById(R.id.LiPinDetailActivity_RelativeLayout_comment).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(LiPinCommentActivity.class.getName(), next.getComponent().getClassName());

		LiPinCommentActivity comments = Robolectric.buildActivity(LiPinCommentActivity.class, next).setup().get();
		idle();
		ListView list = (ListView) comments.findViewById(R.id.LiPinComment_listview);
		// Two reviews, newest first: 包装好 was saved after 很漂亮, so it is item 0.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("包装好", ((com.fenvino.bean.PingLun) list.getAdapter().getItem(0)).getPingLunNeiRong());
		// The review's own photo opens, though the gift has no picture.
		Shop.rowView(list, 0).findViewById(R.id.CommentsListAdapter_ImageView_icon).performClick();
		assertEquals(Shop.file().get("url").getAsString(), shadowOf(comments).getNextStartedActivity().getStringExtra(PortraitShowActivity.KEY_Portrait));

		// CommentsListActivity, started with the same intent, lists the same two reviews.
		CommentsListActivity older = Robolectric.buildActivity(CommentsListActivity.class, next).setup().get();
		idle();
		assertEquals(2, ((ListView) older.findViewById(R.id.CommentsListActivity_listview)).getAdapter().getCount());
	}
}
