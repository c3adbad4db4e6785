/*
 * Holds one Bmob record tying a LiPinUser to a ZhongChou with an amount, a message and a test
 * flag; only the amount getter does more than pass its field through.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;

public class ZhongChouCanYu extends BmobObject {
	private LiPinUser ZhongChouUser;
	private ZhongChou zhongChou;
	private Double zhongChouZhiChiJinE;
	private String zhongChouLiuYan;
	private Boolean isTest;
	
	public Boolean getIsTest() {
		return isTest;
	}
	public void setIsTest(Boolean isTest) {
		this.isTest = isTest;
	}
	public ZhongChou getZhongChou() {
		return zhongChou;
	}
	public void setZhongChou(ZhongChou zhongChou) {
		this.zhongChou = zhongChou;
	}
	public LiPinUser getZhongChouUser() {
		return ZhongChouUser;
	}
	public void setZhongChouUser(LiPinUser zhongChouUser) {
		ZhongChouUser = zhongChouUser;
	}
	public Double getZhongChouZhiChiJinE() {
		// Reads back the stored value divided by 100, so setting 1500.0 gives 15.0. A null amount
		// throws NullPointerException here when it is unboxed.
		return zhongChouZhiChiJinE/100;
	}
	public void setZhongChouZhiChiJinE(Double zhongChouZhiChiJinE) {
		this.zhongChouZhiChiJinE = zhongChouZhiChiJinE;
	}
	public String getZhongChouLiuYan() {
		return zhongChouLiuYan;
	}
	public void setZhongChouLiuYan(String zhongChouLiuYan) {
		this.zhongChouLiuYan = zhongChouLiuYan;
	}
	
	
}
