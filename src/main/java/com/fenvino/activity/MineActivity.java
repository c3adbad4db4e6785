/*
 * Shows the account screen: a header with avatar and name, plus rows and text tabs that each open
 * another screen. onCreate binds the views and registers this activity as the shared click
 * listener. onResume rebuilds the header from the current user and SPUtil every time the screen
 * comes back, so changes made on other screens appear. onClick routes by view id, and most
 * destinations check for a current user first, falling back to a login prompt dialog. onResume and
 * onPause bracket the page for MobclickAgent analytics.
 */
package com.fenvino.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.LiPinUser;
import com.fenvino.util.SPUtil;
import com.umeng.analytics.MobclickAgent;

public class MineActivity extends FenviNoActivity implements View.OnClickListener{
	
	private RelativeLayout MineFragment_ShouCang,MineFragment_user_layout,MineFragment_setting;
	private RelativeLayout MineFragment_helpcenter,MineFragment_kefu,MineFragment_hostory;
	private RelativeLayout MineFragment_comment,MineFragment_haoyou;
	private TextView MineFragment_TextView_order,MineFragment_TextView_zhongchou,MineFragment_TextView_youhuiquan;
	private ImageView MineFragment_arrow;
	private FragmentManager fm;  
    private FragmentTransaction ft; 
    private ImageView head;
    private TextView username,amount;
    private ImageView me_headImg;
    private TextView mineActivity_TextView_guanzhu, mineActivity_ImageView_beiguanzhu;

	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        me_headImg = (ImageView) findViewById(R.id.me_headImg);
        // Tapping the avatar does nothing when no user is logged in. With a user, a non-empty
        // stored avatar URL opens full size in PortraitShowActivity. A null or empty URL instead
        // brings up a dialog whose positive button leads to ChangUserMsgActivity.
        me_headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(LiPinUser.getCurrentUser(MineActivity.this, LiPinUser.class) != null) {
					if (SPUtil.getUserAvatarUrl(MineActivity.this) != null && !SPUtil.getUserAvatarUrl(MineActivity.this).equals("")) {
						Intent intent = new Intent(MineActivity.this, PortraitShowActivity.class);
						intent.putExtra(PortraitShowActivity.KEY_Portrait, SPUtil.getUserAvatarUrl(MineActivity.this));
						startActivity(intent);
					} else {
						showPositiveNegativeDialog(MineActivity.this, "亲，您还未完善您的头像资料哦，现在去更新您的个人资料吧", "我再看看", "立刻完善", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(MineActivity.this, ChangUserMsgActivity.class);
								startActivity(intent);
							}
						});
					}
				}

			}
		});
        mineActivity_TextView_guanzhu = (TextView) findViewById(R.id.mineActivity_TextView_guanzhu);
        mineActivity_ImageView_beiguanzhu = (TextView) findViewById(R.id.mineActivity_ImageView_beiguanzhu);
		MineFragment_ShouCang = (RelativeLayout) findViewById(R.id.MineFragment_ShouCang);
        MineFragment_user_layout = (RelativeLayout) findViewById(R.id.MineFragment_user_layout);
        MineFragment_setting = (RelativeLayout) findViewById(R.id.MineFragment_setting);
        MineFragment_helpcenter = (RelativeLayout) findViewById(R.id.MineFragment_helpcenter);
        MineFragment_kefu = (RelativeLayout) findViewById(R.id.MineFragment_kefu);
        MineFragment_hostory = (RelativeLayout) findViewById(R.id.MineFragment_hostory);
        MineFragment_comment = (RelativeLayout) findViewById(R.id.MineFragment_comment);
        MineFragment_haoyou = (RelativeLayout) findViewById(R.id.MineFragment_haoyou);
        
        MineFragment_TextView_order = (TextView) findViewById(R.id.MineFragment_TextView_order);
        MineFragment_TextView_zhongchou = (TextView) findViewById(R.id.MineFragment_TextView_zhongchou);
        MineFragment_TextView_youhuiquan = (TextView) findViewById(R.id.MineFragment_TextView_youhuiquan);
        MineFragment_arrow = (ImageView) findViewById(R.id.MineFragment_arrow);
        // setListener must run after every row and tab view above has been found, because it calls
        // setOnClickListener on each of those fields.
        setListener();
        username = (TextView) findViewById(R.id.username);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
		// The guide overlay appears only while SPUtil reports it has not been shown and a user is
		// logged in. Any exception from addGuideImage is swallowed so the screen still resumes.
		if (!SPUtil.getGuidanceMine(this) && LiPinUser.getCurrentUser(this, LiPinUser.class) != null) {
			try {
				addGuideImage(R.drawable.mine);
			} catch (Exception e) {
				
			}
		}
        MobclickAgent.onResume(this);
        if(LiPinUser.getCurrentUser(this)!=null){
        	// The phone number is written first and then replaced when a nickname exists. A
        	// nickname "abc" with phone "5550100" shows "abc 5550100", while a null nickname
        	// leaves just the phone.
        	username.setText(SPUtil.getUserPhone(this));
        	if (BmobUser.getCurrentUser(this, LiPinUser.class).getNickname() != null) {
				username.setText((BmobUser.getCurrentUser(this, LiPinUser.class).getNickname()) + " " + SPUtil.getUserPhone(this));
			}
			try {
				// The avatar comes from the URL cached in SPUtil, not from the user object. Load
				// failures are caught so the header still shows the name.
				String picUrl = SPUtil.getUserAvatarUrl(this);
				LoadImageUtils.displayImage(picUrl, me_headImg, true);
			} catch (Exception e) {

			}
        }else {
			// In the logged-out state, the name text becomes the login prompt, the avatar falls
			// back to the bundled default icon and both follow views are hidden.
			username.setText("点击登录");
			me_headImg.setImageResource(R.drawable.user_default_icon);
			mineActivity_TextView_guanzhu.setVisibility(View.GONE);
			mineActivity_ImageView_beiguanzhu.setVisibility(View.GONE);
		}
    }
    
    private void setListener(){ 
    	MineFragment_ShouCang.setOnClickListener(this);
        MineFragment_user_layout.setOnClickListener(this);
        MineFragment_setting.setOnClickListener(this);
        MineFragment_helpcenter.setOnClickListener(this);
        MineFragment_kefu.setOnClickListener(this);
        MineFragment_hostory.setOnClickListener(this);
        MineFragment_comment.setOnClickListener(this);
        MineFragment_haoyou.setOnClickListener(this);
        MineFragment_TextView_order.setOnClickListener(this);
        MineFragment_TextView_zhongchou.setOnClickListener(this);
        MineFragment_TextView_youhuiquan.setOnClickListener(this);
    }
    @Override
    public void onClick(View arg0){
    	Intent intent = null;
		switch (arg0.getId()) {
		case R.id.MineFragment_ShouCang:
			// The remaining gated cases below follow the same pattern. With a user, the target
			// screen opens; without one, showNeedLoginDialog shows a message naming what needs a
			// login.
			if(BmobUser.getCurrentUser(this,LiPinUser.class)!=null){
				intent = new Intent(this, MineShouCangActivity.class);
				startActivity(intent);
			}else{
				showNeedLoginDialog(this,"对不起,您必须要登录才能看到您的收藏记录");
			}
			break;
		// Asks for confirmation before dialling. The number inside the message text and the number
		// passed last to showDialPhoneDialog must be changed together.
		case R.id.MineFragment_kefu:
			showDialPhoneDialog(this,"您是否要拨打客服电话?\n我们的客服电话是01000000000", "我再看看",
					"拨打客服","01000000000");
			break;
		case R.id.MineFragment_helpcenter:
			intent = new Intent(this, HelpCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.MineFragment_setting:
			intent = new Intent(this,SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.MineFragment_user_layout:
			// With no user at all, the tap goes straight to LoginActivity. If the typed lookup
			// finds a user but the one-argument LiPinUser.getCurrentUser returns null, the session
			// is treated as expired: a toast is shown, the user info cached in SPUtil is cleared
			// and login opens again.
			if(BmobUser.getCurrentUser(this, LiPinUser.class)==null){
				startActivity(new Intent(MineActivity.this,LoginActivity.class));
			}else{
				if (LiPinUser.getCurrentUser(this) == null){
					showToastMessage("您的登录时间过长，请重新登录");
		        	SPUtil.clearUserInfo(this);
		        	startActivity(new Intent(MineActivity.this,LoginActivity.class));
				} else {
					intent = new Intent(this,ChangUserMsgActivity.class);
					startActivity(intent);
				}
			}
			
			break;
		case R.id.MineFragment_TextView_order:
			if(BmobUser.getCurrentUser(this,LiPinUser.class)!=null){
				intent = new Intent(this,MineOrderAcitivity.class);
				startActivity(intent);
			}else{
				showNeedLoginDialog(this,"对不起,您必须要登录才能看到您的订单");
			}
			break;
		case R.id.MineFragment_TextView_zhongchou:
			if(BmobUser.getCurrentUser(this,LiPinUser.class)!=null){
				intent = new Intent(this,MineZhongChouActivity.class);
				startActivity(intent);
			}else{
				showNeedLoginDialog(this,"对不起,您必须要登录才能看到您的众帮");
			}
			
			break;
		case R.id.MineFragment_TextView_youhuiquan:
			if(BmobUser.getCurrentUser(this,LiPinUser.class)!=null){
				intent = new Intent(this,MineVouchersActivity.class);
				startActivity(intent);
			}else{
				showNeedLoginDialog(this,"对不起,您必须要登录才能看到您的优惠券");
			}
			break;
		case R.id.MineFragment_comment:
			if(BmobUser.getCurrentUser(this,LiPinUser.class)!=null){
				intent = new Intent(this,MineCommentActivity.class);
				startActivity(intent);
			}else{
				showNeedLoginDialog(this,"对不起,您必须要登录才能看到您的评价记录");
			}
			
			break;
		case R.id.MineFragment_haoyou:
			if(BmobUser.getCurrentUser(this,LiPinUser.class)!=null){
				intent = new Intent(this,FriendZhongChouListActivity.class);
				startActivity(intent);
			}else{
				showNeedLoginDialog(this,"对不起,您必须要登录才能看到您帮友的众帮");
			}
			break;
		case R.id.MineFragment_hostory:
			intent = new Intent(this,HistoryActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
    }
    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
