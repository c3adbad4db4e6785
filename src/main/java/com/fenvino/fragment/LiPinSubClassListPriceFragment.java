/*
 * Both data paths fill the one liPinLists that the grid adapter displays, so each calls
 * notifyDataSetChanged after changing it. initView wires the ScrollView touch listener, the
 * refresh listener, the adapter and item clicks, and then requests the first page through
 * initData. initData clears the list, sets currentPageSize to 1 and clears listItemIsOver. Each
 * later getDataSkip call appends page currentPageSize and advances the counter. A reply of fewer
 * than ten rows sets listItemIsOver, which stops further paging until initData runs again. The
 * class and subclass filters are read from FenviNoConstants on every query.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of in-stock (上架) gifts in the current class and subclass, sorted by liPinShouJia ascending
 * and loaded 10 at a time. Releasing a drag at the bottom appends the next page; pull-down refresh
 * loads the first page again.
 */
public class LiPinSubClassListPriceFragment extends FenviNoFragment {
    
    // 下拉刷新组件
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Its touch events, not its scroll callbacks, decide when the next page is requested.
	 */
	private ScrollView activity_home_scrollView;
	
	GridViewForScrollView lipinsubclass_GridView_lipin;
	// 数据库查询到的所有数据集合
	private ArrayList<LiPin> liPinLists;
	// 列表窗口适配器
	LiPinGridViewAdapter liPinGridViewAdapter;

	/**
	 * Set once a page returns fewer than ten rows, after which a bottom release shows a toast
	 * instead of querying. Only initData clears it.
	 */
	private boolean listItemIsOver = false;
	/**
	 * Number of pages already in liPinLists, passed to getDataSkip as the page index to skip to.
	 */
	private int currentPageSize = 0;

