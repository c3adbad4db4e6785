/*
 * Builds a full-screen confirmation dialog from the zhongchou_pricedialog layout that shows a
 * gift's title and a price. The parent builder's setUp prepares the rest of the dialog.
 */
package com.fenvino.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvino.activity.R;
import com.fenvino.model.LiPin;
import com.fenvino.util.Utils;

/**
 * PositiveNegativeDialog that also shows the gift and the price the shake gave it.
 */
public class ZhongChouPriceDialog extends PositiveNegativeDialog {

	public ZhongChouPriceDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends PositiveNegativeDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		/**
		 * liPin is dereferenced for its title, so it must not be null. The price is shown after a
		 * ￥ sign.
		 */
		public ZhongChouPriceDialog create(LiPin liPin, Double price) {
			ZhongChouPriceDialog dialog = new ZhongChouPriceDialog(context, R.style.dialog_fullscreen);
			// The two text fields are looked up in the view setUp returns, so that view must
			// contain both ids.
			View layout = setUp(dialog, R.layout.zhongchou_pricedialog);
			((TextView) layout.findViewById(R.id.textView_lipin_title)).setText(liPin.getLiPinTitle());
			((TextView) layout.findViewById(R.id.tv_price)).setText("￥" + Utils.formatPrice(price));
			return dialog;
		}
	}
}
