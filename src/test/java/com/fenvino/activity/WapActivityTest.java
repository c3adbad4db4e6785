/*
 * Starts WapActivity with a url extra and a title extra. It checks that the title bar shows the
 * title, that the web view was asked to load exactly that url, and that the left title button
 * finishes the activity.
 */
package com.fenvino.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WapActivityTest {

	@Test
	public void showsThePageUnderItsTitleAndTheTitleBackLeaves() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WapActivity.class)
				.putExtra("url", "file:///android_asset/help.html")
				.putExtra(WapActivity.KEYCODE_KEY_SEARCH_TITLE, "众帮玩法介绍");
		WapActivity wap = Robolectric.buildActivity(WapActivity.class, intent).setup().get();
		assertEquals("众帮玩法介绍", ((TextView) wap.findViewById(R.id.title)).getText().toString());
		// getLastLoadedUrl records the load request on the shadow web view, so nothing has to
		// exist at the android_asset address.
		assertEquals("file:///android_asset/help.html", shadowOf((WebView) wap.findViewById(R.id.webView)).getLastLoadedUrl());
		wap.findViewById(R.id.left_title_button).performClick();
		assertTrue(wap.isFinishing());
	}
}
