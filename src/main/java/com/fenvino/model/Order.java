/*
 * Public-field holder; orderType_RED (1) and orderType_BLUD (2) are per-instance ints, not
 * constants.
 */
package com.fenvino.model;

import java.util.ArrayList;

public class Order {
	public int orderType; // 订单类型
	public String orderTypeStr;
	public int orderType_RED = 1;
	public int orderType_BLUD = 2;
	public ArrayList<Integer> imgs;
	public String time;
	public String des;
	public String price;

}
