/*
 * Runs the register screen against the store: a new account from login, the refusals that register
 * nobody, and the agreement link. fill() types phone, code and password and sets the agreement
 * box, optionally tapping send-code first; tests then tap submit themselves. smsCode() gives the
 * code sent to a phone, so tests can enter it, or pick a code sure to be wrong.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.click;
import static com.fenvino.activity.Accounts.openNext;
import static com.fenvino.activity.Accounts.smsCode;
import static com.fenvino.activity.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	static final String PHONE = "13800000003";
	Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * code may be null or empty, and agree sets the checkbox either way, so one call can set up a
	 * failure.
	 */
	RegisterActivity fill(RegisterActivity register, String phone, boolean sendCode, String code, boolean agree) {
		text(register, R.id.registeractivity_edittxt_account, phone);
		if (sendCode) {
			click(register, R.id.registeractivity_txtview_certificate);
		}
		text(register, R.id.registeractivity_edittxt_verification, code);
		text(register, R.id.registeractivity_edittxt_password, "secret1");
		((CheckBox) register.findViewById(R.id.registeractivity_checkbox_agree)).setChecked(agree);
		return register;
	}

	@Test
	public void registerFromLoginWithTheSmsCodeLogsInAndClosesLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.loginactivity_textview_register);
		// Login starts the register screen for a result; the same intent is used to build it and
		// later to return the result.
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();

		fill(register, PHONE, true, null, true);
		assertEquals("亲，已将验证码发送到您的手机上，请接收~", ShadowToast.getTextOfLatestToast());
		text(register, R.id.registeractivity_edittxt_verification, smsCode(PHONE));
		click(register, R.id.registeractivity_btn_newcustomer);

		// Registering signs the user in and saves the phone, then closes with RESULTCODE_USER_OK.
		assertEquals(PHONE, BmobUser.getCurrentUser(context, LiPinUser.class).getMobilePhoneNumber());
		assertEquals(PHONE, SPUtil.getUserPhone(context));
		assertTrue(register.isFinishing());
		assertEquals(FenviNoConstants.RESULTCODE_USER_OK, shadowOf(register).getResultCode());
		// Login closes itself on receiving that result.
		shadowOf(login).receiveResult(started.intent, FenviNoConstants.RESULTCODE_USER_OK, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void takenPhoneWrongCodeAndUncheckedAgreementRegisterNobody() {
		Accounts.signUp(context, PHONE, "secret1", null);
		BmobUser.logOut(context);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill(register, PHONE, true, "", true);
		// A taken phone is refused at the send-code step, and no code is sent to it.
		assertEquals("该手机号已被注册过", ShadowToast.getTextOfLatestToast());
		assertNull(smsCode(PHONE));

		String other = "13800000004";
		fill(register, other, true, "", false);
		// The code for the other phone is entered with the agreement box left clear, so the submit
		// is refused for the agreement alone.
		fill(register, other, false, smsCode(other), false);
		click(register, R.id.registeractivity_btn_newcustomer);
		assertEquals("亲，请勾选用户协议~", ShadowToast.getTextOfLatestToast());

		// Picks a code sure to differ from the one sent; this failure uses the toast 发送验证码失败，请重试,
		// and nobody is signed in.
		fill(register, other, false, "000000".equals(smsCode(other)) ? "111111" : "000000", true);
		click(register, R.id.registeractivity_btn_newcustomer);
		assertEquals("发送验证码失败，请重试", ShadowToast.getTextOfLatestToast());
		assertNull(BmobUser.getCurrentUser(context, LiPinUser.class));
		assertFalse(register.isFinishing());

		// The number is taken on another phone before the right code is sent.
		Accounts.signUp(context, other, "secret2", null);
		BmobUser.logOut(context);
		fill(register, other, false, smsCode(other), true);
		click(register, R.id.registeractivity_btn_newcustomer);
		// With the right code, registering fails because the number was taken meanwhile, and the
		// screen stays open.
		assertEquals("注册失败，请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
	}

	@Test
	public void agreementLinkShowsTheProtocol() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(register, R.id.registeractivity_textview_userdegreement);
		SimpleInfoActivity info = openNext(register, SimpleInfoActivity.class);
		assertEquals("用户协议", ((TextView) info.findViewById(R.id.title)).getText().toString());
		TextView protocol = (TextView) info.findViewById(R.id.simpleContent2);
		assertEquals(View.VISIBLE, protocol.getVisibility());
		assertEquals(context.getString(R.string.protocal), protocol.getText().toString());
	}
}
