/*
 * Public-field holder with no behavior; time is text while the other values are ints.
 */
package com.fenvino.model;

public class BaoWuBean {
	public String title;
	public int progress;
	public int icon;
	public String time;// 已用时间
	public int currentPrice;
	public int distanceDate;
}
