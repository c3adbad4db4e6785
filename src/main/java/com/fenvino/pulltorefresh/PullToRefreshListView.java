/*
 * Provides a ListView as the refreshable view and passes adapter and item-click setup on to it.
 */
package com.fenvino.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. The list's first row is an empty header frame, so item
 * positions count from 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	/**
	 * Set from the superclass constructor through createRefreshableView. An initializer here would
	 * run afterwards and reset it.
	 */
	private ListView mListView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		mListView = new ListView(context);
		// The header is not selectable and takes position 0, so a click on adapter item 0 reports
		// position 1.
		mListView.addHeaderView(new FrameLayout(context), null, false);
		return mListView;
	}

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}
}
