/*
 * Shows the order held in FenviNoConstants.currentDingDan: recipient, payment method, amounts and
 * creation time, plus its gift lines loaded from the server. The gift lines arrive asynchronously
 * into a list shared with the adapter. A second query fetches TuiHuo records for the signed-in
 * user and this order. For an order whose status is 待收货, a confirm button updates the status on
 * the server and closes the screen with RESULT_OK. Another button opens a dialog that offers to
 * phone customer service.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.fenvino.adapter.OrderDetailLiPinAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DingDanLiPin;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.TuiHuo;
import com.fenvino.widget.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows FenviNoConstants.currentDingDan, which must be set before this starts; onCreate reads
 * its fields directly with no null checks.
 */
public class OrderDetailActivity extends FenviNoActivity {

	ListViewForScrollView list_view;
	TextView orderdetail_tv_orderno,orderdetail_TextView_Time,OrderPayActvity_TextView_name;
	TextView OrderPayActvity_TextView_phone,OrderPayActvity_TextView_youbian,OrderPayActvity_TextView_address;
	TextView orderdetail_TextView_paymethod,orderdetail_TextView_sendmethod,orderdetail_TextView_sendFee;
	TextView orderdetail_TextView_Fee,orderdetail_TextView_AllFee,orderdetail_TextView_deleteOrder,orderdetail_Button_fanXiu;
	TextView orderdetail_TextView_YunFee,orderdetail_Button_confirmShouHuo;
	private OrderDetailLiPinAdapter orderLiPinAdapter;
	
	/**
	 * Shared with the adapter by reference, so initData only appends here and then notifies the
	 * adapter.
	 */
	private ArrayList<DingDanLiPin> dingDanLiPinList=new ArrayList<DingDanLiPin>();
	/**
	 * Request code matched in onActivityResult to decide whether to pass a result upward.
	 */
	private int requestCode_tuihuanhuo=0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        
        initTitleView(true);

        findView();
        
        // The adapter is attached before initData runs, because its callbacks notify this adapter.
        orderLiPinAdapter=new OrderDetailLiPinAdapter(this, dingDanLiPinList);
		list_view.setAdapter(orderLiPinAdapter);
		
        orderdetail_tv_orderno.setText("订单号："+FenviNoConstants.currentDingDan.getDingDanBianHao());
		OrderPayActvity_TextView_name.setText(" "+FenviNoConstants.currentDingDan.getShouHuoRenName());
		OrderPayActvity_TextView_phone.setText(" "+FenviNoConstants.currentDingDan.getShouHuoRenMobile());
		OrderPayActvity_TextView_youbian.setText(" "+FenviNoConstants.currentDingDan.getShouHuoRenDistrict().trim());
		OrderPayActvity_TextView_address.setText(" "+FenviNoConstants.currentDingDan.getShouHuoRenDistrict().trim()+FenviNoConstants.currentDingDan.getShouHuoRenAddress());
		// Only "alipay", "upacp" and "wx" are mapped; any other value leaves the text from the
		// layout.
		if(FenviNoConstants.currentDingDan.getZhiFuFangShi().equals("alipay")){
			orderdetail_TextView_paymethod.setText("支付宝");
		}
		if(FenviNoConstants.currentDingDan.getZhiFuFangShi().equals("upacp")){
			orderdetail_TextView_paymethod.setText("银联在线");
		}
		if(FenviNoConstants.currentDingDan.getZhiFuFangShi().equals("wx")){
			orderdetail_TextView_paymethod.setText("微信");
		}
		OrderPayActvity_TextView_address.setText(" 收货人地址："+FenviNoConstants.currentDingDan.getShouHuoRenAddress());
		// Amounts are divided by 100.0 for display and printed unformatted, so a stored 1250 shows
		// as 12.5 and 1200 shows as 12.0.
		orderdetail_TextView_YunFee.setText("-￥"+FenviNoConstants.currentDingDan.getYouHuiQuanJinE().doubleValue()/100.0);
		orderdetail_TextView_sendmethod.setText(FenviNoConstants.currentDingDan.getDingDanWuLiu());
		orderdetail_TextView_sendFee.setText("+￥"+FenviNoConstants.currentDingDan.getZhiFuYunFee().doubleValue()/100.0);
		orderdetail_TextView_Fee.setText("￥"+FenviNoConstants.currentDingDan.getDingDanZongJinE().doubleValue()/100.0);
		orderdetail_TextView_AllFee.setText("￥"+FenviNoConstants.currentDingDan.getZhiFuJinE().doubleValue()/100.0);
		orderdetail_TextView_Time.setText("下单时间："+FenviNoConstants.currentDingDan.getCreatedAt());
		
