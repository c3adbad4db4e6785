/*
 * Hosts two pages in a ViewPager, a fragment for crowdfunding the user started and one for
 * crowdfunding the user joined, with a tab label and a sliding underline above them. onCreate
 * finds the views, then installs the pager adapter, then sizes the underline to half the screen,
 * then wires the listeners. A tap on a tab label only asks the pager to switch pages. The pager's
 * page-selected callback then slides the underline and recolors the labels, so every switch, by
 * swipe or by tap, updates the tabs the same way.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvino.adapter.MyFragmentPagerAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.ZhongChou;
import com.fenvino.fragment.MineZhongChouOriginateFragment;
import com.fenvino.fragment.MineZhongChouPartakeFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的众筹：我的发起 / 我的参与
 */
public class MineZhongChouActivity extends FenviNoActivity implements View.OnClickListener {
    private TextView MineZhongChouActivity_TextView_left;
    private TextView MineZhongChouActivity_TextView_right;
    private ArrayList<Fragment> fragments;
    private ViewPager MineZhongChouActivity_ViewPager;
    /**
     * Underline view under the tabs, sized to half the screen and slid between its two positions
     * by onPageSelected.
     */
    private View MineZhongChouActivity_index;
    /**
     * Half the screen width in pixels, used both as the underline width and as its slide distance;
     * for example, a 1080 px wide screen gives 540.
     */
    private int indexWidth;
    public ArrayList<ZhongChou> zhongChouLists;
    public static int REQUESTCODE_ZHONGCHOUDAXIE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minezhongchou_activity_layout);
        initTitleView(true);
        MineZhongChouActivity_index = findViewById(R.id.MineZhongChouActivity_index);
        MineZhongChouActivity_ViewPager = (ViewPager) findViewById(R.id.MineZhongChouActivity_ViewPager);
        MineZhongChouActivity_TextView_left = (TextView) findViewById(R.id.MineZhongChouActivity_TextView_left);
        MineZhongChouActivity_TextView_right = (TextView) findViewById(R.id.MineZhongChouActivity_TextView_right);
        initData();
        initLineWidth();
        setListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_ZHONGCHOUDAXIE) {
        }
    }

    private void initData() {
        zhongChouLists = new ArrayList<ZhongChou>();
        // 初始化viewpager
        fragments = new ArrayList<Fragment>();
        fragments.add(new MineZhongChouOriginateFragment());
        fragments.add(new MineZhongChouPartakeFragment());
        // The fragment order fixes the page indexes: 0 is the started-by-me fragment and 1 the
        // joined fragment, matching the left and right tabs.
        MineZhongChouActivity_ViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
    }

    public void initLineWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        indexWidth = dm.widthPixels / 2;
        // LinearLayout params set the underline to indexWidth by 3 px; it sits at the left, under
        // page 0, until the first slide.
        MineZhongChouActivity_index.setLayoutParams(new LinearLayout.LayoutParams(indexWidth, 3));
    }

    public void setListener() {
        MineZhongChouActivity_TextView_left.setOnClickListener(this);
        MineZhongChouActivity_TextView_right.setOnClickListener(this);
        MineZhongChouActivity_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                TranslateAnimation animation;
                // With only two pages the start point is always the other tab: page 0 slides from
                // indexWidth back to 0, and page 1 slides from 0 to indexWidth.
                if (position == 0) {
                    animation = new TranslateAnimation(indexWidth, 0, 0, 0);
                    setSelectTab(true);
                } else {
                    animation = new TranslateAnimation(0, indexWidth, 0, 0);
                    setSelectTab(false);
                }
                // A TranslateAnimation moves only the drawing, not the layout, so fillAfter keeps
                // the underline at its end point; without it the line would snap back to the left
                // after the 300 ms slide.
                animation.setFillAfter(true);
                animation.setDuration(300);
                MineZhongChouActivity_index.startAnimation(animation);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.MineZhongChouActivity_TextView_left:
                // Smooth switch; the onPageSelected call that follows does the slide and the
                // recoloring, so nothing more is needed here.
                MineZhongChouActivity_ViewPager.setCurrentItem(0, true);
                break;
            case R.id.MineZhongChouActivity_TextView_right:
                MineZhongChouActivity_ViewPager.setCurrentItem(1, true);
                break;
        }
    }

    /**
     * flag true marks the left tab as selected; the selected label gets 0xfff84e4e and the other
     * gets 0xff333333, both fully opaque ARGB values.
     */
    private void setSelectTab(boolean flag) {
        if (flag) {
            // true 第一个被选中，red颜色
            MineZhongChouActivity_TextView_left.setTextColor(0xfff84e4e);
            MineZhongChouActivity_TextView_right.setTextColor(0xff333333);
        } else {
            MineZhongChouActivity_TextView_left.setTextColor(0xff333333);
            MineZhongChouActivity_TextView_right.setTextColor(0xfff84e4e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the Umeng analytics SDK can time visits to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
