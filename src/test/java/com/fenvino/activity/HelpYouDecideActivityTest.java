/*
 * Checks the gift-picker screen. pick() clicks a grid cell the way a finger would, and the single
 * test answers two of the three sections, reads the first accordion header and presses commit. The
 * started intent must be for LookActivity, with each answer in its own extra and the unanswered
 * section as an empty string rather than null.
 */
package com.fenvino.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpYouDecideActivityTest {

	static void pick(HelpYouDecideActivity activity, int gridId, int position) {
		GridView grid = (GridView) activity.findViewById(gridId);
		// The cell's view comes from the adapter, and position is passed as both position and id,
		// so listeners that read either the view or the id see a real cell.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** Two sections answered, the third left open: LookActivity gets both answers and an empty one. */
	@Test
	public void answersArePassedToTheCards() {
		HelpYouDecideActivity activity = Robolectric.buildActivity(HelpYouDecideActivity.class).setup().get();
		pick(activity, R.id.duixiang_gridView, 1);
		pick(activity, R.id.purpose_gridView, 0);
		TextView header = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.accordion_view)).getChildAt(0)
				.findViewById(R.id.text);
		assertEquals("选择您的送礼对象:女票", header.getText().toString());

		activity.findViewById(R.id.HelpYouDecidesActivity_textview_commit).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LookActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("女票", next.getStringExtra(LookActivity.KEYCODE_DUIXIANG));
		assertEquals("生日", next.getStringExtra(LookActivity.KEYCODE_PURPOSE));
		assertEquals("", next.getStringExtra(LookActivity.KEYCODE_CHARARCTER));
	}
}
