/*
 * One full-screen image page of the first-run guide. When the last page is tapped, it records that
 * the guide was seen and opens the main tabs.
 */
package com.fenvino.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class NavigationImageFragment extends Fragment {

	static final String ArgsKeyResId = "red_id";
	static final String ArgsKeyIsLast = "is_last";
	
	int mResId;
	boolean isLast;
	
	/**
	 * The values travel in the arguments bundle rather than in fields, so they come back when the
	 * fragment manager recreates the page.
	 */
	public static Fragment getInstance(int resId,boolean isLast){
		NavigationImageFragment frag = new NavigationImageFragment();
		Bundle args = new Bundle();
		args.putInt(ArgsKeyResId, resId);
		args.putBoolean(ArgsKeyIsLast, isLast);
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mResId = args.getInt(ArgsKeyResId);
		isLast = args.getBoolean(ArgsKeyIsLast);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout's root must be an ImageView, or this cast fails.
		ImageView rootView = (ImageView) inflater.inflate(R.layout.frag_navi_image, container, false);
		rootView.setBackgroundResource(mResId);
		if(isLast){
			rootView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					enterApp();
				}
			});
		}
		return rootView;
	}
	
	/**
	 * Writes IsShowNavigation as false to the djtConfig preferences with a synchronous commit. It
	 * then starts MainTabActivity and finishes the host activity, so back does not return to the
	 * guide. The fragment must be attached, since getActivity() is used throughout.
	 */
	void enterApp() {
		SharedPreferences sp = getActivity().getSharedPreferences("djtConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("IsShowNavigation", false);
		editor.commit();
		
		Intent mainActIntent = new Intent(getActivity(),MainTabActivity.class);
		startActivity(mainActIntent);
		getActivity().finish();
	}
}
