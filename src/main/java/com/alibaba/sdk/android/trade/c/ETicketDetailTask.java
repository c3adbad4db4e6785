package com.alibaba.sdk.android.trade.c;

import android.app.Activity;

import com.alibaba.sdk.android.task.AbsRunnable;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.impl.d_2;
import com.alibaba.sdk.android.trade.impl.e_2;

/**
 * Runs after the init wait. It substitutes orderId into the e_2.o format string and passes it to
 * d_2.b with the same activity and callback.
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
	    d_2.b(activity, callback, String.format(e_2.o, orderId));
	}
}
