// Stand-in for the Alibaba trade SDK (com.alibaba.sdk.android.trade.ui.TradeWebViewActivity): the trade page screen
// that holds its orders and their result.
package com.alibaba.sdk.android.trade.ui;

import android.app.Activity;

import com.alibaba.sdk.android.trade.model.TradeResult;

import java.util.List;

public class TradeWebViewActivity extends Activity {

	public List<Long> orderIds;
	private TradeResult tradeResult;

	public void setResult(TradeResult result) {
		tradeResult = result;
		setResult(RESULT_OK);
	}
}
