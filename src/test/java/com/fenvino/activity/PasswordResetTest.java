/*
 * Runs both password reset screens, which share the register layout's field ids, against a store
 * holding one account for PHONE with password secret1. reset() fills the form and submits, and
 * storedPassword() reads the saved password back from the store's _User rows to see whether a
 * reset took. The tests cover reaching each screen, its refusals and a successful change.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.click;
import static com.fenvino.activity.Accounts.openNext;
import static com.fenvino.activity.Accounts.smsCode;
import static com.fenvino.activity.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import cn.bmob.v3.BmobStore;
import cn.bmob.v3.BmobUser;

import com.fenvino.app.FenviNoConstants;
import com.fenvino.util.SPUtil;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ModifyPasswordActivity (from the profile) and ForgetPasswordActivity (from login). */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
	/**
	 * The account created in setUp() for every test.
	 */
	static final String PHONE = "13800000007";
	Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Accounts.signUp(context, PHONE, "secret1", null);
	}

	/**
	 * Returns null when no user has the phone as username.
	 */
	String storedPassword() {
		for (JsonObject user : BmobStore.list(BmobStore.dir(context), "_User")) {
			if (PHONE.equals(user.get("username").getAsString())) {
				return user.get("password").getAsString();
			}
		}
		return null;
	}

	/**
	 * Sets the new password to secret2 each time; sendCode taps send-code first, for tests that
	 * have not asked for a code yet.
	 */
	void reset(Activity screen, String phone, boolean sendCode, String code) {
		text(screen, R.id.registeractivity_edittxt_account, phone);
		if (sendCode) {
			click(screen, R.id.registeractivity_txtview_certificate);
		}
		text(screen, R.id.registeractivity_edittxt_verification, code);
		text(screen, R.id.registeractivity_edittxt_password, "secret2");
		click(screen, R.id.registeractivity_btn_newcustomer);
	}

	@Test
	public void modifyFromTheProfileSetsTheNewPasswordAndKeepsTheAvatar() {
		// Saved before the reset so the test can check that the reset leaves the saved phone and
		// avatar in place.
		SPUtil.saveUserInfo(context, PHONE, "file:///avatar.jpg");
		ChangUserMsgActivity profile = Robolectric.buildActivity(ChangUserMsgActivity.class).setup().get();
		click(profile, R.id.ChangUserMsgActivity_RelativeLayout_pwd);
		ModifyPasswordActivity modify = openNext(profile, ModifyPasswordActivity.class);
		// The modify screen opens with the account's phone already filled in.
		assertEquals(PHONE, ((TextView) modify.findViewById(R.id.registeractivity_edittxt_account)).getText().toString());

		// The code is asked for here, so reset() then skips sending it again.
		click(modify, R.id.registeractivity_txtview_certificate);
		reset(modify, PHONE, false, smsCode(PHONE));
		assertEquals("secret2", storedPassword());
		assertTrue(modify.isFinishing());
		assertEquals(FenviNoConstants.RESULTCODE_USER_OK, shadowOf(modify).getResultCode());
		assertEquals(PHONE, SPUtil.getUserPhone(context));
		assertEquals("file:///avatar.jpg", SPUtil.getUserAvatarUrl(context));
	}

	@Test
	public void modifyRefusesAnUnknownPhoneAndAWrongCode() {
		// An unknown phone is refused when a code is asked for, before any code is sent.
		ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		text(modify, R.id.registeractivity_edittxt_account, "13900000000");
		click(modify, R.id.registeractivity_txtview_certificate);
		assertEquals("该手机号从未注册过，请重新注册", ShadowToast.getTextOfLatestToast());

		// Picks a code sure to differ from the one sent, whatever that is; the stored password
		// stays secret1 and the screen stays open.
		reset(modify, PHONE, true, "000000".equals(smsCode(PHONE)) ? "111111" : "000000");
		assertEquals("验证码错误,请重新填写", ShadowToast.getTextOfLatestToast());
		assertEquals("secret1", storedPassword());
		assertFalse(modify.isFinishing());
	}

	@Test
	public void forgetFromLoginResetsThePasswordForTheNextLogin() {
		// Logged out, so login is shown and the reset starts from there.
		BmobUser.logOut(context);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.loginactivity_textview_forget);
		ForgetPasswordActivity forget = openNext(login, ForgetPasswordActivity.class);
		// An empty phone is refused first.
		reset(forget, "", false, "");
		assertEquals("亲，请填写手机号码哦~~", ShadowToast.getTextOfLatestToast());

		text(forget, R.id.registeractivity_edittxt_account, PHONE);
		click(forget, R.id.registeractivity_txtview_certificate);
		// The dialog shown while the code is sent is closed again once it has been sent.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		reset(forget, PHONE, false, "000000".equals(smsCode(PHONE)) ? "111111" : "000000");
		// A wrong code fails the reset and the screen stays open for another try.
		assertEquals("重置密码失败，请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(forget.isFinishing());
		// The right code saves secret2 and closes the screen with RESULTCODE_USER_OK.
		reset(forget, PHONE, false, smsCode(PHONE));
		assertEquals("secret2", storedPassword());
		assertTrue(forget.isFinishing());
		assertEquals(FenviNoConstants.RESULTCODE_USER_OK, shadowOf(forget).getResultCode());
	}
}
