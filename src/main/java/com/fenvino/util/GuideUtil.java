/*
 * Shows a full-screen image over an Activity's window, usually a one-time guide, and removes it
 * when tapped. Callers share the single instance from getInstance. initGuide runs only while
 * isFirst is true. It builds the ImageView and asks the main-looper handler to add it to the
 * window one second later. initGuide never clears isFirst itself, so each call made while the flag
 * is true builds and schedules another overlay. The tap listener removes the view and drops the
 * held Activity, WindowManager and view.
 */
package com.fenvino.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

public class GuideUtil {

	private boolean isFirst = true;
	private static GuideUtil instance = null;
	private WindowManager windowManager;
	private ImageView imgView;
	private Context context;
	/**
	 * Runs on the main looper so addView happens on the UI thread even when initGuide is called
	 * elsewhere; message 1 adds imgView sized to the full screen, anchored top-left.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				LayoutParams params = new LayoutParams();
				// A system-alert window type needs the overlay permission declared by the app, or
				// addView throws.
				params.type = LayoutParams.TYPE_SYSTEM_ALERT;
				params.format = PixelFormat.RGBA_8888;
				params.gravity = Gravity.LEFT | Gravity.TOP;
				params.width = ScreenUtils.getScreenWidth(context);
				params.height = ScreenUtils.getScreenHeight(context);
				windowManager.addView(imgView, params);
				break;
			}
		}
	};

	private GuideUtil() {

	}

	public static GuideUtil getInstance() {
		// Locking on the class object keeps two threads from each creating an instance on first
		// use.
		synchronized (GuideUtil.class) {
			if (instance == null) {
				instance = new GuideUtil();
			}
		}
		return instance;
	}

	public void initGuide(Activity context, int drawableRourcesId) {
		if (isFirst) {
			this.context = context;
			this.windowManager = context.getWindowManager();
			imgView = new ImageView(context);
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			imgView.setLayoutParams(params);
			imgView.setScaleType(ScaleType.FIT_XY);
			imgView.setImageResource(drawableRourcesId);
			// Shows the overlay after a 1000 ms delay, handled by case 1 above.
			handler.sendEmptyMessageDelayed(1, 1000);
			imgView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// A tap anywhere on the image removes the overlay and lets go of the Activity.
					windowManager.removeView(imgView);
					GuideUtil.this.context = null;
					windowManager = null;
					imgView = null;
				}
			});
		}
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

}
