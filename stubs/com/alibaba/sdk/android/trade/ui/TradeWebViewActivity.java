// Stand-in for the Alibaba trade SDK (com.alibaba.sdk.android.trade.ui.TradeWebViewActivity): the trade page screen
// that holds its orders; a result sets RESULT_OK.
package com.alibaba.sdk.android.trade.ui;

import android.app.Activity;

import com.alibaba.sdk.android.trade.model.TradeResult;

import java.util.List;

public class TradeWebViewActivity extends Activity {

	public List<Long> orderIds;

	public void setResult(TradeResult result) {
		setResult(RESULT_OK);
	}
}
