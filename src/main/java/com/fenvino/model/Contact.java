/*
 * Public-field holder; isSeleced reads false until something assigns it.
 */
package com.fenvino.model;

public class Contact {
	public int photo;
	public String name;
	public String email;
	public boolean isSeleced;
}
