/*
 * Shows gifts matching a search string in a pull-to-refresh list, ten at a time. onCreate reads
 * the title and search text from the intent, sets up the list and loads page 0; each later pull
 * from the bottom loads the next page unless an earlier page came back short. getDataSkip builds
 * one substring query per text field and ORs them, so a gift matches if any of those fields
 * contains the search text and it also has the listed status. Results are appended to liPinList,
 * and tapping a row opens LiPinDetailActivity with that gift.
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
import cn.bmob.v3.listener.FindListener;

import com.fenvino.adapter.LiPinSearchAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.event.HomeFirstEvent;
import com.fenvino.model.LiPin;
import com.fenvino.pulltorefresh.PullToRefreshBase;
import com.fenvino.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表
 */
public class LiPinSearchActivity extends FenviNoActivity implements AdapterView.OnItemClickListener {

	PullToRefreshListView mPullToRefreshView;

	private LiPinSearchAdapter adapter;

	ArrayList<LiPin> liPinList;
	
	private RelativeLayout relativelayout_show;
	private TextView TextView_giftEmpty_tosee;
	
	/**
	 * Intent extra keys: callers put the screen title under KEY_SEARCH_TITLE and the text to match
	 * under KEY_SAERCH_CONTENT.
	 */
	public static String KEY_SEARCH_TITLE = "title";
	
	public static String KEY_SAERCH_CONTENT = "content";

	private String SEARCH_CONTENT ="";
	// 记录分页逻辑参数
	private boolean listItemIsOver = false;

