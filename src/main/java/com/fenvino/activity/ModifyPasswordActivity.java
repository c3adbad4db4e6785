/*
 * Resets a forgotten password by phone: the user enters a phone number, asks for an SMS code, then
 * submits the code with a new password. Sending first counts users whose username equals the typed
 * phone and requests a code only if at least one exists. A successful request starts a 60-second
 * countdown that blocks resending. Submitting checks the three fields, calls the SMS reset, and on
 * success saves the phone in preferences and finishes with a result code for the caller. Every
 * server callback dismisses the progress dialog before it shows a toast.
 */
package com.fenvino.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.ResetPasswordByCodeListener;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinUser;
import com.fenvino.util.SPUtil;
import com.umeng.analytics.MobclickAgent;

public class ModifyPasswordActivity extends FenviNoActivity {

    /**
     * Result codes of formValidationCode, which yields CODE_SUCCESS or one of the three
     * empty-field codes; the submit handler only tests for CODE_SUCCESS.
     */
    private final int CODE_SUCCESS =0;
    private final int CODE_ACCOUNT_EMPTY =1;
    private final int CODE_VERIFICATION_EMPTY =2;
    private final int CODE_PASSWORD_EMPTY =3;
    private final int CODE_ACCOUNT_EXIST =4;
    private final int CODE_ACCOUNT_FORMAT_ERROR =5;
    private final int CODE_USERAGREEMENT_NOCHECKED =6;