		initData();
		showOrder();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the screen started with requestCode_tuihuanhuo reports RESULT_OK, this screen
		// passes RESULT_OK on to its own caller and closes.
		if(requestCode==requestCode_tuihuanhuo&&resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
    
	    
    private void showOrder(){
		 	// Newest first, limited to records whose shenQingUser is the signed-in user and whose
		 	// shenQingDingDan is this order.
		 	BmobQuery<TuiHuo> query =new BmobQuery<TuiHuo>();
	    	query.order("-createdAt");
	    	query.addWhereEqualTo("shenQingUser", BmobUser.getCurrentUser(OrderDetailActivity.this, LiPinUser.class));
	    	query.addWhereEqualTo("shenQingDingDan", FenviNoConstants.currentDingDan);
	    	query.findObjects(OrderDetailActivity.this,new FindListener<TuiHuo>() {

				@Override
				public void onError(int code, String msg) {
					
				}

				@Override
				public void onSuccess(List<TuiHuo> object) {
					if(object.size()==0){
						if(FenviNoConstants.currentDingDan.getDingDanOrderStatus().equals("待评价")){
					}
			       	}
				}
			});
	    }

	    
    /**
     * Besides binding views, this wires both buttons and decides the confirm button's visibility
     * from the order status.
     */
    private void findView(){
    	list_view=(ListViewForScrollView) findViewById(R.id.list_view);
    	
    	orderdetail_tv_orderno=(TextView) findViewById(R.id.orderdetail_tv_orderno);
		orderdetail_TextView_Time=(TextView) findViewById(R.id.orderdetail_TextView_Time);
		OrderPayActvity_TextView_name=(TextView) findViewById(R.id.OrderPayActvity_TextView_name);
		OrderPayActvity_TextView_phone=(TextView) findViewById(R.id.OrderPayActvity_TextView_phone);
		OrderPayActvity_TextView_youbian=(TextView) findViewById(R.id.OrderPayActvity_TextView_youbian);
		orderdetail_TextView_paymethod=(TextView) findViewById(R.id.orderdetail_TextView_paymethod);
		OrderPayActvity_TextView_address=(TextView) findViewById(R.id.OrderPayActvity_TextView_address);
		orderdetail_TextView_sendmethod=(TextView) findViewById(R.id.orderdetail_TextView_sendmethod);
		orderdetail_TextView_sendFee=(TextView) findViewById(R.id.orderdetail_TextView_sendFee);
		orderdetail_TextView_Fee=(TextView) findViewById(R.id.orderdetail_TextView_Fee);
		orderdetail_TextView_AllFee=(TextView) findViewById(R.id.orderdetail_TextView_AllFee);
		orderdetail_TextView_deleteOrder=(TextView) findViewById(R.id.orderdetail_Button_deleteOrder);
		orderdetail_Button_fanXiu=(TextView) findViewById(R.id.orderdetail_Button_fanXiu);
		orderdetail_TextView_YunFee=(TextView) findViewById(R.id.orderdetail_TextView_YunFee);
		
		
		// Opens a dialog that offers to dial the customer-service number shown in its message.
		orderdetail_Button_fanXiu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showDialPhoneDialog(OrderDetailActivity.this, "您将拨打示例商城官方客服电话，接通后请与客服人员沟通具体退换货细节\n我们的客服电话是01000000000",
						"暂不拨打",
						"立刻拨打",
						"01000000000");
				
				
			}
		});
        
		orderdetail_Button_confirmShouHuo=(TextView) findViewById(R.id.orderdetail_Button_confirmShouHuo);
		// For any other status the button keeps the visibility set in the layout.
		if(FenviNoConstants.currentDingDan.getDingDanOrderStatus().equals("待收货")){
			orderdetail_Button_confirmShouHuo.setVisibility(View.VISIBLE);
		}
		orderdetail_Button_confirmShouHuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// The status changes locally first; the screen closes with RESULT_OK once the
				// update is saved, and a failed update puts the status back.
				FenviNoConstants.currentDingDan.setDingDanOrderStatus("待评价");
				FenviNoConstants.currentDingDan.update(OrderDetailActivity.this, new UpdateListener() {

					@Override
					public void onSuccess() {
						showToastMessage("确认收货成功，您可以对订单进行评价");
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onFailure(int arg0, String arg1) {
						FenviNoConstants.currentDingDan.setDingDanOrderStatus("待收货");
						showToastMessage("确认收货失败");
					}
				});
			}
		});
		
    }
   
    
	 private void initData(){
		
					BmobQuery<DingDanLiPin> bmobQuery = new BmobQuery<DingDanLiPin>();
					// The include loads the pointed-to liPinKuanShi and its liPin in the same
					// query, so the adapter can read their fields without further requests.
					bmobQuery.include("liPinKuanShi.liPin");
					bmobQuery.addWhereEqualTo("dingDan",FenviNoConstants.currentDingDan);
					bmobQuery.findObjects(this, new FindListener<DingDanLiPin>() {

						@Override
						public void onSuccess(List<DingDanLiPin> object) {
							
							// Results are appended rather than swapped in, so the list keeps any
							// items it already held.
							for (DingDanLiPin lipin : object) {
								dingDanLiPinList.add(lipin);
							}
							orderLiPinAdapter.notifyDataSetChanged();
						}

						@Override
						public void onError(int code, String msg) {
							// The adapter is refreshed on error too, leaving whatever the list
							// already held on screen.
							orderLiPinAdapter.notifyDataSetChanged();
						}
					});
		
	} 
   

	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume and pause to Umeng analytics, in the same way ModifyPasswordActivity
		// does.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
