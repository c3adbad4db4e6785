/*
 * Shows the crowd-funding password passed in the starting Intent under KEY_ZHONGCHOUPASSWORD, and
 * tells Umeng analytics of each resume and pause.
 */
package com.fenvino.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvino.app.FenviNoActivity;
import com.umeng.analytics.MobclickAgent;

public class ZhongChouSuccessActivity extends FenviNoActivity
{
	private TextView zhongchou_faqiSuccess;
	public static String KEY_ZHONGCHOUPASSWORD = "key_zhongchoupassword";
	/**
	 * Holds the same key string as KEY_ZHONGCHOUPASSWORD, so a caller can put the extra under
	 * either name.
	 */
	public static final String KEYCODE_PASSWORD = KEY_ZHONGCHOUPASSWORD;
	public static final String KEYCODE_OBJECTID = "key_objectid";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhongchou_faqi_success);
		initTitleView(true);
		findView();
	}

	private void findView()
	{
		zhongchou_faqiSuccess = (TextView) findViewById(R.id.zhongchou_faqiSuccess);
		// Read once in onCreate; a missing extra gives null, which the TextView shows as empty
		// text.
		String zhongChouPassword = getIntent().getStringExtra(KEY_ZHONGCHOUPASSWORD);
		zhongchou_faqiSuccess.setText(zhongChouPassword);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
