/*
 * Shows the LiPin items whose class and subclass strings contain the ids held in FenviNoConstants
 * and whose status is 上架, newest first, in a grid inside a ScrollView. initData loads the first 30
 * and replaces the list. Lifting a finger after dragging to the bottom waits three seconds and
 * then calls getDataSkip, which appends the next 10, and a pull-down on the SwipeRefreshLayout
 * calls initData again. Both queries fill liPinLists, the list the adapter was built on, and share
 * currentPageSize and listItemIsOver to know where the next page starts and whether to ask at all.
 * initView wires all of this once onCreateView has found the views.
 */
package com.fenvino.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.activity.LiPinDetailActivity;
import com.fenvino.activity.R;
import com.fenvino.adapter.LiPinGridViewAdapter;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.app.FenviNoFragment;
import com.fenvino.model.LiPin;
import com.fenvino.widget.GridViewForScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
* @说明:礼品小类的全部礼品的浏览
*/
public class LiPinSubClassListAllFragment extends FenviNoFragment {
    /**
     * Shows the spinner for pull-down refresh and is also switched on by hand during the delayed
     * bottom load.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * This is set once a page returns fewer than 10 items. After that every load at the bottom
     * shows the toast instead of querying, until initData's first page clears it again.
     */
    private boolean listItemIsOver = false;//listitem是否搜索完毕
	GridViewForScrollView lipinsubclass_GridView_lipin;
	LiPinGridViewAdapter liPinGridViewAdapter;
	private ArrayList<LiPin> liPinLists;
    /**
     * Counts 10-item pages already loaded and is used as the skip for the next page. initData sets
     * 3 for its 30 items, so the first getDataSkip skips 30.
     */
    private int currentPageSize = 0;//当前分页数
    private ScrollView activity_home_scrollView;
    /**
     * Counts ACTION_MOVE events since the last finger lift; a lift with a count of zero loads
     * nothing.
     */
    private int index = 0;//标记scrollview是否向上滑动
    

