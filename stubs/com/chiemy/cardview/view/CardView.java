// Small replacement for the card-stack view (com.chiemy.cardview.view.CardView): shows the adapter's cards stacked
// from the top position down, each lower card itemSpace further down; a drag past a third of the width or a fling
// throws the top card away, a tap reports a click. When the last card is gone it posts the app's SwipeCard event:
// LookActivity waits for it, and nothing in the app's own code learns that the cards ran out (its only callback
// from the card view is a click), so the card view is the one part that can post it.
package com.chiemy.cardview.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvino.event.SwipeCard;

import de.greenrobot.event.EventBus;

public class CardView extends FrameLayout {

	public interface OnCardClickListener {
		void onCardClick(View v, int position);
	}

	private static final int VISIBLE_CARDS = 3;

	private CardAdapter<?> mAdapter;
	private OnCardClickListener mListener;
	private int mItemSpace;
	private int mTopPosition;
	private boolean mThrown;
	private final GestureDetector mDetector;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			showCards();
		}
	};

	public CardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mThrown = false;
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				View top = topCard();
				if (top != null && mListener != null) {
					mListener.onCardClick(top, mTopPosition);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				View top = topCard();
				if (top != null) {
					top.setTranslationX(top.getTranslationX() - distanceX);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					throwTopCard();
				}
				return true;
			}
		});
	}

	public void setAdapter(CardAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mTopPosition = 0;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		showCards();
	}

	public void setOnCardClickListener(OnCardClickListener listener) {
		mListener = listener;
	}

	public void setItemSpace(int itemSpace) {
		mItemSpace = itemSpace;
		showCards();
	}

	public int getTopPosition() {
		return mTopPosition;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mThrown) {
			View top = topCard();
			if (top != null) {
				if (Math.abs(top.getTranslationX()) > getWidth() / 3f) {
					throwTopCard();
				} else {
					top.setTranslationX(0);
				}
			}
		}
		return true;
	}

	private View topCard() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	private void throwTopCard() {
		if (mThrown || mAdapter == null || mTopPosition >= mAdapter.getCount()) {
			return;
		}
		mThrown = true;
		mTopPosition++;
		showCards();
		if (mTopPosition >= mAdapter.getCount()) {
			EventBus.getDefault().post(new SwipeCard());
		}
	}

	private void showCards() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		int last = Math.min(mAdapter.getCount(), mTopPosition + VISIBLE_CARDS) - 1;
		// the lowest card goes in first, so the top card is drawn over the rest
		for (int position = last; position >= mTopPosition; position--) {
			View card = mAdapter.getView(position, null, this);
			card.setTranslationY(mItemSpace * (position - mTopPosition));
			addView(card);
		}
	}
}
