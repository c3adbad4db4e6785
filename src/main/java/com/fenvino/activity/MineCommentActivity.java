/*
 * Shows the user's comment records on two swipeable pages, MineDaiPingJiaFragment then
 * MineYiPingJiaFragment, with a tab label for each and a thin bar that slides under the selected
 * tab. Tab taps only move the ViewPager; the page-change listener then recolours the labels and
 * animates the bar. Swipes and taps therefore share one update path.
 */
package com.fenvino.activity;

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
import com.fenvino.fragment.MineDaiPingJiaFragment;
import com.fenvino.fragment.MineYiPingJiaFragment;
import com.fenvino.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MineCommentActivity extends FenviNoActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	
	
	private ViewPager MineOrderAcitivity_ViewPager;
	private TextView MineOrderAcitivity_index;
	private ArrayList<Fragment> fragments;
	private TextView tv_tab01;
	private TextView tv_tab02;
	private int indexWidth;
	/**
	 * Index of the page the bar currently sits under; the next animation starts from it.
	 */
	private int currentIndex;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		setContentView(R.layout.mine_comment_activity_layout);
		initTitleView(true);
		MineOrderAcitivity_index = (TextView) findViewById(R.id.MineOrderAcitivity_index);
		MineOrderAcitivity_ViewPager = (ViewPager) findViewById(R.id.MineOrderAcitivity_ViewPager);
		tv_tab01 = (TextView) findViewById(R.id.MineCommentAcitivity_TextView_daiPingJia);
		tv_tab02 = (TextView) findViewById(R.id.MineCommentAcitivity_TextView_yiPingJia);
		initData();
		initLineWidth();
		setListener();
	}
	
	private void setTabText(int flag){
		tv_tab01.setTextColor(flag == 0 ? 0xFFFF7D7E : 0xFF808080);
		tv_tab02.setTextColor(flag == 1 ? 0xFFFF7D7E : 0xFF808080);
		// The bar slides from the old tab's offset to the new one. With a 540 px slot, moving from
		// page 0 to page 1 translates it from 0 to 540 px. setFillAfter keeps it at the end
		// position, because the animation does not move the view's layout.
		Animation animation = new TranslateAnimation(indexWidth*currentIndex, indexWidth*flag, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		MineOrderAcitivity_index.startAnimation(animation);
		
	}
	
	private void setListener(){   
		tv_tab01.setOnClickListener(this);
		tv_tab02.setOnClickListener(this);
		MineOrderAcitivity_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTabText(position);
				// Updated only after setTabText, because the animation reads currentIndex as its
				// starting slot. Swapping these two lines would make the bar start from the new
				// tab and not move.
				currentIndex = position;
			}
			
			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	
	private void initData(){
		fragments = new ArrayList<Fragment>();
		fragments.add(new MineDaiPingJiaFragment());
		fragments.add(new MineYiPingJiaFragment());
		// The order of this list fixes the page indices used by onClick and setTabText: page 0 is
		// MineDaiPingJiaFragment and page 1 is MineYiPingJiaFragment.
		MineOrderAcitivity_ViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
	}
	
	
	public void initLineWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Half the screen width gives one slot per tab: a 1080 px screen gives a 540 px bar, 3 px
		// tall.
		indexWidth = dm.widthPixels / 2;
		MineOrderAcitivity_index.setLayoutParams(new LinearLayout.LayoutParams(indexWidth, 3));
	}
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.MineCommentAcitivity_TextView_daiPingJia:
			MineOrderAcitivity_ViewPager.setCurrentItem(0);
			break;
		case R.id.MineCommentAcitivity_TextView_yiPingJia:
			MineOrderAcitivity_ViewPager.setCurrentItem(1);
			break;
		}
	}
	
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		
	}
	
	
	
	@Override
    protected void onResume() {
		super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
