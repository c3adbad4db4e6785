/*
 * Checks MineActivity under Robolectric, first logged out and then logged in, using the Accounts
 * helpers click, dialogText, tapDialog and openNext. Logged out, a guarded entry shows a login
 * prompt, and its positive button starts LoginActivity with the guest flag. Logged in, the header
 * shows nickname and phone, and the test walks through the guide overlay, the friends list, the
 * avatar dialog, the portrait and logout.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.click;
import static com.fenvino.activity.Accounts.dialogText;
import static com.fenvino.activity.Accounts.openNext;
import static com.fenvino.activity.Accounts.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.fenvino.bean.LiPinUser;
import com.fenvino.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {
	static final String PHONE = "13800000002";
	Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	String username(MineActivity mine) {
		return ((TextView) mine.findViewById(R.id.username)).getText().toString();
	}

	@Test
	public void loggedOutEntriesAskForLoginFromTheGuestDialog() {
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		// With no user, the name field holds the login prompt text.
		assertEquals("点击登录", username(mine));

		click(mine, R.id.MineFragment_TextView_order);
		assertEquals("对不起,您必须要登录才能看到您的订单", dialogText());
		tapDialog(R.id.btn_positive);
		Intent login = shadowOf(mine).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The key_fromguesthome extra must be true. Its default of false makes a missing extra
		// fail the check.
		assertTrue(login.getBooleanExtra("key_fromguesthome", false));

		click(mine, R.id.MineFragment_haoyou);
		assertEquals("对不起,您必须要登录才能看到您帮友的众帮", dialogText());
		tapDialog(R.id.btn_negative);
		// The negative button closes the prompt without starting anything.
		assertNull(shadowOf(mine).getNextStartedActivity());

		click(mine, R.id.MineFragment_user_layout);
		// The user area goes straight to login, with no dialog in between.
		openNext(mine, LoginActivity.class);
	}

	@Test
	public void loggedInShowsNameAndPhoneAndOpensProfileFriendsAndGuide() {
		Accounts.signUp(context, PHONE, "secret1", "Tom");
		ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
		MineActivity mine = controller.get();
		// The nickname and the phone are shown together, separated by one space.
		assertEquals("Tom " + PHONE, username(mine));

		// The guide lies over the screen until tapped once.
		ViewGroup frame = (ViewGroup) mine.findViewById(R.id.root).getParent();
		// The root's parent holds the screen and the guide overlay. One tap removes the overlay,
		// and SPUtil then records that the guide was seen.
		assertEquals(2, frame.getChildCount());
		frame.getChildAt(1).performClick();
		assertEquals(1, frame.getChildCount());
		assertTrue(SPUtil.getGuidanceMine(mine));

		click(mine, R.id.MineFragment_haoyou);
		assertEquals(FriendZhongChouListActivity.class.getName(),
				shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

		// No avatar yet: the dialog leads to the profile.
		click(mine, R.id.me_headImg);
		assertEquals("亲，您还未完善您的头像资料哦，现在去更新您的个人资料吧", dialogText());
		tapDialog(R.id.btn_positive);
		openNext(mine, ChangUserMsgActivity.class);

		// With one, the avatar opens the picture, which a tap closes.
		SPUtil.saveUserAvatarUrl(context, "file:///avatar.jpg");
		click(mine, R.id.me_headImg);
		PortraitShowActivity portrait = openNext(mine, PortraitShowActivity.class);
		assertEquals("file:///avatar.jpg", portrait.getIntent().getStringExtra(PortraitShowActivity.KEY_Portrait));
		click(portrait, R.id.PortraitShowActivity_ImageView_portrait);
		assertTrue(portrait.isFinishing());

		// Log out on the profile; back on Mine the login prompt shows again.
		click(mine, R.id.MineFragment_user_layout);
		ChangUserMsgActivity profile = openNext(mine, ChangUserMsgActivity.class);
		click(profile, R.id.usercenteractivity_btn_logout);
		assertTrue(profile.isFinishing());
		// Logout clears both the current Bmob user and the phone saved in SPUtil.
		assertNull(BmobUser.getCurrentUser(context, LiPinUser.class));
		assertNull(SPUtil.getUserPhone(context));
		// Pausing and resuming makes Mine refresh its header, which shows the login prompt again.
		controller.pause().resume();
		assertEquals("点击登录", username(mine));
	}
}
