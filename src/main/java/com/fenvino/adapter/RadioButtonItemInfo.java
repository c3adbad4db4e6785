package com.fenvino.adapter;

/**
 * The label of one row of a RadioButtonItemView.
 */
public class RadioButtonItemInfo extends CheckboxItemInfo {

	public RadioButtonItemInfo(CharSequence text) {
		super(text);
	}
}
