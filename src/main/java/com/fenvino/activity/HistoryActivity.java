/*
 * Shows this device's browse history of listed gifts and lets the user clear it. onCreate wires
 * the clear button, pull-to-refresh, the empty-state link and list clicks, then initData runs one
 * server query whose results are appended to browseRecordsList, the list the adapter also reads.
 * The pull handlers only redraw that list after a delay and never query again. clearHistory
 * fetches the same installation's records, deletes each and closes the screen.
 */
package com.fenvino.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.activity.R;
import com.fenvino.adapter.HistoryAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.BrowseRecord;
import com.fenvino.event.HomeFirstEvent;
import com.fenvino.model.LiPin;
import com.fenvino.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends FenviNoActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	// 自定义刷新控件
	private PullToRefreshView mPullToRefreshView;

	private TextView TextView_giftEmpty_tosee;
	private ListView HistoryActivity_listview;
	private HistoryAdapter historyAdapter;
	private ArrayList<BrowseRecord> browseRecordsList;

	private RelativeLayout relativelayout_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historyactivity_layout);
		initTitleView(true);
		// 清除历史
		setRightListener(new View.OnClickListener() {
			public void onClick(View v) {

				showPositiveNegativeDialog(
						HistoryActivity.this,
						"正在清除浏览记录，请稍候",
						"点错啦",
						"确定清除",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The dialog closes before the server query starts.
								dialog.dismiss();
								clearHistory();
							}

						});

			}
		});

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.HistoryActivity_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		TextView_giftEmpty_tosee = (TextView) findViewById(R.id.TextView_giftEmpty_tosee);
		TextView_giftEmpty_tosee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty-state link posts HomeFirstEvent for its subscribers and closes this
				// screen.
				EventBus.getDefault().post(new HomeFirstEvent());
				HistoryActivity.this.finish();
			}
		});

		HistoryActivity_listview = (ListView) findViewById(R.id.HistoryActivity_listview);
		browseRecordsList = new ArrayList<BrowseRecord>();
		historyAdapter = new HistoryAdapter(HistoryActivity.this, browseRecordsList);
		HistoryActivity_listview.setAdapter(historyAdapter);

		HistoryActivity_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HistoryActivity.this, LiPinDetailActivity.class);
				intent.putExtra("lipin", browseRecordsList.get(position).getBrowseLiPin());
				startActivity(intent);
			}
		});

		initData();
		
		relativelayout_show= (RelativeLayout) findViewById(R.id.relativelayout_show);
	}

	/**
	 * 清除浏览记录
	 */
	private void clearHistory() {
		BmobQuery<BrowseRecord> query = new BmobQuery<BrowseRecord>();
		// At most 1000 records come back from one call.
		query.setLimit(1000);
		query.addWhereEqualTo("browseInstallation",
				BmobInstallation.getCurrentInstallation(this).getInstallationId());
		query.findObjects(this, new FindListener<BrowseRecord>() {

			@Override
			public void onSuccess(List<BrowseRecord> object) {
				for (BrowseRecord browseRecord : object) {
					// Each delete is sent without a listener, so the toast and finish below do not
					// wait for the deletions to complete.
					browseRecord.delete(HistoryActivity.this);
				}
				showToastMessage("删除成功");
				HistoryActivity.this.finish();
			}

			@Override
			public void onError(int code, String msg) {
				// On failure the server message is shown and the screen stays open.
				showToastMessage(msg);
			}
		});

	}

	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 上拉刷新
	 */
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// After 1000 ms it only redraws the current list and stops the footer spinner; no new data
		// is loaded.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 更新数据
				historyAdapter.notifyDataSetChanged();
				// 更新完后调用该方法结束刷新
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);

	}

	/**
	 * 初始化数据
	 */
	public void initData() {

		BmobQuery<BrowseRecord> query = new BmobQuery<BrowseRecord>();

		BmobQuery<LiPin> innerQuery = new BmobQuery<LiPin>();
		// Only records whose gift has this status match, so views of gifts with any other status
		// are left out.
		innerQuery.addWhereEqualTo("liPinStatus", "上架");

		query.addWhereMatchesQuery("browseLiPin", "LiPin", innerQuery);

		// Results are grouped by the linked gift's title and ordered newest first.
		query.groupby(new String[] { "browseLiPin.liPinTitle" });
		query.order("-createdAt");
		query.addWhereEqualTo("browseInstallation",
				BmobInstallation.getCurrentInstallation(HistoryActivity.this).getInstallationId());
		query.include("browseLiPin");
		query.findObjects(HistoryActivity.this, new FindListener<BrowseRecord>() {

			@Override
			public void onSuccess(List<BrowseRecord> object) {

				// Records are appended without clearing, so running this again would add
				// duplicates; an empty result shows the empty-state layout instead.
				if (object.size() != 0) {
					for (BrowseRecord browseRecord : object) {
						browseRecordsList.add(browseRecord);
					}
					mPullToRefreshView.onFooterRefreshComplete();
					historyAdapter.notifyDataSetChanged();
				} else {
					relativelayout_show.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onError(int code, String msg) {
				// On error the existing list is only redrawn and the empty-state layout stays
				// hidden.
				historyAdapter.notifyDataSetChanged();
			}
		});
	}

	/***
	 * 刷新
	 */
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Like the footer handler, this only redraws after 1000 ms and ends the header spinner.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 刷新数据
				historyAdapter.notifyDataSetChanged();
				// 刷新完后调用该方法结束刷新
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

}
