package com.fenvino.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText that reports taps on its left or right compound drawable through listeners.
 */
public class XEditText extends EditText {
	final int DRAWABLE_LEFT = 0;
	final int DRAWABLE_TOP = 1;
	final int DRAWABLE_RIGHT = 2;
	final int DRAWABLE_BOTTOM = 3;

	public XEditText(Context context) {
		super(context);
	}

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawableLeftListener(DrawableLeftListener listener) {
		this.mLeftListener = listener;
	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		this.mRightListener = listener;
	}

	private DrawableLeftListener mLeftListener;
	private DrawableRightListener mRightListener;

	/**
	 * 当Drawable被点击时的处理接口
	 * */
	public interface DrawableRightListener {
		public void onDrawableRightClick(View view);
	}

	public interface DrawableLeftListener {
		public void onDrawableLeftClick(View view);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		// Only ACTION_UP is checked for drawable hits, and the right one is tested first. A hit
		// returns true without calling super. Every other action, and an up that misses, goes to
		// the default handling.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (mRightListener != null) {
				Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
				// A tap counts when its x in this view lies within the right padding and the
				// drawable's width of the right edge. For example, width 500, padding 0 and drawable
				// width 40 accept x of 460 or more.
				if (drawableRight != null
						&& event.getX() >= (
								getWidth() - getPaddingRight() - drawableRight.getBounds()
										.width())) {
					mRightListener.onDrawableRightClick(this);
					break;
				}
			} 
			 
			if (mLeftListener != null) {
				Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];
				if (drawableLeft != null
						&& event.getX() <= ( getPaddingLeft() + drawableLeft
								.getBounds().width())) {
					mLeftListener.onDrawableLeftClick(this);
					break;

				}

			}
			// no drawable was hit: fall through to the default handling

		default:
			flag = super.onTouchEvent(event);

		}
		return flag;
	}

	
	
 
	
}
