/*
 * Checks LoginActivity against one account created in setup and then logged out, so each test
 * starts with no current user. login fills both fields, clicks the button and idles the main
 * looper so the sign-in callback has run before the assertions. Success shows in four places: the
 * current BmobUser, the phone stored by SPUtil, the finishing flag and the result code.
 */
package com.fenvino.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import cn.bmob.v3.BmobUser;

import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinUser;
import com.fenvino.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	static final String PHONE = "13800000001";
	Context context;

	/**
	 * A registered user, logged out again, as after RegisterActivity and a log out.
	 */
	@Before
	public void registerUser() {
		context = RuntimeEnvironment.getApplication();
		// Signing up leaves the user logged in, so the stored user info and the session are both
		// cleared; the assertion confirms the tests start logged out.
		Accounts.signUp(context, PHONE, "secret1", null);
		SPUtil.clearUserInfo(context);
		BmobUser.logOut(context);
		assertNull(BmobUser.getCurrentUser(context, LiPinUser.class));
	}

	LoginActivity login(String phone, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.loginactivity_edittxt_account)).setText(phone);
		((EditText) activity.findViewById(R.id.loginactivity_edittxt_password)).setText(password);
		activity.findViewById(R.id.loginactivity_btn_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void rightPasswordLogsInAndCloses() {
		LoginActivity activity = login(PHONE, "secret1");
		assertEquals(PHONE, BmobUser.getCurrentUser(context, LiPinUser.class).getMobilePhoneNumber());
		assertEquals(PHONE, SPUtil.getUserPhone(context));
		assertTrue(activity.isFinishing());
		assertEquals(FenviNoConstants.RESULTCODE_USER_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void wrongPasswordOrEmptyFieldStaysLoggedOut() {
		// A wrong password keeps the screen open and sets no user.
		LoginActivity activity = login(PHONE, "wrong");
		assertNull(BmobUser.getCurrentUser(context, LiPinUser.class));
		assertFalse(activity.isFinishing());
		assertEquals("手机号码或密码错误，请重试", ShadowToast.getTextOfLatestToast());

		// An empty password is refused with its own toast, and the screen stays open.
		activity = login(PHONE, "");
		assertEquals("亲，请填写密码哦~~", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
