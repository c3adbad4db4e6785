package com.alibaba.sdk.android.trade.c;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.sdk.android.task.AbsRunnable;
import com.alibaba.sdk.android.trade.impl.d_2;

/**
 * Runs after the init wait. It opens the promotions page built by showPromotions, with no callback.
 */
final class b_2 extends AbsRunnable {

	final PromotionServiceImpl adapter;
	final Activity activity;
	final Uri.Builder uriBuilder;

	b_2(PromotionServiceImpl adapter, Activity activity, Uri.Builder uriBuilder) {
		super();
		this.adapter = adapter;
		this.activity = activity;
		this.uriBuilder = uriBuilder;
	}

	@Override
	public void runWithoutException() {
		d_2.b(activity, null, uriBuilder.build().toString());
	}
}
