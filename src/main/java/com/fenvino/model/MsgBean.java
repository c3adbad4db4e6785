/*
 * Public-field holder of an int icon and three strings.
 */
package com.fenvino.model;

public class MsgBean {
	public int icon;
	public String title;
	public String des;
	public String time;
}