    public LiPinSubClassListAllFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View mView = inflater.inflate(R.layout.fragment_lipinsubclass_all, null);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_container);
        activity_home_scrollView = (ScrollView)mView.findViewById(R.id.activity_lipinsubclass_scrollView);
        lipinsubclass_GridView_lipin = (GridViewForScrollView)mView.findViewById(R.id.lipinsubclass_GridView_lipin);
        initView();
        return mView;
    }

    private void initView() {
    

    	liPinLists = new ArrayList<LiPin>();
    	//activity_home_scrollView的滚动监听
    	activity_home_scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
				index = index + 1;
					break;
				default:
					break;
				}
				//当手指释放的事件
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (index > 0) {
						//手指离开屏幕时重置滑动坐标
						index = 0;
						ScrollView scrollView = (ScrollView)v;
						
						//获取ScrollView控件的字View
						View view = scrollView.getChildAt(0);
						//子View的高度<=滚动距离+scrollView的高度，说明已经底部
						if (view.getMeasuredHeight() <= (scrollView.getScrollY() + scrollView.getHeight())) {
							//加载更多
							swipeRefreshLayout.setRefreshing(true);
							//上拉加载延迟3秒
							(new Handler()).postDelayed(new Runnable() {
								public void run() {
									swipeRefreshLayout.setRefreshing(false);
									//在数据搜索完毕的情况下
									if (listItemIsOver) {
										showToastMessageNoRepeat(getActivity(), "客官您好：小二正在玩命上新中…");
									}else{
										getDataSkip(currentPageSize);
									}
								}
							}, 3000);
						}
						
					}
				}
				// Returning false leaves the touch to the ScrollView, so scrolling works as usual.
				return false;
			}
		});
    	
    	swipeRefreshLayout.setColorScheme(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
			    // Even with a zero delay the reload runs in a later message on the main thread,
			    // after the refresh callback has returned.
			    new Handler().postDelayed(new Runnable() {
			            @Override
			            public void run() {
			                // The swipe spinner stops at once; initData shows its own progress
			                // dialog while it loads.
			                swipeRefreshLayout.setRefreshing(false);
							//下拉刷新: the first page again replaces the list
			                initData();
			            }
			        }, 0);
			}
		});		
        
        //礼品的Adapter
        liPinGridViewAdapter = new LiPinGridViewAdapter(getActivity(), liPinLists);
        lipinsubclass_GridView_lipin.setAdapter(liPinGridViewAdapter);
        
        //礼品的点击进入
        lipinsubclass_GridView_lipin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				//跳转到礼品详情页
				Intent intent = new Intent(getActivity(), LiPinDetailActivity.class);
				// The position indexes liPinLists directly, so the grid must show this list in its
				// own order.
				intent.putExtra("lipin", liPinLists.get(position));
				startActivity(intent);
			}
		});
        
        //加载首次的礼品列表
        initData();
    }
    
    /**
     * @说明：上拉刷新传值分页进行请求数据,请求10条数据
     * @param skipPageSize
     */
    private void getDataSkip(int skipPageSize) {
    	BmobQuery<LiPin> liPinQuery = new BmobQuery<LiPin>();
    	// The filters come from the shared FenviNoConstants ids, which must be set before this
    	// fragment loads.
    	liPinQuery.addWhereContains("liPinClassString", FenviNoConstants.currentLiPinClassObjectId);
    	liPinQuery.addWhereContains("liPinSubClassString", FenviNoConstants.currentLiPinSubClassObjectId);
    	liPinQuery.addWhereEqualTo("liPinStatus", "上架");
    	// Skip is ten per loaded page: 4 gives skip 40 with a limit of 10.
    	liPinQuery.setSkip(10 * skipPageSize);
    	liPinQuery.setLimit(10);
    	liPinQuery.order("-createdAt");
    	liPinQuery.findObjects(getActivity(), new FindListener<LiPin>() {
    		@Override
    		public void onSuccess(List<LiPin> object) {
    			for(int i=0;i<object.size();i++){
    				liPinLists.add(object.get(i));
    			}
    			//如果查询下来不够一页
    			if (object.size() < 10) {
    				listItemIsOver = true;
    			}
    			// Advances even on a short or empty page, since listItemIsOver stops further
    			// queries anyway.
    			currentPageSize = currentPageSize + 1;
    			liPinGridViewAdapter.notifyDataSetChanged();
    		}

    		@Override
    		public void onError(int code, String msg) {
    			// On failure neither the list nor currentPageSize changes, so the next bottom load
    			// asks for the same skip.
    			liPinGridViewAdapter.notifyDataSetChanged();
    			dismissProgressMessageDialog();
    		}
    	});
    }
    
    /**
     * @说明：初始化默认数据，请求30条数据
     */
    public void initData() {
    	showProgressMessageDialog(getActivity(), "正在加载，请稍候", true);
    	BmobQuery<LiPin> liPinQuery = new BmobQuery<LiPin>();
    	liPinQuery.addWhereContains("liPinClassString", FenviNoConstants.currentLiPinClassObjectId);
    	liPinQuery.addWhereContains("liPinSubClassString", FenviNoConstants.currentLiPinSubClassObjectId);
    	liPinQuery.addWhereEqualTo("liPinStatus", "上架");
    	// Same filters and ordering as getDataSkip, so its skips continue exactly where these 30
    	// end.
    	liPinQuery.order("-createdAt");
    	// A limit of 30 equals three pages of 10. This must match the 3 set below.
    	liPinQuery.setLimit(30);
    	liPinQuery.findObjects(getActivity(), new FindListener<LiPin>() {
			@Override
			public void onSuccess(List<LiPin> object) {
				dismissProgressMessageDialog();
				// The first page replaces what was shown, on a new view or a pull-down, and
				// paging starts again after it.
				liPinLists.clear();
				listItemIsOver = false;
				//将查询到的数据加入
				for(int i=0;i<object.size();i++){
					liPinLists.add(object.get(i));
				}
				// Set to 3 whatever came back; with only 12 items listItemIsOver stays false, so
				// the next bottom load queries skip 30, gets nothing, and then sets it.
				currentPageSize = 3;
				liPinGridViewAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int code, String msg) {
				liPinGridViewAdapter.notifyDataSetChanged();
				dismissProgressMessageDialog();
			}
		});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销事件
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
