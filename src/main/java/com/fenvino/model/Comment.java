/*
 * Public-field holder with no behavior; price and score are ints, both time values are strings.
 */
package com.fenvino.model;

public class Comment {
	public int CommenterIcon;
	public int goodsIcon;
	public String commenterName;
	public String goodsName;
	public String commentDis;
	public String time;
	public String buyTime;
	public int price;
	public int score;

}
