/*
 * Drives the push receiver end to end in Robolectric. Each test pushes a comma-separated message
 * (the type first, then its fields) to this device's own installation through the Bmob push
 * manager. It then runs the main looper so the message arrives, and inspects the single
 * notification posted under id 10086. The assertions check the title, text, sound or vibration,
 * and the Activity the content intent opens with its extras. They also check the FenviNoConstants
 * fields the receiver sets. Objects a message refers to are saved first, so their objectIds can go
 * into the message.
 */
package com.fenvino.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobPushManager;
import cn.bmob.v3.BmobQuery;

import com.fenvino.activity.CollectMoneyActivity;
import com.fenvino.activity.GetJuanActivity;
import com.fenvino.activity.LiPinDetailActivity;
import com.fenvino.activity.LiPinSearchActivity;
import com.fenvino.activity.MineOrderAcitivity;
import com.fenvino.activity.MineVouchersActivity;
import com.fenvino.activity.MineZhongChouActivity;
import com.fenvino.activity.R;
import com.fenvino.activity.TrackWuLiuActivity;
import com.fenvino.activity.TrackZhongChouWuLiuActivity;
import com.fenvino.activity.WapActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DingDan;
import com.fenvino.bean.DiscoveryYouHuiQuan;
import com.fenvino.bean.ZhongChou;
import com.fenvino.model.LiPin;
import com.fenvino.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {
	Context context;
	NotificationManager manager;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// isOwnNewMessage is static and outlives a test, so it is reset for the assertTrue to see
		// only this test's push.
		FenviNoConstants.isOwnNewMessage = false;
	}

	/** Pushes to this device's installation, as ZhongChouDaXieActivity does, and lets it arrive. */
	void push(String message) {
		// Clears the previous push's notification, so shown() can only see the one this push
		// posts.
		manager.cancelAll();
		BmobPushManager<BmobInstallation> push = new BmobPushManager<BmobInstallation>(context);
		BmobQuery<BmobInstallation> query = BmobInstallation.getQuery();
		// Limits the push to this device's installation id, so this device's receiver gets it.
		query.addWhereEqualTo("installationId", BmobInstallation.getInstallationId(context));
		push.setQuery(query);
		push.pushMessage(message);
		// Delivery is queued on the main looper; idling runs it before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The one notification shown, or null. */
	Notification shown() {
		// Every type posts under id 10086, so more than one notification would mean some branch
		// used another id.
		assertTrue(shadowOf(manager).size() <= 1);
		return shadowOf(manager).getNotification(10086);
	}

	static String title(Notification notification) {
		return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	static Intent opens(Notification notification) {
		// Reads the Intent saved in the PendingIntent, which is what tapping the notification
		// would start.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void thanksFromAFriendNotifiesWithTheChosenSoundOrVibration() {
		SPUtil.saveShowMethod(context, FenviNoConstants.messageShowSound);
		push("众帮答谢,zc1");
		Notification notification = shown();
		assertTrue(FenviNoConstants.isOwnNewMessage);
		assertEquals("众帮答谢", title(notification));
		assertEquals(MineZhongChouActivity.class.getName(), opens(notification).getComponent().getClassName());
		// The expected URI is built from the package name and the R.raw.warn resource id.
		assertEquals(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.warn), notification.sound);
		assertNull(notification.vibrate);

		SPUtil.saveShowMethod(context, FenviNoConstants.messageShowVibrate);
		push("众帮答谢,zc1");
		notification = shown();
		// Per Notification.vibrate, the pattern means no delay, then on 100 ms, off 200 ms, on 300
		// ms.
		assertArrayEquals(new long[] { 0, 100, 200, 300 }, notification.vibrate);
		assertNull(notification.sound);
	}

	@Test
	public void eachTypeOpensItsScreen() {
		DingDan dingDan = new DingDan();
		dingDan.save(context);
		ZhongChou zhongChou = new ZhongChou();
		// The courier and tracking number are set so the shipping branches can pass the number on
		// as an extra.
		zhongChou.setWuLiuGongSi("顺丰");
		zhongChou.setWuLiuDanHao("SF100");
		zhongChou.save(context);
		String zc = zhongChou.getObjectId();
		LiPin liPin = new LiPin();
		liPin.save(context);

		push("订单通知," + dingDan.getObjectId());
		assertEquals(TrackWuLiuActivity.class.getName(), opens(shown()).getComponent().getClassName());
		// The receiver keeps the order it found in the static FenviNoConstants.currentDingDan.
		assertEquals(dingDan.getObjectId(), FenviNoConstants.currentDingDan.getObjectId());

		push("众帮邀请," + zc);
		Intent intent = opens(shown());
		assertEquals(CollectMoneyActivity.class.getName(), intent.getComponent().getClassName());
		// The default is true, so a missing KEYCODE_ISFAQI extra fails instead of passing.
		assertFalse(intent.getBooleanExtra(CollectMoneyActivity.KEYCODE_ISFAQI, true));
		assertEquals(zc, FenviNoConstants.currentZhongChou.getObjectId());

		// Both shipping types must open the same tracking screen with the saved number.
		for (String type : new String[] { "众帮发货,", "众筹发货," }) {
			push(type + zc);
			intent = opens(shown());
			assertEquals(TrackZhongChouWuLiuActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("SF100", intent.getStringExtra(TrackZhongChouWuLiuActivity.KEYCODE_ZHONGCHOUDANHAO));
		}

		// Fields: the text shown as the notification body, then the ZhongChou id.
		push("众帮支持,小明支持了您的众帮," + zc);
		assertEquals("小明支持了您的众帮", shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The default is false here, so only an explicit true extra passes.
		assertTrue(opens(shown()).getBooleanExtra(CollectMoneyActivity.KEYCODE_ISFAQI, false));

		// Fields: url, title, content; the url reaches WapActivity as the "url" extra.
		push("网页,http://www.giftapp.example/a.html,标题,内容");
		assertEquals("标题", title(shown()));
		assertEquals("http://www.giftapp.example/a.html", opens(shown()).getStringExtra("url"));
		assertEquals(WapActivity.class.getName(), opens(shown()).getComponent().getClassName());

		push("礼品详情," + liPin.getObjectId() + ",新品,快来看");
		intent = opens(shown());
		assertEquals(LiPinDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The LiPin arrives as a Serializable extra under "lipin" and is matched by objectId.
		assertEquals(liPin.getObjectId(), ((LiPin) intent.getSerializableExtra("lipin")).getObjectId());

		push("礼品类,生日,生日礼物,为TA挑选");
		// For a category message, the second field becomes the search text.
		assertEquals("生日", opens(shown()).getStringExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT));

		// Types that carry no fields, each paired with the Activity class its notification must
		// open.
		String[][] plain = { { "最新优惠", LiPinDetailActivity.class.getName() },
				{ "众帮通知", MineZhongChouActivity.class.getName() },
				{ "退货", MineOrderAcitivity.class.getName() },
				{ "审核", MineOrderAcitivity.class.getName() } };
		for (String[] type : plain) {
			push(type[0]);
			// The type is passed as the assertion message, so a failure names the row.
			assertEquals(type[0], type[1], opens(shown()).getComponent().getClassName());
		}

		// A message whose object is gone shows nothing.
		push("众帮邀请,gone");
		assertNull(shown());
	}

	/**
	 * Types are matched by substring: "众帮订单通知" also takes the "订单通知" branch, and "优惠券" has two
	 * branches. All use notification 10086, so one notification is left, and it opens the right screen.
	 */
	@Test
	public void overlappingTypesLeaveOneNotificationForTheRightScreen() {
		ZhongChou zhongChou = new ZhongChou();
		zhongChou.save(context);
		// Fields follow the support shape: text, then ZhongChou id. The one notification left must
		// open CollectMoneyActivity with the flag set.
		push("众帮订单通知,小红支持了您的众帮," + zhongChou.getObjectId());
		Intent intent = opens(shown());
		assertEquals(CollectMoneyActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra(CollectMoneyActivity.KEYCODE_ISFAQI, false));

		DiscoveryYouHuiQuan youHuiQuan = new DiscoveryYouHuiQuan();
		youHuiQuan.setYouHuiQuanUrl("http://www.giftapp.example/juan");
		// The saved code must reach GetJuanActivity as the "code" extra.
		youHuiQuan.setYouHuiQuanCode("CODE1");
		youHuiQuan.save(context);
		push("优惠券," + youHuiQuan.getObjectId() + ",领券,满100减10");
		intent = opens(shown());
		assertEquals(GetJuanActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("CODE1", intent.getStringExtra("code"));
		assertEquals("领券", title(shown()));

		// An id with no title or content leaves only the MineVouchersActivity notification.
		push("优惠券,yhq1");
		assertEquals(MineVouchersActivity.class.getName(), opens(shown()).getComponent().getClassName());
	}

	/** An alert with fewer fields than its type uses shows nothing, or only the other type's notification. */
	@Test
	public void shortAlertsDoNotCrash() {
		LiPin liPin = new LiPin();
		liPin.save(context);
		DiscoveryYouHuiQuan youHuiQuan = new DiscoveryYouHuiQuan();
		youHuiQuan.save(context);
		// Each message lacks a field its type reads. The push must not throw, and nothing may be
		// shown.
		for (String message : new String[] { "网页,http://www.giftapp.example/a.html", "众帮支持,小明支持了您的众帮",
				"礼品详情," + liPin.getObjectId() }) {
			push(message);
			assertNull(message, shown());
		}
		// The GetJuanActivity branch shows nothing here, so the notification left is the
		// MineVouchersActivity one.
		push("优惠券," + youHuiQuan.getObjectId());
		assertEquals(MineVouchersActivity.class.getName(), opens(shown()).getComponent().getClassName());
	}
}
