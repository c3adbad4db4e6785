/*
 * Tests the message centre under Robolectric against the local BmobStore, with a user signed up
 * before each test. The message helper saves an XiaoXi addressed to that user with a type, a
 * parameter, a title and a read flag. open builds the screen and idles. list gives the ListView a
 * fixed layout so that getChildAt returns real row views. The tests check row order, the screen
 * each type opens, the unread count in FenviNoConstants.currentMessageNum and the home badge,
 * edit-mode deletes, the empty page, and the toasts shown when batch writes fail.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobStore;
import cn.bmob.v3.BmobUser;

import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DingDan;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.XiaoXi;
import com.fenvino.bean.ZhongChou;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
	/**
	 * context is the application. user is the account signed up in logIn, and every message is
	 * addressed to its objectId.
	 */
	Context context;
	LiPinUser user;

	/** A logged-in user, as after RegisterActivity. */
	@Before
	public void logIn() {
		context = RuntimeEnvironment.getApplication();
		user = Accounts.signUp(context, "13800000002", "secret1", null);
	}

	/** A message to the user, as ZhongChouDaXieActivity and the server save them. */
	XiaoXi message(String type, String canShu, String title, boolean read) {
		// Saved at once, so the message has an objectId and is in the store before a screen loads.
		// canShu is the id a tap opens, such as a DingDan or ZhongChou id, or null.
		XiaoXi xiaoXi = new XiaoXi();
		xiaoXi.setXinXiUserObjectId(user.getObjectId());
		xiaoXi.setXiaoXiLeiBie(type);
		xiaoXi.setXiaoXiCanShu(canShu);
		xiaoXi.setXiaoXiBiaoTi(title);
		xiaoXi.setXiaoXiIsRead(read);
		xiaoXi.save(context);
		return xiaoXi;
	}

	static ListView list(MessageCenterActivity activity) {
		// Without a measure and a layout, a ListView has no child views under Robolectric and
		// getChildAt returns null. Tests call this again after data changes so the rows are laid
		// out afresh.
		ListView list = (ListView) activity.findViewById(R.id.MessageCenterActivity_listview);
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 2000);
		return list;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static MessageCenterActivity open() {
		MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		idle();
		return activity;
	}

	@Test
	public void unreadFirstAndOpeningOneMarksItReadAndLowersTheBadge() {
		// The order message needs a real DingDan id, because opening it loads that order into
		// FenviNoConstants.currentDingDan.
		DingDan dingDan = new DingDan();
		dingDan.save(context);
		message("系统消息", null, "欢迎来到礼品帮", true);
		message("众帮答谢", "zc", "小明感谢您的支持", false);
		XiaoXi order = message("订单通知", dingDan.getObjectId(), "您的订单已发货", false);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		idle();
		// HomeActivity counts unread messages on setup. Two of the three are unread, so the count
		// is 2 and the title button shows message2.
		assertEquals(2, FenviNoConstants.currentMessageNum);
		assertEquals(R.drawable.message2, shadowOf(((ImageButton) home.get()
				.findViewById(R.id.left_title_button)).getDrawable()).getCreatedFromResId());

		home.get().findViewById(R.id.left_title_button).performClick();
		Intent next = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
		// Home is paused now so that resuming it later re-reads the count after a message has been
		// read.
		home.pause();
		MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
		idle();
		ListView list = list(activity);
		// Unread rows come first and newest first among them, so the order notice, saved last,
		// leads. The read welcome is last and hides its unread dot.
		assertEquals(3, list.getCount());
		assertEquals("您的订单已发货", text(list.getChildAt(0), R.id.MessageCenter_TextView_xiaoXiBiaoTi));
		assertEquals("订单通知", text(list.getChildAt(0), R.id.MessageCenter_TextView_typeString));
		assertEquals("小明感谢您的支持", text(list.getChildAt(1), R.id.MessageCenter_TextView_xiaoXiBiaoTi));
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.MessageCenter_ImageView_isRead).getVisibility());
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.MessageCenter_ImageView_isRead).getVisibility());

		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		// Opening an unread message writes xiaoXiIsRead true to the store and lowers the count
		// from 2 to 1.
		assertTrue(BmobStore.get(BmobStore.dir(context), "XiaoXi", order.getObjectId()).get("xiaoXiIsRead").getAsBoolean());
		assertEquals(1, FenviNoConstants.currentMessageNum);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(dingDan.getObjectId(), FenviNoConstants.currentDingDan.getObjectId());

		home.resume();
		idle();
		// On resume, home re-reads the count and shows message1 in place of message2.
		assertEquals(R.drawable.message1, shadowOf(((ImageButton) home.get()
				.findViewById(R.id.left_title_button)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void eachTypeOpensItsScreen() {
		DingDan dingDan = new DingDan();
		dingDan.save(context);
		ZhongChou zhongChou = new ZhongChou();
		zhongChou.setWuLiuGongSi("顺丰");
		zhongChou.setWuLiuDanHao("SF100");
		zhongChou.save(context);
		String zc = zhongChou.getObjectId();
		// Each route holds a type, its parameter, and the activity class the tap must start, or
		// null where a tap starts nothing.
		String[][] routes = {
				{ "物流通知", dingDan.getObjectId(), TrackWuLiuActivity.class.getName() },
				{ "众帮发货", zc, TrackZhongChouWuLiuActivity.class.getName() },
				{ "众帮订单", zc, CollectMoneyActivity.class.getName() },
				{ "众帮支持", zc, CollectMoneyActivity.class.getName() },
				{ "众帮邀请", zc, CollectMoneyActivity.class.getName() },
				{ "众帮答谢", zc, CollectMoneyActivity.class.getName() },
				{ "退货通知", null, MineOrderAcitivity.class.getName() },
				{ "系统消息", null, null },
				{ "最新优惠", null, null } };
		for (String[] route : routes) {
			// The type is also used as the title. Saving follows table order, so the list shows
			// the table reversed.
			message(route[0], route[1], route[0], false);
		}
		MessageCenterActivity activity = open();
		ListView list = list(activity);
		for (int i = 0; i < routes.length; i++) {
			// Newest first: the last saved route is the first row.
			String[] route = routes[routes.length - 1 - i];
			assertEquals(route[0], ((XiaoXi) list.getItemAtPosition(i)).getXiaoXiLeiBie());
			// performItemClick with a null view still calls the item click listener with the
			// position.
			list.performItemClick(null, i, i);
			idle();
			// getNextStartedActivity returns and removes the next intent, so each pass sees only
			// its own tap's intent, or null.
			Intent opened = shadowOf(activity).getNextStartedActivity();
			// route[0] is the assertion message, so a failure names the type that went wrong.
			assertEquals(route[0], route[2], opened == null ? null : opened.getComponent().getClassName());
			// The ZhongChou shipping route must pass on the saved courier and tracking number.
			if (route[0].equals("众帮发货")) {
				assertEquals("顺丰", opened.getStringExtra(TrackZhongChouWuLiuActivity.KEYCODE_ZHONGCHOUGONGSI));
				assertEquals("SF100", opened.getStringExtra(TrackZhongChouWuLiuActivity.KEYCODE_ZHONGCHOUDANHAO));
			} else if (route[2] != null && route[2].equals(CollectMoneyActivity.class.getName())) {
				// The default of true means a missing KEYCODE_ISFAQI extra fails the check. Each
				// ZhongChou route must also load its record into currentZhongChou.
				assertFalse(opened.getBooleanExtra(CollectMoneyActivity.KEYCODE_ISFAQI, true));
				assertEquals(zc, FenviNoConstants.currentZhongChou.getObjectId());
			}
		}
	}

	@Test
	public void editModeDeletesOneRowOrTheCheckedOnesAndSavesOnDone() {
		message("系统消息", null, "一", false);
		message("系统消息", null, "二", false);
		message("系统消息", null, "三", false);
		MessageCenterActivity activity = open();
		TextView edit = (TextView) activity.findViewById(R.id.right_text_title_textview);
		// The title's right text switches between these two labels. The first enters edit mode and
		// the second leaves it.
		assertEquals("编辑", edit.getText().toString());
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		// Edit mode shows the bottom bar and a check box on each row.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
		ListView list = list(activity);
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.MessageCenterAdapter_CheckBox_select).getVisibility());

		// Delete with nothing ticked is refused.
		activity.findViewById(R.id.MessageCenterActivity_TextView_goPay).performClick();
		idle();
		assertEquals("您未选择任何消息", ShadowToast.getTextOfLatestToast());
		assertEquals(3, BmobStore.list(BmobStore.dir(context), "XiaoXi").size());

		// The row's own delete asks first.
		list.getChildAt(0).findViewById(R.id.MessageCenter_tv_delete).performClick();
		Shop.confirm();
		// After Shop.confirm the message is gone from the store, and a fresh layout shows two
		// rows.
		assertEquals(2, BmobStore.list(BmobStore.dir(context), "XiaoXi").size());
		assertEquals(2, list(activity).getCount());

		// 完成 writes the rows back and leaves edit mode.
		edit.performClick();
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.bottom_layout).getVisibility());
		// The saved rows come back with xiaoXiIsEdited false, as read from the first stored
		// message.
		assertFalse(BmobStore.list(BmobStore.dir(context), "XiaoXi").get(0).get("xiaoXiIsEdited").getAsBoolean());

		// Back in edit mode, select all and delete remove both remaining messages, so the empty
		// page shows.
		edit.performClick();
		activity.findViewById(R.id.MessageCenterActivity_Radio_SelectAll).performClick();
		activity.findViewById(R.id.MessageCenterActivity_TextView_goPay).performClick();
		idle();
		assertEquals(0, BmobStore.list(BmobStore.dir(context), "XiaoXi").size());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relativelayout_show).getVisibility());
		assertEquals(0, list(activity).getCount());
	}

	@Test
	public void noMessagesOrLoggedOutShowsTheEmptyPage() {
		// With nobody logged in, the screen lists nothing even though a message for the earlier
		// user is stored.
		BmobUser.logOut(context);
		message("系统消息", null, "别人的", false);
		MessageCenterActivity activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relativelayout_show).getVisibility());
		activity.findViewById(R.id.TextView_giftEmpty_tosee).performClick();
		// The empty page's button only finishes the screen and starts no other activity.
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void twoQuickRowDeletesThenDeletingAllEmptyTheList() {
		message("系统消息", null, "一", false);
		message("系统消息", null, "二", false);
		message("系统消息", null, "三", false);
		MessageCenterActivity activity = open();
		activity.findViewById(R.id.right_text_title_textview).performClick();
		ListView list = list(activity);
		// Rows 三 and 二 are confirmed before the first delete answers.
		list.getChildAt(0).findViewById(R.id.MessageCenter_tv_delete).performClick();
		Shop.press();
		list.getChildAt(1).findViewById(R.id.MessageCenter_tv_delete).performClick();
		Shop.confirm();
		list = list(activity);
		// Each confirmed delete removed its own row, leaving only the row titled 一.
		assertEquals(1, list.getCount());
		assertEquals("一", text(list.getChildAt(0), R.id.MessageCenter_TextView_xiaoXiBiaoTi));

		// Deleting the last row reloads an empty list; the window's next layout drops its row.
		activity.findViewById(R.id.MessageCenterActivity_Radio_SelectAll).performClick();
		idle();
		activity.findViewById(R.id.MessageCenterActivity_TextView_goPay).performClick();
		idle();
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void openingAReadMessageLeavesTheBadge() {
		message("系统消息", null, "已读", true);
		message("系统消息", null, "未读", false);
		// No HomeActivity runs in this test, so the count is set by hand.
		FenviNoConstants.currentMessageNum = 1;
		ListView list = list(open());
		// Position 1 is the read message, since unread rows come first. Opening it leaves the
		// count at 1.
		list.performItemClick(null, 1, 1);
		assertEquals(1, FenviNoConstants.currentMessageNum);
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 0, 0);
		// The second tap hits a message that is now read, so the count drops only once, from 1 to
		// 0.
		assertEquals(0, FenviNoConstants.currentMessageNum);
	}

	@Test
	public void batchWritesThatFailSaySo() {
		message("系统消息", null, "一", false);
		XiaoXi gone = message("系统消息", null, "二", false);
		MessageCenterActivity activity = open();
		View edit = activity.findViewById(R.id.right_text_title_textview);
		edit.performClick();
		// Another device of the user deletes a shown message.
		gone.delete(context);
		// Done tries to save both shown rows. The missing one makes the batch update fail and show
		// its toast.
		edit.performClick();
		idle();
		assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
		edit.performClick();
		activity.findViewById(R.id.MessageCenterActivity_Radio_SelectAll).performClick();
		// The batch delete also includes the missing message and fails with its own toast.
		activity.findViewById(R.id.MessageCenterActivity_TextView_goPay).performClick();
		idle();
		assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
	}
}
