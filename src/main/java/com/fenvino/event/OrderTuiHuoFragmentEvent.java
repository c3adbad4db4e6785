/*
 * An empty class used only as a type; it carries no values.
 */
package com.fenvino.event;

public class OrderTuiHuoFragmentEvent {
	public OrderTuiHuoFragmentEvent() {
		
	}
}
