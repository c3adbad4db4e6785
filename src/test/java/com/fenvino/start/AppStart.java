package com.fenvino.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.fenvino.widget.NoCancelProgressDialog;

import com.fenvino.stubs.server.OrderPayServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): opens the app as a user does, in Robolectric. It runs the
 * manifest's launcher (or the Activity named by -Dstart.open="<class> [key=value ...]"), prints
 * the visible texts of each screen that shows, of a dialog on top of it and the toast shown since,
 * writes its PNG under target/start/, and follows the app as Android's back stack does: to the
 * next Activity, and back with its result to the one that started it when it finishes. First-run
 * guides are passed the way a user passes them: the guide pages are paged to the last one and
 * tapped, a guide picture laid over a screen is tapped away. MainTabActivity's current tab Activity
 * is started and shown inside it, as the real TabHost would (Robolectric's starts none), again
 * after each tab switch. -Dstart.store=<dir> copies that directory into the Bmob replacement's
 * store first; -Dstart.push="<message>" pushes it to this device and follows the notification it
 * gives. -Dstart.tap="step ..." acts as the user where the app stays on a screen, one step at a
 * time: "id=text" types into a view, "id" taps it, "id:n" taps row n of a list (else the n-th
 * view with that id), "back" presses the back key; a step reaches only a view a finger can
 * (android ids too, e.g. button1). Run by exec:exec, not by surefire.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	static final int MAX_SCREENS = 20;
	int screenNo;
	int toasts;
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
		File[] pictures = new File("target/start").listFiles();
		for (File picture : pictures == null ? new File[0] : pictures) {
			picture.delete();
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
		if (intent != null) {
			run(intent);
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

	/** An Activity on the back stack: the tab it hosts, and which Activity started it for which request. */
	static class Screen {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final int requestCode;
		final Activity from;
		final Map<String, ActivityController<? extends Activity>> tabs = new HashMap<String, ActivityController<? extends Activity>>();
		ActivityController<? extends Activity> tab;
		String tabTag;

		Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity from) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
			this.from = from;
		}

		Activity activity() {
			return controller.get();
		}

		/** The Activity a finger reaches: the current tab's, else the screen's own. */
		Activity shown() {
			return tab != null ? tab.get() : controller.get();
		}
	}

	/**
	 * Opens intent and follows the app as Android's back stack does: a started Activity goes on
	 * top, a finished one hands its result back to the one that started it for one, which shows again.
	 * Ends when the first screen finishes or the app waits with no tap left.
	 */
	void run(Intent intent) throws Exception {
		LinkedList<Screen> stack = new LinkedList<Screen>();
		stack.push(open(intent, -1, null));
		print(stack.peek());
		for (int screens = 1; true; ) {
			Screen top = stack.peek();
			IntentForResult started = started(top.activity());
			boolean opened = started != null && screens++ < MAX_SCREENS;
			if (opened) {
				if (finished(top)) {
					result(drop(stack));
				} else {
					top.controller.pause().stop();
					if (top.tab != null) {
						top.tab.pause().stop();
					}
				}
				stack.push(open(started.intent, started.requestCode, top.shown()));
			} else if (finished(top)) {
				drop(stack);
				if (stack.isEmpty()) {
					return;
				}
				Screen back = stack.peek();
				back.controller.restart();
				if (back.tab != null) {
					back.tab.restart();
				}
				result(top);
				back.controller.resume();
				if (back.tab != null) {
					back.tab.resume();
				}
				idle();
			} else if (started != null || !act(top)) {
				return;
			}
			top = stack.peek();
			// A screen that finishes as soon as it opens still shows once.
			if (shadowOf(top.activity()).peekNextStartedActivityForResult() == null && (opened || !finished(top))) {
				print(top);
			}
		}
	}

	/** A step of the user's on the screen: a new tab shown, a guide passed or the next tap; false when none is left. */
	boolean act(Screen screen) throws Exception {
		if (showTab(screen) || dialog(screen) == null && (passGuide(screen.activity()) || passGuide(screen.shown()))) {
			return true;
		}
		return !taps.isEmpty() && tap(screen);
	}

	boolean finished(Screen screen) {
		return screen.activity().isFinishing() || screen.shown().isFinishing();
	}

	/** Takes the finished screen off the top of the stack. */
	Screen drop(LinkedList<Screen> stack) {
		Screen top = stack.pop();
		top.controller.pause().stop().destroy();
		return top;
	}

	/** Hands a finished screen's result to the Activity that started it for one. */
	void result(Screen finished) {
		if (finished.requestCode >= 0) {
			shadowOf(finished.from).receiveResult(finished.intent, shadowOf(finished.activity()).getResultCode(),
					shadowOf(finished.activity()).getResultIntent());
		}
	}

	Screen open(Intent intent, int requestCode, Activity from) throws Exception {
		Screen screen = new Screen(setUp(intent), intent, requestCode, from);
		idle();
		showTab(screen);
		return screen;
	}

	/** Creates, starts and resumes the Activity that intent names. */
	ActivityController<? extends Activity> setUp(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	/**
	 * Starts (or resumes) the current tab's Activity of a TabActivity and shows it inside, as the
	 * real TabHost would (Robolectric's starts none). False when the current tab is already shown.
	 */
	boolean showTab(Screen screen) throws Exception {
		if (!(screen.activity() instanceof TabActivity)) {
			return false;
		}
		TabHost.TabSpec spec = shadowOf(((TabActivity) screen.activity()).getTabHost()).getCurrentTabSpec();
		if (spec.getTag().equals(screen.tabTag)) {
			return false;
		}
		if (screen.tab != null) {
			screen.tab.pause();
		}
		screen.tabTag = spec.getTag();
		screen.tab = screen.tabs.get(spec.getTag());
		if (screen.tab == null) {
			screen.tab = setUp(shadowOf(spec).getContentAsIntent());
			screen.tabs.put(spec.getTag(), screen.tab);
		} else {
			screen.tab.resume();
		}
		idle();
		return true;
	}

	/** The Activity the app started last since the last look, with its request code; null if none. */
	IntentForResult started(Activity any) {
		IntentForResult last = shadowOf(any).getNextStartedActivityForResult();
		while (shadowOf(any).getNextStartedActivityForResult() != null || shadowOf(any).getNextStartedActivity() != null) {
			// an app shows the last Activity it starts
		}
		return last;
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

	/**
	 * Does the next step where a finger can: in the dialog on top when one shows, else on the
	 * screen (its tab first). False, after saying so, when no such view is shown and enabled.
	 */
	boolean tap(Screen screen) throws Exception {
		String step = taps.poll();
		System.out.println("(tap " + step + ")");
		Dialog dialog = dialog(screen);
		if (step.equals("back")) {
			KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			Window.Callback target = dialog != null ? dialog : screen.activity();
			target.dispatchKeyEvent(down);
			target.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
			waitForServer(screen);
			return true;
		}
		String name = step.split("[=:]")[0];
		int n = !step.contains("=") && step.contains(":") ? Integer.parseInt(step.substring(step.indexOf(':') + 1)) : 0;
		Activity activity = screen.shown();
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		id = id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android");
		List<View> views = new ArrayList<View>();
		if (dialog != null) {
			reachable(dialog.getWindow().getDecorView(), id, false, views, n + 1);
		} else {
			reachable(activity.getWindow().getDecorView(), id, true, views, n + 1);
			if (screen.tab != null) {
				reachable(screen.activity().getWindow().getDecorView(), id, true, views, n + 1);
			}
		}
		// id:n taps row n of a list or grid, else the n-th view with the id.
		AdapterView<?> list = views.isEmpty() ? null : find(views.get(0), AdapterView.class);
		View view = list != null ? views.get(0) : views.size() > n ? views.get(n) : null;
		if (view == null) {
			System.out.println("(no view " + name + " shown and enabled here to tap)");
			taps.clear();
			return false;
		}
		if (step.contains("=")) {
			((TextView) view).setText(step.substring(step.indexOf('=') + 1));
			return true;
		} else if (list != null && step.contains(":")) {
			list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
		} else {
			view.performClick();
		}
		waitForServer(screen);
		showTab(screen);
		return true;
	}

	/** A form posted to the server replacement answers on a worker thread: wait while its progress dialog shows. */
	void waitForServer(Screen screen) throws InterruptedException {
		idle();
		for (int i = 0; i < 600 && dialog(screen) instanceof NoCancelProgressDialog; i++) {
			Thread.sleep(25);
			idle();
		}
	}

	/** The dialog showing on top of the screen (its own or its tab's), or null. */
	Dialog dialog(Screen screen) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Context owner = shown.get(i).getContext();
			while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (shown.get(i).isShowing() && (owner == screen.activity() || owner == screen.shown())) {
				return shown.get(i);
			}
		}
		return null;
	}

	/**
	 * Adds to found, in order and until it holds count, the views with the id that are shown and
	 * enabled and, on a screen, inside it once scrolled to as a user would (not on another page of
	 * a pager). A dialog is not laid out at a phone's size here, so its views need only be shown.
	 */
	void reachable(View view, int id, boolean onScreen, List<View> found, int count) {
		if (found.size() == count) {
			return;
		}
		if (view.getId() == id && view.isShown() && view.isEnabled()) {
			view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
			if (!onScreen || view.getGlobalVisibleRect(new Rect())) {
				found.add(view);
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			reachable(((ViewGroup) view).getChildAt(i), id, onScreen, found, count);
		}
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
	void print(Screen screen) throws Exception {
		Activity activity = screen.activity();
		Activity tab = screen.tab == null ? null : screen.tab.get();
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
		Dialog dialog = dialog(screen);
		if (dialog != null) {
			System.out.println("   -- dialog on top:");
			printTexts(dialog.getWindow().getDecorView());
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
		}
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
