/*
 * Registers a new account by phone number, confirmed with an SMS code through the Bmob SDK.
 * Tapping the send-code label first counts existing users with that username. Only a count of zero
 * requests an SMS code, and a successful request starts a one-minute countdown that keeps the
 * label unclickable. Tapping register runs the local form checks, then asks Bmob to verify the
 * code, and only a verified code reaches SignUp. SignUp creates the user with the phone number as
 * both username and mobile number, and on success sets a result code, stores the account through
 * SPUtil and finishes.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.VerifySMSCodeListener;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinUser;
import com.fenvino.util.SPUtil;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends FenviNoActivity {

	/**
	 * Codes returned by formValidationCode; the register button only continues when the result
	 * equals CODE_SUCCESS.
	 */
	private final int CODE_SUCCESS = 0x0;
	private final int CODE_ACCOUNT_EMPTY = 0x1;
	private final int CODE_VERIFICATION_EMPTY = 0x2;
	private final int CODE_PASSWORD_EMPTY = 0x3;
	private final int CODE_ACCOUNT_EXIST = 0x4;
	private final int CODE_ACCOUNT_FORMAT_ERROR = 0x5;
	private final int CODE_USERAGREEMENT_NOCHECKED = 0x6;

	private Button registerButton;
	private EditText account;
	private EditText password;
	private EditText verification;
	private TextView sendVerification;
	private CheckBox agreementCheckbox;
	private TextView userAgreementTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_register);
		findViewById();
		initTitleView(true);
		setTitleViewLeftListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setOnClickListener();
	}

	/**
	 * Binds the widget fields from the layout, so it must run after setContentView; before that
	 * the lookups would yield null and the listener setup would fail.
	 */
	private void findViewById() {
		registerButton = (Button) findViewById(R.id.registeractivity_btn_newcustomer);
		account = (EditText) findViewById(R.id.registeractivity_edittxt_account);
		verification = (EditText) findViewById(R.id.registeractivity_edittxt_verification);
		password = (EditText) findViewById(R.id.registeractivity_edittxt_password);
		sendVerification = (TextView) findViewById(R.id.registeractivity_txtview_certificate);
		agreementCheckbox = (CheckBox) findViewById(R.id.registeractivity_checkbox_agree);
		userAgreementTextView = (TextView) findViewById(R.id.registeractivity_textview_userdegreement);
		initTitleView(true);
	}

	private void setOnClickListener() {
		sendVerification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty number is rejected locally, so no network request is made for it.
				if (account.getText().toString().equals("")) {
					showToastMessage("亲，请填写手机号码哦~~");
				} else {
					showMessageDialog(RegisterActivity.this, "正在发送中，请稍后", false);
					// The count query is an existence check on the username; it must finish before
					// any SMS is requested.
					final BmobQuery<LiPinUser> query = new BmobQuery<LiPinUser>();

					query.addWhereEqualTo("username", account.getText()
							.toString());

					query.count( RegisterActivity.this,LiPinUser.class, new CountListener() {
						@Override
						public void onFailure(int code, String msg) {
							dismissMessageDialog();
							showToastMessage("验证码发送失败~");
						}

						@Override
						public void onSuccess(int count) {
							// Any count above zero means the number is already registered, so no
							// code is sent.
							if (count > 0) {
								dismissMessageDialog();
								showToastMessage("该手机号已被注册过");
							} else {
								BmobSMS.requestSMSCode(RegisterActivity.this,
										account.getText().toString(), "注册",
										new RequestSMSCodeListener() {
											public void done(Integer smsId,
													BmobException ex) {
												if (ex == null) {
													dismissMessageDialog();
													showToastMessage("亲，已将验证码发送到您的手机上，请接收~");
													// A new timer of 60000 ms with 1000 ms ticks
													// replaces any earlier one in the time field;
													// TimeCount then updates the label once a second.
													time = new TimeCount(
															60000, 1000);
													time.start();
												} else {
													dismissMessageDialog();
													// Error code 202 gets its own toast; every other
													// code shows the generic retry message.
													switch (ex.getErrorCode()) {
													case 202:
														showToastMessage("用户名已经存在");
														break;
													default:
														showToastMessage("发送验证码失败，请重试");
														break;
													}
												}
											}
										});
							}
						}
					});
				}
			}
		});
		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// formValidationCode has already shown a toast when it fails, so nothing else
				// happens here.
				if (formValidationCode() == CODE_SUCCESS) {
					BmobSMS.verifySmsCode(RegisterActivity.this, account
							.getText().toString(), verification.getText()
							.toString(), new VerifySMSCodeListener() {
						@Override
						public void done(BmobException ex) {
							if (ex == null) {
								// The fields are read again inside the callback, so the values at
								// verification time are the ones used for sign-up.
								SignUp(account.getText().toString(), password
										.getText().toString());
							} else {
								dismissMessageDialog();
								switch (ex.getErrorCode()) {
								case 202:
									showToastMessage("用户名已经存在");
									break;
								default:
									showToastMessage("发送验证码失败，请重试");
									break;
								}
							}
						}
					});
				}
			}

		});
		userAgreementTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The extra keys match the constants in SimpleInfoActivity; the agreement text
				// goes under the second content key.
				Intent intentTerms = new Intent(RegisterActivity.this,
						SimpleInfoActivity.class);
				intentTerms.putExtra("simple_title", "用户协议");
				intentTerms.putExtra("simple_content2",
						getString(R.string.protocal));
				startActivity(intentTerms);
			}
		});
	}

	/**
	 * Builds the user with the phone number as both username and mobile number, and attaches this
	 * device's Bmob installation id. signUp is asynchronous, so success and failure arrive later
	 * in the SaveListener.
	 */
	public void SignUp(String userName, String userPassword) {
		LiPinUser liPinUser = new LiPinUser();
		liPinUser.setUsername(userName);
		liPinUser.setPassword(userPassword);
		liPinUser.setMobilePhoneNumber(userName);
		// BmobInstallation表是Android/iOS设备的安装表,由Bmob SDK自动维护.
		// 利用installationId作为字段标识，可以指定该唯一安装设备进行推送
		liPinUser.setInstallationId(BmobInstallation
				.getInstallationId(RegisterActivity.this));
		liPinUser.signUp(RegisterActivity.this,new SaveListener() {

			@Override
			public void onSuccess() {
				showNocancelMessageDialog(RegisterActivity.this,
						"注册成功，您将进入礼品帮首页", true);
				// 注册成功后直接跳转到主页
				setResult(FenviNoConstants.RESULTCODE_USER_OK);
				// setResult is called before finish so the caller receives the result code; the
				// second argument stored with the account is an empty string.
				SPUtil.saveUserInfo(RegisterActivity.this, account.getText()
						.toString(), "");
				finish();
			}

			@Override
			public void onFailure(int arg0, String msg) {
				showToastMessage("注册失败，请重试");
			}
		});
	}

	/**
	 * Checks run in a fixed order and the first failure wins, with one toast for it. For example,
	 * an empty number and an empty password return only CODE_ACCOUNT_EMPTY and show only the
	 * number prompt. The agreement checkbox is checked last.
	 */
	private int formValidationCode() {
		int validationCode = CODE_SUCCESS;
		if (account.getText().toString().equals("")) {
			validationCode = CODE_ACCOUNT_EMPTY;
			showToastMessage("亲，请填写手机号码哦~~");
		} else if (verification.getText().toString().equals("")) {
			validationCode = CODE_VERIFICATION_EMPTY;
			showToastMessage("亲，请先验证您的手机号哦~~~");
		} else if (password.getText().toString().equals("")) {
			validationCode = CODE_PASSWORD_EMPTY;
			showToastMessage("亲，请输入您的密码哦~");
		} else if (!agreementCheckbox.isChecked()) {
			validationCode = CODE_USERAGREEMENT_NOCHECKED;
			showToastMessage("亲，请勾选用户协议~");
		}
		return validationCode;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(RegisterActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(RegisterActivity.this);
	}

	/**
	 * The most recently started countdown; each successful SMS request assigns a new one.
	 */
	private TimeCount time;

	/**
	 * Drives the resend label: while running the label shows the remaining seconds and cannot be
	 * clicked, and onFinish makes it clickable again with a retry text.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			sendVerification.setText("重新验证");
			sendVerification.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is turned off on every tick, not only the first, so the label stays
			// disabled for the whole countdown.
			sendVerification.setClickable(false);
			// The remaining milliseconds are divided down to whole seconds, for example 45300 /
			// 1000 = 45, shown as 45 followed by the seconds unit.
			sendVerification.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
