/*
 * Queries the payment result for the orders held by a TradeWebViewActivity while a progress dialog
 * is shown, then stores that result on the activity or sets code 10009.
 */
package com.alibaba.sdk.android.trade.d;

import android.app.Activity;

import com.alibaba.sdk.android.message.Message;
import com.alibaba.sdk.android.task.TaskWithDialog;
import com.alibaba.sdk.android.trace.AliSDKLogger;
import com.alibaba.sdk.android.trade.impl.TradeHelper;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.ui.TradeWebViewActivity;
import com.alibaba.sdk.android.util.ResourceUtils;

public final class OrderResultTask extends TaskWithDialog {

	public OrderResultTask(Activity activity) {
		super(activity);
	}

	@Override
	protected Object asyncExecute(Object[] param) {
		// The task's activity must be a TradeWebViewActivity, and its orderIds are the orders that
		// get queried.
		TradeWebViewActivity webviewActivity = (TradeWebViewActivity)activity;
		TradeResult result = TradeHelper.queryOrderResult(webviewActivity.orderIds);
		// A result counts as empty only when it is null or both order lists are null. A non-null
		// but empty list is still passed on as a result.
		if (result == null || (result.payFailedOrders == null && result.paySuccessOrders == null)) {
			AliSDKLogger.log("trade", Message.create(10009, "empty orders"));
			webviewActivity.setResult(10009);
			return null;
		}

		webviewActivity.setResult(result);
		return null;
	}

	@Override
	protected void onPreExecute() {
		dialogHelper.showProgressDialog(ResourceUtils.getString("com_taobao_tae_sdk_trade_confirm_progress_message"));
	}

	@Override
	protected void doWhenException(Throwable e) {
		AliSDKLogger.log("trade", Message.create(10009, e.getMessage()));
		((TradeWebViewActivity)activity).setResult(10009);
	}
	
	@Override
	protected void doFinally() {
		super.doFinally();
	}
}
