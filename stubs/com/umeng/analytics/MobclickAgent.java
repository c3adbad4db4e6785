// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): no analytics service here, so sessions are not recorded.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
