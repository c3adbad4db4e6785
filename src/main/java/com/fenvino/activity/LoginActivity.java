/*
 * A tap on the login button runs login. login checks the fields, shows a progress dialog that
 * cannot be cancelled, and calls Bmob login. On success it stores the phone number and avatar URL
 * through SPUtil, then closes with RESULTCODE_USER_OK. Register and forget-password share one
 * request code, so success in either is passed on to whoever opened this screen.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.listener.SaveListener;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinUser;
import com.fenvino.util.SPUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Logs in with phone number and password. Register and forget password are started for a
 * result; when they end with RESULTCODE_USER_OK the user is logged in and this screen closes too.
 */
public class LoginActivity extends FenviNoActivity {
	/**
	 * Shared by register and forget-password; onActivityResult does not tell them apart.
	 */
	private static final int REQUESTCODE_USER = 1;
	private EditText account;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initTitleView(true);
		setTitleViewContent("登录");
		account = (EditText) findViewById(R.id.loginactivity_edittxt_account);
		password = (EditText) findViewById(R.id.loginactivity_edittxt_password);
		Button loginButton = (Button) findViewById(R.id.loginactivity_btn_login);
		TextView register = (TextView) findViewById(R.id.loginactivity_textview_register);
		TextView forget = (TextView) findViewById(R.id.loginactivity_textview_forget);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), REQUESTCODE_USER);
			}
		});
		forget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LoginActivity.this, ForgetPasswordActivity.class), REQUESTCODE_USER);
			}
		});
	}

	private void login() {
		final String phone = account.getText().toString();
		String pwd = password.getText().toString();
		// Only empty fields are refused. The text is not trimmed, so a phone field of spaces gets
		// through.
		if (phone.equals("")) {
			showToastMessage("亲，请填写手机号码哦~~");
			return;
		}
		if (pwd.equals("")) {
			showToastMessage("亲，请填写密码哦~~");
			return;
		}
		// Dismissed in both callbacks, so the user is never left stuck behind it.
		showProgressNoCancelMessageDialog(this, "正在登录，请稍后", false);
		LiPinUser liPinUser = new LiPinUser();
		liPinUser.setUsername(phone);
		liPinUser.setPassword(pwd);
		liPinUser.login(this, new SaveListener() {

			@Override
			public void onSuccess() {
				dismissProgressNoCancelMessageDialog();
				LiPinUser user = LiPinUser.getCurrentUser(LoginActivity.this);
				// Stays empty when the user has no avatar, so SPUtil always receives a non-null
				// string.
				String avatarUrl = "";
				if (user != null && user.getAvatar() != null) {
					avatarUrl = user.getAvatar().getFileUrl(LoginActivity.this);
				}
				SPUtil.saveUserInfo(LoginActivity.this, phone, avatarUrl);
				showToastMessage("登录成功");
				// The caller must check for RESULTCODE_USER_OK, not RESULT_OK.
				setResult(FenviNoConstants.RESULTCODE_USER_OK);
				finish();
			}

			@Override
			public void onFailure(int code, String msg) {
				dismissProgressNoCancelMessageDialog();
				// Every failure code gets the same message, whatever the cause.
				showToastMessage("手机号码或密码错误，请重试");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of register, leaves this screen open.
		if (requestCode == REQUESTCODE_USER && resultCode == FenviNoConstants.RESULTCODE_USER_OK) {
			setResult(FenviNoConstants.RESULTCODE_USER_OK);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
