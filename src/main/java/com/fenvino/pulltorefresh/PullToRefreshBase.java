/*
 * Turns PullToRefreshView's footer refresh into a generic OnRefreshListener. A subclass builds the
 * refreshable view, which the constructor inserts. Once setMode has registered this object as the
 * footer listener, a footer refresh is passed on to the listener, and onRefreshComplete ends it.
 */
package com.fenvino.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenvino.widget.PullToRefreshView;

/**
 * A PullToRefreshView that makes its own refreshable view. In Mode.PULL_FROM_END, pulling it up
 * past its end calls the OnRefreshListener.
 */
public abstract class PullToRefreshBase<T extends View> extends PullToRefreshView
		implements PullToRefreshView.OnFooterRefreshListener {

	public static enum Mode {
		PULL_FROM_END
	}

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private OnRefreshListener<T> mOnRefreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 1 needs the parent to hold at least one child already. createRefreshableView runs
		// before subclass field initializers, so a field it assigns must have no initializer.
		addView(createRefreshableView(context, attrs), 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final void setMode(Mode mode) {
		// The mode argument is not read. Any call registers the footer listener, and without that
		// call onFooterRefresh is never reached.
		setOnFooterRefreshListener(this);
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		onFooterRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}
}
