package com.fenvino.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next one does not fit.
 * Each child is childHeight high and at least childWidthRatio percent of the row wide (its own
 * width if larger), with the given spaces between children and between rows.
 */
public class AutoWrapLayout extends ViewGroup {
	private int childViewWidthSpace;
	private int childHeightSpace;
	private int childHeight = LayoutParams.WRAP_CONTENT;
	private int childWidthRatio;
	/** Left and top of each child, worked out in onMeasure. */
	private int[] positions = new int[0];

	public AutoWrapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChildViewWidthSpace(int childViewWidthSpace) {
		this.childViewWidthSpace = childViewWidthSpace;
	}

	public void setChildHeightSpace(int childHeightSpace) {
		this.childHeightSpace = childHeightSpace;
	}

	public void setChildHeight(int childHeight) {
		this.childHeight = childHeight;
	}

	public void setChildWidthRatio(int childWidthRatio) {
		this.childWidthRatio = childWidthRatio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int rowWidth = width - getPaddingLeft() - getPaddingRight();
		int heightSpec = childHeight >= 0 ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		positions = new int[getChildCount() * 2];
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.AT_MOST), heightSpec);
			int childWidth = Math.min(rowWidth, Math.max(child.getMeasuredWidth(), rowWidth * childWidthRatio / 100));
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightSpec);
			if (x > 0 && x + childWidth > rowWidth) {
				x = 0;
				y += rowHeight + childHeightSpace;
				rowHeight = 0;
			}
			positions[i * 2] = x;
			positions[i * 2 + 1] = y;
			x += childWidth + childViewWidthSpace;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int left = getPaddingLeft() + positions[i * 2];
			int top = getPaddingTop() + positions[i * 2 + 1];
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}
}
