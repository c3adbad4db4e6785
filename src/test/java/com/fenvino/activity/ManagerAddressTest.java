/*
 * Drives the address screens under Robolectric against the BmobStore data that a fresh Shop
 * prepares for each test. It checks what the screens show and the stored ShouHuoDiZhi and
 * MoRenShouHuoDiZhi rows. The helpers fill and pickDistrict work on the add and edit forms, and
 * row finds a stored address's position in the book's list by objectId. Each test performs a
 * screen action and calls idle before it reads results with BmobStore.list or shop.get. The static
 * ManagerAddress.moRenShouHuoDiZhi is cleared before each test so that one test's default cannot
 * leak into the next.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobStore;

import com.fenvino.bean.ShouHuoDiZhi;
import com.google.gson.JsonObject;
import com.mrwujay.cascade.activity.CitySelectActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The address book, adding an address, editing one. */
@RunWith(RobolectricTestRunner.class)
public class ManagerAddressTest {
	/**
	 * Built anew for each test. Its dir, userId and context are the store location, the user id
	 * that rows are written for, and the context the assertions use.
	 */
	Shop shop;

	@Before
	public void user() {
		shop = new Shop();
		// A static field can outlive a single test, so it is reset here. Otherwise ManagerAddress
		// could open already holding a default from an earlier test.
		ManagerAddress.moRenShouHuoDiZhi = null;
	}

	/**
	 * The edit screen uses the same field ids as the add screen, so this one helper fills either
	 * form.
	 */
	void fill(Activity form, String name, String phone, String street) {
		((EditText) form.findViewById(R.id.addAddress_EditText_shouHuoRen)).setText(name);
		((EditText) form.findViewById(R.id.addAddress_EditText_phone)).setText(phone);
		((EditText) form.findViewById(R.id.addAddress_EditText_address)).setText(street);
	}

	/**
	 * Taps the district field, checks that it started CitySelectActivity, and feeds back an OK
	 * result carrying province, city and district extras.
	 */
	void pickDistrict(Activity form) {
		form.findViewById(R.id.addAddress_TextView_district).performClick();
		// getNextStartedActivity removes the intent from the queue, and receiveResult needs that
		// exact intent to route the result back to the form.
		Intent city = shadowOf(form).getNextStartedActivity();
		assertEquals(CitySelectActivity.class.getName(), city.getComponent().getClassName());
		shadowOf(form).receiveResult(city, Activity.RESULT_OK,
				new Intent().putExtra("province", "北京市").putExtra("city", "北京市").putExtra("district", "东城区"));
	}