	/**
	 * Counts ACTION_MOVE events since the last qualifying release, so that a plain tap with no
	 * drag never triggers paging.
	 */
	private int index = 0;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_lipinsubclass_all, null);
        //下拉控件
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_container);
        activity_home_scrollView=(ScrollView)mView.findViewById(R.id.activity_lipinsubclass_scrollView);
        lipinsubclass_GridView_lipin=(GridViewForScrollView)mView.findViewById(R.id.lipinsubclass_GridView_lipin);
        // initView uses the views found above, so it has to run after these lookups.
        initView();
        return mView;
    }
    
    /**
	 * 初始化列表控件
	 */
	private void initView() {
		// 初始化数据库查询到的所有数据集合
		liPinLists = new ArrayList<LiPin>();
		
		activity_home_scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					index++;
					break;

				}
				// Only a release that follows at least one move counts as a drag.
				if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
					// Reset here so the next gesture has to move again before it counts.
					index = 0;
					View view = ((ScrollView) v).getChildAt(0);
					// The bottom is reached when the content height is at most scrollY plus the
					// visible height. For example, content of 2000 px, a view of 800 px and
					// scrollY 1200 gives 2000 <= 2000, so a page loads.
					if (view.getMeasuredHeight() <= v.getScrollY()
							+ v.getHeight()) {
						swipeRefreshLayout.setRefreshing(true);
						// A zero delay still posts the work to the main thread's queue, so the
						// load starts after this touch event has finished being handled.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								swipeRefreshLayout.setRefreshing(false);
								
								if(listItemIsOver==true){
									showToastMessageNoRepeat(getActivity(), "客官您好：小二正在玩命上新中…");
								}else{
									// currentPageSize is the next page index; it becomes 1 after
									// the first page, so this skips ten rows.
									getDataSkip(currentPageSize);
								}
								 
								
							}
						}, 0);
					}
				}
				// Returning false lets the ScrollView handle the same event, so scrolling keeps
				// working.
				return false;
			}

		});
		
		// 初始化下拉刷新控件
		// 设置下拉刷新的按钮的颜色
		swipeRefreshLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// 設置下拉刷新监听器
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// Pull-down reloads from the first page, which replaces the list.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						swipeRefreshLayout.setRefreshing(false);

						// initData resets currentPageSize and listItemIsOver, but only once its
						// query succeeds.
						initData();
						
					}
				}, 0);

			}

		});
		
		// The adapter receives the same list object, so the in-place clear and add calls in the
		// callbacks are what it displays.
		liPinGridViewAdapter = new LiPinGridViewAdapter(getActivity(), liPinLists);
		lipinsubclass_GridView_lipin.setAdapter(liPinGridViewAdapter);
        
        lipinsubclass_GridView_lipin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override  
            public void onItemClick(AdapterView<?> parent, View view, int position,  
                    long id) {
        		Intent intent = new Intent(getActivity(), LiPinDetailActivity.class);
        		// position indexes liPinLists directly, and putExtra needs LiPin to be
        		// Serializable or Parcelable.
        		intent.putExtra("lipin",   liPinLists.get(position));
        		startActivity(intent);
        	} 
        	
        });
	     initData();
	}
	
	/**
     * 底部下拉刷新数据加载
     * @param skipPageSize
     */
    private void getDataSkip(final int skipPageSize){
    	// The filters and sort order must match initData, or appended pages would not continue the
    	// first page.
    	BmobQuery<LiPin> liPinQuery = new BmobQuery<LiPin>();
    	liPinQuery.addWhereContains("liPinClassString", FenviNoConstants.currentLiPinClassObjectId);
    	liPinQuery.addWhereContains("liPinSubClassString", FenviNoConstants.currentLiPinSubClassObjectId);
    	liPinQuery.addWhereEqualTo("liPinStatus","上架");
    	liPinQuery.order("liPinShouJia");
    	// For example, currentPageSize 2 gives skip 20, so this request returns rows 21 to 30.
    	liPinQuery.setSkip(skipPageSize*10);
    	liPinQuery.setLimit(10);
    	liPinQuery.findObjects(getActivity(), new FindListener<LiPin>() {

			@Override
			public void onSuccess(List<LiPin> object) {
				for(int i=0;i<object.size();i++){
					liPinLists.add(object.get(i));
				}
				
				// If the last page holds exactly ten rows, the flag stays false and the next
				// request returns nothing, which then sets it.
				if(object.size()<10){
					listItemIsOver=true;
				}
				
				// Advanced even when the page is empty.
				currentPageSize+=1;
				liPinGridViewAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int code, String msg) {
				liPinGridViewAdapter.notifyDataSetChanged();
				dismissProgressMessageDialog();
				
			}
		});
    	
    }
    
	
    /**
     * 初始化数据
     */
	public void initData() {
    	
		// Both callbacks of the query below dismiss this dialog.
		showProgressMessageDialog(getActivity(), "正在加载，请稍候", true);

		BmobQuery<LiPin> liPinQuery = new BmobQuery<LiPin>();
    	liPinQuery.addWhereContains("liPinClassString", FenviNoConstants.currentLiPinClassObjectId);
    	liPinQuery.addWhereContains("liPinSubClassString", FenviNoConstants.currentLiPinSubClassObjectId);
    	liPinQuery.addWhereEqualTo("liPinStatus","上架");
    	liPinQuery.order("liPinShouJia");
    	// No skip is set, so this is always the first ten rows.
    	liPinQuery.setLimit(10);
    	liPinQuery.findObjects(getActivity(), new FindListener<LiPin>() {

			@Override
			public void onSuccess(List<LiPin> object) {
				dismissProgressMessageDialog();
				// The first page replaces what was shown, on a new view or a pull-down, and
				// paging starts again after it.
				liPinLists.clear();
				listItemIsOver=false;
				for(int i=0;i<object.size();i++){
					liPinLists.add(object.get(i));
				}
				
				// The next getDataSkip call will skip the ten rows loaded here.
				currentPageSize=1;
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
       
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

}
