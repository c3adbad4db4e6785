/*
 * Checks that clearing the user info in SPUtil removes only the phone and avatar, and leaves the
 * guidance flag and the display mode stored.
 */
package com.fenvino.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void clearingUserInfoKeepsTheAppFlags() {
		SPUtil.saveUserInfo(context, "13800138000", "http://img/avatar.png");
		SPUtil.saveGuidanceMine(context, true);
		SPUtil.saveShowMethod(context, 2);
		assertEquals("13800138000", SPUtil.getUserPhone(context));
		// After this call the phone and avatar read back as null, while the flag stays true and
		// the mode stays 2.
		SPUtil.clearUserInfo(context);
		assertNull(SPUtil.getUserPhone(context));
		assertNull(SPUtil.getUserAvatarUrl(context));
		assertTrue(SPUtil.getGuidanceMine(context));
		assertEquals(2, SPUtil.getShowMethod(context));
	}
}
