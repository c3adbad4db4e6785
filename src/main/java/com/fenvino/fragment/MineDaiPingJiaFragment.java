/*
 * Lists the logged-in user's order items (DingDanLiPin) that still await a review. It keeps items
 * whose linked order has status 待评价 and that have no pingLun, newest first. Tapping an item opens
 * CommentLiPinActivity: the gift travels as an intent extra, while the order and the item are
 * stored in FenviNoConstants. initData refills the shared goodsList in place. It runs when the
 * view is built, on each OrderCommentDaiPingJiaEvent, and on a RESULT_OK activity result. The
 * header and footer refresh handlers only end their spinner after one second and run no query.
 */
package com.fenvino.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.activity.CommentLiPinActivity;
import com.fenvino.activity.R;
import com.fenvino.adapter.CommentsLiPinAdapter;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DingDan;
import com.fenvino.bean.DingDanLiPin;
import com.fenvino.bean.LiPinUser;
import com.fenvino.event.OrderCommentDaiPingJiaEvent;
import com.fenvino.widget.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MineDaiPingJiaFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	
    PullToRefreshView mPullToRefreshView;
    ListView MineDaiPingJiaFragment_ListView;
    
    private CommentsLiPinAdapter commentLiPinAdapter;
    
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<DingDanLiPin> goodsList = new ArrayList<DingDanLiPin>();
    
	/**
	 * Made visible when the query returns no items.
	 */
	private RelativeLayout relativelayout_show;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View mView = inflater.inflate(R.layout.mine_daipingjia_fragment_layout, null);
    	// Registration here is paired with unregister in onDestroyView.
    	EventBus.getDefault().register(this); 
        mPullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.MineOrderAllFragment_pull_refresh_view);
        MineDaiPingJiaFragment_ListView=(ListView)mView.findViewById(R.id.MineDaiPingJiaFragment_ListView);
        
        relativelayout_show=(RelativeLayout)mView.findViewById(R.id.relativelayout_show);
        
        commentLiPinAdapter=new CommentsLiPinAdapter(getActivity(), goodsList);
        
        MineDaiPingJiaFragment_ListView.setAdapter(commentLiPinAdapter);
        
        MineDaiPingJiaFragment_ListView.setOnItemClickListener(new  AdapterView.OnItemClickListener() {  
           
            @Override  
            public void onItemClick(AdapterView<?> parent, View view, int position,  
            long id) {
            	Intent intent = new Intent(getActivity(), CommentLiPinActivity.class);
    	    	  try{
    	    		  // Any exception thrown by this getter chain is swallowed and the activity
    	    		  // still starts, possibly without the extra and without the shared fields
    	    		  // set.
    	    		  intent.putExtra("lipin", goodsList.get(position).getLiPinKuanShi().getLiPin());
    	    		  // The order and item go into static fields for the next screen, not into the
    	    		  // intent.
    	    		  FenviNoConstants.currentDingDan=goodsList.get(position).getDingDan();
    	    		  FenviNoConstants.currentDingDanLiPin=goodsList.get(position);
    	    	  }catch(Exception e){}
    	    	  startActivity(intent);

            } 
       }); 
        
        initData();
        
       
        
        return mView;
    }
    
    /**
     * EventBus calls this on the main thread, so the reload can touch the adapter directly.
     */
    public void onEventMainThread(OrderCommentDaiPingJiaEvent event) {				 
	    initData();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this); 

    }
    
    /**
     * 初始化数据
     */
    private void initData() {
    	
    	BmobQuery<DingDanLiPin> query = new BmobQuery<DingDanLiPin>();
    	
    	BmobQuery<DingDan> innerQuery = new BmobQuery<DingDan>();
    	innerQuery.addWhereEqualTo("dingDanOrderStatus", "待评价");
    	// Keeps only items whose dingDan pointer matches an order with status 待评价.
    	query.addWhereMatchesQuery("dingDan", "DingDan", innerQuery);
    	// Expands these pointers so that getLiPinKuanShi().getLiPin(), getDingDan() and
    	// getPingLun() return filled objects.
    	query.include("liPinKuanShi.liPin,dingDan,pingLun");
    	// Requires a logged-in user; with none, getCurrentUser gives nothing to call getObjectId
    	// on.
    	query.addWhereEqualTo("userId", BmobUser.getCurrentUser(getActivity(), LiPinUser.class).getObjectId());
    	query.addWhereEqualTo("pingLun", null);
    	query.order("-createdAt");
    	query.findObjects(getActivity(), new FindListener<DingDanLiPin>() {
    	    @Override
    	    public void onSuccess(List<DingDanLiPin> object) {
    	    	goodsList.clear();;
    	    	if(object.size() == 0){
	    			commentLiPinAdapter.notifyDataSetChanged();
	    			relativelayout_show.setVisibility(View.VISIBLE);
	    		}else{
	    			
	    			
	    			for (DingDanLiPin lipin : object) {
	    				// Checks the server-side pingLun filter again on the device before adding
	    				// the item.
	    				if (lipin.getPingLun() == null){
	    					goodsList.add(lipin);

	    				}
	    			}
    				
    				commentLiPinAdapter.notifyDataSetChanged();
    				
	    		}
    	    }
    	    @Override
    	    public void onError(int code, String msg) {
    	    	// On failure the list keeps whatever it held before.
    	    	commentLiPinAdapter.notifyDataSetChanged();
    	    }
    	});
    	
    	
    	
    }
    


    @Override
	public void onFooterRefresh(PullToRefreshView view) {
    	// Ends the footer spinner after 1000 ms without loading anything.
    	mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
		
	}
    
    @Override
	public void onHeaderRefresh(PullToRefreshView view) {
        // Ends the header spinner after 1000 ms; the list is not reloaded.
        mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
				
			}
		}, 1000);
	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only a RESULT_OK result triggers a reload of the list.
    	if(resultCode==Activity.RESULT_OK){
    		initData();
    	}
    }

    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
}
