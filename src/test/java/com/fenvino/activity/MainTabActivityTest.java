/*
 * Tests MainTabActivity, whose tab content is reached through Robolectric shadows of its TabHost.
 * currentTab turns the current tab spec back into the class name of the screen it launches, and
 * the tests compare against that. Also covers the two-step guide overlay recorded in SPUtil, the
 * back-press warning, and the need-login dialog.
 */
package com.fenvino.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenvino.event.HomeFirstEvent;
import com.fenvino.util.SPUtil;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	/**
	 * Reads the intent behind the current tab and returns its target class name.
	 */
	static String currentTab(MainTabActivity tabs) {
		TabHost.TabSpec spec = shadowOf(tabs.getTabHost()).getCurrentTabSpec();
		return shadowOf(spec).getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void fourTabsSwitchByTheRadiosAndHomeFirstEventReturnsHome() {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(), currentTab(tabs));
		RadioGroup group = (RadioGroup) tabs.findViewById(R.id.tabGroups);
		// Parallel arrays: clicking radios[i] must show screens[i]. The home radio is not among
		// them because home is already current at start.
		int[] radios = { R.id.message, R.id.explore, R.id.mine };
		Class<?>[] screens = { LiPinClassActivity.class, ExploreActivity.class, MineActivity.class };
		for (int i = 0; i < radios.length; i++) {
			((RadioButton) tabs.findViewById(radios[i])).performClick();
			assertEquals(screens[i].getName(), currentTab(tabs));
		}

		// Posting HomeFirstEvent on the default bus and then idling the main looper, so any
		// handler posted there has run, switches back to home and checks the snaga radio.
		EventBus.getDefault().post(new HomeFirstEvent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HomeActivity.class.getName(), currentTab(tabs));
		assertEquals(R.id.snaga, group.getCheckedRadioButtonId());
	}

	@Test
	public void theTwoGuidePicturesShowUntilBothAreTapped() {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ViewGroup content = (ViewGroup) tabs.findViewById(android.R.id.content);
		// Child 1 is the guide image over the layout: the first tap swaps kouling for fanpai
		// without setting the SPUtil flag, and only the second removes the overlay and sets it, so
		// a new instance shows only the layout.
		assertEquals(2, content.getChildCount());
		assertEquals(R.drawable.kouling, shadowOf(((ImageView) content.getChildAt(1)).getDrawable()).getCreatedFromResId());
		content.getChildAt(1).performClick();
		assertEquals(R.drawable.fanpai, shadowOf(((ImageView) content.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertFalse(SPUtil.getGuidanceHome(tabs));
		content.getChildAt(1).performClick();
		assertEquals(1, content.getChildCount());
		assertTrue(SPUtil.getGuidanceHome(tabs));

		MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertEquals(1, ((ViewGroup) again.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void firstBackOnlyWarns() {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// A single back press shows the warning toast and leaves the activity running.
		tabs.onBackPressed();
		assertEquals("再按一次将退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(tabs.isFinishing());
	}

	@Test
	public void needLoginDialogLogsInOrLetsTheUserBrowse() {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tabs.showNeedLoginDialog(tabs, "请先登录");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The negative button dismisses the dialog and starts nothing.
		dialog.findViewById(R.id.btn_negative).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(null, shadowOf(tabs).getNextStartedActivity());

		tabs.showNeedLoginDialog(tabs, "请先登录");
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("请先登录", ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());
		// The positive button dismisses it and opens LoginActivity with key_fromguesthome set to
		// true.
		dialog.findViewById(R.id.btn_positive).performClick();
		assertFalse(dialog.isShowing());
		Intent login = shadowOf(tabs).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("key_fromguesthome", false));
	}
}
