package com.fenvino.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobPushManager;
import cn.bmob.v3.BmobStore;

import com.fenvino.activity.NaviPagerAdapter;
import com.fenvino.bean.LiPinUser;
import com.fenvino.util.SPUtil;

import com.fenvino.stubs.server.OrderPayServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): opens the app as a user does, in Robolectric. It runs the
 * manifest's launcher (or the Activity named by -Dstart.open="<class> [key=value ...]"), prints
 * the visible texts of each screen that shows, writes its PNG under target/start/, and follows
 * the app to the next Activity. First-run guides are passed the way a user passes them: the
 * guide pages are paged to the last one and tapped, a guide picture laid over a screen is tapped
 * away. MainTabActivity's current tab Activity is started and shown inside it, as the real TabHost
 * would (Robolectric's starts none). -Dstart.store=<dir> copies that directory into the Bmob
 * replacement's store first; -Dstart.push="<message>" pushes it to this device and follows the
 * notification it gives. -Dstart.tap="step ..." acts as the user where the app stays on a screen,
 * one step at a time: "id=text" types into a view, "id" taps it (in the dialog on top, else the
 * screen; android ids too, e.g. button1), "id:n" taps row n of a list. Run by exec:exec, not by surefire.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	static final int MAX_SCREENS = 20;
	int screenNo;
	LinkedList<String> taps = new LinkedList<String>();

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		File dir = BmobStore.dir(RuntimeEnvironment.getApplication());
		String store = System.getProperty("start.store", "").trim();
		for (File file : store.isEmpty() ? new File[0] : new File(store).listFiles()) {
			Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		LiPinUser user = LiPinUser.getCurrentUser(RuntimeEnvironment.getApplication());
		if (user != null) {
			// The store's user is logged in: the phone and avatar are kept as LoginActivity keeps them.
			SPUtil.saveUserInfo(RuntimeEnvironment.getApplication(), user.getMobilePhoneNumber(),
					user.getAvatar() == null ? "" : user.getAvatar().getFileUrl(RuntimeEnvironment.getApplication()));
		}
		OrderPayServer.start(dir);
		String tap = System.getProperty("start.tap", "").trim();
		taps.addAll(tap.isEmpty() ? Arrays.<String>asList() : Arrays.asList(tap.split("\\s+")));
		String push = System.getProperty("start.push", "").trim();
		Intent intent = push.isEmpty() ? openIntent(System.getProperty("start.open", "").trim()) : notified(push);
		for (int i = 0; intent != null && i < MAX_SCREENS; i++) {
			intent = show(intent);
		}
	}

	/**
	 * Pushes the message to this device through the Bmob replacement, prints the notification it
	 * gives and returns its Intent, as a user tapping it; null when none shows.
	 */
	Intent notified(String message) {
		BmobInstallation.getCurrentInstallation(RuntimeEnvironment.getApplication());
		new BmobPushManager<BmobInstallation>(RuntimeEnvironment.getApplication()).pushMessage(message);
		idle();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			System.out.println("== notification\n   " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ "\n   " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
					+ (notification.sound != null ? "\n   (sound)" : "") + (notification.vibrate != null ? "\n   (vibrates)" : ""));
			return shadowOf(notification.contentIntent).getSavedIntent();
		}
		System.out.println("(no notification)");
		return null;
	}

	/**
	 * "" opens the launcher; otherwise a class name and key=value extras (key:int=, key:boolean=).
	 */
	Intent openIntent(String open) {
		if (open.isEmpty()) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
			return main.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
		}
		String[] parts = open.split("\\s+");
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), parts[0]);
		for (int i = 1; i < parts.length; i++) {
			String key = parts[i].substring(0, parts[i].indexOf('='));
			String value = parts[i].substring(parts[i].indexOf('=') + 1);
			if (key.endsWith(":int")) {
				intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
			} else if (key.endsWith(":boolean")) {
				intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
			} else {
				intent.putExtra(key, value);
			}
		}
		return intent;
	}

	/**
	 * Shows the screen of intent; returns the Intent of the next Activity the app starts, or null
	 * when the app stays.
	 */
	Intent show(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		Activity tab = null;
		while (true) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null || activity.isFinishing()) {
				print(activity, null);
				return next;
			}
			if (activity instanceof TabActivity && tab == null) {
				TabHost.TabSpec spec = shadowOf(((TabActivity) activity).getTabHost()).getCurrentTabSpec();
				Intent tabIntent = shadowOf(spec).getContentAsIntent();
				tab = Robolectric.buildActivity(Class.forName(tabIntent.getComponent().getClassName()).asSubclass(Activity.class), tabIntent).setup().get();
				idle();
			}
			print(activity, tab);
			if (!passGuide(activity) && (tab == null || !passGuide(tab))) {
				next = shadowOf(activity).getNextStartedActivity();
				if (next == null && tab != null) {
					next = shadowOf(tab).getNextStartedActivity();
				}
				if (next == null && !activity.isFinishing() && !taps.isEmpty()) {
					next = tap(tab != null ? tab : activity);
					if (next == null) {
						continue;
					}
				}
				return next;
			}
			idle();
		}
	}

	/**
	 * Taps through a first-run guide, as a user does: the last page of a guide pager, or a
	 * picture laid over the screen's content. False when the screen shows no guide.
	 */
	boolean passGuide(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		ViewPager pager = find(content, ViewPager.class);
		if (pager != null && pager.isShown() && pager.getAdapter() instanceof NaviPagerAdapter) {
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			idle();
			layout(activity.getWindow().getDecorView());
			View page = pager.getChildAt(pager.getChildCount() - 1);
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (pager.getChildAt(i).hasOnClickListeners()) {
					page = pager.getChildAt(i);
				}
			}
			System.out.println("(tapping the last guide page)");
			return page.performClick();
		}
		if (content.getChildCount() > 1) {
			System.out.println("(tapping the guide picture away)");
			return content.getChildAt(content.getChildCount() - 1).performClick();
		}
		return false;
	}

	/** Does the next tap step on the screen (or its dialog); the Activity the app then starts, if any. */
	Intent tap(Activity activity) throws InterruptedException {
		String step = taps.poll();
		System.out.println("(tap " + step + ")");
		String name = step.split("[=:]")[0];
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		id = id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android");
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog.findViewById(id)
				: activity.findViewById(id);
		if (view == null) {
			System.out.println("(no view " + name + " here to tap)");
			taps.clear();
			return null;
		}
		if (step.contains("=")) {
			((TextView) view).setText(step.substring(step.indexOf('=') + 1));
		} else if (step.contains(":")) {
			AdapterView<?> list = find(view, AdapterView.class);
			int row = Integer.parseInt(step.substring(step.indexOf(':') + 1));
			list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
		} else {
			view.performClick();
		}
		// A form posted to the server replacement answers on a worker thread: wait a little for it.
		for (int i = 0; i < 80 && !step.contains("="); i++) {
			idle();
			if (shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing()) {
				break;
			}
			Thread.sleep(25);
		}
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The first view of the type that view is or holds (a pull-to-refresh view holds its list). */
	<T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	int width() {
		return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
	}

	int height() {
		return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
	}

	void layout(View decor) {
		decor.measure(View.MeasureSpec.makeMeasureSpec(width(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width(), height());
	}

	/**
	 * Prints the screen's visible texts and writes its PNG; a hosted tab is drawn into the tab
	 * host's content area.
	 */
	void print(Activity activity, Activity tab) throws Exception {
		screenNo++;
		String name = activity.getClass().getSimpleName() + (tab == null ? "" : "-" + tab.getClass().getSimpleName());
		System.out.println("== " + name);
		View decor = activity.getWindow().getDecorView();
		layout(decor);
		printTexts(decor);
		Bitmap bitmap = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		decor.draw(canvas);
		if (tab != null) {
			View tabContent = decor.findViewById(android.R.id.tabcontent);
			View tabDecor = tab.getWindow().getDecorView();
			tabDecor.measure(View.MeasureSpec.makeMeasureSpec(tabContent.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(tabContent.getHeight(), View.MeasureSpec.EXACTLY));
			tabDecor.layout(0, 0, tabContent.getWidth(), tabContent.getHeight());
			printTexts(tabDecor);
			int x = 0, y = 0;
			for (View v = tabContent; v != decor; v = (View) v.getParent()) {
				x += v.getLeft();
				y += v.getTop();
			}
			canvas.save();
			canvas.translate(x, y);
			canvas.clipRect(0, 0, tabContent.getWidth(), tabContent.getHeight());
			tabDecor.draw(canvas);
			canvas.restore();
		}
		File file = new File("target/start/" + String.format("%02d-%s.png", screenNo, name));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   picture: " + file.getPath());
	}

	void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			if (tv.getText().length() > 0) {
				System.out.println("   " + tv.getText());
			} else if (tv instanceof EditText && tv.getHint() != null) {
				System.out.println("   [" + tv.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
