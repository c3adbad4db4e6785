// Stand-in for the Alibaba trade SDK (com.alibaba.sdk.android.trade.callback.TradeProcessCallback): hears a trade
// page's outcome; here only failures happen.
package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.callback.FailureCallback;

public interface TradeProcessCallback extends FailureCallback {
}