	/**
	 * Number of pages loaded so far and the page index sent on the next pull; it is incremented
	 * after every successful response, even an empty one.
	 */
	private int currentPageSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lipin_search_activity_layout);
		initTitleView(true);
		
		Intent intent = getIntent();
		String title = intent.getStringExtra(KEY_SEARCH_TITLE);
		SEARCH_CONTENT = intent.getStringExtra(KEY_SAERCH_CONTENT);
		
		initTitleView(false);
		
		// A null or empty title falls back to a generic search-results heading.
		if (title != null && !title.equals("")) {
			setTitleViewContent(title);
		} else {
			setTitleViewContent("搜索结果");
		}
		
		mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.LiPinSearchActivity_pull_refresh_view);
		relativelayout_show = (RelativeLayout) findViewById(R.id.relativelayout_show);
		TextView_giftEmpty_tosee = (TextView) findViewById(R.id.TextView_giftEmpty_tosee);
		
		// The empty-result link posts a HomeFirstEvent on the default EventBus and closes this
		// screen.
		TextView_giftEmpty_tosee.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new HomeFirstEvent());
				finish();
			}
		});
		
		liPinList = new ArrayList<LiPin>();

		adapter = new LiPinSearchAdapter(this, liPinList);

		mPullToRefreshView.setAdapter(adapter);

		mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mPullToRefreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {

						// Once a short page has been seen no query is sent: the spinner is cleared
						// after one second and a notice is shown instead.
						if (listItemIsOver) {
							mPullToRefreshView.postDelayed(new Runnable() {

								@Override
								public void run() {

									mPullToRefreshView.onRefreshComplete();

								}
							}, 1000);
							showToastMessageNoRepeat(LiPinSearchActivity.this,
									"客官您好：小二正在玩命上新中…");
						} else {
							getDataSkip(currentPageSize);
						}

					}
				});
		// The first load asks for page 0 while currentPageSize is still 0, so an empty answer here
		// shows the empty view.
		getDataSkip(0);
		mPullToRefreshView.setOnItemClickListener(this);

	}

	private void getDataSkip(int skipPageSize) {

		BmobQuery<LiPin> queryliPinShiHeDuiXiang = new BmobQuery<LiPin>();
		queryliPinShiHeDuiXiang.addWhereContains("liPinShiHeDuiXiang", SEARCH_CONTENT);

		BmobQuery<LiPin> queryliPinShiHeChangHe = new BmobQuery<LiPin>();
		queryliPinShiHeChangHe.addWhereContains("liPinShiHeChangHe",SEARCH_CONTENT);
		BmobQuery<LiPin> queryliPinShiHeGeXing = new BmobQuery<LiPin>();
		queryliPinShiHeGeXing.addWhereContains("liPinShiHeGeXing",SEARCH_CONTENT);
		BmobQuery<LiPin> queryliPinTitle = new BmobQuery<LiPin>();
		queryliPinTitle.addWhereContains("liPinTitle",SEARCH_CONTENT);

		BmobQuery<LiPin> queryliPinSubTitle = new BmobQuery<LiPin>();
		queryliPinSubTitle.addWhereContains("liPinSubTitle",SEARCH_CONTENT);
		BmobQuery<LiPin> queryliPinChanDi = new BmobQuery<LiPin>();
		queryliPinChanDi.addWhereContains("liPinChanDi",SEARCH_CONTENT);

		BmobQuery<LiPin> queryliPinLaiYuan = new BmobQuery<LiPin>();
		queryliPinLaiYuan.addWhereContains("liPinLaiYuan",SEARCH_CONTENT);
		BmobQuery<LiPin> queryliPinTiGongFuWu = new BmobQuery<LiPin>();
		queryliPinTiGongFuWu.addWhereContains("liPinTiGongFuWu",SEARCH_CONTENT);

		BmobQuery<LiPin> queryliPinYongTu = new BmobQuery<LiPin>();
		queryliPinYongTu.addWhereContains("liPinYongTu",SEARCH_CONTENT);

		BmobQuery<LiPin> queryliPinBeiZhu = new BmobQuery<LiPin>();
		queryliPinBeiZhu.addWhereContains("liPinBeiZhu",SEARCH_CONTENT);
		// The ten field queries form one OR group; their order in this list does not change which
		// gifts match.
		List<BmobQuery<LiPin>> queries = new ArrayList<BmobQuery<LiPin>>();
		queries.add(queryliPinShiHeDuiXiang);
		queries.add(queryliPinShiHeChangHe);
		queries.add(queryliPinShiHeGeXing);
		queries.add(queryliPinChanDi);
		queries.add(queryliPinTitle);
		queries.add(queryliPinSubTitle);
		queries.add(queryliPinLaiYuan);
		queries.add(queryliPinTiGongFuWu);
		queries.add(queryliPinYongTu);
		queries.add(queryliPinBeiZhu);
		
        BmobQuery<LiPin> mainQuery = new BmobQuery<LiPin>();
        // 先按 序号，再按 创建时间
        mainQuery.order("liPinSequence,-createdAt");
        // Pages are ten rows each: for page 2 the skip is 2 * 10 = 20, so rows 21 to 30 of the
        // sorted result are fetched.
        mainQuery.setSkip(skipPageSize * 10);
        // This status filter is combined with AND alongside the OR group below, so only gifts with
        // this status are searched.
        mainQuery.addWhereEqualTo("liPinStatus", "上架");
        mainQuery.setLimit(10);
       
        //或条件
        mainQuery.or(queries);
        mainQuery.findObjects(this, new FindListener<LiPin>() {

        	@Override
        	public void onSuccess(List<LiPin> object) {

        		// The refresh indicator is closed one second later rather than at once.
        		mPullToRefreshView.postDelayed(new Runnable() {

        			@Override
        			public void run() {

        				mPullToRefreshView.onRefreshComplete();

        			}
        		}, 1000);

        		// A page under ten rows marks the end: 7 rows, for example, sets listItemIsOver,
        		// and every later pull only shows the notice. A last page of exactly 10 rows needs
        		// one more, empty request to reach this state.
        		if (object.size() < 10) {
        			listItemIsOver = true;
        		}
        		for (LiPin lipin : object) {
        			liPinList.add(lipin);
        		}

        		// The empty view appears only when the very first page is empty; later empty pages
        		// leave the list as it is.
        		if (currentPageSize == 0 && object.size() == 0) {
        			
        			relativelayout_show.setVisibility(View.VISIBLE);
        		}

        		currentPageSize ++;

        		adapter.notifyDataSetChanged();
        	}

        	@Override
        	public void onError(int code, String msg) {
        		// On error nothing is appended and currentPageSize is not advanced, so the next
        		// pull requests the same page again.
        		adapter.notifyDataSetChanged();
        		mPullToRefreshView.onRefreshComplete();
        	}
        });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(this,LiPinDetailActivity.class);
		// The click position is one greater than the list index, so the row reported as position 1
		// opens liPinList.get(0).
		intent.putExtra("lipin",liPinList.get(position -1));
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
