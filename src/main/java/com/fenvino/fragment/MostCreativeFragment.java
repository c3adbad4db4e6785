/*
 * Shows a grid of LiPin gift records from Bmob, loaded ten at a time. fetchData asks for the page
 * after those already loaded and appends it to the grid. Pull-up loads one more page, while
 * pull-down clears the grid and starts again from the first page; both wait one second first.
 * pageNum is the shared paging state: fetchData advances it when sending a query and steps it back
 * when a page fails or comes back empty. Tapping a cell opens LiPinDetailActivity with the gift
 * passed as a serializable extra.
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

public class MostCreativeFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener{
	private HomeActivity homeActivity;
	View mView = null;
	PullToRefreshView mPullToRefreshView;
	private ArrayList<LiPin> liPinList;
	private ForYouCollectAdapter adapter;
	/**
	 * Count of pages requested so far; page n covers items n*10 to n*10+9.
	 */
	private int pageNum;
	GridView  gridView=null,mGridView;
	String defaultTitle="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.gridcontent_layout, null);
		mPullToRefreshView = (PullToRefreshView) mView
				.findViewById(R.id.main_pull_refresh_view);
		mGridView=(GridView) mView.findViewById(R.id.gridview);
		
		// The list and the paging both start over whenever the view is rebuilt.
		liPinList=new ArrayList<LiPin>();
		pageNum=0;
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// homeActivity was set in onAttach, which runs before this.
		adapter = new ForYouCollectAdapter(homeActivity, liPinList);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		fetchData();

	}

	public void initData() {

	}

	
	private void fetchData() {
		BmobQuery<LiPin> liPinBmobQuery=new BmobQuery<LiPin>();
		// Each call asks for the next page of 10 and appends it; a page that brings nothing is
		// asked for again next time.
		liPinBmobQuery.setSkip(pageNum++ * 10);
		liPinBmobQuery.setLimit(10);
		liPinBmobQuery.findObjects(getActivity(), new FindListener<LiPin>() {
			
			@Override
			public void onSuccess(List<LiPin> list) {
				if(list.size()!=0){
					Log.i("number", String.valueOf(list.size()));
					liPinList.addAll(list);
					adapter.notifyDataSetChanged();
				}else{
					// Example: pageNum 2 gives skip 20 and becomes 3; an empty reply sets it back
					// to 2, so the next pull-up asks for skip 20 again.
					pageNum=pageNum-1;
				}
				
				
			}
			
			@Override
			public void onError(int code, String msg) {
				// Logs the Bmob message and undoes the page advance, so the same page is requested
				// next time.
				Log.e("queryError", msg);
				pageNum=pageNum-1;
			}
		});
	}

	public void setListener() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws if the fragment is hosted by any other activity type.
		homeActivity = (HomeActivity) activity;
	}

	// 上拉刷新
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				fetchData();
				// The refresh animation ends as soon as the query is sent, before its results
				// arrive.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);

	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Cleared immediately, and paging starts again, but the grid is not notified until the
		// delayed fetch succeeds.
		liPinList.clear();
		pageNum=0;
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				fetchData();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle=new Bundle();
		// Reads the item from the grid's adapter rather than from liPinList.
		LiPin li = (LiPin) parent.getAdapter().getItem(position);
		bundle.putSerializable("lipin", li);
		Intent i=new Intent(getActivity(), LiPinDetailActivity.class);
		i.putExtras(bundle);
		startActivity(i);
		
	}
	
	

}
