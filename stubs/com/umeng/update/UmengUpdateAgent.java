// Stand-in for Umeng update (com.umeng.update.UmengUpdateAgent): a small working replacement of the update
// service. The version published is the JVM system property "umeng.update.version" (a versionCode; none set means
// none published). A check compares it with the app's own versionCode from the manifest and answers on the main
// looper, once for the checks made before it answers: status 1 when nothing newer is published, 0 with an
// UpdateResponse naming the newer version otherwise. With auto-popup on (the default) a found update shows the
// update dialog. No download is ever made.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int HAS_UPDATE = 0;
	private static final int NO_UPDATE = 1;

	private static final Handler main = new Handler(Looper.getMainLooper());
	private static Runnable answer;
	private static boolean autoPopup = true;
	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;

	public static void update(final Context context) {
		main.removeCallbacks(answer);
		answer = new Runnable() {
			@Override
			public void run() {
				UpdateResponse response = published(context);
				if (updateListener != null) {
					updateListener.onUpdateReturned(response == null ? NO_UPDATE : HAS_UPDATE, response);
				}
				if (response != null && autoPopup) {
					showUpdateDialog(context, response);
				}
			}
		};
		main.post(answer);
	}

	/** The published version when it is newer than the app's own, else null. */
	private static UpdateResponse published(Context context) {
		String version = System.getProperty("umeng.update.version", "").trim();
		try {
			int own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			return !version.isEmpty() && Integer.parseInt(version) > own ? new UpdateResponse(version) : null;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	/** A plain dialog naming the version; its buttons (DialogInterface.BUTTON_*) report to the dialog listener. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		DialogInterface.OnClickListener report = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialogListener != null) {
					dialogListener.onClick(which);
				}
			}
		};
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("新版本：" + updateInfo.version)
				.setPositiveButton("立即更新", report).setNegativeButton("以后再说", report).show();
	}
}
