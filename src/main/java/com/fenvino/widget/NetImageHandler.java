/*
 * Single-method callback whose implementers receive onFinish with no arguments.
 */
package com.fenvino.widget;

public interface NetImageHandler {
    public void onFinish();
}
