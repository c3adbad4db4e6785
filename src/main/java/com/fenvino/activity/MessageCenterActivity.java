/*
 * Shows the signed-in user's messages from the Bmob backend in a list, lets the user mark messages
 * read and open the record each one points to, and offers an edit mode for bulk selection and
 * deletion. initData is the single loader: it fills msgList, which the adapter, the edit toggle,
 * the select-all box, the delete button and the item click all read or change. Every server write
 * made here (batch update, batch delete) calls initData again on success, so the list on screen is
 * rebuilt from the server after each change. The records opened from a message are passed to the
 * next screen through static fields on FenviNoConstants, which are set before startActivity.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.UpdateListener;

import com.fenvino.adapter.MessageCenterAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DingDan;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.XiaoXi;
import com.fenvino.bean.ZhongChou;
import com.fenvino.event.HomeFirstEvent;
import com.fenvino.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends FenviNoActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private TextView MessageCenterActivity_TextView_goPay;
	private RelativeLayout bottom_layout;
	private TextView TextView_giftEmpty_tosee;
	private RelativeLayout relativelayout_show;
	private CheckBox MessageCenterActivity_CheckBox;
	private ListView MessageCenterActivity_listview;
	private MessageCenterAdapter adapter;
	private ArrayList<XiaoXi> msgList;
    private PullToRefreshView mPullToRefreshView;
    /**
     * False means normal browsing mode; the title button flips it, and only in edit mode is the
     * bottom bar with the delete button shown.
     */
    private boolean isedited=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagecenter_activity_layout);
		initTitleView(true);
		setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Entering edit mode only marks each message as edited so the adapter can show its
				// checkbox; nothing is sent to the server until the user leaves edit mode.
				isedited=!isedited;
				if(isedited){
					titleView.setRightButtonPromp("完成");
					bottom_layout.setVisibility(View.VISIBLE);
					for(XiaoXi xiaoxi:msgList){
						xiaoxi.setXiaoXiIsEdited(true);
					}
					adapter.notifyDataSetChanged();
				}else{
					bottom_layout.setVisibility(View.GONE);
					titleView.setRightButtonPromp("编辑");
					// Leaving edit mode clears both the checked and the edited flags on every
					// message before saving, so no row stays selected when the list is reloaded.
					for(XiaoXi xiaoxi:msgList){
						xiaoxi.setXiaoXiIsChecked(false);
						xiaoxi.setXiaoXiIsEdited(false);
					}
					adapter.notifyDataSetChanged();
					List<BmobObject> savemsgList=new ArrayList<BmobObject>();
					savemsgList.addAll(msgList);
					BmobObject bmobObject=new BmobObject();
					// Sends every message in msgList back to the server in one batch call; only on
					// success is the list re-queried, while on failure just a toast is shown and
					// the local flags stay cleared.
					bmobObject.updateBatch(MessageCenterActivity.this, savemsgList,new UpdateListener() {
						
						@Override
						public void onSuccess() {
							initData();
							
						}
						
						@Override
						public void onFailure(int arg0, String arg1) {
							Toast.makeText(MessageCenterActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
						}
					});
					
				}
			}
		});
		MessageCenterActivity_TextView_goPay = (TextView) this
				.findViewById(R.id.MessageCenterActivity_TextView_goPay);
		bottom_layout = (RelativeLayout) this
				.findViewById(R.id.bottom_layout);
		mPullToRefreshView=(PullToRefreshView)this.findViewById(R.id.MessageCenterActivity_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		relativelayout_show= (RelativeLayout) this.findViewById(R.id.relativelayout_show);
		TextView_giftEmpty_tosee= (TextView) this.findViewById(R.id.TextView_giftEmpty_tosee);
		MessageCenterActivity_CheckBox=(CheckBox)this.findViewById(R.id.MessageCenterActivity_Radio_SelectAll);
		MessageCenterActivity_TextView_goPay
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						List<BmobObject> deletemsgList=new ArrayList<BmobObject>();
						ArrayList<XiaoXi> deleteList=new ArrayList<XiaoXi>();
						// Collects only the messages whose checked flag is set; with none selected
						// it shows a prompt and makes no server call.
						for(XiaoXi xiaoxi:msgList){
							if(xiaoxi.getXiaoXiIsChecked()){
								deleteList.add(xiaoxi);
							}
						}
						if(deleteList.size()<1){
							showToastMessage("您未选择任何消息");
						}else{
							deletemsgList.addAll(deleteList);
							BmobObject bmobObject=new BmobObject();
							// Deletes the selected messages in one batch call and then reloads the
							// list through initData, so rows disappear only after the server
							// confirms.
							bmobObject.deleteBatch(MessageCenterActivity.this, deletemsgList,new DeleteListener() {
								
								@Override
								public void onSuccess() {
									initData();
									
								}
								
								@Override
								public void onFailure(int arg0, String arg1) {
									Toast.makeText(MessageCenterActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
								}
							});
							
						}
					}
				});
		MessageCenterActivity_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Sets or clears the checked flag on every message currently in msgList, then
				// redraws the adapter so all row checkboxes follow the select-all box.
				if (isChecked) {
					for(XiaoXi xiaoxi :msgList){
						xiaoxi.setXiaoXiIsChecked(true);
					}
				}else{
					for(XiaoXi xiaoxi :msgList){
						xiaoxi.setXiaoXiIsChecked(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		//点击去逛逛按钮，跳转到主页礼品页面
		TextView_giftEmpty_tosee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event is posted before finish so subscribers can switch the home screen
				// while this activity closes.
				EventBus.getDefault().post(new HomeFirstEvent());
				finish();
				
			}
		});
		MessageCenterActivity_listview=(ListView)this.findViewById(R.id.MessageCenterActivity_listview);
		msgList= new ArrayList<XiaoXi>();
		adapter=new MessageCenterAdapter(this, msgList);
		MessageCenterActivity_listview.setAdapter(adapter);
		MessageCenterActivity_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int which,
					long id) {
				// The click position indexes straight into msgList, which is the list the adapter
				// draws from.
				XiaoXi xiaoxi=msgList.get(which);
				// Boolean.FALSE.equals is true only for an explicit false, so a message whose read
				// flag is null counts as already read; for example a null flag gives wasUnread
				// false and the counter below is not lowered.
				boolean wasUnread=Boolean.FALSE.equals(xiaoxi.getXiaoXiIsRead());
				xiaoxi.setXiaoXiIsRead(true);
				// The read flag is changed locally and saved in the background; the adapter is
				// redrawn at once without waiting for the save result.
				xiaoxi.update(MessageCenterActivity.this);
				adapter.notifyDataSetChanged();
				// Shared counter (Home counts the messages whose read flag is false) lowered for such a
				// message, before any type-specific navigation starts.
				if(wasUnread){
					FenviNoConstants.currentMessageNum--;
				}
				// Each category below is a separate if, not a chain, and is matched by equals
				// against the message's category; the message's parameter value is used as the
				// objectId of the record to fetch.
				if(xiaoxi.getXiaoXiLeiBie().equals(FenviNoConstants.MessageCenter_TypeDingDanTongZhi)){
					BmobQuery<DingDan> query=new BmobQuery<DingDan>();
					query.getObject(MessageCenterActivity.this, xiaoxi.getXiaoXiCanShu(), new GetListener<DingDan>(){
						
						@Override
						public void onSuccess(DingDan dingdan) {
							// The fetched order is stored in the shared static field before the
							// detail screen starts, so that screen can read it; if the fetch fails
							// no screen opens.
							FenviNoConstants.currentDingDan=dingdan;
							Intent intent=new Intent(MessageCenterActivity.this,OrderDetailActivity.class);
							startActivity(intent);
						}
						
						@Override
						public void onFailure(int arg0, String arg1) {
						}
						
					});
				}
				if(xiaoxi.getXiaoXiLeiBie().equals(FenviNoConstants.MessageCenter_TypeWuLiuTongZhi)){
					BmobQuery<DingDan> query=new BmobQuery<DingDan>();
					query.getObject(MessageCenterActivity.this, xiaoxi.getXiaoXiCanShu(), new GetListener<DingDan>(){
						
						@Override
						public void onSuccess(DingDan dingdan) {
							Intent resultIntent=new Intent(MessageCenterActivity.this,TrackWuLiuActivity.class);
							// Same lookup as the order notice, but opens the tracking screen; the
							// shared order field is still set before startActivity.
							FenviNoConstants.currentDingDan=dingdan;
							startActivity(resultIntent);
						}
						
						@Override
						public void onFailure(int arg0, String arg1) {
						}
						
					});
				}
				if(xiaoxi.getXiaoXiLeiBie().equals(FenviNoConstants.MessageCenter_TypeZhongBangFaHuo)){
					BmobQuery<ZhongChou> query=new BmobQuery<ZhongChou>();//查询出众筹
					query.getObject(MessageCenterActivity.this, xiaoxi.getXiaoXiCanShu(), new GetListener<ZhongChou>(){
						@Override
						public void onSuccess(ZhongChou zhongChou) {
							// This case passes the carrier and tracking number as intent extras
							// instead of through the shared static field.
							Intent resultIntent=new Intent(MessageCenterActivity.this,TrackZhongChouWuLiuActivity.class);
							resultIntent.putExtra(TrackZhongChouWuLiuActivity.KEYCODE_ZHONGCHOUGONGSI, zhongChou.getWuLiuGongSi());
							resultIntent.putExtra(TrackZhongChouWuLiuActivity.KEYCODE_ZHONGCHOUDANHAO, zhongChou.getWuLiuDanHao());
							startActivity(resultIntent);
						}
						@Override
						public void onFailure(int arg0, String arg1) {
							System.out.println("");
						}
					});
				}
				if(xiaoxi.getXiaoXiLeiBie().equals(FenviNoConstants.MessageCenter_TypeZhongBangDingDan)){
					BmobQuery<ZhongChou> query=new BmobQuery<ZhongChou>();//查询出众筹
					// include asks the backend to return the linked initiator and gift-style
					// records, plus the gift inside that style, together with the fetched object.
					query.include("ZhongChouFaQiRen,zhongChouLiPinKuanShi.liPin");
					query.getObject(MessageCenterActivity.this, xiaoxi.getXiaoXiCanShu(), new GetListener<ZhongChou>(){
						@Override
						public void onSuccess(ZhongChou zhongChou) {
							// This and the three similar cases below all store the fetched object
							// in currentZhongChou and open the same screen with KEYCODE_ISFAQI set
							// to false.
							FenviNoConstants.currentZhongChou=zhongChou;
							Intent resultIntent=new Intent(MessageCenterActivity.this,CollectMoneyActivity.class);
							resultIntent.putExtra(CollectMoneyActivity.KEYCODE_ISFAQI, false);
							startActivity(resultIntent);
						}
						@Override
						public void onFailure(int arg0, String arg1) {
							System.out.println("");
						}
					});
				}
				if(xiaoxi.getXiaoXiLeiBie().equals(FenviNoConstants.MessageCenter_TypeZhongBangZhiChi)){
					BmobQuery<ZhongChou> query=new BmobQuery<ZhongChou>();//查询出众筹
					query.include("ZhongChouFaQiRen,zhongChouLiPinKuanShi.liPin");
					query.getObject(MessageCenterActivity.this, xiaoxi.getXiaoXiCanShu(), new GetListener<ZhongChou>(){
						@Override
						public void onSuccess(ZhongChou zhongChou) {
							FenviNoConstants.currentZhongChou=zhongChou;
							Intent resultIntent=new Intent(MessageCenterActivity.this,CollectMoneyActivity.class);
							resultIntent.putExtra(CollectMoneyActivity.KEYCODE_ISFAQI, false);
							startActivity(resultIntent);
						}
						@Override
						public void onFailure(int arg0, String arg1) {
							System.out.println("");
						}
					});
				}
				if(xiaoxi.getXiaoXiLeiBie().equals(FenviNoConstants.MessageCenter_TypeTuihuoTongZhi)){
					// Opens the order list directly, with no fetch and no record passed along.
					Intent intent=new Intent(MessageCenterActivity.this,MineOrderAcitivity.class);
					startActivity(intent);
				}
				if(xiaoxi.getXiaoXiLeiBie().equals(FenviNoConstants.MessageCenter_TypeZhongChouTongZhi)){
					BmobQuery<ZhongChou> query=new BmobQuery<ZhongChou>();//查询出众筹
					query.include("ZhongChouFaQiRen,zhongChouLiPinKuanShi.liPin");
					query.getObject(MessageCenterActivity.this, xiaoxi.getXiaoXiCanShu(), new GetListener<ZhongChou>(){
						@Override
						public void onSuccess(ZhongChou zhongChou) {
							FenviNoConstants.currentZhongChou=zhongChou;
							Intent resultIntent=new Intent(MessageCenterActivity.this,CollectMoneyActivity.class);
							resultIntent.putExtra(CollectMoneyActivity.KEYCODE_ISFAQI, false);
							startActivity(resultIntent);
						}
						@Override
						public void onFailure(int arg0, String arg1) {
							System.out.println("");
						}
					});
				}
				// For this category and the one at the end, a click only marks the message read
				// and redraws the list.
				if(xiaoxi.getXiaoXiLeiBie().equals(FenviNoConstants.MessageCenter_TypeXiTongXiaoXi)){
					
				}
				if(xiaoxi.getXiaoXiLeiBie().equals(FenviNoConstants.MessageCenter_TypeZhongChouDaXie)){
					BmobQuery<ZhongChou> query=new BmobQuery<ZhongChou>();//查询出众筹
					query.include("ZhongChouFaQiRen,zhongChouLiPinKuanShi.liPin");
					query.getObject(MessageCenterActivity.this, xiaoxi.getXiaoXiCanShu(), new GetListener<ZhongChou>(){
						@Override
						public void onSuccess(ZhongChou zhongChou) {
							FenviNoConstants.currentZhongChou=zhongChou;
							Intent resultIntent=new Intent(MessageCenterActivity.this,CollectMoneyActivity.class);
							resultIntent.putExtra(CollectMoneyActivity.KEYCODE_ISFAQI, false);
							startActivity(resultIntent);
						}
						@Override
						public void onFailure(int arg0, String arg1) {
							System.out.println("");
						}
					});
				}
				if(xiaoxi.getXiaoXiLeiBie().equals(FenviNoConstants.MessageCenter_TypeWuZuiXinYouHui)){
					
				}
			}
		});
		initData();
	}

	/**
	 * Loads the signed-in user's messages; with no signed-in user it makes no query and only shows
	 * the empty-state layout, leaving msgList as it is.
	 */
	private void initData() {
		BmobQuery<XiaoXi> query=new BmobQuery<XiaoXi>();
		// Results are sorted by the read flag ascending and, within each read-flag group, by
		// creation time with the newest first.
		query.order("xiaoXiIsRead,-createdAt");
		if(LiPinUser.getCurrentUser(this)!=null){
			// Filters on the field that stores the current user's objectId, so only that user's
			// messages come back.
			query.addWhereEqualTo("xinXiUserObjectId", LiPinUser.getCurrentUser(this).getObjectId());
			query.findObjects(this, new FindListener<XiaoXi>(){

			
				@Override
				public void onSuccess(List<XiaoXi> list) {
					// msgList is emptied and refilled in place rather than replaced, and the
					// adapter is told to redraw in both branches.
					msgList.clear();	
					if(list.size()==0){
						// An empty result shows the empty-state layout; msgList is already
						// cleared, so the list shows no rows.
						relativelayout_show.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}else{
						for (XiaoXi msgObject:list) {
							msgList.add(msgObject);			
						}
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onError(int arg0, String arg1) {
					// On a query error msgList keeps whatever it held before, and the adapter is
					// simply redrawn.
					adapter.notifyDataSetChanged();
				}
			});
			
		}else{
			//未登录，显示空消息界面
			relativelayout_show.setVisibility(View.VISIBLE);
		}
		
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// No new query is made here; after 1000 ms the adapter redraws the current msgList and the
		// footer indicator is closed.
		mPullToRefreshView.postDelayed(new Runnable() {
	         @Override
	         public void run() {
	              adapter.notifyDataSetChanged();
	              mPullToRefreshView.onFooterRefreshComplete();
	         }
	     }, 1000);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Same as the footer case: a 1000 ms delay, a redraw of the existing data, then the header
		// indicator is closed.
		mPullToRefreshView.postDelayed(new Runnable() {
	         @Override
	         public void run() {
	              adapter.notifyDataSetChanged();
	              mPullToRefreshView.onHeaderRefreshComplete();
	         }
	     }, 1000);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // MobclickAgent.onResume here and onPause below are paired with the activity lifecycle so
	    // this screen's session is counted.
	    MobclickAgent.onResume(this);
	}
	 
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
}
