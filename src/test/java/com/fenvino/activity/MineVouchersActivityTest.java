/*
 * Checks the vouchers screen in two modes, and binding a voucher by its code. voucher() stores a
 * YouHuiQuan with a status, an end time relative to now and a minimum order amount, owned by the
 * current user or by nobody. In list mode each row shows a stamp for its state, and a tap does
 * nothing; opened from a payment with an order amount, the list holds only usable vouchers and a
 * tap returns one. AddVoucherActivity binds an unowned voucher to the current user by exact code.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.bmob.v3.BmobStore;

import com.fenvino.bean.YouHuiQuan;
import com.google.gson.JsonObject;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My vouchers and picking one for a payment, binding one by its code. */
@RunWith(RobolectricTestRunner.class)
public class MineVouchersActivityTest {
	/**
	 * One day in milliseconds, used to set end times before or after now.
	 */
	static final long DAY = 86400000L;
	Shop shop;
	JsonObject forZhongBang, expired, used;

	/**
	 * endFromNow may be negative to make an expired voucher; mine=false leaves the user pointer
	 * unset, which is what makes a code free to bind.
	 */
	JsonObject voucher(String num, String status, long endFromNow, int keYong, boolean zhongChou, boolean mine) {
		JsonObject row = shop.row("YouHuiQuan", "youHuiQuanNum", num, "youHuiQuanStatus", status, "youHuiQuanJinE", 500,
				"keYongJinE", keYong, "youHuiQuanSource", "新人礼", "youHuiQuanIntro", "满10元可用",
				"youHuiQuanZhongChouIsOK", zhongChou, "youHuiQuanEndTime", BmobStore.date(new Date(System.currentTimeMillis() + endFromNow)));
		if (mine) {
			JsonObject user = new JsonObject();
			user.add("youHuiQuanUser", shop.me());
			BmobStore.update(shop.dir, "YouHuiQuan", Shop.id(row), user);
		}
		return row;
	}

	@Before
	public void vouchers() {
		shop = new Shop();
		// Three owned vouchers, one for each stamp: 众筹 allowed, expired two days ago, and already
		// used.
		forZhongBang = voucher("A1", "未使用", 30 * DAY, 1000, true, true);
		expired = voucher("A2", "未使用", -2 * DAY, 1000, false, true);
		used = voucher("A3", "已使用", 30 * DAY, 1000, false, true);
	}

	/**
	 * 0 when the stamp is hidden, else the resource the stamp's background came from, so a test
	 * can tell which stamp shows.
	 */
	static int stamp(View row) {
		View image = row.findViewById(R.id.MineVouchersAdapter_ImageView_zhongChouIsOK);
		return image.getVisibility() != View.VISIBLE ? 0 : shadowOf(image.getBackground()).getCreatedFromResId();
	}

	static int at(ListView list, JsonObject voucher) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((YouHuiQuan) list.getAdapter().getItem(i)).getObjectId().equals(Shop.id(voucher))) {
				return i;
			}
		}
		throw new AssertionError("voucher not listed");
	}

	int stampOf(ListView list, JsonObject voucher) {
		return stamp(Shop.rowView(list, at(list, voucher)));
	}

	@Test
	public void everyVoucherShowsItsStampAndAPaymentPicksAUsableOne() {
		MineVouchersActivity mine = Robolectric.buildActivity(MineVouchersActivity.class).setup().get();
		idle();
		ListView list = (ListView) mine.findViewById(R.id.MineVouchersActivity_listview);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(R.drawable.youhuiquan_zhongchouisok, stampOf(list, forZhongBang));
		assertEquals(R.drawable.icon_yiguoqi, stampOf(list, expired));
		assertEquals(R.drawable.icon_yishiyong, stampOf(list, used));
		View row = Shop.rowView(list, at(list, expired));
		// Rebinding the expired voucher's row to the 众筹 voucher must swap the stamp, so the
		// adapter sets it for every voucher it binds.
		list.getAdapter().getView(at(list, forZhongBang), row, list); // the row's view shows another voucher
		assertEquals(R.drawable.youhuiquan_zhongchouisok, stamp(row));
		// Outside the payment flow a tap leaves the screen open.
		list.performItemClick(null, 0, 0);
		assertFalse(mine.isFinishing());

		voucher("A4", "未使用", 30 * DAY, 9000, false, true); // needs a bigger order
		Intent fromPay = new Intent().putExtra("isFromPay", true).putExtra("jinE", 4480.0).putExtra("fromZhongChou", false);
		MineVouchersActivity pick = Robolectric.buildActivity(MineVouchersActivity.class, fromPay).setup().get();
		idle();
		list = (ListView) pick.findViewById(R.id.MineVouchersActivity_listview);
		// For an order of 4480.0 only A1 is listed: A2 has expired, A3 is used and A4 asks for a
		// larger order.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		// The stored amount 500 comes back as a youHuiFee of 5, and the code returned is the
		// voucher's object id, not its number.
		assertEquals(5, shadowOf(pick).getResultIntent().getIntExtra("youHuiFee", 0));
		assertEquals(Shop.id(forZhongBang), shadowOf(pick).getResultIntent().getStringExtra("youHuiCode"));
	}

	/**
	 * Types the code, taps add, and waits; returns the screen so the caller can check whether it
	 * closed.
	 */
	AddVoucherActivity bind(String code) {
		AddVoucherActivity add = Robolectric.buildActivity(AddVoucherActivity.class).setup().get();
		((EditText) add.findViewById(R.id.AddVoucher_textview_youHuiQuanNum)).setText(code);
		add.findViewById(R.id.AddVoucher_textview_add).performClick();
		idle();
		return add;
	}

	@Test
	public void aFreeCodeIsBoundOnceAndWrongOrEmptyCodesAreRefused() {
		MineVouchersActivity mine = Robolectric.buildActivity(MineVouchersActivity.class).setup().get();
		// The add link opens the bind screen.
		mine.findViewById(R.id.MineVouchersActivity_textview_addYouHuiQuan).performClick();
		assertEquals(AddVoucherActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

		JsonObject free = voucher("GIFT2024", "未使用", 30 * DAY, 0, false, false);
		AddVoucherActivity add = bind("GIFT2024");
		assertEquals("优惠券绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// Binding sets the voucher's user to the signed-in user.
		assertEquals(shop.userId, shop.get("YouHuiQuan", free).getAsJsonObject("youHuiQuanUser").get("objectId").getAsString());
		// The bind screen's RESULT_OK is handed back so the list reloads and shows the new
		// voucher, 4 in all.
		shadowOf(mine).receiveResult(new Intent(mine, AddVoucherActivity.class), Activity.RESULT_OK, null);
		ListView list = (ListView) mine.findViewById(R.id.MineVouchersActivity_listview);
		list.layout(0, 0, list.getWidth(), list.getHeight() + 1); // laid out again before the list is reloaded
		idle();
		assertEquals(4, list.getAdapter().getCount());

		// Binding the same code again is refused and the screen stays open.
		assertFalse(bind("GIFT2024").isFinishing());
		assertEquals("优惠券已经被绑定啦", ShadowToast.getTextOfLatestToast());
		// The lowercase form of the code is not found, so codes must match exactly.
		bind("gift2024");
		assertEquals("对不起,没找到该编号优惠券,请注意大小写", ShadowToast.getTextOfLatestToast());
		bind("");
		assertEquals("请填写优惠券号", ShadowToast.getTextOfLatestToast());
	}
}
