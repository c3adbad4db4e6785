/*
 * Shows LiPin items from Bmob in a grid, ten per request. A pull-up appends the next page and a
 * pull-down starts over, and a tap opens LiPinDetailActivity with the tapped item as a
 * Serializable extra. onAttach keeps the host as a HomeActivity, and onCreateView builds the views
 * and an empty list. onActivityCreated then hands that list and the host to the adapter, sets the
 * listeners and asks for the first page. pageNum is the only paging state, and fetchData and its
 * callbacks both move it.
 */
package com.fenvino.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.activity.HomeActivity;
import com.fenvino.activity.LiPinDetailActivity;
import com.fenvino.activity.R;
import com.fenvino.adapter.ForYouCollectAdapter;
import com.fenvino.model.LiPin;
import com.fenvino.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明：为你精心收藏使用的fragment
 */
public class ForYouCollectFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener{

	PullToRefreshView mPullToRefreshView;
	GridView mGridView;
	private ArrayList<LiPin> liPinList;
	private ForYouCollectAdapter adapter;
	private HomeActivity homeActivity;
	/**
	 * Index of the next page to ask for: fetchData advances it as it sends a query, and the
	 * callbacks move it back when the page is empty or fails, so the same skip is used next time.
	 */
	private int pageNum;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.gridcontent_layout, null);
		mPullToRefreshView = (PullToRefreshView)mView.findViewById(R.id.main_pull_refresh_view);
	    mGridView = (GridView)mView.findViewById(R.id.gridview);
	    pageNum = 0;
	    liPinList = new ArrayList<LiPin>();
		return mView;
	}
	
	//上面初始化成功后，进行下面的初始化
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//初始化数据
		adapter = new ForYouCollectAdapter(homeActivity, liPinList);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		fetchData();
	}
	
	/**
	 * 取得礼品数据并加入列表
	 */
	private void fetchData() {
		// Each call asks for the next page of 10 and appends it to liPinList; a page that brings
		// nothing is asked for again next time.
		BmobQuery<LiPin> query = new BmobQuery<LiPin>();
		// Post-increment uses the old value, so pageNum 2 gives skip 20 and leaves 3 behind.
		query.setSkip(pageNum++ * 10);
		query.setLimit(10);
		query.findObjects(getActivity(), new FindListener<LiPin>() {
			@Override
			public void onSuccess(List<LiPin> liPins) {
				if (liPins.size() != 0) {
					Log.i("number", String.valueOf(liPins.size()));
					liPinList.addAll(liPins);
					adapter.notifyDataSetChanged();
				}else {
					pageNum--;
				}
			}

			@Override
			public void onError(int code, String msg) {
				Log.e("queryError", msg);
				// A failed query also rolls pageNum back, so a retry asks for the same page.
				pageNum--;
			}
		});
	}
	
	

	public void setListener() {


	}
	public ForYouCollectFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Runs before onActivityCreated, where homeActivity is handed to the adapter; a host that
		// is not a HomeActivity throws ClassCastException here.
		homeActivity = (HomeActivity)activity;
	}
	
	//上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			public void run() {
				fetchData();
				// The footer is released as soon as the query is sent; new items show up later
				// when onSuccess notifies the adapter.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}
	
	//下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list is cleared and paging starts again before the delayed fetch, so the refreshed
		// results replace the old items instead of adding to them.
		liPinList.clear();
		pageNum = 0;
		mPullToRefreshView.postDelayed(new Runnable() {
			public void run() {
				fetchData();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	//跳转到礼品详情页
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Bundle bundle = new Bundle();
		// The item comes from the adapter at the tapped position and is passed whole under the key
		// lipin.
		LiPin liPin = (LiPin)parent.getAdapter().getItem(position);
		bundle.putSerializable("lipin", liPin);
		Intent intent = new Intent(getActivity(), LiPinDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
