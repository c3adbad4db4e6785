/*
 * Checks the review screens under Robolectric against the BmobStore data that Shop prepares.
 * Before each test it makes one order with status 待评价 and one with 待收货, so only the first lists an
 * item to review. MineCommentActivity holds two fragment pages, one for items to review and one
 * for written reviews, and list finds a page's ListView by fragment class. The tests write a
 * review through CommentLiPinActivity and check the stored PingLun, the order status, the item
 * link and the page reloads. They also cover pictures that fail, and an item without its style.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.bmob.v3.BmobStore;

import com.fenvino.app.FenviNoConstants;
import com.fenvino.event.OrderCommentDaiPingJiaEvent;
import com.fenvino.fragment.MineDaiPingJiaFragment;
import com.fenvino.fragment.MineYiPingJiaFragment;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My reviews (to write, written) and writing a gift's review. */
@RunWith(RobolectricTestRunner.class)
public class MineCommentActivityTest {
	Shop shop;
	JsonObject order;

	@Before
	public void receivedOrder() {
		shop = new Shop();
		order = shop.order("待评价", shop.style("Mug", 2000, 10));
		shop.order("待收货", shop.style("Vase", 3000, 10));
	}

	static ListView list(MineCommentActivity reviews, Class<?> page, int id) {
		// Returns the ListView with the given id from the first attached fragment of the given
		// class. It fails the test if no such page is attached.
		for (Fragment fragment : reviews.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(fragment)) {
				return (ListView) fragment.getView().findViewById(id);
			}
		}
		throw new AssertionError("no page " + page.getSimpleName());
	}

	@Test
	public void aReceivedGiftIsReviewedAndMovesToWritten() {
		MineCommentActivity reviews = Robolectric.buildActivity(MineCommentActivity.class).setup().get();
		idle();
		// The pages' views are made again, as a pager or the back stack does.
		FragmentManager pages = reviews.getSupportFragmentManager();
		// The loop runs over a copy, since the detach and attach transactions can change the
		// manager's fragment list.
		for (Fragment page : new ArrayList<Fragment>(pages.getFragments())) {
			// commitNow runs each transaction at once, so the pages' views are rebuilt before the
			// lists are looked up.
			pages.beginTransaction().detach(page).commitNow();
			pages.beginTransaction().attach(page).commitNow();
		}
		idle();
		ListView toWrite = list(reviews, MineDaiPingJiaFragment.class, R.id.MineDaiPingJiaFragment_ListView);
		ListView written = list(reviews, MineYiPingJiaFragment.class, R.id.MineYiPingJiaFragment_ListView);
		// The empty-page marker is reached through the written list's grandparent, the page
		// layout.
		View noneWritten = ((View) written.getParent().getParent()).findViewById(R.id.relativelayout_show);
		assertEquals(1, toWrite.getAdapter().getCount());
		assertEquals(0, written.getAdapter().getCount());
		assertEquals(View.VISIBLE, noneWritten.getVisibility());

		toWrite.performItemClick(null, 0, 0);
		Intent start = shadowOf(reviews).getNextStartedActivity();
		assertEquals(CommentLiPinActivity.class.getName(), start.getComponent().getClassName());
		// The tap also puts the order into FenviNoConstants.currentDingDan for the review screen
		// to use.
		assertEquals(Shop.id(order), FenviNoConstants.currentDingDan.getObjectId());

		CommentLiPinActivity write = Robolectric.buildActivity(CommentLiPinActivity.class, start).setup().get();
		assertEquals("Mug", ((TextView) write.findViewById(R.id.CommentLiPinActivity_textview_title)).getText().toString());
		EditText text = (EditText) write.findViewById(R.id.CommentOrderActivity_EditText_commentText);
		text.setText("很好");
		write.findViewById(R.id.CommentOrderActivity_Button_commit).performClick();
		// Two characters fall below the ten-character minimum in the toast, so the commit is
		// refused and nothing is stored.
		assertEquals("评价不足10个字，请您认真补齐", ShadowToast.getTextOfLatestToast());
		assertTrue(BmobStore.list(shop.dir, "PingLun").isEmpty());

		((RatingBar) write.findViewById(R.id.CommentOrderActivity_RatingBar_rank)).setRating(4);
		text.setText("杯子很漂亮，朋友收到后非常喜欢");
		write.findViewById(R.id.CommentOrderActivity_Button_commit).performClick();
		idle();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertTrue(write.isFinishing());
		List<JsonObject> saved = BmobStore.list(shop.dir, "PingLun");
		assertEquals(1, saved.size());
		// The rating of 4 set on the bar is stored as pingLunXingji 4.0.
		assertEquals(4.0, saved.get(0).get("pingLunXingji").getAsDouble(), 1e-9);
		assertEquals(shop.userId, saved.get(0).getAsJsonObject("pingLunUser").get("objectId").getAsString());
		// A successful review sets the order status to 已评价 and links the order's item to the new
		// PingLun.
		assertEquals("已评价", shop.get("DingDan", order).get("dingDanOrderStatus").getAsString());
		JsonObject item = BmobStore.list(shop.dir, "DingDanLiPin").get(0);
		assertEquals(Shop.id(saved.get(0)), item.getAsJsonObject("pingLun").get("objectId").getAsString());

		// The posted event reloads both pages.
		idle();
		assertEquals(0, toWrite.getAdapter().getCount());
		assertEquals(1, written.getAdapter().getCount());
		assertEquals(View.GONE, noneWritten.getVisibility());
		// A further review's event reloads the page while it lists this one; meanwhile a pull moves the list.
		EventBus.getDefault().post(new OrderCommentDaiPingJiaEvent());
		written.layout(0, written.getTop() + 1, written.getRight(), written.getBottom() + 1);
		idle();
		// Despite the extra reload and the shifted layout, the written page still holds exactly
		// one review.
		assertEquals(1, written.getAdapter().getCount());
		// The review's own photo opens, though the gift has no picture.
		BmobStore.update(shop.dir, "PingLun", Shop.id(saved.get(0)), Shop.fields("pingLunTuPian", Shop.file()));
		BmobStore.update(shop.dir, "LiPin", saved.get(0).getAsJsonObject("pingLunLiPin").get("objectId").getAsString(), Shop.fields("liPinTuPian", null));
		reviews = Robolectric.buildActivity(MineCommentActivity.class).setup().get();
		idle();
		Shop.rowView(list(reviews, MineYiPingJiaFragment.class, R.id.MineYiPingJiaFragment_ListView), 0).findViewById(R.id.CommentsListAdapter_ImageView_icon).performClick();
		// The icon tap opens PortraitShowActivity with the URL of the review's own file.
		assertEquals(Shop.file().get("url").getAsString(), shadowOf(reviews).getNextStartedActivity().getStringExtra(PortraitShowActivity.KEY_Portrait));
	}

	@Test
	public void aPictureThatCannotBeReadOrUploadedIsLeftOutOfTheReview() throws Exception {
		MineCommentActivity reviews = Robolectric.buildActivity(MineCommentActivity.class).setup().get();
		idle();
		list(reviews, MineDaiPingJiaFragment.class, R.id.MineDaiPingJiaFragment_ListView).performItemClick(null, 0, 0);
		CommentLiPinActivity write = Robolectric.buildActivity(CommentLiPinActivity.class, shadowOf(reviews).getNextStartedActivity()).setup().get();
		// No file exists at this path under the cache dir, so picking it gives the
		// unreadable-picture toast.
		Shop.pick(write, new File(shop.context.getCacheDir(), "removed.png").getAbsolutePath());
		assertEquals("图片无法读取", ShadowToast.getTextOfLatestToast());
		shop.uploadsFail(true);
		Shop.pick(write, shop.photo().getAbsolutePath());
		assertEquals("上传评论图片失败", ShadowToast.getTextOfLatestToast());
		// With uploads set to fail, a readable photo gives the upload-failure toast, and the
		// latest dialog is left closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		((EditText) write.findViewById(R.id.CommentOrderActivity_EditText_commentText)).setText("杯子很漂亮，朋友收到后非常喜欢");
		write.findViewById(R.id.CommentOrderActivity_Button_commit).performClick();
		idle();
		// The review still saves, without a pingLunTuPian field.
		assertFalse(BmobStore.list(shop.dir, "PingLun").get(0).has("pingLunTuPian"));
	}

	@Test
	public void anItemWithoutItsStyleIsListedAndItsPictureOpensNothing() {
		// A second item in the same order with no style pointer, so its row has neither a style
		// nor a picture.
		shop.row("DingDanLiPin", "dingDan", shop.ptr("DingDan", order), "liPinNum", 1, "userId", shop.userId);
		MineCommentActivity reviews = Robolectric.buildActivity(MineCommentActivity.class).setup().get();
		idle();
		ListView toWrite = list(reviews, MineDaiPingJiaFragment.class, R.id.MineDaiPingJiaFragment_ListView);
		assertEquals(2, toWrite.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			Shop.rowView(toWrite, i).findViewById(R.id.CommentOrderActivity_ImageView_goodsIcon).performClick();
		}
		// Only the gift with its style and picture opens.
		assertEquals(PortraitShowActivity.class.getName(), shadowOf(reviews).getNextStartedActivity().getComponent().getClassName());
		// Once the one started intent is taken the queue is empty, which shows the other tap
		// started nothing.
		assertNull(shadowOf(reviews).getNextStartedActivity());
	}
}
