/*
 * Shows the signed-in user's saved records (ShouCang) in a pull-to-refresh list that is loaded
 * once from Bmob when the screen is created. initData asks for the user's records whose linked
 * LiPin matches a fixed liPinStatus value, newest first, and includes the full LiPin so a tapped
 * row can hand it to LiPinDetailActivity. An empty result reveals an empty-state layout whose link
 * posts HomeFirstEvent and closes the screen. The pull gestures never refetch; they only redraw
 * the list after a delay.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.adapter.ShouCangAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.ShouCang;
import com.fenvino.event.HomeFirstEvent;
import com.fenvino.model.LiPin;
import com.fenvino.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MineShouCangActivity extends FenviNoActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private ShouCangAdapter shouCangAdapter;
	private ListView HistoryActivity_listview;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Backing list shared with shouCangAdapter; items are appended in place, so each change needs
	 * notifyDataSetChanged on the adapter before it shows.
	 */
	private ArrayList<ShouCang> shouCangLists;
	/**
	 * Empty-state layout, made visible only when the query returns no records.
	 */
	private RelativeLayout relativelayout_show;
	private TextView TextView_giftEmpty_tosee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoucangactivity_layout);
		initTitleView(true);
		mPullToRefreshView = (PullToRefreshView) this
				.findViewById(R.id.HistoryActivity_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		HistoryActivity_listview = (ListView) this
				.findViewById(R.id.HistoryActivity_listview);
		shouCangLists = new ArrayList<ShouCang>();
		shouCangAdapter = new ShouCangAdapter(this, shouCangLists);
		HistoryActivity_listview.setAdapter(shouCangAdapter);
		HistoryActivity_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MineShouCangActivity.this,
						LiPinDetailActivity.class);
				// position indexes shouCangLists directly because the adapter renders that same
				// list; the linked LiPin is filled in because initData asks for it with include.
				intent.putExtra("lipin", shouCangLists.get(position)
						.getShouCangLiPin());
				startActivity(intent);
			}
		});
		initData();
		relativelayout_show = (RelativeLayout) findViewById(R.id.relativelayout_show);
		TextView_giftEmpty_tosee = (TextView) findViewById(R.id.TextView_giftEmpty_tosee);
		TextView_giftEmpty_tosee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts HomeFirstEvent to the default bus before finishing, leaving the move to
				// the home screen to whatever subscriber handles that event.
				EventBus.getDefault().post(new HomeFirstEvent());
				MineShouCangActivity.this.finish();
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Waits 1000 ms, then only redraws the current list and closes the footer spinner; no
		// further records are fetched.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				shouCangAdapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	public void initData() {
		BmobQuery<ShouCang> query = new BmobQuery<ShouCang>();
		query.addWhereEqualTo("shouCangUser",
				BmobUser.getCurrentUser(this, LiPinUser.class));
		BmobQuery<LiPin> innerQuery = new BmobQuery<LiPin>();
		innerQuery.addWhereEqualTo("liPinStatus", "上架");
		// Newest saved records first.
		query.order("-createdAt");
		// Keeps only saved records whose shouCangLiPin points to a LiPin matching innerQuery, that
		// is, one with the liPinStatus value set above.
		query.addWhereMatchesQuery("shouCangLiPin", "LiPin", innerQuery);
		// include makes the response carry full LiPin objects rather than bare pointers, which the
		// row click passes on.
		query.include("shouCangLiPin");
		query.findObjects(this, new FindListener<ShouCang>() {
			@Override
			public void onSuccess(List<ShouCang> object) {
				// An empty result shows the empty-state layout and leaves the list alone; records
				// are appended without clearing, so calling initData again would add them twice.
				if (object.size() != 0) {
					for (ShouCang shouCang : object) {
						shouCangLists.add(shouCang);
					}
					mPullToRefreshView.onFooterRefreshComplete();
					shouCangAdapter.notifyDataSetChanged();
				} else {
					relativelayout_show.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(int code, String msg) {
				// On failure the list keeps what it held and the empty-state layout stays hidden.
				shouCangAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Same delayed redraw as onFooterRefresh, closing the header instead.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				shouCangAdapter.notifyDataSetChanged();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the Umeng analytics SDK can time each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
