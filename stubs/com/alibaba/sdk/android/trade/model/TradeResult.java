// Stand-in for the Alibaba trade SDK (com.alibaba.sdk.android.trade.model.TradeResult): which orders were paid.
package com.alibaba.sdk.android.trade.model;

import java.util.List;

public class TradeResult {

	public List<Long> payFailedOrders;
	public List<Long> paySuccessOrders;
}
