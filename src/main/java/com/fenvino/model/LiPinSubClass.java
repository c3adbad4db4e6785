/*
 * Describes a sub-category record as a BmobObject linked to a LiPinClass through parentClass; its
 * fields are public and also have plain accessors.
 */
package com.fenvino.model;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

import java.io.Serializable;

public class LiPinSubClass extends BmobObject implements Serializable {
	public String fenLeiMingCheng;	//销售小件礼品,定制小礼品,......
	/**
	 * Holds a whole LiPinClass object rather than an id, and stays null until set.
	 */
	public LiPinClass parentClass; //父分类   首饰...
	public BmobFile classImage; //分类图片
	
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
	public LiPinClass getParentClass() {
		return parentClass;
	}
	public void setParentClass(LiPinClass parentClass) {
		this.parentClass = parentClass;
	}
	
	
}
