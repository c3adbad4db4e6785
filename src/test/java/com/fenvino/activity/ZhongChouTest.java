/*
 * Tests the 众帮 screens end to end against the local Bmob store. Before each test, data() saves a
 * friend's 众帮 that invites my phone. Each test then drives screens through Robolectric and checks
 * started intents, toasts, dialogs and rows read back with BmobStore. Screens hand the chosen 众帮
 * to each other through static fields of FenviNoConstants, so tests assert on those fields after
 * clicks. Where a screen posts a form to OrderPayServer, the answer arrives off the main thread,
 * so waitForNext and waitForToast poll the looper instead of idling once.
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
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobStore;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobDate;

import com.fenvino.activity.wxapi.WXPayEntryActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinKuanShi;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.MoRenShouHuoDiZhi;
import com.fenvino.bean.ShouHuoDiZhi;
import com.fenvino.bean.YouHuiQuan;
import com.fenvino.bean.ZhongChou;
import com.fenvino.bean.ZhongChouCanYu;
import com.fenvino.model.LiPin;
import com.fenvino.stubs.server.OrderPayServer;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The 众帮 jobs: find one by its password, friends' list, its page, start one, pay one's own share,
 * support a friend's, my 众帮 and the thanks.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhongChouTest {
	/**
	 * The phone numbers double as sign-up usernames. ME is also the invite number written into the
	 * friend's 众帮, and that is what puts it in my friends' list.
	 */
	static final String FRIEND = "13800000021";
	static final String ME = "13800000022";
	Context context;
	LiPinUser friend;
	LiPinUser me;
	LiPinKuanShi style;
	/**
	 * The friend's 众帮, found with password 123456. data() rebuilds it before every test, and some
	 * tests change or delete it.
	 */
	ZhongChou zhongChou;

	/** A friend's 众帮 of 100 yuan, 50 raised, that invites me; the friend supported it. I am logged in. */
	@Before
	public void data() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Signing me up after the friend leaves me as the current user.
		// reusedRowsShowOnlyTheirOwnItem logs me in again after signing up a third user for the
		// same reason.
		friend = user(FRIEND, "小红");
		me = user(ME, "小明");
		LiPin liPin = new LiPin();
		liPin.setLiPinTitle("香薰蜡烛");
		liPin.setLiPinShouJia(10000.0);
		liPin.setLiPinLaiYuan("自营");
		liPin.save(context);
		style = new LiPinKuanShi();
		style.setLiPin(liPin);
		style.setLiPinYanSe("白色");
		style.setLiPinKuanShi("大号");
		style.setLiPinKuanShiPrice(100.0);
		style.setLiPinKuCun(5);
		style.save(context);
		// The friend's 众帮 with 5000 raised toward the fixed 10000 target, which the page later
		// shows as 50%.
		zhongChou = zhongChou(friend, "123456", 5000.0, "进行中");
		zhongChou.setZhongChouYaoQingNumber(ME);
		// Update is needed because the invite number is set after the first save.
		zhongChou.update(context);
		// The friend's own support is the single supporter row that the page lists in
		// passwordOpensTheZhongChouPageWithItsSupporters.
		canYu(zhongChou, friend, 5000.0);
		// Runs whatever the saves queued on the main looper before a test opens a screen.
		idle();
	}

	LiPinUser user(String phone, String nickname) {
		return Accounts.signUp(context, phone, "secret1", nickname);
	}

	/**
	 * Saves a 众帮 of the shared style with a 10000 target. raised and status pick its state: 10000
	 * raised gives a full one, and 已过期 gives an expired one. The number is ZC plus the password,
	 * so the support charge for password 123456 carries order_no ZC123456.
	 */
	ZhongChou zhongChou(LiPinUser starter, String password, double raised, String status) {
		ZhongChou zc = new ZhongChou();
		zc.setZhongChouFaQiRen(starter);
		zc.setZhongChouLiPinKuanShi(style);
		zc.setZhongChouMuBiaoJinE(10000.0);
		zc.setZhongChouYiChouJinE(raised);
		zc.setZhongChouStatus(status);
		zc.setZhongChouPassword(password);
		zc.setZhongChouBianHao("ZC" + password);
		zc.setZhongChouTitle("香薰蜡烛");
		zc.setZhongChouXuanYan("帮我凑个生日礼物");
		// Five days ahead, 5 * 86400000L ms. The L keeps the product in long arithmetic.
		zc.setZhongChouEndTime(new BmobDate(new Date(System.currentTimeMillis() + 5 * 86400000L)));
		zc.setShouHuoRenName("小红");
		zc.setShouHuoRenMobile(FRIEND);
		// The trailing space is part of the stored district, and the page puts its own leading
		// space in front. Together they give the asserted " 上海市 徐汇区漕溪路1号".
		zc.setShouHuoRenDistrict("上海市 徐汇区 ");
		zc.setShouHuoRenAddress("漕溪路1号");
		zc.save(context);
		return zc;
	}

	/**
	 * Saves one support row for zc by user, with its amount. It leaves zc's raised total alone, so
	 * tests set that total directly through zhongChou().
	 */
	void canYu(ZhongChou zc, LiPinUser user, double amount) {
		ZhongChouCanYu canYu = new ZhongChouCanYu();
		canYu.setZhongChou(zc);
		canYu.setZhongChouUser(user);
		canYu.setZhongChouZhiChiJinE(amount);
		canYu.setZhongChouLiuYan("生日快乐");
		canYu.save(context);
	}

	/**
	 * Saves an address owned by me and returns it. It becomes my default only when a
	 * MoRenShouHuoDiZhi row points to it, as in startingWithoutOwnShareCreatesTheZhongChou.
	 */
	ShouHuoDiZhi address() {
		ShouHuoDiZhi address = new ShouHuoDiZhi();
		address.setShouHuoUser(me);
		address.setShouHuoRenName("小明");
		address.setShouHuoRenMobile(ME);
		address.setShouHuoRenDistrict("北京市 海淀区 ");
		address.setShouHuoRenAddress("中关村1号");
		address.save(context);
		return address;
	}

	/** Runs the main looper until the screen starts another one (a posted form answers on a worker thread). */
	Intent waitForNext(Activity activity) throws InterruptedException {
		// At most 200 rounds of 25 ms, about five seconds, before returning null.
		for (int i = 0; i < 200; i++) {
			idle();
			// peek leaves the intent queued until one is found. getNextStartedActivity then
			// removes it, so later checks of the next started activity see only newer ones.
			Intent next = shadowOf(activity).peekNextStartedActivity();
			if (next != null) {
				return shadowOf(activity).getNextStartedActivity();
			}
			// The sleep gives the thread that answers the form time to post its result to the main
			// looper.
			Thread.sleep(25);
		}
		return null;
	}

	void waitForToast(String text) throws InterruptedException {
		// Stops as soon as the latest toast has the wanted text. Calling ShadowToast.reset before
		// a second wait keeps an old identical toast from ending the loop early.
		for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			idle();
			Thread.sleep(25);
		}
		// The assertion comes after the loop, so a timeout fails and shows both the expected text
		// and the last toast.
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The password finds the 众帮 and opens its page; a wrong one finds none. */
	CollectMoneyActivity openByPassword(String password) {
		ZhongChouHongBaoActivity search = Robolectric.buildActivity(ZhongChouHongBaoActivity.class).setup().get();
		((EditText) search.findViewById(R.id.match_category)).setText(password);
		search.findViewById(R.id.zhongchou_tv_commit).performClick();
		// The search answers within this idle, so the next started activity can be read right
		// after it.
		idle();
		Intent next = shadowOf(search).getNextStartedActivity();
		// Null means the password matched no 众帮. The search screen then shows a dialog, which
		// wrongPasswordFindsNothing checks.
		if (next == null) {
			return null;
		}
		assertEquals(CollectMoneyActivity.class.getName(), next.getComponent().getClassName());
		// The page is built from the exact intent the search started, so it gets the same extras.
		CollectMoneyActivity page = Robolectric.buildActivity(CollectMoneyActivity.class, next).setup().get();
		idle();
		return page;
	}

	@Test
	public void passwordOpensTheZhongChouPageWithItsSupporters() {
		CollectMoneyActivity page = openByPassword("123456");
		// The search leaves the found 众帮 in FenviNoConstants.currentZhongChou, and the page is
		// shown for that one.
		assertEquals(zhongChou.getObjectId(), FenviNoConstants.currentZhongChou.getObjectId());
		assertEquals("香薰蜡烛", text(page, R.id.textview_goods_instroduce));
		assertEquals("发起人：小红", text(page, R.id.collectMoney_textView_faqiren));
		// 5000 raised of the 10000 target is 50%.
		assertEquals("50%", text(page, R.id.textview_progress));
		assertEquals(1, ((ListView) page.findViewById(R.id.zhongChouDetail_GridView_supportUser)).getAdapter().getCount());
		// No KEYCODE_ISFAQI extra means the page is shown as to a supporter, so the starter's
		// address stays hidden.
		assertEquals(View.GONE, page.findViewById(R.id.OrderPayActvity_RelativeLayout_address).getVisibility());

		page.findViewById(R.id.zhongChouDetail_Button_commit).performClick();
		assertEquals(SupportFriendZhongChouActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// Support uses its own static, currentSupportZhongChou, which is separate from
		// currentZhongChou.
		assertEquals(zhongChou.getObjectId(), FenviNoConstants.currentSupportZhongChou.getObjectId());
	}

	@Test
	public void wrongPasswordFindsNothing() {
		assertNull(openByPassword("654321"));
		// With no screen started, the only feedback for a wrong password is a dialog that is still
		// showing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** For the initiator: address and invite shown; a full or expired 众帮 takes no more support. */
	@Test
	public void initiatorSeesAddressAndFinishedOrExpiredOnesTakeNoSupport() {
		// A full 众帮 (10000 of 10000) and an expired one, each opened later by its own password.
		zhongChou(friend, "222222", 10000.0, "进行中");
		zhongChou(friend, "333333", 0.0, "已过期");
		// The starter's page below carries only KEYCODE_ISFAQI, so currentZhongChou has to be
		// filled by a search first.
		openByPassword("123456");
		Intent asStarter = new Intent(context, CollectMoneyActivity.class).putExtra(CollectMoneyActivity.KEYCODE_ISFAQI, true);
		CollectMoneyActivity page = Robolectric.buildActivity(CollectMoneyActivity.class, asStarter).setup().get();
		assertEquals(View.VISIBLE, page.findViewById(R.id.OrderPayActvity_RelativeLayout_address).getVisibility());
		assertEquals(" 上海市 徐汇区漕溪路1号", text(page, R.id.OrderPayActvity_TextView_address));
		page.findViewById(R.id.zhongChouDetail_Button_againInvite).performClick();
		Intent invite = shadowOf(page).getNextStartedActivity();
		// The invite intent carries the 众帮's password to ZhongChouSuccessActivity, and that screen
		// shows it.
		assertEquals("123456", invite.getStringExtra(ZhongChouSuccessActivity.KEYCODE_PASSWORD));
		ZhongChouSuccessActivity success = Robolectric.buildActivity(ZhongChouSuccessActivity.class, invite).setup().get();
		assertEquals("123456", text(success, R.id.zhongchou_faqiSuccess));

		page = openByPassword("222222");
		assertFalse(page.findViewById(R.id.zhongChouDetail_Button_commit).isEnabled());
		// A full one disables support and shows 已完成 as its state. An expired one shows 已过期 on the
		// disabled button itself.
		assertEquals("已完成", text(page, R.id.textview_goods_state));
		page = openByPassword("333333");
		assertFalse(page.findViewById(R.id.zhongChouDetail_Button_commit).isEnabled());
		assertEquals("已过期", text(page, R.id.zhongChouDetail_Button_commit));
	}

	/** Friends' 众帮 that invite my phone, with the mark of those I joined; none leads to the password. */
	@Test
	public void friendsListShowsInvitationsAndOpensOne() {
		// My own 1000 support makes the row show the joined mark.
		canYu(zhongChou, me, 1000.0);
		FriendZhongChouListActivity list = Robolectric.buildActivity(FriendZhongChouListActivity.class).setup().get();
		idle();
		ListView rows = (ListView) list.findViewById(R.id.FriendZhongChouListActivity_ListView);
		assertEquals(1, rows.getAdapter().getCount());
		// The row is bound by calling getView directly, then idling so anything the binding posted
		// runs before the mark is checked.
		View row = rows.getAdapter().getView(0, null, rows);
		idle();
		assertEquals("发起人：小红", ((TextView) row.findViewById(R.id.MineZhongChouAdapter_TextView_originator)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.FriendZhongChou_ImageView_isCanYu).getVisibility());
		rows.performItemClick(row, 0, 0);
		assertEquals(CollectMoneyActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// Opening from the list fills currentSupportZhongChou, not currentZhongChou.
		assertEquals(zhongChou.getObjectId(), FenviNoConstants.currentSupportZhongChou.getObjectId());

		// An empty invite number leaves no 众帮 for my phone. The list view is then hidden and a
		// dialog offers the password search.
		zhongChou.setZhongChouYaoQingNumber("");
		zhongChou.update(context);
		list = Robolectric.buildActivity(FriendZhongChouListActivity.class).setup().get();
		idle();
		assertEquals(View.GONE, list.findViewById(R.id.FriendZhongChouListActivity_pull_refresh_view).getVisibility());
		Accounts.tapDialog(R.id.btn_positive);
		assertEquals(ZhongChouHongBaoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	StartZhongChouActivity openStart() {
		// The style and isKuanShiShow extras are the ones the start screen is opened with here.
		Intent intent = new Intent(context, StartZhongChouActivity.class).putExtra("lipinKuanShi", style)
				.putExtra("isKuanShiShow", true);
		StartZhongChouActivity start = Robolectric.buildActivity(StartZhongChouActivity.class, intent).setup().get();
		idle();
		return start;
	}

	/** With my default address and no own share, the server's replacement creates the 众帮 and its password. */
	@Test
	public void startingWithoutOwnShareCreatesTheZhongChou() throws Exception {
		// Serves the form posts from the same store directory the test reads rows from.
		OrderPayServer.start(BmobStore.dir(context));
		// The default address is a separate row linking my user id to an address, and the start
		// screen shows that address.
		MoRenShouHuoDiZhi moRen = new MoRenShouHuoDiZhi();
		moRen.setUserId(me.getObjectId());
		moRen.setShouHuoDiZhi(address());
		moRen.save(context);
		StartZhongChouActivity start = openStart();
		assertEquals(" 北京市 海淀区中关村1号", text(start, R.id.StartZhongChouActivity_TextView_address));
		((EditText) start.findViewById(R.id.StartZhongChouActivity_TextView_zhongchouTalk)).setText("一起送她蜡烛");
		// The button with no own share sends the form at once, without a pay screen.
		start.findViewById(R.id.FaQiActivity_Button_nopaycommit).performClick();
		Intent success = waitForNext(start);
		assertEquals(ZhongChouSuccessActivity.class.getName(), success.getComponent().getClassName());

		// The created row is read back by the id in the success intent. The password shown to the
		// user must equal the one stored. The column names are checked as stored, including the
		// capital Z of ZhongChouMuBiaoJinE and ZhongChouXuanYan.
		JsonObject saved = BmobStore.get(BmobStore.dir(context), "ZhongChou", success.getStringExtra(ZhongChouSuccessActivity.KEYCODE_OBJECTID));
		assertEquals(success.getStringExtra(ZhongChouSuccessActivity.KEYCODE_PASSWORD), saved.get("zhongChouPassword").getAsString());
		assertEquals(10000.0, saved.get("ZhongChouMuBiaoJinE").getAsDouble(), 0.001);
		assertEquals("一起送她蜡烛", saved.get("ZhongChouXuanYan").getAsString());
		assertEquals("中关村1号", saved.get("shouHuoRenAddress").getAsString());
		assertEquals("进行中", saved.get("zhongChouStatus").getAsString());
	}

	/** An empty slogan gets a random one after the dialog; no address at all asks for one. */
	@Test
	public void emptySloganIsFilledAndMissingAddressAsksForOne() {
		StartZhongChouActivity start = openStart();
		// With no address at all, the screen shows a dialog as soon as it opens. Its positive
		// button starts AddAddressActivity.
		Accounts.tapDialog(R.id.btn_positive);
		assertEquals(AddAddressActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

		start.findViewById(R.id.FaQiActivity_Button_nopaycommit).performClick();
		idle();
		// An empty slogan brings up a dialog. Its positive button fills the field with one entry
		// of FenviNoConstants.suiJiXuanYan, so the test can only check membership.
		Accounts.tapDialog(R.id.btn_positive);
		String slogan = text(start, R.id.StartZhongChouActivity_TextView_zhongchouTalk);
		assertTrue(java.util.Arrays.asList(FenviNoConstants.suiJiXuanYan).contains(slogan));

		start.findViewById(R.id.StartZhongChouActivity_textview_commit).performClick();
		Accounts.tapDialog(R.id.btn_positive);
		Intent add = shadowOf(start).getNextStartedActivity();
		// Asking for an address leaves the start screen open, so the result comes back to it.
		assertFalse(start.isFinishing());
		// An OK result with a ShouHuoDiZhi under ManagerAddress.KEY_SHOUHUOID fills the address
		// line in the same format as the default address.
		shadowOf(start).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra(ManagerAddress.KEY_SHOUHUOID, address()));
		assertEquals(" 北京市 海淀区中关村1号", text(start, R.id.StartZhongChouActivity_TextView_address));
	}

	/** A form the server refuses says 支付失败, opens no success screen and can be sent again. */
	@Test
	public void refusedFormsFailAndCanBeSentAgain() throws Exception {
		OrderPayServer.start(BmobStore.dir(context));
		ShouHuoDiZhi gone = address();
		StartZhongChouActivity start = openStart();
		((EditText) start.findViewById(R.id.StartZhongChouActivity_TextView_zhongchouTalk)).setText("一起送她蜡烛");
		// The address is deleted after the screen has loaded it, so the form names a row that no
		// longer exists and the server refuses it.
		gone.delete(context);
		start.findViewById(R.id.FaQiActivity_Button_nopaycommit).performClick();
		waitForToast("支付失败");
		assertNull(shadowOf(start).getNextStartedActivity());

		// Without a reset, the 支付失败 toast already shown would end the next waitForToast at once.
		ShadowToast.reset();
		// The pay screen is built directly with the deleted address and 0 to pay. This checks its
		// own refusal path apart from the start screen.
		Intent pay = new Intent(context, FaQiZhongChouZhiFuActivity.class)
				.putExtra(FaQiZhongChouZhiFuActivity.KEYCODE_LIPIN, style)
				.putExtra(FaQiZhongChouZhiFuActivity.KEYCODE_SHOUHUODIZHI, gone)
				.putExtra(FaQiZhongChouZhiFuActivity.KEYCODE_ZHIFUJINE, 0.0)
				.putExtra(FaQiZhongChouZhiFuActivity.KEYCODE_ZHONGCHOUXUANYAN, "一起送她蜡烛");
		FaQiZhongChouZhiFuActivity payScreen = Robolectric.buildActivity(FaQiZhongChouZhiFuActivity.class, pay).setup().get();
		payScreen.findViewById(R.id.FaQiActivity_Button_commit).performClick();
		waitForToast("支付失败");
		assertNull(shadowOf(payScreen).getNextStartedActivity());
		// The commit button is enabled again after the refusal, which is what lets the form be
		// sent again.
		assertTrue(payScreen.findViewById(R.id.FaQiActivity_Button_commit).isEnabled());

		ShadowToast.reset();
		SupportFriendZhongChouActivity support = openSupport("123456");
		// Deleting the 众帮 after its support screen has opened makes the server refuse the support
		// form.
		zhongChou.delete(context);
		support.findViewById(R.id.SupportFriendZhongChouActivity_Button_commit).performClick();
		waitForToast("支付失败");
		assertTrue(support.findViewById(R.id.SupportFriendZhongChouActivity_Button_commit).isEnabled());
	}

	/** A typed own share goes to the pay screen; its charge goes to Ping++, which answers unpaid. */
	@Test
	public void ownShareIsChargedAndAnUnpaidAnswerLeavesThePayScreen() throws Exception {
		OrderPayServer.start(BmobStore.dir(context));
		address();
		StartZhongChouActivity start = openStart();
		((EditText) start.findViewById(R.id.StartZhongChouActivity_TextView_zhongchouTalk)).setText("一起送她蜡烛");
		((EditText) start.findViewById(R.id.StartZhongChouActivity_EditText_count)).setText("60");
		start.findViewById(R.id.StartZhongChouActivity_textview_commit).performClick();
		Intent pay = shadowOf(start).getNextStartedActivity();
		assertEquals(FaQiZhongChouZhiFuActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(60.0, pay.getDoubleExtra(FaQiZhongChouZhiFuActivity.KEYCODE_ZHIFUJINE, 0), 0.001);

		FaQiZhongChouZhiFuActivity payScreen = Robolectric.buildActivity(FaQiZhongChouZhiFuActivity.class, pay).setup().get();
		idle();
		assertEquals("￥60.0", text(payScreen, R.id.FaQiActivity_TextView_shiFuKuan));
		// Selects the weixin option before commit, which the charge's channel wx confirms.
		payScreen.findViewById(R.id.FaQiActivity_relativelayout_weixin).performClick();
		payScreen.findViewById(R.id.FaQiActivity_Button_commit).performClick();
		Intent ping = waitForNext(payScreen);
		assertEquals(WXPayEntryActivity.class.getName(), ping.getComponent().getClassName());
		JSONObject charge = new JSONObject(ping.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
		// The charge amount is in fen: 60 × 100 = 6000.
		assertEquals(6000, charge.getInt("amount"));
		assertEquals("wx", charge.getString("channel"));

		Activity billing = Robolectric.buildActivity(WXPayEntryActivity.class, ping).setup().get();
		// The billing screen's result code and intent are handed back to the pay screen as its
		// result. For this unpaid answer, the pay screen starts nothing, stays open and can be
		// committed again.
		shadowOf(payScreen).receiveResult(ping, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
		assertNull(shadowOf(payScreen).getNextStartedActivity());
		assertFalse(payScreen.isFinishing());
		assertTrue(payScreen.findViewById(R.id.FaQiActivity_Button_commit).isEnabled());
	}

	/** A voucher that covers the share starts the 众帮 with nothing to pay. */
	@Test
	public void voucherCoveringTheShareStartsWithoutPayment() throws Exception {
		OrderPayServer.start(BmobStore.dir(context));
		YouHuiQuan quan = new YouHuiQuan();
		quan.setYouHuiQuanUser(me);
		quan.setYouHuiQuanStatus("未使用");
		// The voucher has no minimum (0), is worth 5, is usable for 众帮 and ends a day from now, so
		// it counts as usable for this 5.0 share.
		quan.setKeYongJinE(0);
		quan.setYouHuiQuanJinE(5);
		quan.setYouHuiQuanZhongChouIsOK(true);
		quan.setYouHuiQuanEndTime(new BmobDate(new Date(System.currentTimeMillis() + 86400000L)));
		quan.save(context);
		Intent pay = new Intent(context, FaQiZhongChouZhiFuActivity.class)
				.putExtra(FaQiZhongChouZhiFuActivity.KEYCODE_LIPIN, style)
				.putExtra(FaQiZhongChouZhiFuActivity.KEYCODE_SHOUHUODIZHI, address())
				.putExtra(FaQiZhongChouZhiFuActivity.KEYCODE_ZHONGCHOUMUBIAOJINE, 100.0)
				.putExtra(FaQiZhongChouZhiFuActivity.KEYCODE_ZHIFUJINE, 5.0)
				.putExtra(FaQiZhongChouZhiFuActivity.KEYCODE_ZHONGCHOUXUANYAN, "一起送她蜡烛");
		FaQiZhongChouZhiFuActivity payScreen = Robolectric.buildActivity(FaQiZhongChouZhiFuActivity.class, pay).setup().get();
		// Set after setup but before idle, so whatever runs at idle sees it. The value is in
		// seconds: now / 1000 + 86400.
		FaQiZhongChouZhiFuActivity.shiJian = System.currentTimeMillis() / 1000 + 86400;
		idle();
		assertEquals("共有1张可用", text(payScreen, R.id.FaQiActivity_TextView_hasCounCard));

		payScreen.findViewById(R.id.FaQiActivity_RelativeLayout_Card).performClick();
		Intent vouchers = shadowOf(payScreen).getNextStartedActivity();
		assertEquals(MineVouchersActivity.class.getName(), vouchers.getComponent().getClassName());
		shadowOf(payScreen).receiveResult(vouchers, Activity.RESULT_OK,
				new Intent().putExtra("youHuiFee", 5).putExtra("youHuiCode", quan.getObjectId()));
		// Share 5 minus voucher 5 is 0, shown as 0.00元.
		assertEquals("0.00元", text(payScreen, R.id.FaQiActivity_TextView_shiFuKuan));
		shadowOf(payScreen).receiveResult(vouchers, Activity.RESULT_OK,
				new Intent().putExtra("youHuiFee", 3).putExtra("youHuiCode", quan.getObjectId()));
		// A second result of 3 gives 5 - 3 = 2.00元, not 0 - 3. The newest voucher replaces the
		// earlier one instead of adding to it.
		assertEquals("2.00元", text(payScreen, R.id.FaQiActivity_TextView_shiFuKuan));
		shadowOf(payScreen).receiveResult(vouchers, Activity.RESULT_OK,
				new Intent().putExtra("youHuiFee", 5).putExtra("youHuiCode", quan.getObjectId()));
		// With the 5 voucher back in place there is nothing to pay, so commit leads straight to
		// ZhongChouSuccessActivity without a charge intent.
		payScreen.findViewById(R.id.FaQiActivity_Button_commit).performClick();
		Intent success = waitForNext(payScreen);
		assertEquals(ZhongChouSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertNotNull(BmobStore.get(BmobStore.dir(context), "ZhongChou", success.getStringExtra(ZhongChouSuccessActivity.KEYCODE_OBJECTID)));
	}

	SupportFriendZhongChouActivity openSupport(String password) {
		CollectMoneyActivity page = openByPassword(password);
		page.findViewById(R.id.zhongChouDetail_Button_commit).performClick();
		// The support screen is built from the intent the page started, so it opens for the 众帮 the
		// page showed.
		SupportFriendZhongChouActivity support = Robolectric.buildActivity(SupportFriendZhongChouActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		idle();
		return support;
	}

	/** The rest of the target is offered; its charge goes to Ping++, which answers unpaid. */
	@Test
	public void supportingChargesTheAmountAndUnpaidStays() throws Exception {
		OrderPayServer.start(BmobStore.dir(context));
		SupportFriendZhongChouActivity support = openSupport("123456");
		// The field starts at what is still missing: 10000 - 5000 = 5000 fen, shown as 50.
		assertEquals("50", text(support, R.id.SupportFriendZhongChouActivity_Button_count));
		assertEquals("发起人：小红 电话:" + FRIEND, text(support, R.id.SupportFriendZhongChouActivity_TextView_startMen));
		((EditText) support.findViewById(R.id.SupportFriendZhongChouActivity_Button_count)).setText("20");
		support.findViewById(R.id.SupportFriendZhongChouActivity_Button_commit).performClick();
		Intent ping = waitForNext(support);
		assertEquals(WXPayEntryActivity.class.getName(), ping.getComponent().getClassName());
		JSONObject charge = new JSONObject(ping.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
		// 20 typed becomes 2000 fen. order_no is the 众帮 number, ZC plus its password.
		assertEquals(2000, charge.getInt("amount"));
		assertEquals("ZC123456", charge.getString("order_no"));

		Activity billing = Robolectric.buildActivity(WXPayEntryActivity.class, ping).setup().get();
		shadowOf(support).receiveResult(ping, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
		assertNull(shadowOf(support).getNextStartedActivity());
		assertFalse(support.isFinishing());

		support.findViewById(R.id.SupportFriendZhongChouActivity_RelativeLayout_Card).performClick();
		shadowOf(support).receiveResult(shadowOf(support).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("youHuiFee", 5).putExtra("youHuiCode", "quan1"));
		support.findViewById(R.id.SupportFriendZhongChouActivity_Button_commit).performClick();
		assertEquals(1500, new JSONObject(waitForNext(support).getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).getInt("amount"));
	}

	/** Zero is refused; more than the rest is cut to the rest. */
	@Test
	public void zeroOrTooMuchSupportIsRefused() {
		SupportFriendZhongChouActivity support = openSupport("123456");
		EditText amount = (EditText) support.findViewById(R.id.SupportFriendZhongChouActivity_Button_count);
		amount.setText("0");
		support.findViewById(R.id.SupportFriendZhongChouActivity_Button_commit).performClick();
		// Zero is refused at commit with a toast.
		assertEquals("支持最少金额不能为0", ShadowToast.getTextOfLatestToast());
		amount.setText("80");
		// Typing 80, above the 50 still missing, triggers a toast and resets the field to 50 as
		// the text changes, with no click needed.
		assertEquals("不能高于目标金额", ShadowToast.getTextOfLatestToast());
		assertEquals("50", amount.getText().toString());
		assertNull(shadowOf(support).getNextStartedActivity());
	}

	/** A row reused for another item shows that item's joined mark, nickname and thanks label only. */
	@Test
	public void reusedRowsShowOnlyTheirOwnItem() {
		canYu(zhongChou, me, 1000.0);
		// A third supporter with no nickname gives the supporters list a row that should show an
		// empty name.
		canYu(zhongChou, user("13800000023", null), 100.0);
		me.login(context, null);
		// A second invitation with no support from me. Only one of the two friends' rows should
		// carry the joined mark.
		ZhongChou other = zhongChou(friend, "777777", 0.0, "进行中");
		other.setZhongChouYaoQingNumber(ME);
		other.update(context);
		idle();
		FriendZhongChouListActivity list = Robolectric.buildActivity(FriendZhongChouListActivity.class).setup().get();
		idle();
		ListAdapter friends = ((ListView) list.findViewById(R.id.FriendZhongChouListActivity_ListView)).getAdapter();
		int joined = ((ZhongChou) friends.getItem(0)).getObjectId().equals(zhongChou.getObjectId()) ? 0 : 1;
		View row = friends.getView(joined, null, null);
		idle();
		assertEquals(View.VISIBLE, row.findViewById(R.id.FriendZhongChou_ImageView_isCanYu).getVisibility());
		// The same view is bound to the joined item again and then to the other one. The mark must
		// end up GONE, not stay from the earlier binding.
		friends.getView(joined, row, null);
		friends.getView(1 - joined, row, null);
		idle();
		assertEquals(View.GONE, row.findViewById(R.id.FriendZhongChou_ImageView_isCanYu).getVisibility());

		ListAdapter supporters = ((ListView) openByPassword("123456").findViewById(R.id.zhongChouDetail_GridView_supportUser)).getAdapter();
		int anonymous = 0;
		// Searches for the supporter with no nickname. This relies on the third user saved above,
		// because without one the loop would run past the end of the list.
		while (((ZhongChouCanYu) supporters.getItem(anonymous)).getZhongChouUser().getNickname() != null) {
			anonymous++;
		}
		// A row is first bound to a named supporter and then reused for the anonymous one, so a
		// name left over from the first binding would fail the check.
		row = supporters.getView(anonymous == 0 ? 1 : 0, null, null);
		supporters.getView(anonymous, row, null);
		assertEquals("", ((TextView) row.findViewById(R.id.supportuser_textview_usernickname)).getText().toString());

		ZhongChou reached = zhongChou(me, "555555", 10000.0, "进行中");
		zhongChou(me, "444444", 0.0, "进行中");
		ListAdapter started = page(openMine(), 0).getAdapter();
		int full = ((ZhongChou) started.getItem(0)).getObjectId().equals(reached.getObjectId()) ? 0 : 1;
		row = started.getView(full, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.MineZhongChouAdapter_TextView_daxie).getVisibility());
		started.getView(1 - full, row, null);
		assertEquals(View.GONE, row.findViewById(R.id.MineZhongChouAdapter_TextView_daxie).getVisibility());
	}

	MineZhongChouActivity openMine() {
		MineZhongChouActivity mine = Robolectric.buildActivity(MineZhongChouActivity.class).setup().get();
		idle();
		return mine;
	}

	ListView page(MineZhongChouActivity mine, int index) {
		// The started and joined pages are fragments 0 and 1. Both use the same list id, so the
		// fragment's own view is searched, not the activity.
		View pageView = mine.getSupportFragmentManager().getFragments().get(index).getView();
		return (ListView) pageView.findViewById(R.id.MineZhongChouOriginateFragment_ListView);
	}

	/** My started 众帮 can be cancelled, then deleted from the list; the joined tab lists what I supported. */
	@Test
	public void myZhongChouCancelDeleteAndJoined() {
		ZhongChou mineZc = zhongChou(me, "444444", 0.0, "进行中");
		canYu(zhongChou, me, 1000.0);
		idle();
		MineZhongChouActivity mine = openMine();
		ListView started = page(mine, 0);
		assertEquals(1, started.getAdapter().getCount());
		View row = started.getAdapter().getView(0, null, started);
		assertEquals(View.VISIBLE, row.findViewById(R.id.MineZhongChouAdapter_TextView_Cancel).getVisibility());
		row.findViewById(R.id.MineZhongChouAdapter_TextView_Cancel).performClick();
		// Shop.confirm presses the positive button and idles, so the cancel is saved before the
		// row is read back.
		Shop.confirm();
		assertEquals("已取消", BmobStore.get(BmobStore.dir(context), "ZhongChou", mineZc.getObjectId()).get("zhongChouStatus").getAsString());
		// The row is bound again after the cancel, because the delete button is looked up on the
		// refreshed row.
		row = started.getAdapter().getView(0, null, started);
		row.findViewById(R.id.MineZhongChouAdapter_TextView_delete).performClick();
		Shop.confirm();
		assertEquals("已删除", BmobStore.get(BmobStore.dir(context), "ZhongChou", mineZc.getObjectId()).get("zhongChouStatus").getAsString());
		// A deleted 众帮 keeps its row in the store with status 已删除 but leaves the started list.
		assertEquals(0, started.getAdapter().getCount());

		ListView joined = page(mine, 1);
		assertEquals(1, joined.getAdapter().getCount());
		row = joined.getAdapter().getView(0, null, joined);
		// Rows on the joined page hide the thanks label even though they share the row layout.
		assertEquals(View.GONE, row.findViewById(R.id.MineZhongChouAdapter_TextView_daxie).getVisibility());
		// Opening a joined 众帮 fills currentZhongChou, unlike the friends' list, which fills
		// currentSupportZhongChou.
		joined.performItemClick(row, 0, 0);
		assertEquals(zhongChou.getObjectId(), FenviNoConstants.currentZhongChou.getObjectId());
	}

	/** A shipped 众帮 shows its logistics; a reached one leads to the thanks. */
	@Test
	public void myReachedZhongChouShowsLogisticsAndThanks() {
		ZhongChou reached = zhongChou(me, "555555", 10000.0, "进行中");
		// The courier and tracking number are what the logistics button passes on, and the
		// tracking screen shows the number as 运单编号：SF100.
		reached.setWuLiuGongSi("顺丰");
		reached.setWuLiuDanHao("SF100");
		reached.update(context);
		MineZhongChouActivity mine = openMine();
		ListView started = page(mine, 0);
		View row = started.getAdapter().getView(0, null, started);
		row.findViewById(R.id.MineZhongChouAdapter_TextView_wuliu).performClick();
		Intent track = shadowOf(mine).getNextStartedActivity();
		assertEquals(TrackZhongChouWuLiuActivity.class.getName(), track.getComponent().getClassName());
		TrackZhongChouWuLiuActivity trackScreen = Robolectric.buildActivity(TrackZhongChouWuLiuActivity.class, track).setup().get();
		assertEquals("运单编号：SF100", text(trackScreen, R.id.TrackWuLiuActivity_TextView_danHao));

		TextView daXie = (TextView) row.findViewById(R.id.MineZhongChouAdapter_TextView_daxie);
		assertEquals("众帮答谢", daXie.getText().toString());
		daXie.performClick();
		assertEquals(ZhongChouDaXieActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		// The thanks screen takes its 众帮 from currentDaXieZhongChou, which the label's click sets.
		assertEquals(reached.getObjectId(), FenviNoConstants.currentDaXieZhongChou.getObjectId());
	}

	/** The thanks is saved on the 众帮, a message goes to each supporter and a push to their device. */
	@Test
	public void thanksReachEverySupporter() {
		ZhongChou mineZc = zhongChou(me, "666666", 10000.0, "进行中");
		// The friend is the only supporter, so exactly one message is expected.
		canYu(mineZc, friend, 10000.0);
		friend.setInstallationId(BmobInstallation.getInstallationId(context));
		// Writes this device's installation id onto the friend's stored _User row, so the push for
		// the friend is sent as a broadcast on this app.
		BmobStore.update(BmobStore.dir(context), "_User", friend.getObjectId(), installation(friend));
		openByPassword("666666");
		// ZhongChouDaXieActivity reads currentDaXieZhongChou, so it is filled from the 众帮 that the
		// password search just found.
		FenviNoConstants.currentDaXieZhongChou = FenviNoConstants.currentZhongChou;
		ZhongChouDaXieActivity daXie = Robolectric.buildActivity(ZhongChouDaXieActivity.class).setup().get();
		idle();
		assertEquals("香薰蜡烛", text(daXie, R.id.ZhongChouDaXieActivity_textview_title));
		EditText words = (EditText) daXie.findViewById(R.id.ZhongChouDaXieActivity_EditText_commentText);
		daXie.findViewById(R.id.ZhongChouDaXieActivity_Button_commit).performClick();
		// An empty text is refused first.
		assertEquals("请填写答谢内容", ShadowToast.getTextOfLatestToast());
		words.setText("谢谢大家");
		daXie.findViewById(R.id.ZhongChouDaXieActivity_Button_commit).performClick();
		// 谢谢大家 has 4 characters, under the 10 required.
		assertEquals("答谢内容不足10字，无法答谢", ShadowToast.getTextOfLatestToast());

		// 12 characters, enough to pass the length check.
		words.setText("谢谢大家支持我的生日众帮");
		daXie.findViewById(R.id.ZhongChouDaXieActivity_Button_commit).performClick();
		idle();
		assertTrue(daXie.isFinishing());
		assertEquals("谢谢大家支持我的生日众帮",
				BmobStore.get(BmobStore.dir(context), "ZhongChou", mineZc.getObjectId()).get("zhongChouDaXie").getAsString());
		List<JsonObject> messages = BmobStore.list(BmobStore.dir(context), "XiaoXi");
		assertEquals(1, messages.size());
		assertEquals(friend.getObjectId(), messages.get(0).get("xinXiUserObjectId").getAsString());
		assertEquals("众帮答谢", messages.get(0).get("xiaoXiLeiBie").getAsString());
		// The title is my nickname, the 众帮答谢： prefix and the thanks text.
		assertEquals("小明众帮答谢：谢谢大家支持我的生日众帮", messages.get(0).get("xiaoXiBiaoTi").getAsString());
		List<Intent> pushes = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked. Its msg extra holds the category and the 众帮 id
		// separated by a comma.
		assertTrue(pushes.get(pushes.size() - 1).getStringExtra("msg").contains("众帮答谢," + mineZc.getObjectId()));
	}

	/**
	 * The one column needed for the _User update, taken from the id already set on the user
	 * object.
	 */
	JsonObject installation(LiPinUser user) {
		JsonObject values = new JsonObject();
		values.addProperty("installationId", user.getInstallationId());
		return values;
	}
}
