/*
 * Shows gift categories in two switchable grids, one of plain categories and one of themes, under
 * a single top banner image. onCreate loads the two panel animations, registers the radio-group
 * toggle and calls initView, which binds the views and adapters and then starts three independent
 * Bmob queries through initData. Each query callback appends its results to a list given to an
 * adapter and refreshes it, except the banner callback, which stores the newest banner category in
 * topClass. A tap on a grid cell or on the banner passes the chosen category's object id and name
 * through static fields of FenviNoConstants and opens LiPinSubClassActivity, unless the banner has
 * a URL, which opens WapActivity instead.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.adapter.FenLeiAdapter;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.app.FenviNoRadioGroupActivity;
import com.fenvino.model.LiPinClass;
import com.fenvino.widget.GridViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LiPinClassActivity extends FenviNoRadioGroupActivity {

	GridViewForScrollView classGridView;

	GridViewForScrollView themeGridView;

	FenLeiAdapter mAdapter;
	FenLeiAdapter themeAdapter;
	/**
	 * Filled only by the classQuery callback in initData, and created in initView before the
	 * adapter that is given it.
	 */
	private ArrayList<LiPinClass> liPinClass;
	private ArrayList<LiPinClass> liPinThemeClass = new ArrayList<LiPinClass>();
	// 置顶栏目
	private LiPinClass topClass;
	// 置顶栏目图片
	private ImageView imageview_topFenLei;
	LinearLayout lipinclass_linearlayout;
	LinearLayout lipinclass_theme_linearlayout;
	// 加载动画
	Animation animFadein;
	Animation themeAnimFadeIn;

	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lipinclass);
		initTitleView(false);

		// 加载动画
		animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.grow_fade_in_center);

		// 主题动画
		themeAnimFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.pop_up);

		// Switches between the two panels: after any handled check exactly one of the category and
		// theme layouts is visible, and the shown one replays its own animation. The layout fields
		// used here are assigned in initView, which onCreate calls after this registration.
		setRadioGroupCheckChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.typeLeft:
					lipinclass_theme_linearlayout.setVisibility(View.GONE);
					lipinclass_linearlayout.setVisibility(View.VISIBLE);
					lipinclass_linearlayout.startAnimation(animFadein);
					break;
				case R.id.typeRight:
					lipinclass_linearlayout.setVisibility(View.GONE);
					lipinclass_theme_linearlayout.setVisibility(View.VISIBLE);
					lipinclass_theme_linearlayout.startAnimation(themeAnimFadeIn);
					break;
				}
			}
		});
		
		// Runs last so that the title view and animations are ready; initView itself triggers the
		// network loads.
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		liPinClass = new ArrayList<LiPinClass>();
		lipinclass_theme_linearlayout = (LinearLayout) findViewById(R.id.lipinclass_theme_linearlayout);
		lipinclass_linearlayout = (LinearLayout) findViewById(R.id.lipinclass_linearlayout);
		imageview_topFenLei = (ImageView) findViewById(R.id.imageview_topFenLei);
	
		classGridView = (GridViewForScrollView) findViewById(R.id.staggeredGridView1);
		themeGridView = (GridViewForScrollView) findViewById(R.id.staggeredGridView2);
		classGridView.setFastScrollEnabled(true);
		themeGridView.setFastScrollEnabled(true);
		// Both adapters are built over the lists that the query callbacks later append to, so they
		// must exist before initData runs below.
		mAdapter = new FenLeiAdapter(this, mImageFetcher, liPinClass);
		themeAdapter = new FenLeiAdapter(this, mImageFetcher, liPinThemeClass);
		themeGridView.setAdapter(themeAdapter);
		classGridView.setAdapter(mAdapter);
		// Starts all three queries; the grids stay empty until the callbacks arrive, and each
		// callback only appends, so a second call to initData would add the same entries again.
		initData();
		themeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(LiPinClassActivity.this,
						LiPinSubClassActivity.class);
				// The selection is handed over through static fields rather than intent extras;
				// position indexes liPinThemeClass directly, the list given to themeAdapter.
				FenviNoConstants.currentLiPinClassObjectId = liPinThemeClass.get(
						position).getObjectId();
				FenviNoConstants.currentLiPinClassName = liPinThemeClass.get(
						position).getFenLeiMingCheng();
				startActivity(intent);
			}
		});
		classGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(LiPinClassActivity.this,
						LiPinSubClassActivity.class);
				// Same hand-off as the theme grid, but indexing the plain category list.
				FenviNoConstants.currentLiPinClassObjectId = liPinClass.get(
						position).getObjectId();
				FenviNoConstants.currentLiPinClassName = liPinClass.get(
						position).getFenLeiMingCheng();
				startActivity(intent);
			}
		});
		imageview_topFenLei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 置顶栏目尚未加载
				if (topClass == null) {
					return;
				}
				// A non-empty URL wins: a banner with a link opens that page in WapActivity under
				// the "url" extra, while a null or empty URL falls back to the category's
				// sub-list.
				if (topClass.getLiPinClassURL() != null
						&& !topClass.getLiPinClassURL().equals("")) {
					Intent resultIntent = new Intent(LiPinClassActivity.this,
							WapActivity.class);
					resultIntent
							.putExtra("url", topClass.getLiPinClassURL());
					startActivity(resultIntent);
				} else {
					Intent intent = new Intent(LiPinClassActivity.this,
							LiPinSubClassActivity.class);
					FenviNoConstants.currentLiPinClassObjectId = topClass
							.getObjectId();
					FenviNoConstants.currentLiPinClassName = topClass
							.getFenLeiMingCheng();
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * 加载数据
	 */
	public void initData() {

		BmobQuery<LiPinClass> TopBannerquery = new BmobQuery<LiPinClass>();

		// Only banner-flagged categories are fetched, sorted newest first so element 0 is the most
		// recently created banner.
		TopBannerquery.addWhereEqualTo("isBanner", true);

		TopBannerquery.order("-createdAt");

		TopBannerquery.findObjects(this, new FindListener<LiPinClass>() {

			@Override

			public void onSuccess(List<LiPinClass> object) {
				// With no banner, topClass stays null and the banner tap listener returns without
				// doing anything.
				if (object.size()>0) {
					topClass = object.get(0);
					// Without an uploaded image the banner shows the bundled default drawable
					// instead.
					if (topClass.getClassImage() != null) {
						String picUrl = topClass.getClassImage().getFileUrl(LiPinClassActivity.this);
						LoadImageUtils.displayImage(picUrl, imageview_topFenLei);
					} else {
						imageview_topFenLei.setImageResource(R.drawable.defaultbanner);
					}
				}
			}

			// Failures are ignored, leaving topClass null and the banner image unchanged.
			@Override

			public void onError(int code, String msg) {
			}
		});

		BmobQuery<LiPinClass> classQuery = new BmobQuery<LiPinClass>();
		// No order is set here, so plain categories appear in the order the query returns them.
		classQuery.addWhereEqualTo("isFenLeiNoBanner", true);
		classQuery.findObjects(this, new FindListener<LiPinClass>() {

			@Override
			public void onSuccess(List<LiPinClass> object) {
				liPinClass.addAll(object);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int code, String msg) {
				// On error nothing is added; the refresh only redraws the current list.
				mAdapter.notifyDataSetChanged();
			}
		});
		
		// 加载主题分类
		BmobQuery<LiPinClass> themeQuery = new BmobQuery<LiPinClass>();
		// Themes are shown by ascending sortNumber, so a theme with sortNumber 1 comes before one
		// with 3.
		themeQuery.order("sortNumber");
		themeQuery.addWhereEqualTo("isTheme", true);
		themeQuery.findObjects(this, new FindListener<LiPinClass>() {

			@Override
			public void onSuccess(List<LiPinClass> object) {
				liPinThemeClass.addAll(object);
				themeAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int code, String msg) {
				themeAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so that Umeng analytics records each period this screen
		// is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
