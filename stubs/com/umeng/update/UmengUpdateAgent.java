// Stand-in for Umeng update (com.umeng.update.UmengUpdateAgent): no update service here, so every check finds
// no update (status 1) and there is never an update dialog to show.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private static final int NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;

	public static void update(Context context) {
		if (updateListener != null) {
			updateListener.onUpdateReturned(NO_UPDATE, null);
		}
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	public static void setUpdateAutoPopup(boolean popup) {
		// there is never an update to pop up
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		// there is never an update dialog whose buttons it could hear
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		// no update is ever found, so there is nothing to show
	}
}
