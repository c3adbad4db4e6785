/*
 * Checks under Robolectric that an AccordionView built from an attribute set turns its children
 * into sections, each with its own header. Sections fold and unfold one at a time, either through
 * toggleSection or a tap on the header's fold button, and a header label can be replaced. setUp
 * adds the plain children first, then runs onFinishInflate as inflation would, then attaches the
 * view so visibility checks work.
 */
package com.brisanix.android.accordion.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.fenvino.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccordionViewTest {

	private Activity activity;
	private AccordionView accordion;
	private TextView[] contents = new TextView[3];

	@Before
	public void setUp() {
		// The activity is fully set up so the accordion can be attached to a live window later.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		accordion = new AccordionView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.header_layout_id, "@layout/accordion_header")
				.addAttribute(R.attr.header_layout_fold_button_id, "@id/check")
				.addAttribute(R.attr.header_layout_label_id, "@id/text")
				.addAttribute(R.attr.section_headers, "@array/accordion_sections")
				.addAttribute(R.attr.section_container, "@layout/accordion_section")
				.addAttribute(R.attr.section_container_parent, "@id/section_content")
				.addAttribute(R.attr.section_bottom, "@layout/accordion_footer")
				.addAttribute(R.attr.section_visibility, "@array/accordion_visibility")
				.build());
		// The three TextViews serve as section contents. They must be added before
		// onFinishInflate, which is called next and arranges the existing children.
		for (int i = 0; i < contents.length; i++) {
			contents[i] = new TextView(activity);
			accordion.addView(contents[i]);
		}
		accordion.onFinishInflate();
		// isShown needs the view attached to a visible window, so the accordion becomes the
		// activity's content view.
		activity.setContentView(accordion);
	}

	private TextView label(int section) {
		// Each section takes two children with the header first, so section n's header is child
		// 2n; for example, section 2's header is child 4.
		return (TextView) accordion.getChildAt(2 * section).findViewById(R.id.text);
	}

	@Test
	public void togglingFoldsAndUnfoldsOnlyThatSection() {
		// The label text comes from the accordion_sections array resource.
		assertEquals("对方的个性特点", label(2).getText().toString());
		assertTrue(contents[1].isShown());
		accordion.toggleSection(1);
		assertFalse(contents[1].isShown());
		assertTrue(contents[0].isShown());
		assertTrue(contents[2].isShown());
		accordion.toggleSection(1);
		assertTrue(contents[1].isShown());
	}

	@Test
	public void headerTapTogglesAndPickedLabelReplacesTheTitle() {
		// Tapping the fold button of header 0 toggles section 0, just as toggleSection(0) would.
		accordion.getChildAt(0).findViewById(R.id.check).performClick();
		assertFalse(contents[0].isShown());
		accordion.getChildAt(0).findViewById(R.id.check).performClick();
		assertTrue(contents[0].isShown());
		accordion.setViewHeaderLabel(LayoutInflater.from(activity), 0, "选择您的送礼对象:男票");
		assertEquals("选择您的送礼对象:男票", label(0).getText().toString());
	}
}
