package com.alibaba.sdk.android.trade.c;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.sdk.android.task.AbsRunnable;
import com.alibaba.sdk.android.trade.impl.TradeHelper;

/**
 * Runs after the init wait. It opens the promotions page built by showPromotions, with no callback.
 */
final class PromotionsTask extends AbsRunnable {

	final PromotionServiceImpl adapter;
	final Activity activity;
	final Uri.Builder uriBuilder;

	PromotionsTask(PromotionServiceImpl adapter, Activity activity, Uri.Builder uriBuilder) {
		super();
		this.adapter = adapter;
		this.activity = activity;
		this.uriBuilder = uriBuilder;
	}

	@Override
	public void runWithoutException() {
		TradeHelper.openPage(activity, null, uriBuilder.build().toString());
	}
}
