package com.fenvino.model;

/**
 * Minimal name and icon holder with public fields.
 */
public class LiPinBean {
	public String name;
	public int icon;

}
