/*
 * Hosts the app's four main screens as TabHost tabs, each backed by its own activity, and switches
 * between them from a RadioGroup of buttons. onCreate checks for updates, registers with EventBus,
 * shows the first-run guide overlay when SPUtil reports it has not been seen, then builds the tabs
 * before hooking up the RadioGroup. A HomeFirstEvent jumps back to the first tab, and pressing
 * back twice within two seconds ends the process. onResume and onPause report to Umeng analytics.
 */
package com.fenvino.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.fenvino.event.HomeFirstEvent;
import com.fenvino.util.SPUtil;
import com.fenvino.widget.PositiveNegativeDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

public class MainTabActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {
	TabHost mTabHost;
	RadioGroup tabGroups;
	/**
	 * Tab tags in tab order; the TabIndex constants index into this array, and setupTabs uses each
	 * tag as both tag and indicator.
	 */
	private String tags[] = { "tag0", "tag1", "tag2", "tag3"};

	public static final int TabIndex0 = 0;
	public static final int TabIndex1 = 1;
	public static final int TabIndex2 = 2;
	public static final int TabIndex3 = 3;

	/**
	 * A counter that callers can reset, raise and read; setTabByIndex resets it to zero on every
	 * tab change.
	 */
	private int mExitCounter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintab);
		UmengUpdateAgent.update(this); 
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {

		}
		if (!SPUtil.getGuidanceHome(this)) {
			addGuideImage(R.drawable.kouling, 0);
		}
		setupTabs();
		tabGroups = (RadioGroup) findViewById(R.id.tabGroups);
		tabGroups.setOnCheckedChangeListener(this);
	}
	
	/**
	 * RadioGroup.check does not fire the change listener when that button is already checked, so
	 * setTabByIndex is also called directly to make sure the home tab is shown.
	 */
	public void onEventMainThread(HomeFirstEvent homeFirstEvent){
		tabGroups.check(R.id.snaga);
		setTabByIndex(TabIndex0);
	}
	
	/**
	 * Overlays a full-screen guide image on the root view's parent FrameLayout. Tapping the image
	 * at sequence 0 replaces it with the second image at sequence 1; tapping that one stores the
	 * seen flag, so later launches skip the guide. If the parent is not a FrameLayout nothing is
	 * shown and the flag is never saved, so onCreate tries again on the next launch.
	 */
	public void addGuideImage(final int resourceId, final int sequece) {
		View root = this.getWindow().getDecorView().findViewById(R.id.root);
		ViewParent viewParent = root.getParent();
		if (viewParent instanceof FrameLayout) {
			final FrameLayout rootFrameLayout = (FrameLayout) viewParent;
			final ImageView guideImage = new ImageView(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			guideImage.setLayoutParams(lp);
			guideImage.setScaleType(ScaleType.FIT_XY);
			guideImage.setImageResource(resourceId);
			guideImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rootFrameLayout.removeView(guideImage);
					if (sequece < 1) {
						addGuideImage(R.drawable.fanpai, 1);
					}else{
						SPUtil.saveGuidanceHome(MainTabActivity.this, true);
					}
				}
			});
			rootFrameLayout.addView(guideImage);
		}
	}

	public void setExitCounter(int exitCounter) {
		mExitCounter = exitCounter;
	}
	
	public void countExitCounter() {
		++mExitCounter;
	}

	public int getExitCounter() {
		return mExitCounter;
	}
	
	/**
	 * Kept in a field because the button listeners dismiss it; create() assigns it before show(),
	 * so it is set by the time any button can be tapped.
	 */
	private PositiveNegativeDialog needLoginDialog;
	public void showNeedLoginDialog(Context mContext,String showMessage) {
		PositiveNegativeDialog.Builder customBuilder = new PositiveNegativeDialog.Builder(
				mContext);
		customBuilder.setMessage(showMessage)
				.setNegativeButton("随便看看", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						needLoginDialog.dismiss();
					}
				})
				.setCloseButtonListener(
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								needLoginDialog.dismiss();
							}
						});

		customBuilder.setPositiveButton("立刻登录",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						needLoginDialog.dismiss();
						Intent intent = new Intent(getBaseContext(), LoginActivity.class);
						// Tells LoginActivity it was opened from the guest home prompt.
						intent.putExtra("key_fromguesthome", true);
						startActivity(intent);
					}
				});
		needLoginDialog = customBuilder.create();
		needLoginDialog.show();
	}

	/**
	 * Adds the tabs in the same order as tags and the TabIndex constants, so index 0 is
	 * HomeActivity and index 3 is MineActivity.
	 */
	void setupTabs() {
		mTabHost = this.getTabHost();
		
		Intent homeIntent = new Intent(this, HomeActivity.class);
		TabHost.TabSpec homespec = mTabHost.newTabSpec(tags[0])
				.setIndicator(tags[0]).setContent(homeIntent);
		mTabHost.addTab(homespec);
		
		Intent mallIntent = new Intent(this, LiPinClassActivity.class);
		TabHost.TabSpec mallSpec = mTabHost.newTabSpec(tags[1])
				.setIndicator(tags[1]).setContent(mallIntent);
		mTabHost.addTab(mallSpec);
		
		Intent discoveryIntent = new Intent(this, ExploreActivity.class);
		TabHost.TabSpec discoverySpec = mTabHost.newTabSpec(tags[2])
				.setIndicator(tags[2]).setContent(discoveryIntent);
		mTabHost.addTab(discoverySpec);

		Intent mineIntent = new Intent(this, MineActivity.class);
		TabHost.TabSpec mineSpec = mTabHost.newTabSpec(tags[3])
				.setIndicator(tags[3]).setContent(mineIntent);
		mTabHost.addTab(mineSpec);
	}
	
	private void setTabByIndex(int index) {
		setExitCounter(0);
		mTabHost.setCurrentTabByTag(tags[index]);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.snaga:
			setTabByIndex(TabIndex0);
			break;
		case R.id.message:
			setTabByIndex(TabIndex1);
			break;
		case R.id.explore:
			setTabByIndex(TabIndex2);
			break;
		case R.id.mine:
			setTabByIndex(TabIndex3);
			break;
		default:
			break;
		}
	}

	private long mExitTime;
	/**
	 * Window in milliseconds in which a second back press exits.
	 */
	private static final int INTERVAL = 2000;

	/**
	 * mExitTime starts at 0, so the first press always shows the toast. A press at 10000 ms
	 * followed by one at 11500 ms (1500 is not over 2000) exits; a second press at 12500 ms (2500
	 * > 2000) only shows the toast again and restarts the window.
	 */
	private void exit() {
		if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
			Toast toast = Toast
					.makeText(this, "再按一次将退出程序", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			mExitTime = System.currentTimeMillis();
		} else {
			// After finishing, the process is killed and the VM exited, so the app ends outright
			// rather than staying in memory.
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	@Override
	public void onBackPressed() {
		exit();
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
