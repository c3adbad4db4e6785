/*
 * Drives the help centre as a user reaches it from the Mine screen. setUp stores one help entry,
 * and open() builds MineActivity, clicks its help-centre item and returns the HelpCenterActivity
 * that click started. One test checks that the stored entry becomes the list's single row and that
 * clicking it starts WapActivity with the entry's URL in the "url" extra. The other walks the
 * invite-code entry through its states: signed out it shows a dialog; signed in, an empty code is
 * refused by toast and a code binds and finishes the screen; a second code on the same account is
 * refused and the first stays stored.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.click;
import static com.fenvino.activity.Accounts.dialogText;
import static com.fenvino.activity.Accounts.openNext;
import static com.fenvino.activity.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.fenvino.bean.HelpCenter;
import com.fenvino.bean.LiPinUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The help centre from the Mine tab, and the invite code behind it. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {
	/**
	 * Application context, shared by setUp's save and the sign-up in the invite test.
	 */
	Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		HelpCenter help = new HelpCenter();
		help.setBangZhuTitle("如何发起众帮");
		help.setBangZhuURL("file:///android_asset/zb.html");
		// Saved before each test, so the list in helpRowsOpenTheirPage has exactly this one row.
		help.save(context, null);
		Accounts.idle();
	}

	HelpCenterActivity open() {
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		click(mine, R.id.MineFragment_helpcenter);
		return openNext(mine, HelpCenterActivity.class);
	}

	@Test
	public void helpRowsOpenTheirPage() {
		HelpCenterActivity help = open();
		ListView list = (ListView) help.findViewById(R.id.HelpCenterActivity_listview);
		assertEquals(1, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.helpcenter_tv_title);
		assertEquals("如何发起众帮", row.getText().toString());
		// Item click on position 0 with a null view, which still reaches the list's click
		// listener; the next started screen must then be WapActivity carrying the entry's URL.
		list.performItemClick(null, 0, 0);
		WapActivity page = openNext(help, WapActivity.class);
		assertEquals("file:///android_asset/zb.html", page.getIntent().getStringExtra("url"));
	}

	@Test
	public void inviteCodeNeedsLoginAndBindsOnce() {
		click(open(), R.id.inviteCode);
		assertEquals("对不起,您必须要登录才能输入您的邀请码", dialogText());

		// The same open-and-click that produced the login dialog is repeated after signing up, so
		// the signed-in user is the only difference between the two branches.
		Accounts.signUp(context, "13800000008", "secret1", null);
		HelpCenterActivity help = open();
		click(help, R.id.inviteCode);
		EditTextContentActivity invite = openNext(help, EditTextContentActivity.class);
		click(invite, R.id.right_text_title_textview);
		assertEquals("请填写邀请码", ShadowToast.getTextOfLatestToast());

		text(invite, R.id.editcontent_edittxt_account, "FRIEND1");
		click(invite, R.id.right_text_title_textview);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(invite.isFinishing());
		assertEquals("FRIEND1", BmobUser.getCurrentUser(context, LiPinUser.class).getInviteCode());

		// Built directly rather than through the help centre; the signed-in user already holds
		// FRIEND1, so this attempt must be refused and leave the screen open.
		invite = Robolectric.buildActivity(EditTextContentActivity.class).setup().get();
		text(invite, R.id.editcontent_edittxt_account, "FRIEND2");
		click(invite, R.id.right_text_title_textview);
		assertEquals("此帐号之前已经绑定过邀请码，无法再次绑定", ShadowToast.getTextOfLatestToast());
		assertFalse(invite.isFinishing());
		assertEquals("FRIEND1", BmobUser.getCurrentUser(context, LiPinUser.class).getInviteCode());
	}
}
