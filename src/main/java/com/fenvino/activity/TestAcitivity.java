/*
 * Loads every ZhongChou record from Bmob, newest first, with the related objects included, into a
 * list shown through MineZhongChouOrderAdapter. The adapter is built on the same ArrayList as the
 * activity, so appending to that list and notifying the adapter refreshes the ListView. The
 * pull-to-refresh callbacks fetch nothing: they wait one second, notify the adapter and end the
 * refresh animation.
 */
package com.fenvino.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.adapter.MineZhongChouOrderAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.ZhongChou;
import com.fenvino.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class TestAcitivity extends FenviNoActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	PullToRefreshView mPullToRefreshView;
	ListView MineZhongChouOriginateFragment_ListView;
	/**
	 * Shared with the adapter; all changes must be followed by notifyDataSetChanged for the list
	 * to redraw.
	 */
	private ArrayList<ZhongChou> zhongChousList;

	private MineZhongChouOrderAdapter adapter;
	private MineZhongChouActivity homeActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minezhongchou_fregment_layout);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.MineZhongChouOriginateFragment_pull_refresh_view);
		MineZhongChouOriginateFragment_ListView = (ListView) findViewById(R.id.MineZhongChouOriginateFragment_ListView);
		zhongChousList = new ArrayList<ZhongChou>();
		adapter = new MineZhongChouOrderAdapter(this, zhongChousList,
				false);
		MineZhongChouOriginateFragment_ListView.setAdapter(adapter);
		initData();
	}

	public void initData() {
		 BmobQuery<ZhongChou> query = new BmobQuery<ZhongChou>();
		// The leading minus sorts by creation time in descending order, newest first.
		query.order("-createdAt");
		// The include fetches the pointed-to initiator, and the gift style with its nested liPin,
		// in the same query.
		query.include("ZhongChouFaQiRen,zhongChouLiPinKuanShi.liPin");
		query.findObjects(TestAcitivity.this,
				new FindListener<ZhongChou>() {

					@Override
					public void onSuccess(List<ZhongChou> object) {
						// Results are appended, not swapped in, so calling initData a second time
						// would list each record twice.
						for (ZhongChou zhongChou : object) {
							zhongChousList.add(zhongChou);
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onError(int code, String msg) {
					}
				});
		adapter.notifyDataSetChanged();
	}

	public void setListener() {
	}

	public void onFooterRefresh(PullToRefreshView view) {
		// After a 1000 ms delay it notifies the adapter and ends the footer refresh, with no new
		// query.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	public void onHeaderRefresh(PullToRefreshView view) {
		// Same delay and behaviour as the footer refresh, but it ends the header refresh instead.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
	}

}