    private Button registerButton;
    private EditText account,verification,password;
    private TextView sendVerification;
    /**
     * Countdown created after each successful code request; a new instance replaces the old one on
     * the next request.
     */
    private TimeCount time ;

   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_modify_password);	
        initTitleView(true);
       
        // The views must be bound before the phone field is prefilled or the listeners are
        // attached below.
        findViewById();
        // Only a signed-in user gets the phone field prefilled, with the phone stored through
        // SPUtil.
        if(LiPinUser.getCurrentUser(ModifyPasswordActivity.this)!=null){
        
            account.setText(SPUtil.getUserPhone(ModifyPasswordActivity.this));
        }
       
        setOnClickListener();
    }

    private void findViewById(){

        registerButton= (Button) findViewById(R.id.registeractivity_btn_newcustomer);
        account = (EditText) findViewById(R.id.registeractivity_edittxt_account);
        verification = (EditText) findViewById(R.id.registeractivity_edittxt_verification);
        password = (EditText) findViewById(R.id.registeractivity_edittxt_password);
        sendVerification = (TextView) findViewById(R.id.registeractivity_txtview_certificate);
        
       
        initTitleView(true);
    }


    private void setOnClickListener(){

        sendVerification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty phone stops here with a toast; no format check is made, so any
                // non-empty text is sent on.
                if(account.getText().toString().equals("")){
                    showToastMessage("亲，请填写手机号码哦~~");
                }else {

                	// The non-cancelable dialog stays up until one of the callbacks below
                	// dismisses it.
                	showNocancelMessageDialog(ModifyPasswordActivity.this,
							"正在发送中，请稍后", false);            
                    BmobQuery<LiPinUser> query= new BmobQuery<LiPinUser>();

                    // The query matches the typed phone against the username column, so a count of
                    // zero means no account uses this number.
                    query.addWhereEqualTo("username",account.getText().toString());

                    query.count(ModifyPasswordActivity.this,LiPinUser.class, new CountListener() {
                        @Override
                        public void onSuccess(int count) {

                            if (count==0){  //不存在
                            	 dismissNocancelProgressMessageDialog();
                                showToastMessage("该手机号从未注册过，请重新注册");

                            }else{

                                // A code is requested only for a number that matched at least one
                                // user; the third argument names the SMS template on the server
                                // side.
                                BmobSMS.requestSMSCode(ModifyPasswordActivity.this, account.getText().toString(), "重置", new RequestSMSCodeListener() {
                                    @Override
                                    public void done(Integer smsId,BmobException ex) {
                                        if (ex == null) {//验证码发送成功
                                        	dismissNocancelProgressMessageDialog();
                                            showToastMessage("亲，已将验证码发送到您的手机上，请接收~");

                                            //设置倒计时
                                            time=new TimeCount(60000,1000);
                                            // 60000 ms in total with 1000 ms ticks gives one label
                                            // update per second; see TimeCount.
                                            time.start();
                                        } else {
                                        	dismissNocancelProgressMessageDialog();
                                            // Error codes 202 and 10010 get their own messages;
                                            // any other code falls through to a generic retry
                                            // toast.
                                            switch (ex.getErrorCode()) {
                                                case 202:
                                                    showToastMessage("用户名已经存在");
                                                    break;
                                                case 10010:
                                                    showToastMessage("您今天发送的短信过多,被屏蔽了，请联系客服修改");
                                                    break;
                                                default:
                                                    showToastMessage("发送验证码失败，请重试");
                                            }
                                        }

                                    }
                                });
                            }

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            dismissNocancelProgressMessageDialog();
                            // A failed count query happens before any SMS is requested, and it is
                            // reported to the user as a failed send.
                            showToastMessage("验证码发送失败~");
                        }
                    });
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any empty field stops here; formValidationCode has already shown the toast
                // naming which one.
                if(formValidationCode()==CODE_SUCCESS){
                	showNocancelMessageDialog(ModifyPasswordActivity.this,
							"正在验证中，请稍后", true);  

                    // Only the SMS code and the new password go to the server; the phone field is
                    // not part of this call and is read only when saving after success.
                    BmobUser.resetPasswordBySMSCode(ModifyPasswordActivity.this,verification.getText().toString(), password.getText().toString(), new ResetPasswordByCodeListener() {
                        @Override
                        public void done(BmobException ex) {
                            if (ex == null) {//重置成功 

                            	dismissNocancelProgressMessageDialog();

                                showNocancelMessageDialog(ModifyPasswordActivity.this,
										"密码重置成功", true);                                
                                // The phone used for the reset is stored before finishing.
                                SPUtil.saveUserPhone(ModifyPasswordActivity.this, account.getText().toString());
                                // The result is set before finish so the caller receives
                                // RESULT_USER_OK in its onActivityResult.
                                setResult(FenviNoConstants.RESULTCODE_USER_OK);
                                finish();

                            } else {
                            	dismissNocancelProgressMessageDialog();

                                // Code 202 and code 207 each get their own message; any other code
                                // gets the generic retry toast.
                                switch (ex.getErrorCode()) {
                                    case 202:
                                        showToastMessage("用户名已经存在");
                                        break;
                                    case 207:
                                        showToastMessage("验证码错误,请重新填写");
                                        break;
                                    default:
                                        showToastMessage("发送验证码失败，请重试");
                                }

                            }
                        }
                    });

                }
            }
        });
    }


    /**
     * Checks phone, code, then password in that order and stops at the first empty one, so one
     * toast appears per submit. For example, with phone and code both empty, only the phone toast
     * shows and CODE_ACCOUNT_EMPTY is returned. Text made only of spaces is not equal to "" and so
     * counts as filled.
     */
    private int formValidationCode(){

        int validationCode = CODE_SUCCESS ;
        if(account.getText().toString().equals("")) {
            showToastMessage("亲，请填写手机号码哦~~");
            validationCode = CODE_ACCOUNT_EMPTY;
            
        } else if (verification.getText().toString().equals("")) {
            showToastMessage("亲，请先验证您的手机号哦~~~");
            validationCode = CODE_VERIFICATION_EMPTY;
            
        } else if (password.getText().toString().equals("")){
            showToastMessage("亲，请输入您的密码哦~");
            validationCode = CODE_PASSWORD_EMPTY;
        }


        return validationCode;

    }



    /**
     * Drives the resend label: each tick shows the remaining seconds and keeps the label
     * unclickable, and the finish restores a clickable prompt.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            sendVerification.setText("重新验证");


            sendVerification.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            sendVerification.setClickable(false);
            // Integer division truncates, so 45500 ms left shows as "45秒".
            sendVerification.setText(millisUntilFinished / 1000 + "秒");
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();  
    	// Pairs with the onPause call so Umeng analytics records the time this screen is in front.
    	MobclickAgent.onResume(this); 
    }
    @Override
    protected void onPause() {
    	super.onPause();  
    	MobclickAgent.onPause(this); 

    }
	
}
