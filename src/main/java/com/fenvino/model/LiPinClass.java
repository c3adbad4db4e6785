/*
 * Describes a category record as a BmobObject that is also Serializable, with all state in fields
 * whose getters and setters store and return values unchanged.
 */
package com.fenvino.model;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

import java.io.Serializable;

public class LiPinClass extends BmobObject implements Serializable {
	/**
	 * fenLeiMingCheng and classImage are public as well as exposed through accessors, so both
	 * routes write the same field.
	 */
	public	String fenLeiMingCheng;
	public	BmobFile classImage; //分类图片
	/**
	 * isShow, isBanner and isTheme are Boolean wrappers that can be null, so unboxing getIsShow,
	 * getIsBanner or getIsTheme into a boolean throws NullPointerException when unset.
	 */
	private	Boolean isShow;      //是否在详细礼品页显示  首饰，数码生活，.....
	private Boolean isBanner;    //是否是企业馆远景	
	/**
	 * Primitive int, so a category with no sortNumber set reads as 0 and sorts alongside any
	 * others at 0.
	 */
	private int sortNumber; //分类排序
	
	private String liPinClassURL;  //分类跳转链接
	private Boolean isTheme;     //是否是主题馆    精选市集，情人节，母亲节，圣诞节 --可在首页、企业馆显示
	
	public String getFenLeiMingCheng() {
		return fenLeiMingCheng;
	}
	public void setFenLeiMingCheng(String fenLeiMingCheng) {
		this.fenLeiMingCheng = fenLeiMingCheng;
	}
	public BmobFile getClassImage() {
		return classImage;
	}
	public void setClassImage(BmobFile classImage) {
		this.classImage = classImage;
	}
	public Boolean getIsShow() {
		return isShow;
	}
	public void setIsShow(Boolean isShow) {
		this.isShow = isShow;
	}
	public Boolean getIsBanner() {
		return isBanner;
	}
	public void setIsBanner(Boolean isBanner) {
		this.isBanner = isBanner;
	}
	public int getSortNumber() {
		return sortNumber;
	}
	public void setSortNumber(int sortNumber) {
		this.sortNumber = sortNumber;
	}
	public String getLiPinClassURL() {
		return liPinClassURL;
	}
	public void setLiPinClassURL(String liPinClassURL) {
		this.liPinClassURL = liPinClassURL;
	}
	public Boolean getIsTheme() {
		return isTheme;
	}
	public void setIsTheme(Boolean isTheme) {
		this.isTheme = isTheme;
	}
	
	
}
