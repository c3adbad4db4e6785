/*
 * Lists help entries fetched from Bmob and opens the tapped entry's URL in WapActivity. An
 * invite-code row opens EditTextContentActivity when a user is signed in, and otherwise shows a
 * login prompt. Fetched entries are appended to helperCenterLists, the same list the adapter was
 * built on, so a tapped position indexes straight into it.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.adapter.HelpCenterAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.HelpCenter;
import com.fenvino.bean.LiPinUser;
import com.fenvino.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @function 帮助中心
 * 
 */
public class HelpCenterActivity extends FenviNoActivity {
	private ListViewForScrollView HelpCenterActivity_listview;
	private HelpCenterAdapter helpCenterAdapter;
	private ArrayList<HelpCenter> helperCenterLists;
	private RelativeLayout inviteCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpcenter);
		initTitleView(true);
		HelpCenterActivity_listview = (ListViewForScrollView) findViewById(R.id.HelpCenterActivity_listview);
		helperCenterLists = new ArrayList<HelpCenter>();
		helpCenterAdapter = new HelpCenterAdapter(this, helperCenterLists);
		inviteCode = (RelativeLayout) findViewById(R.id.inviteCode);
		inviteCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login is checked at tap time, so a sign-in made after this screen was built
				// still counts.
				if (BmobUser.getCurrentUser(HelpCenterActivity.this,
						LiPinUser.class) != null) {
					Intent intent = new Intent(HelpCenterActivity.this,
							EditTextContentActivity.class);
					startActivity(intent);
				} else {
					showNeedLoginDialog(HelpCenterActivity.this,
							"对不起,您必须要登录才能输入您的邀请码");
				}

			}
		});
		HelpCenterActivity_listview.setAdapter(helpCenterAdapter);
		HelpCenterActivity_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The click position is used directly as an index into the list the
						// adapter displays.
						HelpCenter helpCenter = helperCenterLists.get(position);
						Intent resultIntent = new Intent(
								HelpCenterActivity.this, WapActivity.class);
						resultIntent.putExtra("url", helpCenter.getBangZhuURL());
						startActivity(resultIntent);
					}
				});
		initData();
	}

	public void initData() {
		BmobQuery<HelpCenter> helpQuery = new BmobQuery<HelpCenter>();
		// Fetches at most 50 entries, with no filter or order set. An error leaves the list empty
		// and shows nothing.
		helpQuery.setLimit(50);
		helpQuery.findObjects(this, new FindListener<HelpCenter>() {

			@Override
			public void onSuccess(List<HelpCenter> object) {
				// Entries are appended without clearing the list; initData runs once, from
				// onCreate.
				for (HelpCenter h : object) {
					helperCenterLists.add(h);
				}
				helpCenterAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int code, String msg) {
			}
		});

	}
}
