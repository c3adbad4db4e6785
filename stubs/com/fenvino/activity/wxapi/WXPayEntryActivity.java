// Stand-in for the Ping++ payment screen, which the app starts as <package>.wxapi.WXPayEntryActivity with a charge.
// No payment channel can be reached here, so every charge comes back unpaid.
package com.fenvino.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String charge = getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
		Intent result = new Intent();
		if (charge == null || charge.length() == 0) {
			result.putExtra("pay_result", "invalid");
			result.putExtra("error_msg", "no charge");
		} else {
			result.putExtra("pay_result", "fail");
			result.putExtra("error_msg", "payment channel unavailable");
		}
		result.putExtra("extra_msg", "");
		setResult(RESULT_OK, result);
		finish();
	}
}
