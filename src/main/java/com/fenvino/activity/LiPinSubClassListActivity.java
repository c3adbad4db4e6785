/*
 * Lists the items of the subcategory chosen in LiPinSubClassActivity across three fragment pages
 * in a ViewPager: LiPinSubClassListAllFragment, LiPinSubClassListXiaoLiangFragment and
 * LiPinSubClassListPriceFragment. Three tab labels switch pages on click. The page change listener
 * then slides an underline view to the new tab and recolours the labels. currentItem records the
 * previous page so that each slide starts where the last one ended. onCreate must build the pager
 * in initData before setListener attaches the page listener.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvino.adapter.MyFragmentPagerAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.fragment.LiPinSubClassListAllFragment;
import com.fenvino.fragment.LiPinSubClassListPriceFragment;
import com.fenvino.fragment.LiPinSubClassListXiaoLiangFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LiPinSubClassListActivity extends FenviNoActivity implements
		View.OnClickListener {
	private TextView 
			LiPinSubClassList_TextView_MoRen, 
			LiPinSubClassList_TextView_XiaoLiang, 
			LiPinSubClassList_TextView_JiaGe;
	/**
	 * The underline is sized by initLineWidth to one third of the screen width and moved only by
	 * animations.
	 */
	private View LiPinSubClassList_index;		//导航条

	private ViewPager LiPinSubClassList_ViewPager;
	/**
	 * Not assigned in this class, so it stays 0 and the underline positions reduce to multiples of
	 * indexWidth.
	 */
	private int offSet;// 动画图片偏移量
	private int indexWidth;// 导航页宽度
	/**
	 * Starts at 0, which matches the ViewPager's initial page.
	 */
	private int currentItem;// 当前页卡编号
	
	private ArrayList<Fragment> fragments;
	private String liPinSubClassObjectID = "";
	private static String KEYCODE_SUBCLASS_CODE = "KEYCODE_SUBCLASS_CODE";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lipinsubclass_list);
		initTitleView(true);
		Intent intent = getIntent();
		liPinSubClassObjectID = intent.getStringExtra(KEYCODE_SUBCLASS_CODE);
		setTitleViewContent(FenviNoConstants.currentLiPinSubClassName);
		LiPinSubClassList_index = findViewById(R.id.LiPinSubClassList_index);
		LiPinSubClassList_ViewPager = (ViewPager)findViewById(R.id.LiPinSubClassList_ViewPager);
		LiPinSubClassList_TextView_MoRen = (TextView)findViewById(R.id.LiPinSubClassList_TextView_MoRen);
		LiPinSubClassList_TextView_XiaoLiang = (TextView)findViewById(R.id.LiPinSubClassList_TextView_XiaoLiang);
		LiPinSubClassList_TextView_JiaGe = (TextView)findViewById(R.id.LiPinSubClassList_TextView_JiaGe);
		initData();
		initLineWidth();
		setListener();
	}

	private void initData() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new LiPinSubClassListAllFragment());
		fragments.add(new LiPinSubClassListXiaoLiangFragment());
		fragments.add(new LiPinSubClassListPriceFragment());
		LiPinSubClassList_ViewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragments));
		// A limit of 2 keeps all three fragments alive, so switching tabs never recreates a page.
		LiPinSubClassList_ViewPager.setOffscreenPageLimit(fragments.size()-1);
	}
	/**
	 * 初始化滑动下划线的长度
	 */
	public void initLineWidth() {
		DisplayMetrics dm = new DisplayMetrics();// 获取分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取宽度
		// One third of the screen per tab; for example, 1080 pixels gives 360. The line is 3
		// pixels high, and its parent must be a LinearLayout for these params to fit.
		indexWidth = dm.widthPixels / 3;
		LinearLayout.LayoutParams cursor_Param = new LinearLayout.LayoutParams(indexWidth, 3);
		LiPinSubClassList_index.setLayoutParams(cursor_Param);

	}

	public void setListener() {
		LiPinSubClassList_TextView_MoRen.setOnClickListener(this);
		LiPinSubClassList_TextView_XiaoLiang.setOnClickListener(this);
		LiPinSubClassList_TextView_JiaGe.setOnClickListener(this);
		LiPinSubClassList_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
				// Each translation runs from the previous tab's x to the new tab's x. fillAfter
				// keeps the drawn line at the end point, because the view's layout position stays
				// at tab 0.
				Animation animation = null;
				switch (arg0) {
				case 0:
					if (currentItem == 1) {
						// With indexWidth 360 and offSet 0, going from tab 1 back to tab 0 slides
						// from x 360 to 0, and from tab 2 it slides from 720 to 0.
						animation = new TranslateAnimation(offSet * 2 + indexWidth, 0, 0, 0);
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(offSet * 4 + indexWidth * 2, 0, 0, 0);
					}
					setSelectTab(0);
					break;
				case 1:
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, offSet * 2 + indexWidth, 0, 0);
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(offSet * 4 + indexWidth * 2, offSet * 2 + indexWidth, 0, 0);
					}
					setSelectTab(1);
					break;
				case 2:
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, offSet * 4 + indexWidth * 2, 0, 0);
					} else if (currentItem == 1) {
						animation = new TranslateAnimation(offSet * 2 + indexWidth, offSet * 4 + indexWidth * 2, 0, 0);
					}
					setSelectTab(2);
					break;
				}
				// Updated before the next selection so the following animation knows where to
				// start.
				currentItem = arg0;
				animation.setFillAfter(true);
				animation.setDuration(300);
				LiPinSubClassList_index.startAnimation(animation);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.LiPinSubClassList_TextView_MoRen:
			// A smooth switch fires onPageSelected, which moves the underline and recolours the
			// tabs, so the click handler does neither itself.
			LiPinSubClassList_ViewPager.setCurrentItem(0, true);
			break;
		case R.id.LiPinSubClassList_TextView_XiaoLiang:
			LiPinSubClassList_ViewPager.setCurrentItem(1, true);
			break;
		case R.id.LiPinSubClassList_TextView_JiaGe:
			LiPinSubClassList_ViewPager.setCurrentItem(2, true);
			break;
		}
	}
	
	/**
	 * The selected label is coloured 0xFFF84E4E and the other two 0xFF333333; a flag other than 0,
	 * 1 or 2 changes nothing.
	 */
	private void setSelectTab(int flag) {
		if (flag == 0) {
			LiPinSubClassList_TextView_MoRen.setTextColor(0xFFF84E4E);
			LiPinSubClassList_TextView_XiaoLiang.setTextColor(0xFF333333);
			LiPinSubClassList_TextView_JiaGe.setTextColor(0xFF333333);
		}
		if (flag == 1) {
			LiPinSubClassList_TextView_MoRen.setTextColor(0xFF333333);
			LiPinSubClassList_TextView_XiaoLiang.setTextColor(0xFFF84E4E);
			LiPinSubClassList_TextView_JiaGe.setTextColor(0xFF333333);
		}
		if (flag == 2) {
			LiPinSubClassList_TextView_MoRen.setTextColor(0xFF333333);
			LiPinSubClassList_TextView_XiaoLiang.setTextColor(0xFF333333);
			LiPinSubClassList_TextView_JiaGe.setTextColor(0xFFF84E4E);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng's session tracking needs this call paired with the one in onPause.
		MobclickAgent.onResume(this);      
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
