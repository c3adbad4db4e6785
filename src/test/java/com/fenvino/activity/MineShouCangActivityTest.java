/*
 * Checks the favourites screen against the store: only the signed-in user's favourites of gifts
 * marked 上架 are listed, a row opens the gift's detail, and a reused row shows its own gift's
 * picture. favourite() writes ShouCang records that point at a user and a gift. The store is set
 * up before the activity is built, so its first load sees every record.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobStore;

import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.ShouCang;
import com.fenvino.model.LiPin;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineShouCangActivityTest {
	Context context = RuntimeEnvironment.getApplication();

	/**
	 * Writes a ShouCang row linking the user's object id to the gift's object id.
	 */
	void favourite(LiPinUser user, String liPin) {
		JsonObject row = new JsonObject();
		row.add("shouCangUser", BmobStore.pointer("_User", user.getObjectId()));
		row.add("shouCangLiPin", BmobStore.pointer("LiPin", liPin));
		BmobStore.save(BmobStore.dir(context), "ShouCang", row);
	}

	/** Only the user's favourites of listed gifts show; a row opens the gift. */
	@Test
	public void ownListedFavouritesShowAndOpen() {
		String lamp = DiscoverData.liPin(context, "星空投影灯", "上架", "男票", "生日");
		String old = DiscoverData.liPin(context, "旧款台灯", "下架", "男票", "生日");
		// Another user's favourites of the same gifts are seeded so the test shows that they are
		// left out.
		LiPinUser other = Accounts.signUp(context, "13800000004", "secret1", null);
		favourite(other, old);
		favourite(other, lamp);
		// Signed up last, so this user is the one the screen loads for.
		LiPinUser user = Accounts.signUp(context, "13800000005", "secret1", null);
		favourite(user, old);
		favourite(user, lamp);

		MineShouCangActivity activity = Robolectric.buildActivity(MineShouCangActivity.class).setup().get();
		idle();
		ListView list = (ListView) activity.findViewById(R.id.HistoryActivity_listview);
		// Of the four favourites, only this user's one for the listed lamp shows.
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("星空投影灯", ((TextView) row.findViewById(R.id.ForYouCollectAdapter_TextView_title)).getText().toString());
		assertEquals("￥99.0", ((TextView) row.findViewById(R.id.ForYouCollectAdapter_TextView_price)).getText().toString());
		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiPinDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The gift goes to the detail screen as a Serializable LiPin under the key lipin.
		assertEquals(lamp, ((LiPin) detail.getSerializableExtra("lipin")).getObjectId());
	}

	/** A row reused for another favourite shows that gift's picture. */
	@Test
	public void reusedRowShowsItsOwnGiftsPicture() {
		LiPinUser user = Accounts.signUp(context, "13800000005", "secret1", null);
		for (String name : new String[] { "lamp", "scarf" }) {
			String gift = DiscoverData.liPin(context, name, "上架", "男票", "生日");
			// Each gift gets its own picture URL, so the two rows can be told apart by image.
			JsonObject picture = Shop.file();
			picture.addProperty("url", "file:///nonexistent/" + name + ".png");
			BmobStore.update(BmobStore.dir(context), "LiPin", gift, Shop.fields("liPinTuPian", picture));
			favourite(user, gift);
		}
		MineShouCangActivity activity = Robolectric.buildActivity(MineShouCangActivity.class).setup().get();
		idle();
		ListView list = (ListView) activity.findViewById(R.id.HistoryActivity_listview);
		android.view.View row = list.getAdapter().getView(0, null, list);
		// The row built for the first gift is rebound to the second.
		list.getAdapter().getView(1, row, list);
		String shown = ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.imageview_ad1));
		String second = ((ShouCang) list.getAdapter().getItem(1)).getShouCangLiPin().getLiPinTuPian().getFileUrl(context);
		// Checked with startsWith because Universal Image Loader keys a view's load by the URI
		// with a size suffix added.
		assertTrue(shown, shown.startsWith(second));
	}
}
