/*
 * Serves one NavigationImageFragment per drawable id, in array order; only the last position, for
 * example index 2 of three ids, is built as the page that enters the app.
 */
package com.fenvino.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class NaviPagerAdapter  extends FragmentStatePagerAdapter {

	int[] mResIds;
	public NaviPagerAdapter(FragmentManager fm,int[] resIds) {
		super(fm);
		mResIds = resIds;
	}

	@Override
	public Fragment getItem(int position) {
		return NavigationImageFragment.getInstance(mResIds[position],position == mResIds.length -1);
	}

	@Override
	public int getCount() {
		return mResIds.length;
	}

}
