// Small replacement for the card-stack library's helpers (com.chiemy.cardview.view.Utils).
package com.chiemy.cardview.view;

import android.content.Context;

public class Utils {

	public static int convertDpToPixelInt(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
