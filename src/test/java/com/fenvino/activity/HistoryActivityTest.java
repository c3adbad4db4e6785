/*
 * Tests the browse-history screen against BrowseRecord rows written straight into the BmobStore
 * directory. record() writes one row linking an installation id to a LiPin, and open() builds
 * HistoryActivity and then idles before anything is read. The first test mixes repeated, off-shelf
 * and other-device rows, then checks grouping, the detail intent and the clearing dialog. The
 * second checks the empty view, whose link posts HomeFirstEvent on the default EventBus and
 * finishes the screen.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobStore;

import com.fenvino.event.HomeFirstEvent;
import com.fenvino.model.LiPin;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
	/**
	 * A field initializer runs for each test instance, so every test reads the application
	 * Robolectric set up for that test.
	 */
	Context context = RuntimeEnvironment.getApplication();

	void record(String installation, String liPin) {
		JsonObject row = new JsonObject();
		row.addProperty("browseInstallation", installation);
		// browseLiPin is stored as the pointer object BmobStore.pointer builds, not as the bare id
		// string.
		row.add("browseLiPin", BmobStore.pointer("LiPin", liPin));
		BmobStore.save(BmobStore.dir(context), "BrowseRecord", row);
	}

	HistoryActivity open() {
		HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		idle();
		return activity;
	}

	/**
	 * This device's records of listed gifts show, one row a gift; clearing (with its confirmation)
	 * deletes all of this device's records, and only those.
	 */
	@Test
	public void deviceRecordsShowGroupedAndAreCleared() {
		String device = BmobInstallation.getCurrentInstallation(context).getInstallationId();
		String lamp = DiscoverData.liPin(context, "星空投影灯", "上架", "男票", "生日");
		String old = DiscoverData.liPin(context, "旧款台灯", "下架", "男票", "生日");
		// Eleven records of one gift must still give a single row, so rows are per gift, not per
		// record; with the off-shelf gift and the other device's row, 13 records exist.
		for (int i = 0; i < 11; i++) {
			record(device, lamp);
		}
		record(device, old);
		record("another-device", lamp);

		HistoryActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.HistoryActivity_listview);
		// The off-shelf gift and the other device's record add no row, leaving 1.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("星空投影灯", ((TextView) row.findViewById(R.id.ForYouCollectAdapter_TextView_title)).getText().toString());
		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals("星空投影灯", ((LiPin) detail.getSerializableExtra("lipin")).getLiPinTitle());

		activity.findViewById(R.id.right_text_title_textview).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_positive).performClick();
		idle();
		assertTrue(activity.isFinishing());
		// Of the 13 records, the 12 carrying this device's id are deleted and only the other
		// device's one remains.
		assertEquals(1, BmobStore.list(BmobStore.dir(context), "BrowseRecord").size());
		assertEquals("another-device", BmobStore.list(BmobStore.dir(context), "BrowseRecord").get(0)
				.get("browseInstallation").getAsString());
	}

	/**
	 * EventBus of this package calls a subscriber's public method named onEvent, so the method's
	 * name and visibility must stay as they are.
	 */
	public static class HomeWatcher {
		boolean asked;

		public void onEvent(HomeFirstEvent event) {
			asked = true;
		}
	}

	/** With no records the empty view shows; its link sends the user to the Home tab. */
	@Test
	public void noRecordsLeadHome() {
		HistoryActivity activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relativelayout_show).getVisibility());
		HomeWatcher home = new HomeWatcher();
		EventBus.getDefault().register(home);
		activity.findViewById(R.id.TextView_giftEmpty_tosee).performClick();
		// Unregistered right after the click, so the event counts only if it is posted during
		// performClick itself.
		EventBus.getDefault().unregister(home);
		assertTrue(home.asked);
		assertTrue(activity.isFinishing());
	}
}
