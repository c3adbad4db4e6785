package com.syvazo.model;

import cn.bmob.v3.datatype.BmobFile;

import com.fenvino.model.LiPin;
import com.fenvino.util.Utils;

/**
 * One card of the stack: a title over a gift.
 */
public class CardModel {

	private String title;
	private LiPin liPin;

	public CardModel(String title, LiPin liPin) {
		this.title = title;
		this.liPin = liPin;
	}

	public String getTitle() {
		return title;
	}

	public LiPin getLiPin() {
		return liPin;
	}

	public BmobFile getLiPinTuPian() {
		return liPin.getLiPinTuPian();
	}

	/**
	 * The selling price as text, e.g. 12.5 gives "12.5".
	 */
	public String getLiPinShouJia() {
		return Utils.PRICE_DF.format(liPin.getLiPinShouJia());
	}

	public String getLiPinLaiYuan() {
		return liPin.getLiPinLaiYuan();
	}
}
