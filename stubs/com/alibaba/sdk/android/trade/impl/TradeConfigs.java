// Stand-in for the Alibaba trade SDK (com.alibaba.sdk.android.trade.impl.TradeConfigs): the trade pages' addresses and the
// item id reader.
package com.alibaba.sdk.android.trade.impl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TradeConfigs {

	public static String promotionsUrl = "https://promotion.example/promotions";
	public static String eTicketDetailUrl = "https://trade.example/eticket?orderId=%d";
	public static final ItemIds itemIdReader = new ItemIds();

	public static class ItemIds {

		private static final Pattern ID = Pattern.compile("^(\\d+)$|[?&]id=(\\d+)");

		// an item id is given bare or as the id parameter of an item link; anything else gives null
		public Long analyzeItemId(String param) {
			Matcher m = ID.matcher(param.trim());
			if (!m.find()) {
				return null;
			}
			try {
				return Long.valueOf(m.group(1) != null ? m.group(1) : m.group(2));
			} catch (NumberFormatException e) {
				return null;
			}
		}
	}
}
