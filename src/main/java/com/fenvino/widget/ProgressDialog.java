package com.fenvino.widget;

import android.content.Context;
import android.view.View;

import com.fenvino.activity.R;

/**
 * NoCancelProgressDialog with its cancel button shown: a tap on it cancels the dialog.
 */
public class ProgressDialog extends NoCancelProgressDialog {

	public ProgressDialog(Context context) {
		super(context);
	}

	@Override
	protected void setupView() {
		super.setupView();
		View cancel = findViewById(R.id.btn_cancel);
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(this);
	}
}
