/*
 * Public-field holder with no behavior; both time values are plain strings.
 */
package com.fenvino.model;

public class HolidayBean {
	public String name;
	public String time;
	public int icon;
	public String des;
	public String distanceTime;
}
