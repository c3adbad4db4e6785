/*
 * Exercises the Home screen on a catalogue built in shopData: one off-shelf gift with sequence -1,
 * eleven on-shelf gifts with sequences 0 to 10 kept in gifts, a coupon, and four banners of types
 * 1 to 4. Their parameters are a gift id, a keyword, a coupon id and a page URL. open() builds
 * HomeActivity and idles; the tests then read the banner pager, the top gift, the list below it
 * and the unread-message badge. They also drive paging by releasing the scroll view at its bottom
 * and click each entry point, reading which activity each click started.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobStore;
import cn.bmob.v3.datatype.BmobFile;

import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DiscoveryYouHuiQuan;
import com.fenvino.bean.HomeBanner;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.XiaoXi;
import com.fenvino.model.LiPin;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * Set first in shopData, since every save made by the helpers takes it.
	 */
	Context context;
	/** On-shelf gifts in the order Home lists them (liPinSequence). */
	LiPin[] gifts = new LiPin[11];

	/** Gifts and banners as the shop's console keeps them: 11 on the shelf, one off it. */
	@Before
	public void shopData() {
		context = RuntimeEnvironment.getApplication();
		// With sequence -1 this gift would sort first if off-shelf gifts were listed, so 礼品0 in
		// the top slot shows they are left out.
		gift("已下架", -1, "下架");
		for (int i = 0; i < gifts.length; i++) {
			gifts[i] = gift("礼品" + i, i, "上架");
		}
		DiscoveryYouHuiQuan juan = new DiscoveryYouHuiQuan();
		juan.setYouHuiQuanUrl("file:///android_asset/juan.html");
		juan.setYouHuiQuanCode("GIFT20");
		juan.save(context);
		// Banner 1 points at gifts[3] by object id, which exists only once gift() has saved it,
		// hence this order.
		banner("1", gifts[3].getObjectId());
		banner("2", "生日");
		banner("3", juan.getObjectId());
		banner("4", "file:///android_asset/banner.html");
	}

	LiPin gift(String title, int sequence, String status) {
		LiPin gift = new LiPin();
		gift.setLiPinTitle(title);
		gift.setLiPinSequence(sequence);
		// Prices are stored as hundredths: 9900.0 is shown as ￥99.0 on the top gift.
		gift.setLiPinShouJia(9900.0);
		gift.setLiPinShiChangJia(12900.0);
		gift.setLiPinLaiYuan("自营");
		// Every gift starts with 7 likes; the like test expects 7 before the tap and 8 after it.
		gift.setLiPinShouCangTime(7);
		// Status is written by its raw column name, the same column the off-shelf filter reads.
		gift.put("liPinStatus", status);
		gift.save(context);
		return gift;
	}

	void banner(String type, String param) {
		HomeBanner banner = new HomeBanner();
		banner.setBannerType(type);
		banner.setBannerParam(param);
		BmobFile file = new BmobFile();
		file.setUrl("drawable://" + R.drawable.defaultbanner);
		banner.setBannerFile(file);
		banner.save(context);
	}

	/**
	 * Only unread messages addressed to the signed-in user's object id count toward the badge, as
	 * the two badge tests show.
	 */
	void message(String userId, boolean read) {
		XiaoXi xiaoXi = new XiaoXi();
		xiaoXi.setXinXiUserObjectId(userId);
		xiaoXi.setXiaoXiIsRead(read);
		xiaoXi.save(context);
	}

	HomeActivity open() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		return home;
	}

	/**
	 * Sends DOWN then UP at the same window point through the activity, so whichever view lies
	 * under the point receives a full tap.
	 */
	static void tap(HomeActivity home, float x, float y) {
		long now = SystemClock.uptimeMillis();
		home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	String started(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	int leftIcon(HomeActivity home) {
		ImageButton left = (ImageButton) home.findViewById(R.id.left_title_button);
		// Reports the resource the left title button's drawable was made from; the badge tests
		// expect message2 with unread messages and message without.
		return shadowOf(left.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void homeShowsBannersTopGiftListAndUnreadBadge() {
		LiPinUser user = new LiPinUser();
		user.setUsername("13800000001");
		user.setPassword("secret1");
		user.signUp(context, null);
		// Two unread, one read and one for another user: the badge count must come out as 2.
		message(user.getObjectId(), false);
		message(user.getObjectId(), false);
		message(user.getObjectId(), true);
		message("someoneElse", false);

		HomeActivity home = open();
		View banners = home.findViewById(R.id.network_indicate_view);
		assertEquals(4, ((ViewPager) banners.findViewById(R.id.view_pager)).getAdapter().getCount());
		View top = home.findViewById(R.id.lipin_hometop);
		assertEquals("礼品0", ((TextView) top.findViewById(R.id.ForYouCollectAdapter_TextView_title)).getText().toString());
		assertEquals("￥99.0", ((TextView) top.findViewById(R.id.ForYouCollectAdapter_TextView_price)).getText().toString());
		String left = ((TextView) top.findViewById(R.id.textview_support_remainTime)).getText().toString();
		// Remaining time is checked only by its HH:mm:ss shape, 00:00:00 to 23:59:59, because its
		// value depends on the moment the test runs.
		assertTrue(left, left.matches("([01][0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9]"));
		ListView list = (ListView) home.findViewById(R.id.lv_home);
		// Of eleven on-shelf gifts, one fills the top slot; the first page lists 9 (sequences 1 to
		// 9), and 礼品10 arrives only with the next page.
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("礼品1", ((LiPin) list.getAdapter().getItem(0)).getLiPinTitle());
		assertEquals(2, FenviNoConstants.currentMessageNum);
		assertEquals(R.drawable.message2, leftIcon(home));
	}

	@Test
	public void withoutLoginTheBadgeShowsNoMessages() {
		message("someone", false);
		HomeActivity home = open();
		assertEquals(0, FenviNoConstants.currentMessageNum);
		assertEquals(R.drawable.message, leftIcon(home));
	}

	/** A finger drags the scroll view to its bottom and lets go. */
	static void release(View scroll) {
		long now = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
		// Scrolls far beyond any content height; ScrollView clamps this to its bottom before the
		// finger lifts.
		scroll.scrollTo(0, 100000);
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	void pullAtTheBottom(HomeActivity home) {
		release(home.findViewById(R.id.activity_home_scrollView));
		// Advancing the main looper by one second lets any delayed reaction to the release run
		// before the list is read.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		idle();
	}

	@Test
	public void pullingAtTheBottomLoadsTheNextPageThenSaysNoMore() {
		HomeActivity home = open();
		ListView list = (ListView) home.findViewById(R.id.lv_home);
		pullAtTheBottom(home);
		// The second page adds only 礼品10, giving 10 rows; a further pull finds nothing, so the
		// count stays 10 and a toast is shown instead.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("礼品10", ((LiPin) list.getAdapter().getItem(9)).getLiPinTitle());

		pullAtTheBottom(home);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("客官您好：小二正在玩命上新中…", ShadowToast.getTextOfLatestToast());
	}

	/** Two releases at the bottom within a second load the next page once. */
	@Test
	public void twoPullsWithinASecondLoadTheNextPageOnce() {
		HomeActivity home = open();
		// A bare release followed at once by a full pull: both fall within one second, yet the
		// list must grow by exactly one gift, to 10.
		release(home.findViewById(R.id.activity_home_scrollView));
		pullAtTheBottom(home);
		assertEquals(10, ((ListView) home.findViewById(R.id.lv_home)).getAdapter().getCount());
	}

	@Test
	public void eachBannerTypeOpensItsScreen() {
		HomeActivity home = open();
		ViewPager pager = (ViewPager) home.findViewById(R.id.network_indicate_view).findViewById(R.id.view_pager);
		// ViewPager keeps one neighbour page on each side by default, so showing pages 0 and 3
		// puts banners 0–1 and then 2–3 in place, and clicking every child covers all four.
		for (int page : new int[] { 0, 3 }) {
			pager.setCurrentItem(page, false);
			idle();
			for (int i = 0; i < pager.getChildCount(); i++) {
				pager.getChildAt(i).performClick();
			}
		}
		idle();
		// Keyed by class name, so repeated starts of one screen collapse; a size of 4 means each
		// banner type started a different screen.
		Map<String, Intent> opened = new HashMap<String, Intent>();
		for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null;) {
			opened.put(next.getComponent().getClassName(), next);
		}
		assertEquals(4, opened.size());
		LiPin lipin = (LiPin) opened.get(LiPinDetailActivity.class.getName()).getSerializableExtra("lipin");
		assertEquals(gifts[3].getObjectId(), lipin.getObjectId());
		Intent search = opened.get(LiPinSearchActivity.class.getName());
		assertEquals("生日:最合适的礼品", search.getStringExtra("title"));
		assertEquals("生日", search.getStringExtra("content"));
		Intent juan = opened.get(GetJuanActivity.class.getName());
		assertEquals("file:///android_asset/juan.html", juan.getStringExtra("url"));
		assertEquals("GIFT20", juan.getStringExtra("code"));
		// Type 3 also leaves the coupon in FenviNoConstants, besides passing its code in the
		// intent.
		assertEquals("GIFT20", FenviNoConstants.currentDiscoveryYouHuiQuan.getYouHuiQuanCode());
		assertEquals("file:///android_asset/banner.html", opened.get(WapActivity.class.getName()).getStringExtra("url"));
	}

	@Test
	public void searchEntriesAndGiftsOpenTheirScreens() {
		HomeActivity home = open();
		EditText search = (EditText) home.findViewById(R.id.search_edit);
		search.setText("围巾");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LiPinSearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("围巾的搜索结果", next.getStringExtra("title"));
		assertEquals("围巾", next.getStringExtra("content"));
		search.setText("茶具");
		long now = SystemClock.uptimeMillis();
		// ACTION_UP one pixel inside the field's right edge, in the field's own coordinates, lands
		// on the right-hand icon and must start a search for the new text.
		search.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, search.getRight() - 1, 5, 0));
		assertEquals("茶具", shadowOf(home).getNextStartedActivity().getStringExtra("content"));
		// A finger on the screen: the field sits right of the back button, so screen x is not the field's x.
		int[] at = new int[2];
		search.getLocationInWindow(at);
		// Compound drawable index 2 is the right-hand one; its width sets the hit zone at the
		// field's right end.
		int icon = search.getCompoundDrawables()[2].getBounds().width();
		// Ten pixels left of the icon must start nothing, while the icon's midpoint must search;
		// this shows the hit test uses the field's own coordinates, not window ones.
		tap(home, at[0] + search.getWidth() - icon - 10, at[1] + 5);
		assertNull(shadowOf(home).getNextStartedActivity());
		tap(home, at[0] + search.getWidth() - icon / 2, at[1] + 5);
		assertEquals("茶具", shadowOf(home).getNextStartedActivity().getStringExtra("content"));

		home.findViewById(R.id.homeactivity_linearlayout_zhongchoukouLing).performClick();
		assertEquals(ZhongChouHongBaoActivity.class.getName(), started(home));
		home.findViewById(R.id.homeactivity_linearlayout_fanpaizhaolipin).performClick();
		assertEquals(HelpYouDecideActivity.class.getName(), started(home));
		home.findViewById(R.id.left_title_button).performClick();
		assertEquals(MessageCenterActivity.class.getName(), started(home));

		home.findViewById(R.id.lipin_hometop).performClick();
		assertEquals("礼品0", ((LiPin) shadowOf(home).getNextStartedActivity().getSerializableExtra("lipin")).getLiPinTitle());
		ListView list = (ListView) home.findViewById(R.id.lv_home);
		// The list starts at 礼品1 below the top gift, so position 2 is 礼品3.
		list.performItemClick(null, 2, 2);
		assertEquals("礼品3", ((LiPin) shadowOf(home).getNextStartedActivity().getSerializableExtra("lipin")).getLiPinTitle());
	}

	@Test
	public void likeCounterAddsOneOnScreenAndInTheStore() {
		HomeActivity home = open();
		ListView list = (ListView) home.findViewById(R.id.lv_home);
		// Row 0 is gifts[1], because gifts[0] sits in the top slot.
		View row = list.getAdapter().getView(0, null, list);
		TextView count = (TextView) row.findViewById(R.id.textview_support_gz1);
		assertEquals("7", count.getText().toString());
		row.findViewById(R.id.ForYouCollectAdapter_ImageView_icon).performClick();
		idle();
		assertEquals("8", count.getText().toString());
		// The new count must also be written to liPinShouCangTime on gifts[1]'s stored row.
		assertEquals(8, BmobStore.get(BmobStore.dir(context), "LiPin", gifts[1].getObjectId()).get("liPinShouCangTime").getAsInt());
	}

	/** A gift nobody has liked yet shows 0 on each list of gifts, and a tap there counts 1. */
	@Test
	public void likeCounterOfAGiftWithoutLikesStartsAtOneOnEachList() {
		File dir = BmobStore.dir(context);
		// A gift saved with no liPinShouCangTime column at all, so each counter starts from an
		// absent value.
		JsonObject gift = BmobStore.pointer("LiPin", Shop.id(BmobStore.save(dir, "LiPin",
				Shop.fields("liPinTitle", "新到的礼品", "liPinSequence", 1, "liPinStatus", "上架", "liPinShouJia", 9900.0, "liPinShiChangJia", 12900.0))));
		// A browse record for this installation and a ShouCang row for a signed-up user put the
		// same gift in the history and favourites lists too.
		BmobStore.save(dir, "BrowseRecord", Shop.fields("browseInstallation", BmobInstallation.getInstallationId(context), "browseLiPin", gift));
		LiPinUser user = Accounts.signUp(context, "13800000001", "secret1", null);
		BmobStore.save(dir, "ShouCang", Shop.fields("shouCangUser", BmobStore.pointer("_User", user.getObjectId()), "shouCangLiPin", gift));
		View search = Robolectric.buildActivity(LiPinSearchActivity.class, new Intent().putExtra("content", "新到")).setup().get()
				.findViewById(R.id.LiPinSearchActivity_pull_refresh_view);
		// Four lists over the same gift: Home, history, favourites, and the search results for 新到.
		ListView[] lists = { (ListView) open().findViewById(R.id.lv_home),
				(ListView) Robolectric.buildActivity(HistoryActivity.class).setup().get().findViewById(R.id.HistoryActivity_listview),
				(ListView) Robolectric.buildActivity(MineShouCangActivity.class).setup().get().findViewById(R.id.HistoryActivity_listview),
				LiPinBrowseTest.listOf((ViewGroup) search) };
		idle();
		for (ListView list : lists) {
			// getHeaderViewsCount skips any header rows, so the first real gift row is read on
			// each list.
			View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
			TextView count = (TextView) row.findViewById(R.id.textview_support_gz1);
			assertEquals("0", count.getText().toString());
			row.findViewById(R.id.ForYouCollectAdapter_ImageView_icon).performClick();
			assertEquals("1", count.getText().toString());
		}
		idle();
		// One tap on each of four lists takes the stored count from absent to 4, even though each
		// screen showed only 1.
		assertEquals(4, BmobStore.get(dir, "LiPin", gift.get("objectId").getAsString()).get("liPinShouCangTime").getAsInt());
	}
}
