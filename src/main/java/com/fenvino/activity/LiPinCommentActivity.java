/*
 * Lists the comments on one gift, newest first. onCreate binds a list view to an adapter over
 * pingLunList, then extractData reads the gift from the "lipin" intent extra and initData queries
 * the comments that point to it, appending them and refreshing the list.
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品 评论详情
 */
public class LiPinCommentActivity extends FenviNoActivity{
	
	private ListView LiPinComment_listview;
	
	private CommentsListAdapter  adapter;
	
	private ArrayList<PingLun> pingLunList = new ArrayList<PingLun>();
	
	private LiPin liPin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lipincomment);
		initTitleView(true);
		LiPinComment_listview = (ListView) findViewById(R.id.LiPinComment_listview);
		adapter = new CommentsListAdapter(this, pingLunList);
		LiPinComment_listview.setAdapter(adapter);
		extractData();
		initData();
	}
	
	
	
	/**
	 * Must run before initData, which filters on liPin; a missing intent or extra ends the
	 * activity's creation with an IllegalStateException.
	 */
	private void extractData() {
		Intent intent = getIntent();
		if (intent != null) {
			liPin = (LiPin) intent.getSerializableExtra("lipin");
		}
		if (liPin == null) {
			throw new IllegalStateException("linpin can not be null");
		}
	}



	public void initData(){
        BmobQuery<PingLun> query = new BmobQuery<PingLun>();
        query.addWhereEqualTo("pingLunLiPin",liPin);
        // Fetches the comment's user and gift pointers as full objects in the same request rather
        // than as bare ids.
        query.include("pingLunUser,pingLunLiPin");
        query.order("-createdAt");
        query.findObjects(this, new FindListener<PingLun>() {

        	@Override
        	public void onSuccess(List<PingLun> object) {
        		for (PingLun pingLun : object) {
        			pingLunList.add(pingLun);
				}
        		adapter.notifyDataSetChanged();
        	}
        	@Override
        	public void onError(int code, String msg) {
        		// An error adds nothing and only redraws the current list.
        		adapter.notifyDataSetChanged();
        	}
        });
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
