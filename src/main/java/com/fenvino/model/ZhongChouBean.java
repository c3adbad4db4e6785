/*
 * Public-field holder; percent is stored, not computed from hasAmount and targetAmount.
 */
package com.fenvino.model;

public class ZhongChouBean {
	public String title;
	public String time;
	public String originator;
	public int icon;
	public int percent;
	public int hasAmount;
	public int targetAmount;
}
