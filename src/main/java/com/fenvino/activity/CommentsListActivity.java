/*
 * Shows every review stored for the gift passed in the "lipin" extra. extractData must run before
 * initData, because the query filters on liPin. A single query appends its results to
 * pingLunLists, which the adapter shares. The pull-to-refresh header and footer handlers don't
 * query again: after 1000 ms they only redraw the list and end the refresh animation.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.adapter.CommentsListAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.PingLun;
import com.fenvino.model.LiPin;
import com.fenvino.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both refresh listeners itself, so it registers itself for the header and the footer
 * in onCreate.
 */
public class  CommentsListActivity extends FenviNoActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView mPullToRefreshView;
	private ListView CommentsListActivity_listview;
	private CommentsListAdapter commentsListAdapter;
	private LiPin liPin;

	private ArrayList<PingLun> pingLunLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list_activity_layout);
		initTitleView(true);
		// Called before the views are bound, so a missing gift throws before any layout work.
		extractData();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.CommentsListActivity_pull_refresh_view);
		CommentsListActivity_listview = (ListView) findViewById(R.id.CommentsListActivity_listview);
		// The list is created before the adapter, which keeps the same reference, so the query
		// callback only needs to append to it.
		pingLunLists = new ArrayList<PingLun>();
		commentsListAdapter = new CommentsListAdapter(CommentsListActivity.this, pingLunLists);
		CommentsListActivity_listview.setAdapter(commentsListAdapter);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	private void extractData() {

		Intent intent = getIntent();
		if (intent != null) {
			liPin = (LiPin) intent.getSerializableExtra("lipin");
		}
		if (liPin == null) {
			// A screen without a gift has nothing to query, so it stops here.
			throw new IllegalStateException("linpin can not be null");
		}
	}

	public void initData() {

		BmobQuery<PingLun> query = new BmobQuery<PingLun>();
		// Matches the review's gift, "pingLunLiPin", against the LiPin object itself.
		query.addWhereEqualTo("pingLunLiPin", liPin);
		query.findObjects(CommentsListActivity.this, new FindListener<PingLun>() {

			@Override
			public void onSuccess(List<PingLun> object) {

				for (PingLun pingLun : object) {
					pingLunLists.add(pingLun);
				}
				commentsListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int code, String msg) {

				commentsListAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// Waits 1000 ms on the view's message queue before finishing the refresh; no new data is
		// fetched.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {

				commentsListAdapter.notifyDataSetChanged();
				// Ends the footer refresh animation; without this call the indicator would keep
				// showing.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {

				commentsListAdapter.notifyDataSetChanged();
				// Ends the header refresh animation the same way the footer handler does.
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
}
