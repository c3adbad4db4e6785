/*
 * Lets a user reset their password with an SMS code. onCreate binds the views and, when a user
 * session exists, pre-fills the phone field from SPUtil before it wires the listeners. The
 * send-code label asks Bmob to text a code to the typed number. On success it starts a 60-second
 * TimeCount that locks the label and shows the remaining seconds. The submit button runs
 * formValidationCode, and only on CODE_SUCCESS does it call resetPasswordBySMSCode with the code
 * and the new password; on success it sets RESULTCODE_USER_OK for the caller and finishes.
 */
package com.fenvino.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.ResetPasswordByCodeListener;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinUser;
import com.fenvino.util.SPUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 忘记密码界面，通过短信验证码重置密码
 */
public class ForgetPasswordActivity extends FenviNoActivity {
	private Button registerButton;
	private EditText account;
	private EditText verification;
	private EditText password;
	private TextView sendVerification;
	/**
	 * A fresh TimeCount is created and started every time a code is sent successfully.
	 */
	private TimeCount time;// 定义一个计时器
	/**
	 * formValidationCode returns one of CODE_SUCCESS, CODE_ACCOUNT_EMPTY, CODE_VERIFICATION_EMPTY
	 * or CODE_PASSWORD_EMPTY.
	 */
	private final int CODE_SUCCESS = 0x000;// 表单验证通过
	private final int CODE_ACCOUNT_EMPTY = 0x001;// 账号为空
	private final int CODE_VERIFICATION_EMPTY = 0x002;// 验证码为空
	private final int CODE_PASSWORD_EMPTY = 0x003;// 密码为空
	private final int CODE_ACCOUNT_EXIST = 0x004;// 账号已经存在
	private final int CODE_ACCOUNT_FORMAT_ERROR = 0x005;// 账号格式不对
	private final int CODE_USERAGREEMENT_NOCHECKED = 0x006;// 用户协议没有勾选

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_forget_password);
		initTitleView(true);
		findViewById();
		// The number comes from SPUtil's saved preferences, not from the user object, and is
		// filled in only when a session exists.
		if (LiPinUser.getCurrentUser(this)!=null) {
			account.setText(SPUtil.getUserPhone(this));
		}
		setOnClickListener();
	}

	/**
	 * 获取各个控件
	 */
	private void findViewById() {
		registerButton = (Button) findViewById(R.id.registeractivity_btn_newcustomer);
		account = (EditText) findViewById(R.id.registeractivity_edittxt_account);
		verification = (EditText) findViewById(R.id.registeractivity_edittxt_verification);
		password = (EditText) findViewById(R.id.registeractivity_edittxt_password);
		sendVerification = (TextView) findViewById(R.id.registeractivity_txtview_certificate);
		initTitleView(true);
	}

	/**
	 * 设置各个控件的监听
	 */
	private void setOnClickListener() {
		sendVerification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty field is rejected here, so any non-empty text, even spaces, is
				// sent as the phone number.
				if (account.getText().toString().equals("")) {
					showToastMessage("亲，请填写手机号码哦~~");
				} else {
					showProgressNoCancelMessageDialog(ForgetPasswordActivity.this, "正在发送验证码，请稍后", false);
					// The request is asynchronous, so the progress dialog stays up until done()
					// runs, and both branches dismiss it.
					BmobSMS.requestSMSCode(ForgetPasswordActivity.this,account.getText().toString(),"重置密码",new RequestSMSCodeListener() {
						@Override
						public void done(Integer smsId, BmobException ex) {
							if (ex == null) {// 验证码发送成功
								dismissProgressNoCancelMessageDialog();
								showToastMessage("亲，已将验证码发送到您的手机上，请接收~");
								// The countdown lasts 60000 ms with a tick every 1000 ms, so the
								// label counts down about sixty seconds before it re-enables.
								time = new TimeCount(60000, 1000);
								time.start();// 开始计时
							} else {
								dismissProgressNoCancelMessageDialog();
								showToastMessage("发送验证码失败，请重试");
							}
						}
					});
				}
			}
		});

		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// formValidationCode already shows a toast on failure, so a non-success code just
				// does nothing here. The reset call takes only the SMS code and the new password,
				// not the phone number.
				if (formValidationCode() == CODE_SUCCESS) {
					// 执行重置密码逻辑
					BmobUser.resetPasswordBySMSCode(ForgetPasswordActivity.this,verification.getText().toString(), password.getText().toString(), new ResetPasswordByCodeListener() {
						@Override
						public void done(BmobException ex) {
							if (ex == null) {
								showNocancelMessageDialog(ForgetPasswordActivity.this, "重置成功，您将进入礼品帮首页", true);
								// setResult is called before finish() so the calling activity
								// receives RESULTCODE_USER_OK.
								setResult(FenviNoConstants.RESULTCODE_USER_OK);
								finish();
							} else {
								showToastMessage("重置密码失败，请重试");
							}
						}
					});
					
				}
			}
		});
	}

	/**
	 * 表单验证
	 * 
	 * @return
	 */
	private int formValidationCode() {
		// The checks run in order (account, code, password), and the first empty field decides the
		// result. For example, an empty code with an empty password returns
		// CODE_VERIFICATION_EMPTY and shows only that toast.
		int validationCode = CODE_SUCCESS;
		if (account.getText().toString().equals("")) {
			validationCode = CODE_ACCOUNT_EMPTY;// 账号为空
			showToastMessage("亲，请填写手机号码哦~~");
		} else if (verification.getText().toString().equals("")) {
			validationCode = CODE_VERIFICATION_EMPTY;
			showToastMessage("亲，请先验证您的手机号哦~~~");
		} else if (password.getText().toString().equals("")) {
			validationCode = CODE_PASSWORD_EMPTY;
			showToastMessage("亲，请输入您的密码哦~");
		}
		return validationCode;
	}

	/**
	 * A countdown that drives the send-code label: onTick keeps it unclickable and shows the whole
	 * seconds left, and onFinish restores the text and clickability.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			sendVerification.setText("重新验证");
			sendVerification.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			sendVerification.setClickable(false);
			// Integer division drops the remainder. For example, 45300 ms left gives 45300 / 1000
			// = 45, which shows as "45秒".
			sendVerification.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // The Umeng analytics pause and resume calls are paired in onPause and onResume so session
        // time is tracked per screen.
        MobclickAgent.onPause(this); 
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