	@Test
	public void theFirstAddressBecomesTheDefaultAndIsHandedBack() {
		// Robolectric does not launch started activities, so the add screen is checked only as the
		// next started intent and is then built separately below.
		ManagerAddress book = Robolectric.buildActivity(ManagerAddress.class).setup().get();
		book.findViewById(R.id.right_text_title_textview).performClick();
		assertEquals(AddAddressActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());

		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		pickDistrict(add);
		// The field shows three spaces followed by the province and the district. The city extra,
		// which equals the province here, does not appear in the text.
		assertEquals("   北京市东城区", ((TextView) add.findViewById(R.id.addAddress_TextView_district)).getText().toString());
		// If the second tap started nothing, city would be null and pickDistrict would stop with a
		// NullPointerException.
		pickDistrict(add); // the picker opens again after it has answered
		// The phone has ten digits, one short of the eleven in the valid number below. The save
		// must therefore be refused with the format toast, and nothing may be stored.
		fill(add, "张三", "1390000000", "一号路1号");
		add.findViewById(R.id.textview_join_address).performClick();
		idle();
		assertEquals("请填写正确格式的电话号码", ShadowToast.getTextOfLatestToast());
		assertTrue(BmobStore.list(shop.dir, "ShouHuoDiZhi").isEmpty());

		fill(add, "张三", "13900000000", "一号路1号");
		add.findViewById(R.id.textview_join_address).performClick();
		assertFalse(add.findViewById(R.id.textview_join_address).isEnabled()); // no second tap until the save answers
		idle();
		// This user has no default yet, so the first saved address gets the toast saying it was
		// also made the default.
		assertEquals("添加收货地址成功，并成功设置为默认地址", ShadowToast.getTextOfLatestToast());
		List<JsonObject> saved = BmobStore.list(shop.dir, "ShouHuoDiZhi");
		assertEquals(1, saved.size());
		assertEquals("北京市东城区", saved.get(0).get("shouHuoRenDistrict").getAsString());
		// The default row stores the address as a pointer, and the pointer's objectId must equal
		// the id of the saved address.
		assertEquals(Shop.id(saved.get(0)), BmobStore.list(shop.dir, "MoRenShouHuoDiZhi").get(0).getAsJsonObject("shouHuoDiZhi").get("objectId").getAsString());
		// The new address goes back to the caller as a serialized ShouHuoDiZhi in the result extra
		// shouhuoId.
		assertEquals("张三", ((ShouHuoDiZhi) shadowOf(add).getResultIntent().getSerializableExtra("shouhuoId")).getShouHuoRenName());

		// A default now exists, so this second address saves with the plain success toast and
		// leaves one default row, not two.
		AddAddressActivity second = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		pickDistrict(second);
		fill(second, "李四", "13900000001", "二号路2号");
		second.findViewById(R.id.textview_join_address).performClick();
		idle();
		assertEquals("添加收货地址成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, BmobStore.list(shop.dir, "MoRenShouHuoDiZhi").size());
	}

	/**
	 * Compares each adapter item's objectId with the stored row's id and returns the matching
	 * position. The test never fixes the list order, so positions are looked up instead of
	 * assumed. It fails the test if the address is not listed.
	 */
	int row(ListView list, JsonObject address) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ShouHuoDiZhi) list.getAdapter().getItem(i)).getObjectId().equals(Shop.id(address))) {
				return i;
			}
		}
		throw new AssertionError("address not listed");
	}

	@Test
	public void theBookSetsTheDefaultEditsDeletesAndPicksForAPayment() {
		JsonObject home = shop.address("张三");
		JsonObject office = shop.address("李四");
		// Home is made the default before the book opens, so its row must show the check drawable.
		shop.row("MoRenShouHuoDiZhi", "userId", shop.userId, "shouHuoDiZhi", shop.ptr("ShouHuoDiZhi", home));
		ManagerAddress book = Robolectric.buildActivity(ManagerAddress.class).setup().get();
		idle();
		ListView list = (ListView) book.findViewById(R.id.MineAddress_listview);
		assertEquals(2, list.getAdapter().getCount());
		ImageButton check = (ImageButton) Shop.rowView(list, row(list, home)).findViewById(R.id.iv_check);
		// getCreatedFromResId reports which resource the image came from. R.drawable.check marks
		// the default row.
		assertEquals(R.drawable.check, shadowOf(check.getDrawable()).getCreatedFromResId());

		// Tapping the office row's check label moves the default, and the first default row then
		// points at office.
		Shop.rowView(list, row(list, office)).findViewById(R.id.tv_checkdec).performClick();
		idle();
		assertEquals(Shop.id(office), BmobStore.list(shop.dir, "MoRenShouHuoDiZhi").get(0).getAsJsonObject("shouHuoDiZhi").get("objectId").getAsString());

		Shop.rowView(list, row(list, office)).findViewById(R.id.iv_edit).performClick();
		Intent edit = shadowOf(book).getNextStartedActivity();
		assertEquals(EditAddressActivity.class.getName(), edit.getComponent().getClassName());
		// The edit intent carries the chosen address. Building the editor with that intent lets it
		// prefill the form, which the name check confirms.
		EditAddressActivity editor = Robolectric.buildActivity(EditAddressActivity.class, edit).setup().get();
		assertEquals("李四", ((EditText) editor.findViewById(R.id.addAddress_EditText_shouHuoRen)).getText().toString());
		((EditText) editor.findViewById(R.id.addAddress_EditText_phone)).setText("");
		editor.findViewById(R.id.textview_join_address).performClick();
		// An empty phone is refused with a toast before any save starts, so no idle is needed
		// here.
		assertEquals("请填写电话号码", ShadowToast.getTextOfLatestToast());
		fill(editor, "王五", "13700000000", "三号路3号");
		editor.findViewById(R.id.textview_join_address).performClick();
		idle();
		// A successful edit finishes the editor and updates both the stored row and the book's
		// adapter item, so the book shows the new name without reopening.
		assertTrue(editor.isFinishing());
		assertEquals("王五", shop.get("ShouHuoDiZhi", office).get("shouHuoRenName").getAsString());
		assertEquals("王五", ((ShouHuoDiZhi) list.getAdapter().getItem(row(list, office))).getShouHuoRenName());

		// Deleting the default address deletes its default record; the next default is saved anew.
		Shop.rowView(list, row(list, office)).findViewById(R.id.iv_delete).performClick();
		Shop.confirm();
		// After Shop.confirm the address is gone from the store and from the list. The default row
		// that pointed at it is removed as well.
		assertNull(shop.get("ShouHuoDiZhi", office));
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(BmobStore.list(shop.dir, "MoRenShouHuoDiZhi").isEmpty());
		// With no default left, tapping home's check label saves a new default row that points at
		// home.
		Shop.rowView(list, row(list, home)).findViewById(R.id.tv_checkdec).performClick();
		idle();
		assertEquals(Shop.id(home), BmobStore.list(shop.dir, "MoRenShouHuoDiZhi").get(0).getAsJsonObject("shouHuoDiZhi").get("objectId").getAsString());

		// Opened with isFromOrderPay true, the book acts as a picker. Tapping a row finishes the
		// book and returns that address in shouhuoId.
		ManagerAddress pick = Robolectric.buildActivity(ManagerAddress.class, new Intent().putExtra("isFromOrderPay", true)).setup().get();
		idle();
		((ListView) pick.findViewById(R.id.MineAddress_listview)).performItemClick(null, 0, 0);
		assertTrue(pick.isFinishing());
		assertEquals("张三", ((ShouHuoDiZhi) shadowOf(pick).getResultIntent().getSerializableExtra("shouhuoId")).getShouHuoRenName());
	}

	@Test
	public void anotherUsersDefaultIsKeptAndEachDeleteRemovesItsOwnRow() {
		JsonObject home = shop.address("张三");
		JsonObject moRen = shop.row("MoRenShouHuoDiZhi", "userId", shop.userId, "shouHuoDiZhi", shop.ptr("ShouHuoDiZhi", home));
		ActivityController<ManagerAddress> mine = Robolectric.buildActivity(ManagerAddress.class).setup();
		idle();
		ActivityController<AddAddressActivity> add = Robolectric.buildActivity(AddAddressActivity.class).setup();
		add.destroy();
		mine.destroy();
		// Both screens were destroyed right after setup. Neither may still be registered on the
		// default EventBus, or it would go on receiving events.
		assertFalse(EventBus.getDefault().isRegistered(add.get()));
		assertFalse(EventBus.getDefault().isRegistered(mine.get()));

		// Another user logs in on this phone, with two addresses and no default yet.
		JsonObject other = BmobStore.pointer("_User", Accounts.signUp(shop.context, "13800000003", "secret2", null).getObjectId());
		shop.row("ShouHuoDiZhi", "shouHuoUser", other, "shouHuoRenName", "李四");
		shop.row("ShouHuoDiZhi", "shouHuoUser", other, "shouHuoRenName", "王五");
		ManagerAddress book = Robolectric.buildActivity(ManagerAddress.class).setup().get();
		idle();
		ListView list = (ListView) book.findViewById(R.id.MineAddress_listview);
		Shop.rowView(list, 0).findViewById(R.id.tv_checkdec).performClick();
		idle();
		// Setting a default as the second user must leave the first user's default row alone,
		// still pointing at home.
		assertEquals(Shop.id(home), shop.get("MoRenShouHuoDiZhi", moRen).getAsJsonObject("shouHuoDiZhi").get("objectId").getAsString());

		// Both row views are captured before any delete, so the second tap lands on the row that
		// was second before the first delete.
		View first = Shop.rowView(list, 0), second = Shop.rowView(list, 1);
		first.findViewById(R.id.iv_delete).performClick();
		Shop.press();
		second.findViewById(R.id.iv_delete).performClick(); // asked while the first delete is on its way
		idle();
		Shop.confirm();
		// Each delete removed only its own row. The list is empty, and the store keeps only the
		// first user's home address.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(1, BmobStore.list(shop.dir, "ShouHuoDiZhi").size());
	}
}
