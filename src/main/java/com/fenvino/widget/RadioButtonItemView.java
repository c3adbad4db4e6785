/*
 * Row view for a radio-button list: the constructor inflates the item layout once and keeps its
 * text and radio button, and updateView rebinds both to an item's text and a selected flag.
 */
package com.fenvino.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvino.activity.R;
import com.fenvino.adapter.RadioButtonItemInfo;

public class RadioButtonItemView extends LinearLayout {

	private Context mContext;
	private View mView;
	private TextView mText;
	private RadioButton mCheck;

	public RadioButtonItemView(Context pContext) {
		super(pContext);
		mContext = pContext;
		mView = LayoutInflater.from(mContext).inflate(R.layout.item_radiobutton,
				null);
		mText = (TextView) mView.findViewById(R.id.text);
		mCheck = (RadioButton) mView.findViewById(R.id.check);
		addView(mView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * No selection state is kept here, so the caller decides on every bind which row shows as
	 * checked.
	 */
	public void updateView(RadioButtonItemInfo info, boolean isSelect) {
		mText.setText(info.getText());
		mCheck.setChecked(isSelect);
	}

	public RadioButton getRadioButton() {
		return mCheck;
	}

}
