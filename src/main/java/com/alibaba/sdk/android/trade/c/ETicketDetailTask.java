package com.alibaba.sdk.android.trade.c;

import android.app.Activity;

import com.alibaba.sdk.android.task.AbsRunnable;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.impl.TradeHelper;
import com.alibaba.sdk.android.trade.impl.TradeConfigs;

/**
 * Runs after the init wait. It substitutes orderId into the TradeConfigs.eTicketDetailUrl format
 * string and passes it to TradeHelper.openPage with the same activity and callback.
 */
final class ETicketDetailTask extends AbsRunnable {

	final PromotionServiceImpl adapter;
	final Activity activity;
	final TradeProcessCallback callback;
	final long orderId;

	ETicketDetailTask(PromotionServiceImpl adapter, Activity activity, TradeProcessCallback callback, long orderId) {
		super();
		this.adapter = adapter;
		this.activity = activity;
		this.callback = callback;
		this.orderId = orderId;
	}

	@Override
    public void runWithoutException() {
	    TradeHelper.openPage(activity, callback, String.format(TradeConfigs.eTicketDetailUrl, orderId));
	}
}
