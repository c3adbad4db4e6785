/*
 * onCreate takes the carrier and tracking number from the two extras. Only when both are missing
 * does it fall back to the order kept in the static FenviNoConstants.currentDingDan. A null value
 * is shown as an empty string after its label.
 */
package com.fenvino.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows a shipment's carrier and tracking number. A 众帮 shipment
 * comes in the two extras; an order's shipment is read from FenviNoConstants.currentDingDan.
 */
public class TrackWuLiuActivity extends FenviNoActivity {
	public static final String KEYCODE_ZHONGCHOUGONGSI = "key_zhongchougongsi";
	public static final String KEYCODE_ZHONGCHOUDANHAO = "key_zhongchoudanhao";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.track_wuliu_activity_layout);
		initTitleView(true);
		setTitleViewContent("物流跟踪");
		String gongSi = getIntent().getStringExtra(KEYCODE_ZHONGCHOUGONGSI);
		String danHao = getIntent().getStringExtra(KEYCODE_ZHONGCHOUDANHAO);
		// The fallback needs both extras to be absent. For example, if only the company is passed,
		// the number shows empty and currentDingDan is never read. Without extras, currentDingDan
		// must already be set before this screen starts.
		if (gongSi == null && danHao == null) {
			gongSi = FenviNoConstants.currentDingDan.getDingDanWuLiu();
			danHao = FenviNoConstants.currentDingDan.getDingDanWuLiuDanHao();
		}
		((TextView) findViewById(R.id.TrackWuLiuActivity_TextView_gongSi)).setText("物流公司：" + (gongSi == null ? "" : gongSi));
		((TextView) findViewById(R.id.TrackWuLiuActivity_TextView_danHao)).setText("运单编号：" + (danHao == null ? "" : danHao));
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
