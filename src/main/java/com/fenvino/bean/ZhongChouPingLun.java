/*
 * Holds one Bmob record for a rating and text entry that a LiPinUser leaves on a ZhongChou, with
 * an optional picture kept as a BmobFile and a test flag. All members are plain field getters and
 * setters, so nothing is checked or converted: the star level is stored as given, and any field
 * can stay null.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class ZhongChouPingLun extends BmobObject {
	private LiPinUser pingLunUser;
	private Boolean isTest;
	private ZhongChou pingLunZhongChou;
	private Integer pingLunXingji;//评论星级
	private String pingLunNeiRong;
	private BmobFile pingLunTuPian;
	
	public Boolean getIsTest() {
		return isTest;
	}
	public void setIsTest(Boolean isTest) {
		this.isTest = isTest;
	}
	
	public LiPinUser getPingLunUser() {
		return pingLunUser;
	}
	public void setPingLunUser(LiPinUser pingLunUser) {
		this.pingLunUser = pingLunUser;
	}
	public ZhongChou getPingLunZhongChou() {
		return pingLunZhongChou;
	}
	public void setPingLunZhongChou(ZhongChou pingLunZhongChou) {
		this.pingLunZhongChou = pingLunZhongChou;
	}
	public Integer getPingLunXingji() {
		return pingLunXingji;
	}
	public void setPingLunXingji(Integer pingLunXingji) {
		this.pingLunXingji = pingLunXingji;
	}
	public String getPingLunNeiRong() {
		return pingLunNeiRong;
	}
	public void setPingLunNeiRong(String pingLunNeiRong) {
		this.pingLunNeiRong = pingLunNeiRong;
	}
	public BmobFile getPingLunTuPian() {
		return pingLunTuPian;
	}
	public void setPingLunTuPian(BmobFile pingLunTuPian) {
		this.pingLunTuPian = pingLunTuPian;
	}
	
	
}
