package com.fenvino.widget;

import android.os.Handler;

/**
 * Turns an ImageIndicatorView's pages on a timer: the first turn after the start delay, then one
 * every interval, back to the first page after the last. It stops after the given number of
 * rounds through all pages (unlimited unless set).
 */
public class AutoPlayManager {
	private final ImageIndicatorView mImageIndicatorView;
	private final Handler mHandler = new Handler();
	private boolean broadcastEnable = false;
	private long startMills = 0;
	private long intervalMills = 0;
	private int broadcastTimes = Integer.MAX_VALUE;
	private int timesCount = 0;

	private final Runnable mPlayTask = new Runnable() {
		@Override
		public void run() {
			int next = (mImageIndicatorView.getCurrentIndex() + 1) % mImageIndicatorView.getTotalCount();
			if (next == 0) {
				timesCount++;
			}
			if (timesCount < broadcastTimes) {
				mImageIndicatorView.setCurrentItem(next);
				mHandler.postDelayed(this, intervalMills);
			}
		}
	};

	public AutoPlayManager(ImageIndicatorView imageIndicatorView) {
		mImageIndicatorView = imageIndicatorView;
	}

	public void setBroadcastEnable(boolean flag) {
		broadcastEnable = flag;
	}

	public void setBroadcastTimeIntevel(long startMills, long intervalMills) {
		this.startMills = startMills;
		this.intervalMills = intervalMills;
	}

	public void setBroadCastTimes(int times) {
		broadcastTimes = times;
	}

	public void loop() {
		if (broadcastEnable && mImageIndicatorView.getTotalCount() > 0) {
			mHandler.postDelayed(mPlayTask, startMills);
		}
	}
}
