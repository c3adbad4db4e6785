/*
 * Payment screen whose only wired action is the address row: tapping it opens ManagerAddress.
 */
package com.fenvino.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A plain Activity, not FenviNoActivity, so no title bar setup or Umeng session calls happen
 * here.
 */
public class DuoBaoPayActivity extends Activity implements View.OnClickListener {

	private RelativeLayout DuoBaoPayActivity_RelativeLayout_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.duobao_pay_activity);
		DuoBaoPayActivity_RelativeLayout_address = (RelativeLayout) findViewById(R.id.DuoBaoPayActivity_RelativeLayout_address);
		// The activity is its own click listener, and onClick routes the click by view id.
		DuoBaoPayActivity_RelativeLayout_address.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Only the address row's id is handled; clicks from any other view fall to default and do
		// nothing.
		switch (v.getId()) {
		case R.id.DuoBaoPayActivity_RelativeLayout_address:
			Intent intent = new Intent(DuoBaoPayActivity.this, ManagerAddress.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
