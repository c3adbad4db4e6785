/*
 * Wraps a three-row ListView in a PullToRefreshView and drives it with synthetic touch sequences,
 * then checks, through the recorded callbacks, that a downward pull calls the header listener and
 * a full upward pull calls the footer listener. It also checks that a header refresh does not
 * start again until onHeaderRefreshComplete is called.
 */
package com.fenvino.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

	private PullToRefreshView view;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PullToRefreshView(activity, null);
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		// The list goes in at child index 1, not appended at the end.
		view.addView(list, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		view.setOnHeaderRefreshListener(v -> calls.add("header"));
		view.setOnFooterRefreshListener(v -> calls.add("footer"));
		activity.setContentView(view);
		// Runs the tasks waiting on the paused main looper, so the layout is done before any drag.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sends down, a first move of 20 px toward toY, a move to toY, and up, all at x 100: drag(50,
	 * 450) moves to 70 and then to 450, and drag(400, 350) moves to 380 and then to 350.
	 */
	private void drag(int fromY, int toY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, fromY + Integer.signum(toY - fromY) * 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullingDownRefreshesOnceUntilTheHeaderIsComplete() {
		drag(50, 450);
		// A second pull while the first refresh is still running adds no second header call.
		drag(50, 450);
		assertEquals(Arrays.asList("header"), calls);
		view.onHeaderRefreshComplete();
		drag(50, 450);
		assertEquals(Arrays.asList("header", "header"), calls);
	}

	@Test
	public void onlyAFullPullUpLoadsMore() {
		// A 50 px upward pull is too short to load more, while the 400 px pull below is long
		// enough.
		drag(400, 350);
		assertEquals(Arrays.asList(), calls);
		drag(400, 0);
		assertEquals(Arrays.asList("footer"), calls);
	}
}
