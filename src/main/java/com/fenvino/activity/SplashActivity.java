package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The launcher. On first run (djtConfig/IsShowNavigation, true until the last guide page is
 * tapped) it shows the guide pages, whose last page enters MainTabActivity; later runs go there
 * directly.
 */
public class SplashActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		if (getSharedPreferences("djtConfig", MODE_PRIVATE).getBoolean("IsShowNavigation", true)) {
			findViewById(R.id.splash_relativelayout_guidance).setVisibility(View.VISIBLE);
			ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
			viewPager.setAdapter(new NaviPagerAdapter(getSupportFragmentManager(), new int[] {
					R.drawable.guidance1, R.drawable.guidance2, R.drawable.guidance3, R.drawable.guidance4 }));
		} else {
			startActivity(new Intent(this, MainTabActivity.class));
			finish();
		}
	}
}
