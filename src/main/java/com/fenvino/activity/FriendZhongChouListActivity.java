/*
 * Shows the ZhongChou records whose zhongChouYaoQingNumber field contains the current user's phone
 * number, newest first. onCreate binds the views, backs a FriendZhongChouAdapter with the
 * zhongChous list, and calls initData once. initData's Bmob query appends the results to that list
 * and notifies the adapter. When nothing is found, it hides the list and header text and offers a
 * dialog that can open ZhongChouHongBaoActivity. Tapping a row stores that record in two static
 * FenviNoConstants fields and starts CollectMoneyActivity.
 */
package com.fenvino.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.adapter.FriendZhongChouAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.ZhongChou;
import com.fenvino.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FriendZhongChouListActivity extends FenviNoActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
	PullToRefreshView mPullToRefreshView;
	ListView FriendZhongChouListActivity_ListView;
	/**
	 * The adapter holds this same list, so appending to it and calling notifyDataSetChanged
	 * refreshes the rows, and onItemClick indexes it by row position.
	 */
	private ArrayList<ZhongChou> zhongChous;
	private FriendZhongChouAdapter adapter;
	private TextView friendzhongchou_textview_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_zhongchou_activity_layout);
		initTitleView(true);
		friendzhongchou_textview_show = (TextView) findViewById(R.id.friendzhongchou_textview_show);
		mPullToRefreshView = (PullToRefreshView) this.findViewById(R.id.FriendZhongChouListActivity_pull_refresh_view);
		FriendZhongChouListActivity_ListView = (ListView) findViewById(R.id.FriendZhongChouListActivity_ListView);
		FriendZhongChouListActivity_ListView.setOnItemClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		zhongChous = new ArrayList<ZhongChou>();
		adapter = new FriendZhongChouAdapter(this,zhongChous);
		FriendZhongChouListActivity_ListView.setAdapter(adapter);
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull fetches nothing; it only ends the loading indicator after one second.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 1000);
	}
	/**
	 * 初始化成员数据
	 */
	public void initData() {
		showProgressMessageDialog(this, "正在读取您的帮友众帮列表，请稍候", true);
		BmobQuery<ZhongChou> query = new BmobQuery<ZhongChou>();
		// include asks Bmob to return the nested liPin of zhongChouLiPinKuanShi and the
		// ZhongChouFaQiRen pointer already filled in, in the same response.
		query.include("zhongChouLiPinKuanShi.liPin,ZhongChouFaQiRen");
		// This is a substring match, not equality. It calls getMobilePhoneNumber on the current
		// user, so a logged-in user is required before initData runs.
		query.addWhereContains("zhongChouYaoQingNumber", BmobUser.getCurrentUser(this, LiPinUser.class).getMobilePhoneNumber());
		// The leading minus sorts by createdAt in descending order, so the newest records come
		// first.
		query.order("-createdAt");
		query.findObjects(this, new FindListener<ZhongChou>() {
			@Override
			public void onSuccess(List<ZhongChou> object) {
				dismissProgressMessageDialog();
				if (object.size() > 0) {
					friendzhongchou_textview_show.setVisibility(View.VISIBLE);
					mPullToRefreshView.setVisibility(View.VISIBLE);
				}else {
					// The listener only opens ZhongChouHongBaoActivity; which of the two buttons
					// triggers it is decided by showPositiveNegativeDialog.
					showPositiveNegativeDialog(FriendZhongChouListActivity.this, "没有发现您帮友的众帮,是否进入红包界面输入密码参与众帮", "随便看看", "红包邀请", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(FriendZhongChouListActivity.this, ZhongChouHongBaoActivity.class);
							startActivity(intent);
						}
					});
					friendzhongchou_textview_show.setVisibility(View.GONE);
					mPullToRefreshView.setVisibility(View.GONE);
				}
				// Results are appended and the list is never cleared here, so each call to
				// initData adds to what is already shown.
				for (ZhongChou zhongChou : object) {
					zhongChous.add(zhongChou);
				}
				mPullToRefreshView.onFooterRefreshComplete();
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onError(int code, String msg) {
				adapter.notifyDataSetChanged();
			}
		});
		// This runs right after the query is dispatched, before any result arrives; the callbacks
		// notify again once data or an error comes back.
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CollectMoneyActivity.class);
		// Both static fields get the same record, and the row position maps directly to the list
		// index because no header views are added to the ListView.
		FenviNoConstants.currentZhongChou = zhongChous.get(position);
		FenviNoConstants.currentSupportZhongChou = zhongChous.get(position);
		startActivity(intent);
	}
}
