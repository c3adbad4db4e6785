/*
 * Places every adapter item in one row on each layout pass, shifted left by a scroll offset that
 * drags change. The data observer, setAdapter and touch moves all request layout. onLayout
 * discards all children and asks the adapter for fresh views, passing no convertView, so no view
 * is recycled.
 */
package com.fenvino.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list whose items stand side by side in one row; a horizontal drag scrolls it.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private int mOffsetX;
	private float mLastX;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// The old adapter's observer is removed, so a replaced adapter no longer triggers
			// layouts here. The adapter passed in must be non-null, because it is registered on
			// the next lines.
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mDataObserver);
		// New data starts scrolled to its first item.
		mOffsetX = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			// Each child sits at the running x minus the offset. For example, with an offset of 30
			// and a first item 100 pixels wide, the second item's left edge is at 70.
			child.layout(x - mOffsetX, 0, x - mOffsetX + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// The row scrolls no further than its last item's right edge.
		int maxOffset = Math.max(0, x - (right - left));
		// When the data shrinks or the view widens, the offset is clamped and one more layout
		// places the children at the clamped offset.
		if (mOffsetX > maxOffset) {
			mOffsetX = maxOffset;
			requestLayout();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastX = ev.getX();
		}
		// The gesture is taken from the children only when a move strays more than 10 pixels
		// horizontally from the down point, so taps still reach the items.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mLastX) > 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Moving the finger left raises the offset. The offset never drops below 0, and its
			// upper bound is applied in the next onLayout.
			mOffsetX = Math.max(0, mOffsetX + (int) (mLastX - ev.getX()));
			requestLayout();
		}
		mLastX = ev.getX();
		return true;
	}
}
