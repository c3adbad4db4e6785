/*
 * Exercises LookActivity, which deals gift cards into a CardView from the answers passed in its
 * intent, here 男票, 生日 and an empty third answer. Gifts are saved by DiscoverData before the screen
 * opens, and open starts it and idles so the card load has finished. Swipes are simulated with raw
 * touch events on the CardView, and topTitle reads the card drawn on top, so each test checks what
 * the user would see after a swipe.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobStore;

import com.chiemy.cardview.view.CardView;
import com.fenvino.model.LiPin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LookActivityTest {
	/**
	 * Id of the only setup gift that is 上架 and carries both 男票 and 生日.
	 */
	Context context;
	String fits;

	@Before
	public void gifts() {
		context = RuntimeEnvironment.getApplication();
		// Each of the other two misses one condition: 手工巧克力 lacks 男票, and 旧款台灯 is 下架.
		fits = DiscoverData.liPin(context, "星空投影灯", "上架", "男票,女票", "生日,约会");
		DiscoverData.liPin(context, "手工巧克力", "上架", "女票", "生日");
		DiscoverData.liPin(context, "旧款台灯", "下架", "男票", "生日");
	}

	Intent answers() {
		return new Intent(context, LookActivity.class).putExtra(LookActivity.KEYCODE_DUIXIANG, "男票")
				.putExtra(LookActivity.KEYCODE_PURPOSE, "生日").putExtra(LookActivity.KEYCODE_CHARARCTER, "");
	}

	LookActivity open() {
		LookActivity activity = Robolectric.buildActivity(LookActivity.class, answers()).setup().get();
		idle();
		return activity;
	}

	/**
	 * Sends one touch at height 100 with equal down and event times; the event is recycled after
	 * dispatch because MotionEvent.obtain takes it from a shared pool.
	 */
	static void touch(View view, int action, float x) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger drags the top card most of the way across the screen. */
	static void swipe(LookActivity activity) {
		CardView cards = (CardView) activity.findViewById(R.id.cardView1);
		touch(cards, MotionEvent.ACTION_DOWN, 20);
		// Moves in steps of 60 pixels from the down point at 20 toward the view's width, then
		// lifts at the right edge.
		for (int x = 60; x < cards.getWidth(); x += 60) {
			touch(cards, MotionEvent.ACTION_MOVE, x);
		}
		touch(cards, MotionEvent.ACTION_UP, cards.getWidth());
		idle();
	}

	static String topTitle(LookActivity activity) {
		CardView cards = (CardView) activity.findViewById(R.id.cardView1);
		// The last child is the one a ViewGroup draws over the others, so it is the top card.
		return ((TextView) cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.description)).getText().toString();
	}

	@Test
	public void onlyListedGiftsFittingTheAnswersAreDealtAndLikedOrOpened() {
		LookActivity activity = open();
		CardView cards = (CardView) activity.findViewById(R.id.cardView1);
		// Only the one fitting gift becomes a card.
		assertEquals(1, cards.getChildCount());
		assertEquals("星空投影灯", topTitle(activity));

		activity.findViewById(R.id.LookActivity_ImageView_zan).performClick();
		idle();
		assertEquals(4, BmobStore.get(BmobStore.dir(context), "LiPin", fits).get("liPinShouCangTime").getAsInt());

		// The detail button opens LiPinDetailActivity with the top card's gift in the "lipin"
		// extra.
		activity.findViewById(R.id.LookActivity_ImageView_detail).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiPinDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("星空投影灯", ((LiPin) detail.getSerializableExtra("lipin")).getLiPinTitle());
	}

	/** A short page is the last: swiping its last card shows the end, whose tap closes the screen. */
	@Test
	public void lastCardOfTheLastPageShowsTheEnd() {
		LookActivity activity = open();
		View end = activity.findViewById(R.id.relativelayout_show);
		assertEquals(View.GONE, end.getVisibility());
		swipe(activity);
		assertEquals(View.VISIBLE, end.getVisibility());
		end.performClick();
		assertTrue(activity.isFinishing());
	}

	/** A full page of 100 is followed, when its cards run out, by the next page. */
	@Test
	public void fullPageRunningOutDealsTheNextPage() {
		// With these 100 the answers match 101 gifts, more than one page of 100, so after 100
		// swipes a card remains and the end view stays hidden.
		for (int i = 0; i < 100; i++) {
			DiscoverData.liPin(context, "礼品" + i, "上架", "男票", "生日");
		}
		LookActivity activity = open();
		for (int i = 0; i < 100; i++) {
			swipe(activity);
		}
		assertEquals("礼品99", topTitle(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.relativelayout_show).getVisibility());
	}

	/** Favouring needs a login, and saves a gift once per user. */
	@Test
	public void favouriteIsSavedOnceAndOnlyWhenLoggedIn() {
		LookActivity activity = open();
		View favourite = activity.findViewById(R.id.LookActivity_ImageView_shoucang);
		favourite.performClick();
		idle();
		// Logged out, the click saves nothing.
		assertEquals(0, BmobStore.list(BmobStore.dir(context), "ShouCang").size());

		Accounts.signUp(context, "13800000002", "secret1", null);
		favourite.performClick();
		idle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		favourite.performClick();
		idle();
		assertEquals("亲，这个礼品你已经收藏过啦", ShadowToast.getTextOfLatestToast());
		assertEquals(1, BmobStore.list(BmobStore.dir(context), "ShouCang").size());
		// The single row points at the card's gift.
		assertEquals(fits, BmobStore.list(BmobStore.dir(context), "ShouCang").get(0)
				.getAsJsonObject("shouCangLiPin").get("objectId").getAsString());
	}

	/** A card screen that was closed takes no part when a later one runs out of cards. */
	@Test
	public void closedScreenIgnoresALaterOnesCards() {
		// This screen is destroyed before the second one opens; swiping the second one's only card
		// must leave the destroyed screen's end view hidden.
		LookActivity closed = Robolectric.buildActivity(LookActivity.class, answers()).setup().destroy().get();
		idle();
		swipe(open());
		assertEquals(View.GONE, closed.findViewById(R.id.relativelayout_show).getVisibility());
	}
}
