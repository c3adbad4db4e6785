// Stand-in for the Alibaba trade SDK (com.alibaba.sdk.android.trade.impl.TradeHelper): opens trade pages and reads order
// results. No trade server or page can be reached here: opening a page fails to the callback and no order result
// is ever known.
package com.alibaba.sdk.android.trade.impl;

import android.app.Activity;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.util.CommonUtils;

import java.util.List;

public class TradeHelper {

	private static final int PAGE_UNAVAILABLE = 10010;

	public static void openPage(Activity activity, TradeProcessCallback callback, String url) {
		CommonUtils.onFailure(callback, ResultCode.create(PAGE_UNAVAILABLE, url));
	}

	public static TradeResult queryOrderResult(List<Long> orderIds) {
		return null;
	}
}
