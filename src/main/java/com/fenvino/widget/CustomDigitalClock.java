package com.fenvino.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown text: once a second it shows the time left until the end time as HH:mm:ss. The
 * listener hears when five minutes are left and when the time is up; then the ticking stops.
 */
public class CustomDigitalClock extends TextView {
	private long endTime;
	private ClockListener mClockListener;
	private boolean fiveMinutesTold;

	private final Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			long left = Math.max(0, endTime - System.currentTimeMillis()) / 1000;
			setText(String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
			if (left == 0) {
				if (mClockListener != null) {
					mClockListener.timeEnd();
				}
				return;
			}
			if (left <= 5 * 60 && !fiveMinutesTold) {
				fiveMinutesTold = true;
				if (mClockListener != null) {
					mClockListener.remainFiveMinutes();
				}
			}
			postDelayed(this, 1000);
		}
	};

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
		fiveMinutesTold = false;
		removeCallbacks(mTicker);
		post(mTicker);
	}

	public void setClockListener(ClockListener clockListener) {
		mClockListener = clockListener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mTicker);
	}

	public interface ClockListener {
		public void timeEnd();

		public void remainFiveMinutes();
	}
}
