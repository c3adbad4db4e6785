package com.fenvino.adapter;

/**
 * The label of one row of a MultiCheckboxItemView.
 */
public class CheckboxItemInfo {

	private CharSequence text;

	public CheckboxItemInfo(CharSequence text) {
		this.text = text;
	}

	public CharSequence getText() {
		return text;
	}
}
