/*
 * Builds the three order pages and their tab labels in onCreate. It then registers with the
 * default EventBus so another component can switch pages by posting an event, and onDestroy
 * unregisters. Every page change, whatever its source, goes through the page-change listener. That
 * listener recolours the labels and slides the indicator from currentIndex to the new page before
 * storing the new index.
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
import com.fenvino.event.OrderTuiHuoFragmentEvent;
import com.fenvino.fragment.MineOrderAllFragment;
import com.fenvino.fragment.MineOrderNoSendFragment;
import com.fenvino.fragment.MineOrderTuiHuanHuoFragment;
import com.fenvino.model.LiPin;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Order screen: a ViewPager with "all", "not sent" and returns pages and a sliding indicator bar. Page
 * changes come from tab taps, swipes, or an OrderTuiHuoFragmentEvent on EventBus.
 */
public class MineOrderAcitivity extends FenviNoActivity implements View.OnClickListener{
	
	public static String KEY_TUIHUANHUO="tuihuanhuo";
	private ViewPager MineOrderAcitivity_ViewPager;
	private TextView MineOrderAcitivity_index;
	private ArrayList<Fragment> fragments;
	private TextView tv_tab01,tv_tab02,tv_tab04;
	private int indexWidth;
	private int currentIndex;
	public ArrayList<LiPin> liPinList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		setContentView(R.layout.mineorderactivity_layout);
		initTitleView(true);
		MineOrderAcitivity_index = (TextView) findViewById(R.id.MineOrderAcitivity_index);
		MineOrderAcitivity_ViewPager = (ViewPager) findViewById(R.id.MineOrderAcitivity_ViewPager);
		tv_tab01 = (TextView) findViewById(R.id.MineOrderAcitivity_TextView_nopay);
		tv_tab02 = (TextView) findViewById(R.id.MineOrderAcitivity_TextView_noget);
		tv_tab04 = (TextView) findViewById(R.id.MineOrderAcitivity_TextView_tuiHuanHuo);
		initData();
		initLineWidth();
		setListener();
		try {
			// A failed registration is caught and ignored, so the screen still opens but may not
			// react to OrderTuiHuoFragmentEvent.
			EventBus.getDefault().register(this);
		}catch (Exception e){

		}
		
	}
	@Override  
    public void onDestroy() {
        super.onDestroy();  
        // Unregistering here stops the bus from holding on to this activity and delivering events
        // to it after it is destroyed.
        EventBus.getDefault().unregister(this);    
    }
    /**
     * EventBus calls this on the main thread, matched by its method name, whenever an
     * OrderTuiHuoFragmentEvent is posted. Selecting page 2 fires onPageSelected, which updates the
     * labels and bar just as a tap on the third tab would.
     */
    public void onEventMainThread(OrderTuiHuoFragmentEvent event){
    	MineOrderAcitivity_ViewPager.setCurrentItem(2);
    }
	
	private void setTabText(int flag){
		tv_tab01.setTextColor(flag == 0 ? 0xFFFF7D7E : 0xFF808080);
		tv_tab02.setTextColor(flag == 1 ? 0xFFFF7D7E : 0xFF808080);
		tv_tab04.setTextColor(flag == 2 ? 0xFFFF7D7E : 0xFF808080);
		// Each slot is indexWidth wide, so going from page 0 to page 2 with a 240 px slot slides
		// the bar from 0 to 480 px. setFillAfter leaves it there because the animation does not
		// move the view's layout.
		Animation animation = new TranslateAnimation(indexWidth*currentIndex, indexWidth*flag, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		MineOrderAcitivity_index.startAnimation(animation);
		
	}
	private void setListener(){   
		tv_tab01.setOnClickListener(this);
		tv_tab02.setOnClickListener(this);
		tv_tab04.setOnClickListener(this);
		MineOrderAcitivity_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTabText(position);
				// Stored after setTabText, which needs the old index as the animation's start.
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
		liPinList = new ArrayList<LiPin>();
		fragments = new ArrayList<Fragment>();
		fragments.add(new MineOrderAllFragment());
		fragments.add(new MineOrderNoSendFragment());
		fragments.add(new MineOrderTuiHuanHuoFragment());
		// The order of this list sets the page indices that onClick, setTabText and the event
		// handler rely on: 0 is MineOrderAllFragment, 1 is MineOrderNoSendFragment and 2 is
		// MineOrderTuiHuanHuoFragment.
		MineOrderAcitivity_ViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
	}
	public void initLineWidth(){  
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A third of the screen width, one slot per tab. A 720 px screen gives a 240 px bar, 3 px tall.
		indexWidth = dm.widthPixels / 3;
		MineOrderAcitivity_index.setLayoutParams(new LinearLayout.LayoutParams(indexWidth, 3));
	}
	@Override
	public void onClick(View arg0) {
		// Label ids map to pages 0, 1 and 2. The page-change listener, not this method, updates
		// the colours and the bar.
		switch(arg0.getId()){
		case R.id.MineOrderAcitivity_TextView_nopay:
			MineOrderAcitivity_ViewPager.setCurrentItem(0);
			break;
		case R.id.MineOrderAcitivity_TextView_noget:
			MineOrderAcitivity_ViewPager.setCurrentItem(1);
			break;
		case R.id.MineOrderAcitivity_TextView_tuiHuanHuo:
			MineOrderAcitivity_ViewPager.setCurrentItem(2);
			break;
		}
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
