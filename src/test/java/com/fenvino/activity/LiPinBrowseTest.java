/*
 * Covers gift browsing, from the category tab down to keyword search, on rows written straight
 * into a BmobStore directory. shop() stores a plain class, two themes with sortNumber 2 and 1, a
 * banner class holding a page URL, a subclass under the plain class and one under another parent.
 * gift() adds a gift to that class and subclass. Screens are built with Robolectric and idled,
 * then checked by adapter counts, first items and the next started intent. Several tests set class
 * and subclass ids in FenviNoConstants first, because that is where those screens read them.
 */
package com.fenvino.activity;

import static com.fenvino.activity.Accounts.idle;
import static com.fenvino.activity.Shop.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bmob.v3.BmobStore;

import com.fenvino.app.FenviNoConstants;
import com.fenvino.event.HomeFirstEvent;
import com.fenvino.model.LiPin;
import com.fenvino.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Browsing gifts: the category tab, a category, a subcategory's sort tabs and the
 * keyword search, on rows put into the Bmob replacement as the shop's back office keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class LiPinBrowseTest {
	/**
	 * Set in shop() and used by gift(), so gift() works only after shop() has run.
	 */
	File dir;
	String classId, subClassId;

	String gift(String title, String status, double price, int sales, String... more) {
		// Price is given in whole units and stored times 100, the market price times 200: a price
		// of 99 becomes 9900.0 and 19800.0.
		JsonObject gift = fields("liPinTitle", title, "liPinStatus", status, "liPinShouJia", price * 100, "liPinShiChangJia", price * 200, "gouMaiCiShu", sales,
				"liPinClassString", classId, "liPinSubClassString", subClassId);
		// Extra columns come as name, value pairs, so their count must be even.
		for (int i = 0; i < more.length; i += 2) {
			gift.addProperty(more[i], more[i + 1]);
		}
		return BmobStore.save(dir, "LiPin", gift).get("objectId").getAsString();
	}

	@Before
	public void shop() {
		dir = BmobStore.dir(RuntimeEnvironment.getApplication());
		// The only plain visible class: two others are themes, and the banner class has no isShow,
		// so the class grid counts 1.
		classId = BmobStore.save(dir, "LiPinClass", fields("fenLeiMingCheng", "首饰", "isFenLeiNoBanner", true, "isShow", true)).get("objectId").getAsString();
		BmobStore.save(dir, "LiPinClass", fields("fenLeiMingCheng", "情人节", "isTheme", true, "isShow", true, "sortNumber", 2));
		// sortNumber 1 must sort before 2, so 圣诞节 comes first in the theme grid even though it is
		// saved second.
		BmobStore.save(dir, "LiPinClass", fields("fenLeiMingCheng", "圣诞节", "isTheme", true, "isShow", true, "sortNumber", 1));
		BmobStore.save(dir, "LiPinClass", fields("fenLeiMingCheng", "企业馆", "isBanner", true, "liPinClassURL", "file:///android_asset/x.html"));
		subClassId = BmobStore.save(dir, "LiPinSubClass", fields("fenLeiMingCheng", "项链", "parentClass", BmobStore.pointer("LiPinClass", classId))).get("objectId").getAsString();
		// A subclass under another parent, which the category screen must leave out, so its grid
		// counts 1.
		BmobStore.save(dir, "LiPinSubClass", fields("fenLeiMingCheng", "别处的", "parentClass", BmobStore.pointer("LiPinClass", "other")));
	}

	static void click(AdapterView<?> view, int position) {
		// Passes the child view only when the adapter view has laid it out, and null otherwise;
		// the click still reaches the listener, with an id of 0.
		view.performItemClick(view.getChildCount() > position ? view.getChildAt(position) : null, position, 0);
	}

	/**
	 * Returns the first direct ListView child, or null when there is none; the pull-to-refresh
	 * views hold their list one level down.
	 */
	static ListView listOf(android.view.ViewGroup refreshView) {
		for (int i = 0; i < refreshView.getChildCount(); i++) {
			if (refreshView.getChildAt(i) instanceof ListView) {
				return (ListView) refreshView.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void categoryTabShowsClassesAndThemesAndOpensACategoryOrTheBannerPage() {
		LiPinClassActivity activity = Robolectric.buildActivity(LiPinClassActivity.class).setup().get();
		idle();
		AdapterView<?> classes = (AdapterView<?>) activity.findViewById(R.id.staggeredGridView1);
		AdapterView<?> themes = (AdapterView<?>) activity.findViewById(R.id.staggeredGridView2);
		assertEquals(1, classes.getAdapter().getCount());
		assertEquals("圣诞节", ((com.fenvino.model.LiPinClass) themes.getAdapter().getItem(0)).getFenLeiMingCheng());

		((RadioButton) activity.findViewById(R.id.typeRight)).setChecked(true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lipinclass_theme_linearlayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lipinclass_linearlayout).getVisibility());

		click(classes, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiPinSubClassActivity.class.getName(), next.getComponent().getClassName());
		// The chosen class is handed on through FenviNoConstants rather than the intent.
		assertEquals(classId, FenviNoConstants.currentLiPinClassObjectId);
		assertEquals("首饰", FenviNoConstants.currentLiPinClassName);

		activity.findViewById(R.id.imageview_topFenLei).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WapActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("file:///android_asset/x.html", next.getStringExtra("url"));
	}

	@Test
	public void categoryShowsItsSubclassesAndListedGiftsAndOpensThem() {
		String necklace = gift("银项链", "上架", 99, 1);
		// An off-shelf gift in the same class, which must not appear, so the gift grid counts 1.
		gift("下架的", "下架", 1, 1);
		FenviNoConstants.currentLiPinClassObjectId = classId;
		FenviNoConstants.currentLiPinClassName = "首饰";
		LiPinSubClassActivity activity = Robolectric.buildActivity(LiPinSubClassActivity.class).setup().get();
		idle();
		AdapterView<?> subClasses = (AdapterView<?>) activity.findViewById(R.id.lipinsubclass_GridView_subclass);
		AdapterView<?> gifts = (AdapterView<?>) activity.findViewById(R.id.lipinsubclass_GridView_lipin);
		assertEquals(1, subClasses.getAdapter().getCount());
		assertEquals(1, gifts.getAdapter().getCount());

		click(gifts, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiPinDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(necklace, ((LiPin) next.getSerializableExtra("lipin")).getObjectId());

		click(subClasses, 0);
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiPinSubClassListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(subClassId, FenviNoConstants.currentLiPinSubClassObjectId);
	}

	/** Releases at the bottom before a category's first page answers add no gift twice. */
	@Test
	public void releasesBeforeTheFirstPageAnswersAddNoGiftTwice() {
		for (int i = 0; i < 12; i++) {
			gift("项链" + i, "上架", 10 + i, 1);
		}
		FenviNoConstants.currentLiPinClassObjectId = classId;
		LiPinSubClassActivity activity = Robolectric.buildActivity(LiPinSubClassActivity.class).setup().get();
		View scroll = activity.findViewById(R.id.activity_lipinsubclass_scrollView);
		// Two releases before idle() ask for more while the first page is still pending; the total
		// must be exactly 12, with no gift repeated.
		HomeActivityTest.release(scroll);
		HomeActivityTest.release(scroll);
		idle();
		HomeActivityTest.release(scroll);
		idle();
		assertEquals(12, ((AdapterView<?>) activity.findViewById(R.id.lipinsubclass_GridView_lipin)).getAdapter().getCount());
	}

	@Test
	public void subclassTabsSortByNewestSalesAndPrice() {
		// 畅销 is saved last and has 90 sales, so it leads both the newest tab and the sales tab;
		// 便宜, at 10, leads the price tab.
		gift("贵", "上架", 300, 5);
		gift("便宜", "上架", 10, 1);
		gift("畅销", "上架", 50, 90);
		FenviNoConstants.currentLiPinClassObjectId = classId;
		FenviNoConstants.currentLiPinSubClassObjectId = subClassId;
		FenviNoConstants.currentLiPinSubClassName = "项链";
		LiPinSubClassListActivity activity = Robolectric.buildActivity(LiPinSubClassListActivity.class).setup().get();
		idle();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.LiPinSubClassList_ViewPager);
		String[] firsts = new String[3];
		for (int page = 0; page < 3; page++) {
			// Each tab is a fragment from MyFragmentPagerAdapter with its own gift grid, read
			// through the fragment's view.
			View pageView = ((android.support.v4.app.Fragment) ((com.fenvino.adapter.MyFragmentPagerAdapter) pager.getAdapter()).getItem(page)).getView();
			AdapterView<?> gifts = (AdapterView<?>) pageView.findViewById(R.id.lipinsubclass_GridView_lipin);
			assertEquals(3, gifts.getAdapter().getCount());
			firsts[page] = ((LiPin) gifts.getAdapter().getItem(0)).getLiPinTitle();
		}
		assertEquals("畅销", firsts[0]);
		assertEquals("畅销", firsts[1]);
		assertEquals("便宜", firsts[2]);

		activity.findViewById(R.id.LiPinSubClassList_TextView_JiaGe).performClick();
		assertEquals(2, pager.getCurrentItem());
		// Clicking the price label moves the pager to tab 2 and colours that label 0xFFF84E4E.
		assertEquals(0xFFF84E4E, ((TextView) activity.findViewById(R.id.LiPinSubClassList_TextView_JiaGe)).getCurrentTextColor());
	}

	/** Pulling a sort tab down shows its first page again, with a gift added since. */
	@Test
	public void pullingDownASubclassTabLoadsItsFirstPageAgain() throws Exception {
		gift("旧款", "上架", 10, 1);
		FenviNoConstants.currentLiPinClassObjectId = classId;
		FenviNoConstants.currentLiPinSubClassObjectId = subClassId;
		LiPinSubClassListActivity activity = Robolectric.buildActivity(LiPinSubClassListActivity.class).setup().get();
		idle();
		// Added after the first load, so only a refresh can show it; each tab must count 2
		// afterwards.
		gift("新款", "上架", 20, 2);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.LiPinSubClassList_ViewPager);
		// SwipeRefreshLayout keeps its listener in the private mListener field; reading it by
		// reflection lets onRefresh be called as a pull-down would call it, without a gesture.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		for (int page = 0; page < 3; page++) {
			View pageView = ((android.support.v4.app.Fragment) ((com.fenvino.adapter.MyFragmentPagerAdapter) pager.getAdapter()).getItem(page)).getView();
			((SwipeRefreshLayout.OnRefreshListener) listener.get(pageView.findViewById(R.id.swipe_container))).onRefresh();
			idle();
			assertEquals(2, ((AdapterView<?>) pageView.findViewById(R.id.lipinsubclass_GridView_lipin)).getAdapter().getCount());
		}
	}

	@Test
	public void searchMatchesAnyOfTheTenColumnsOfListedGiftsAndOpensOne() {
		// Matches come from different columns (liPinBeiZhu, liPinShiHeDuiXiang); the off-shelf cup
		// also matches but must be left out, and 玩具 matches nothing.
		gift("保温杯", "上架", 30, 1, "liPinBeiZhu", "送长辈的好礼");
		gift("围巾", "上架", 80, 1, "liPinShiHeDuiXiang", "长辈");
		gift("下架的杯", "下架", 30, 1, "liPinBeiZhu", "长辈");
		gift("玩具", "上架", 20, 1);
		LiPinSearchActivity activity = Robolectric.buildActivity(LiPinSearchActivity.class,
				new Intent().putExtra("title", "长辈").putExtra("content", "长辈")).setup().get();
		idle();
		ListView list = listOf((PullToRefreshListView) activity.findViewById(R.id.LiPinSearchActivity_pull_refresh_view));
		// The adapter holds one row besides the gifts, hence the minus 1.
		assertEquals(2, list.getAdapter().getCount() - 1);
		assertEquals(View.GONE, activity.findViewById(R.id.relativelayout_show).getVisibility());

		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("围巾", ((LiPin) next.getSerializableExtra("lipin")).getLiPinTitle());
	}

	@Test
	public void searchPagesTenGiftsAPullUntilNoneAreLeft() {
		for (int i = 0; i < 12; i++) {
			gift("杯子" + i, "上架", 10 + i, 1);
		}
		LiPinSearchActivity activity = Robolectric.buildActivity(LiPinSearchActivity.class,
				new Intent().putExtra("content", "杯子")).setup().get();
		idle();
		PullToRefreshListView refreshView = (PullToRefreshListView) activity.findViewById(R.id.LiPinSearchActivity_pull_refresh_view);
		ListView list = listOf(refreshView);
		assertEquals(10, list.getAdapter().getCount() - 1);
		// onFooterRefresh is called directly, as a pull at the list's end would; 12 gifts give 10
		// and then 12, and a third call finds none and shows a toast.
		refreshView.onFooterRefresh(refreshView);
		idle();
		assertEquals(12, list.getAdapter().getCount() - 1);
		refreshView.onFooterRefresh(refreshView);
		idle();
		assertEquals(12, list.getAdapter().getCount() - 1);
		assertEquals("客官您好：小二正在玩命上新中…", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Counts HomeFirstEvent posts; EventBus reaches it through its public onEvent method.
	 */
	public static class HomeFirstCatcher {
		int events;

		public void onEvent(HomeFirstEvent event) {
			events++;
		}
	}

	@Test
	public void emptySearchOffersTheHomePage() {
		gift("玩具", "上架", 20, 1);
		LiPinSearchActivity activity = Robolectric.buildActivity(LiPinSearchActivity.class,
				new Intent().putExtra("content", "没有的词")).setup().get();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relativelayout_show).getVisibility());
		HomeFirstCatcher catcher = new HomeFirstCatcher();
		EventBus.getDefault().register(catcher);
		activity.findViewById(R.id.TextView_giftEmpty_tosee).performClick();
		EventBus.getDefault().unregister(catcher);
		// Exactly one event for one click.
		assertEquals(1, catcher.events);
		assertTrue(activity.isFinishing());
	}
}
