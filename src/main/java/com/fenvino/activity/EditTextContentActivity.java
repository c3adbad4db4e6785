/*
 * Lets the current user bind an invite code once. The title bar's right button reads the text
 * field. It rejects empty input, and also a user whose invite code is already non-empty. Otherwise
 * it sets the code on the current Bmob user and updates it, finishing on success and showing a
 * toast on failure.
 */
package com.fenvino.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.UpdateListener;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.LiPinUser;

public class EditTextContentActivity extends FenviNoActivity {

	public static final String BUNDLE_KEYTITLE = "title";

	public static final String BUNDLE_CONTENT = "content";

	public static final String BUNDLE_RETURNSTRING = "returnString";

	private EditText editcontent_edittxt_account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edittextcontent);
		editcontent_edittxt_account = (EditText) findViewById(R.id.editcontent_edittxt_account);
		super.initTitleView(true);
		setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String  shuru = editcontent_edittxt_account.getText().toString();
				if(shuru.equals("")) {
					showToastMessage("请填写邀请码");
				} else if(BmobUser.getCurrentUser(EditTextContentActivity.this, LiPinUser.class).getInviteCode()!=null&&!"".equals(BmobUser.getCurrentUser(EditTextContentActivity.this, LiPinUser.class).getInviteCode())){
					showToastMessage("此帐号之前已经绑定过邀请码，无法再次绑定");
				} else {
					// Writes to the current user object that BmobUser returns, then pushes the
					// change to the server.
					LiPinUser user = BmobUser.getCurrentUser(EditTextContentActivity.this, LiPinUser.class);
					user.setInviteCode(editcontent_edittxt_account.getText().toString());
					user.update(EditTextContentActivity.this, new UpdateListener() {
						
						@Override
						public void onSuccess() {
							showToastMessage("绑定成功");
							finish();
						}
						
						@Override
						public void onFailure(int code, String msg) {
							// Failure leaves the screen open so the user can tap the button again.
							showToastMessage("绑定失败，请重试");
						}
					});
				}
				
			}
		});
		ButterKnife.inject(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
