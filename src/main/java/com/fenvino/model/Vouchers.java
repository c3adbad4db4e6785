/*
 * Public-field holder; price is an int while toprice is kept as text.
 */
package com.fenvino.model;

public class Vouchers {
	public String name;
	public String toprice;
	public int price;
	public String time;
	public int type;
	public String number;
}
