// Stand-in for the Alibaba trade SDK (com.alibaba.sdk.android.trade.PromotionService): the promotion pages' service.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.callback.FailureCallback;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;

public interface PromotionService {

	void showPromotions(Activity context, String type, String param, FailureCallback failureCallback);

	void showETicketDetail(Activity activity, long orderId, TradeProcessCallback callback);
}
