/*
 * Checks both starts of SplashActivity, which are told apart by the IsShowNavigation flag in the
 * djtConfig preferences. On a first run the screen shows a four-page guide and starts nothing
 * until the last page is tapped. When the flag is false, the screen goes straight to
 * MainTabActivity and finishes itself. The first test also checks that leaving the guide writes
 * the flag as false. That is the state the second test sets up by hand.
 */
package com.fenvino.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void firstRunShowsTheGuideWhoseLastPageEntersTheTabs() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_relativelayout_guidance).getVisibility());
		ViewPager pager = (ViewPager) splash.findViewById(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());

		// Jumps to the fourth page (index 3) with no animation. Idling the main looper then lets
		// the pager attach that page's fragment view before the fragments are searched.
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		View lastPage = null;
		// The last page is found as the fragment view that has a click listener. The loop keeps
		// the last match, so it assumes that only that page has one.
		for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
			if (fragment.getView() != null && fragment.getView().hasOnClickListeners()) {
				lastPage = fragment.getView();
			}
		}
		assertNotNull(lastPage);
		lastPage.performClick();

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The default in this read is true, so the assertion passes only if the flag was really
		// written as false.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("djtConfig", 0).getBoolean("IsShowNavigation", true));
	}

	@Test
	public void laterRunGoesStraightToTheTabs() {
		// commit() writes synchronously, so the flag is already stored when the activity reads it
		// during setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("djtConfig", 0).edit().putBoolean("IsShowNavigation", false).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
