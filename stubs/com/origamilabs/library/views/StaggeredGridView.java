// Small replacement for the staggered grid (com.origamilabs.library.views.StaggeredGridView): a scrolling view that
// lays the adapter's item views out in columns, each next item going to the shortest column, and reports item clicks.
package com.origamilabs.library.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

public class StaggeredGridView extends ScrollView {

	public interface OnItemClickListener {
		void onItemClick(StaggeredGridView parent, View view, int position, long id);
	}

	private static final int COLUMNS = 2;

	private final LinearLayout mColumns;
	private ListAdapter mAdapter;
	private OnItemClickListener mListener;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mColumns = new LinearLayout(context);
		for (int i = 0; i < COLUMNS; i++) {
			LinearLayout column = new LinearLayout(context);
			column.setOrientation(LinearLayout.VERTICAL);
			mColumns.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(mColumns, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setFastScrollEnabled(boolean enabled) {
		// a fast-scroll thumb stays on screen instead of fading out
		setScrollbarFadingEnabled(!enabled);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		populate();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	private void populate() {
		int[] heights = new int[COLUMNS];
		for (int i = 0; i < COLUMNS; i++) {
			((LinearLayout) mColumns.getChildAt(i)).removeAllViews();
		}
		if (mAdapter == null) {
			return;
		}
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int columnWidth = width / COLUMNS;
		for (int position = 0; position < mAdapter.getCount(); position++) {
			int shortest = 0;
			for (int i = 1; i < COLUMNS; i++) {
				if (heights[i] < heights[shortest]) {
					shortest = i;
				}
			}
			LinearLayout column = (LinearLayout) mColumns.getChildAt(shortest);
			final View item = mAdapter.getView(position, null, column);
			final int itemPosition = position;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClick(StaggeredGridView.this, item, itemPosition, mAdapter.getItemId(itemPosition));
					}
				}
			});
			column.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			item.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			heights[shortest] += item.getMeasuredHeight();
		}
	}
}
