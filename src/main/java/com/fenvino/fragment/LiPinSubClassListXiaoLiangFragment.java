/*
 * Grid of in-stock (上架) gifts for the class and subclass ids held in FenviNoConstants, ordered by
 * gouMaiCiShu from highest to lowest and loaded ten at a time. Both data paths fill the one
 * liPinLists that the grid adapter displays. initData replaces that list with the first page and
 * restarts the page count at 1. getDataSkip appends the page at currentPageSize and advances the
 * count. Releasing a drag at the bottom of the ScrollView appends a page unless a short page has
 * already set listItemIsOver. A pull-down reload runs initData again, which also clears that flag.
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
 * Apart from the sort order, the layout, paging and click handling work the same way as in the
 * price-sorted list.
 */
public class LiPinSubClassListXiaoLiangFragment extends FenviNoFragment {
   
	// 下拉刷新组件
	private SwipeRefreshLayout swipeRefreshLayout;
		
	// 列表窗口适配器
	LiPinGridViewAdapter liPinGridViewAdapter;
	// 数据库查询到的所有数据集合
	private ArrayList<LiPin> liPinLists;
	/**
	 * Its touch events, not its scroll callbacks, decide when the next page is requested.
	 */
	private ScrollView activity_home_scrollView;
	
	GridViewForScrollView lipinsubclass_GridView_lipin;

	/**
	 * Set when a page returns fewer than ten rows; it blocks further paging until initData
	 * succeeds again.
	 */
	private boolean listItemIsOver = false;
	/**
	 * Pages already loaded, used as the page index for the next request.
	 */
	private int currentPageSize = 0;

	/**
	 * Counts ACTION_MOVE events, so that a release without any drag never loads a page.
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
        
        // initView uses the views found above, so it must run after these lookups.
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
				// Only a release that follows at least one move counts.
				if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
					index = 0;
					View view = ((ScrollView) v).getChildAt(0);
					// At the bottom when the content height is at most scrollY plus the view
					// height. For example, content of 1500 px, a view of 900 px and scrollY 600
					// gives 1500 <= 1500.
					if (view.getMeasuredHeight() <= v.getScrollY()
							+ v.getHeight()) {
						swipeRefreshLayout.setRefreshing(true);
						// A zero delay still posts the work to the main thread's queue, after this
						// touch event.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								swipeRefreshLayout.setRefreshing(false);
								
								if(listItemIsOver==true){
									showToastMessageNoRepeat(getActivity(), "客官您好：小二正在玩命上新中…");
								}else{
									getDataSkip(currentPageSize);
								}
								 
								
							}
						}, 0);
					}
				}
				// Returning false leaves the event to the ScrollView, so it still scrolls.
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

				// Refresh here means "reload the first page", which replaces the list.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						swipeRefreshLayout.setRefreshing(false);

						initData();
						
					}
				}, 0);

			}

		});
    	// The adapter shares liPinLists, so the in-place changes in the callbacks are what the
    	// grid displays.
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
        
	     // Loads the first page as soon as the view is built.
	     initData();
	}
	
	/**
     * 底部下拉刷新数据加载
     * @param skipPageSize
     */
    private void getDataSkip(final int skipPageSize){
    	BmobQuery<LiPin> liPinQuery = new BmobQuery<LiPin>();
    	liPinQuery.addWhereContains("liPinClassString", FenviNoConstants.currentLiPinClassObjectId);
    	liPinQuery.addWhereContains("liPinSubClassString", FenviNoConstants.currentLiPinSubClassObjectId);
    	liPinQuery.addWhereEqualTo("liPinStatus","上架");
    	// The leading minus sorts gouMaiCiShu from highest to lowest. It must match initData so
    	// that the pages line up.
    	liPinQuery.order("-gouMaiCiShu");
    	// For example, currentPageSize 3 skips 30 rows and asks for rows 31 to 40.
    	liPinQuery.setSkip(skipPageSize*10);
    	liPinQuery.setLimit(10);
    	liPinQuery.findObjects(getActivity(), new FindListener<LiPin>() {

			@Override
			public void onSuccess(List<LiPin> object) {
				for(int i=0;i<object.size();i++){
					liPinLists.add(object.get(i));
				}
				
				// A full final page of ten leaves the flag false until the next request returns an
				// empty page.
				if(object.size()<10){
					listItemIsOver=true;
				}
				
				// Advanced even if the page was empty.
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

		// Dismissed in both the success and the error callback below.
		showProgressMessageDialog(getActivity(), "正在加载，请稍候", true);
		
		BmobQuery<LiPin> liPinQuery = new BmobQuery<LiPin>();
		liPinQuery.addWhereContains("liPinClassString",FenviNoConstants.currentLiPinClassObjectId);
		liPinQuery.addWhereContains("liPinSubClassString",FenviNoConstants.currentLiPinSubClassObjectId);
    	liPinQuery.addWhereEqualTo("liPinStatus","上架");
    	liPinQuery.order("-gouMaiCiShu");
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
				
				
				// The next getDataSkip call starts after these first ten rows.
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
