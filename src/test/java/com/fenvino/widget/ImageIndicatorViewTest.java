/*
 * Builds an ImageIndicatorView of three blank pages in a live Robolectric activity, records every
 * page-change and click callback as text in events, and checks which indicator dot is focused
 * after paging by hand and after AutoPlayManager turns pages on the main looper's clock.
 */
package com.fenvino.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvino.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageIndicatorViewTest {

	private ImageIndicatorView view;
	private final View[] pages = new View[3];
	/**
	 * Callbacks are recorded in the order they fire, so a test can assert their sequence.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new ImageIndicatorView(activity);
		for (int i = 0; i < pages.length; i++) {
			pages[i] = new View(activity);
			view.addViewItem(pages[i]);
		}
		view.setOnItemChangeListener((position, totalCount) -> events.add("page " + position + "/" + totalCount));
		view.setOnItemClickListener((v, position) -> events.add("click " + position));
		activity.setContentView(view);
		view.show();
	}

	/**
	 * Gives the index of the dot whose image was loaded from image_indicator_focus; gives -1 if
	 * there is none, and the last such index if there are several.
	 */
	private int focusedDot() {
		LinearLayout dots = (LinearLayout) view.findViewById(R.id.indicator_layout);
		int focused = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.image_indicator_focus) {
				focused = i;
			}
		}
		return focused;
	}

	@Test
	public void pagingMovesTheFocusedDotAndClicksReportThePage() {
		assertEquals(0, focusedDot());
		view.setCurrentItem(2);
		pages[2].performClick();
		// setCurrentItem alone fires the change callback with position 2 of 3, before the click on
		// that page.
		assertEquals(Arrays.asList("page 2/3", "click 2"), events);
		assertEquals(2, focusedDot());
	}

	@Test
	public void autoPlayTurnsThePagesForTheGivenRounds() {
		AutoPlayManager manager = new AutoPlayManager(view);
		manager.setBroadcastEnable(true);
		manager.setBroadCastTimes(1);
		manager.setBroadcastTimeIntevel(3000, 3000);
		manager.loop();
		// The main looper is paused under Robolectric, so idleFor moves its clock forward and runs
		// the posted page turns that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(1, view.getCurrentIndex());
		// At 12 seconds in all, the index has stopped at the last page and has not wrapped back to
		// 0 within the one round set above.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
		assertEquals(2, view.getCurrentIndex());
	}
}
