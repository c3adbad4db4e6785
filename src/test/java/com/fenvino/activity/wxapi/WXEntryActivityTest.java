package com.fenvino.activity.wxapi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	/** WeChat answers to <package>.wxapi.WXEntryActivity; with no share made it has nothing to hand back. */
	@Test
	public void weChatCallbackIsRegisteredAndCloses() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent().setComponent(new ComponentName(context, context.getPackageName() + ".wxapi.WXEntryActivity"));
		assertNotNull(context.getPackageManager().resolveActivity(intent, 0));
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
	}
}
