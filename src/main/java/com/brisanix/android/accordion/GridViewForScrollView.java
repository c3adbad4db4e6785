/*
 * Adds no behaviour; only the two-argument constructor used by layout inflation exists, so code
 * needs an AttributeSet to build it.
 */
package com.brisanix.android.accordion;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The accordion screens' name for com.fenvino.widget.GridViewForScrollView.
 */
public class GridViewForScrollView extends com.fenvino.widget.GridViewForScrollView {

	public GridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
