/*
 * Shows a discovery page with two parts. A grid of coupons is loaded once in onCreate. A list of
 * banners is loaded in onResume until one load succeeds. Both Bmob callbacks append their results
 * to the lists handed to the adapters and then notify those adapters. Tapping a coupon stores it
 * in FenviNoConstants.currentDiscoveryYouHuiQuan and opens GetJuanActivity with url, code and
 * source extras. Tapping a banner opens WapActivity with that banner's param as the url.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.adapter.ExploreAdapter;
import com.fenvino.adapter.ExploreVouchersAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DiscoveryBanner;
import com.fenvino.bean.DiscoveryYouHuiQuan;
import com.fenvino.widget.GridViewForScrollView;
import com.fenvino.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExploreActivity extends FenviNoActivity {
	private ListView ExploreActivity_listview;
	/**
	 * Handed to exploreAdapter when it is built; initData appends to this same list and then
	 * notifies the adapter.
	 */
	private ArrayList<DiscoveryBanner> discooveryArrayList;
	private ExploreAdapter exploreAdapter;
	private ExploreVouchersAdapter exploreVoucherAdapter;

	/**
	 * Handed to exploreVoucherAdapter when it is built; initVouchers appends to it and then
	 * notifies the adapter.
	 */
	private ArrayList<DiscoveryYouHuiQuan> exploreVouchersLists;
	private GridViewForScrollView explore_GridView_vouchers;
	private PullToRefreshView mPullToRefreshView;
	// 判断发现界面的数据是否已经加载过一次，如果为否，在觉得是否加载数据，如果为是，就不加载数据
	private boolean isExploreReady = false;
	private RelativeLayout rl_set;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// onResume runs after onCreate, so the first banner load happens here. After a failed load
		// the flag stays false, so the next resume tries again.
		if (!isExploreReady) {
			initData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explore);
		super.initTitleView(true);
		exploreVouchersLists = new ArrayList<DiscoveryYouHuiQuan>();
		explore_GridView_vouchers = (GridViewForScrollView) findViewById(R.id.explore_GridView_vouchers);
		exploreVoucherAdapter = new ExploreVouchersAdapter(this, exploreVouchersLists);
		explore_GridView_vouchers.setAdapter(exploreVoucherAdapter);
		explore_GridView_vouchers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the coupon list directly, in the order the query returned.
				DiscoveryYouHuiQuan youhuiquan = exploreVouchersLists.get(position);
				Intent intent = new Intent(ExploreActivity.this, GetJuanActivity.class);
				// The whole coupon is kept in a shared static field, in addition to the three
				// extras put on the intent.
				FenviNoConstants.currentDiscoveryYouHuiQuan = youhuiquan;
				intent.putExtra("url", youhuiquan.getYouHuiQuanUrl());
				intent.putExtra("code", youhuiquan.getYouHuiQuanCode());
				intent.putExtra("laiyuan", youhuiquan.getYouHuiQuanSource());
				startActivity(intent);
			}
		});
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.ExploreActivity_pull_refresh_view);
		rl_set = (RelativeLayout) findViewById(R.id.rl_set);
		ExploreActivity_listview = (ListView) findViewById(R.id.ExploreActivity_listview);
		discooveryArrayList = new ArrayList<DiscoveryBanner>();
		exploreAdapter = new ExploreAdapter(ExploreActivity.this, discooveryArrayList);
		ExploreActivity_listview.setAdapter(exploreAdapter);
		setListener();
		initVouchers();
	}

	/**
	 * An unconstrained query. It is called only from onCreate, so coupons are not fetched again
	 * when the activity resumes.
	 */
	private void initVouchers() {
		BmobQuery<DiscoveryYouHuiQuan> query = new BmobQuery<DiscoveryYouHuiQuan>();

		query.findObjects(this, new FindListener<DiscoveryYouHuiQuan>() {
			@Override
			public void onSuccess(List<DiscoveryYouHuiQuan> object) {
				for (DiscoveryYouHuiQuan discovery : object) {
					exploreVouchersLists.add(discovery);
				}
				exploreVoucherAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int code, String msg) {
				if (msg == "") {
					showToastMessage(msg);
				}
			}
		});
	}

	public void initData() {
		BmobQuery<DiscoveryBanner> query = new BmobQuery<DiscoveryBanner>();
		// The leading minus sorts by creation time with the newest first.
		query.order("-createdAt");
		// 执行查询方法
		query.findObjects(this, new FindListener<DiscoveryBanner>() {
			@Override
			public void onSuccess(List<DiscoveryBanner> object) {
				for (DiscoveryBanner discoveryBanner : object) {
					discooveryArrayList.add(discoveryBanner);
				}
				// Set only on success, which stops later onResume calls from loading and appending
				// the same banners again.
				isExploreReady = true;
				// Ends the pull-to-refresh footer state once the data has arrived.
				mPullToRefreshView.onFooterRefreshComplete();
				exploreAdapter.notifyDataSetChanged();

				// Hands the filled list view to setExploreListView, which this class inherits.
				setExploreListView(ExploreActivity_listview);
			}

			@Override
			public void onError(int code, String msg) {
				// On error the list keeps what it already held and isExploreReady stays false, so
				// a later resume queries again.
				exploreAdapter.notifyDataSetChanged();
			}
		});
	}

	private void setListener() {
		// Clears any footer refresh state before the first load has started.
		mPullToRefreshView.onFooterRefreshComplete();
		ExploreActivity_listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ExploreActivity.this, WapActivity.class);
				// The banner's param is opened as a web page url in WapActivity.
				intent.putExtra("url", discooveryArrayList.get(position).getBannerParam());
				startActivity(intent);

			}
		});
	}
}
