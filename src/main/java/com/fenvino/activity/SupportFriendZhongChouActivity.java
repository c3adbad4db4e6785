/*
 * Lets the user choose an amount to put toward the record held in
 * FenviNoConstants.currentSupportZhongChou, pick a payment channel and an optional voucher, then
 * pay for it. onCreate binds the views and listeners, extractData fills the screen and sets
 * default_support_money to the gap between getZhongChouMuBiaoJinE and getZhongChouYiChouJinE, and
 * initVouchersData loads vouchers in the background. Typing and the minus and plus buttons go
 * through the text watcher and the two judgeJinE overloads, which hold the amount inside that gap.
 * payBill checks the amount once more, PaymentTask posts the order through postPayData off the
 * main thread and opens the payment screen with the returned charge, and onActivityResult handles
 * both the voucher pick and the payment outcome.
 */
package com.fenvino.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.YouHuiQuan;
import com.fenvino.util.Utils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Only the voucher card row and the commit button use this class's onClick; every other clickable
 * view gets its own anonymous listener in onCreate.
 */
public class SupportFriendZhongChouActivity extends FenviNoActivity implements
		View.OnClickListener {
	
	/**
	 * Receives the order form in postPayData and answers with JSON holding a "state" and, on
	 * success, a "charge" string.
	 */
	private static final String PAY_URL = "https://payserver.example/pingpp/pay_zc.php";
	/**
	 * The two request codes let onActivityResult tell a payment result from a voucher pick.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private static final int REQUEST_CODE_VOUCHERS =2;
	Button bt_commit;
	/**
	 * Sent as the "channel" form field; the three payment rows overwrite it with "alipay", "wx" or
	 * "upacp".
	 */
	private String currentPayType="alipay";
	/**
	 * Amount shown in the count field; extractData replaces this 1.0 with the remaining gap, and
	 * postPayData multiplies it by 100 after subtracting youHuiFee.
	 */
	private Double default_support_money=1.0d;
	/**
	 * Filled by the success callback of initVouchersData, one entry per returned voucher.
	 */
	private ArrayList<YouHuiQuan> youHuiQuanLists=new ArrayList<YouHuiQuan>();
	/**
	 * Deduction taken off the amount before posting; stays 0 until a voucher result comes back.
	 */
	private int youHuiFee=0;
	/**
	 * Sent as "quan_id"; stays "no" until the voucher screen returns a "youHuiCode".
	 */
	private String youHuiQuanObjectId="no";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.supportfriend_zhongchou_activity_layout);
		initTitleView(true);
		bt_commit=(Button) findViewById(R.id.SupportFriendZhongChouActivity_Button_commit);
		SupportFriendZhongChouActivity_TextView_Tips=(TextView) findViewById(R.id.SupportFriendZhongChouActivity_TextView_Tips);
		SupportFriendZhongChouActivity_RelativeLayout_Card=(RelativeLayout) findViewById(R.id.SupportFriendZhongChouActivity_RelativeLayout_Card);
		SupportFriendZhongChouActivity_RelativeLayout_Card.setOnClickListener(this);
		SupportFriendZhongChouActivity_TextView_hasCounCard=(TextView) findViewById(R.id.SupportFriendZhongChouActivity_TextView_hasCounCard);
		SupportFriendZhongChouActivity_TextView_ZhiChiJinE=(TextView) findViewById(R.id.SupportFriendZhongChouActivity_TextView_ZhiChiJinE);
		SupportFriendZhongChouActivity_ImageView_img01=(ImageView) findViewById(R.id.SupportFriendZhongChouActivity_ImageView_img01);
		SupportFriendZhongChouActivity_TextView_title=(TextView) findViewById(R.id.SupportFriendZhongChouActivity_TextView_title);
		SupportFriendZhongChouActivity_TextView_price=(TextView) findViewById(R.id.SupportFriendZhongChouActivity_TextView_price);
		SupportFriendZhongChouActivity_ImageView_icon=(ImageView) findViewById(R.id.SupportFriendZhongChouActivity_ImageView_icon);
		SupportFriendZhongChouActivity_TextView_startMen=(TextView) findViewById(R.id.SupportFriendZhongChouActivity_TextView_startMen);
		SupportFriendZhongChouActivity_TextView_des=(TextView) findViewById(R.id.SupportFriendZhongChouActivity_TextView_des);
		SupportFriendZhongChouActivity_Button_subtrcture=(Button) findViewById(R.id.SupportFriendZhongChouActivity_Button_subtrcture);
		SupportFriendZhongChouActivity_Button_count=(EditText) findViewById(R.id.SupportFriendZhongChouActivity_Button_count);
		SupportFriendZhongChouActivity_Button_add=(Button) findViewById(R.id.SupportFriendZhongChouActivity_Button_add);
		SupportFriendZhongChouActivity_Button_count=(EditText) findViewById(R.id.SupportFriendZhongChouActivity_Button_count);
		// The watcher writes back into the same field, which fires it again; at that point the
		// text before and after are equal, so the startText check ends the loop instead of
		// recursing.
		SupportFriendZhongChouActivity_Button_count.addTextChangedListener(new TextWatcher() {
			
			private String startText="";
			private String endText="";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				endText=s.toString();
				if (!startText.equals(endText)) {	
					SupportFriendZhongChouActivity_TextView_onlinegoodsPrice.setText("￥"+s.toString()+"元");
					SupportFriendZhongChouActivity_TextView_ZhiChiJinE.setText("￥"+s.toString()+"元");
					SupportFriendZhongChouActivity_Button_count.setText(""+ s.toString());
					SupportFriendZhongChouActivity_Button_count.setSelection(s.toString().length());
					try {
						// Passing a double here selects the judgeJinE(double) overload, not the
						// int one that the buttons use.
						double currentSupportNum=Double.parseDouble(s.toString());
						// Example: target 100, already 30, typed 80 gives 110 > 100, so judgeJinE
						// clamps the field to 70; typed 50 instead leaves a tip showing 20 still
						// needed.
						if (FenviNoConstants.currentSupportZhongChou.getZhongChouYiChouJinE()+currentSupportNum>FenviNoConstants.currentSupportZhongChou.getZhongChouMuBiaoJinE()) {
							judgeJinE(currentSupportNum);
						}else {
							Double needSome=FenviNoConstants.currentSupportZhongChou.getZhongChouMuBiaoJinE()-FenviNoConstants.currentSupportZhongChou.getZhongChouYiChouJinE()-currentSupportNum;
							SupportFriendZhongChouActivity_TextView_Tips.setText("该众帮还需要得到帮友支持"+Utils.formatPrice(needSome)+"元，才能得到该礼品。");
						}
					} catch (Exception e) {
						showToastMessage("输入格式不正确");
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				startText=s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		SupportFriendZhongChouActivity_Button_subtrcture=(Button) findViewById(R.id.SupportFriendZhongChouActivity_Button_subtrcture);
		SupportFriendZhongChouActivity_Button_subtrcture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The int literal 0 selects judgeJinE(int), which lowers the amount by one.
				judgeJinE(0);
			}
		});
		
		SupportFriendZhongChouActivity_Button_add=(Button) findViewById(R.id.SupportFriendZhongChouActivity_Button_add);
		SupportFriendZhongChouActivity_Button_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The int literal 1 selects judgeJinE(int), which raises the amount by one.
				judgeJinE(1);
			}
		});

		SupportFriendZhongChouActivity_relativelayout_alipay=(RelativeLayout) findViewById(R.id.SupportFriendZhongChouActivity_relativelayout_alipay);
		SupportFriendZhongChouActivity_relativelayout_alipay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hiding all three checkmarks first leaves only the tapped row's checkmark
				// visible.
				setAllPayImageViewGone();
				currentPayType="alipay";
				SupportFriendZhongChouActivity_imageview_alipay.setVisibility(View.VISIBLE);
			}
		});
		
		SupportFriendZhongChouActivity_relativelayout_weixin=(RelativeLayout) findViewById(R.id.SupportFriendZhongChouActivity_relativelayout_weixin);
		SupportFriendZhongChouActivity_relativelayout_weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setAllPayImageViewGone();
				currentPayType="wx";
				SupportFriendZhongChouActivity_imageview_weixin.setVisibility(View.VISIBLE);
			}
		});
		
		// Must be bound before extractData runs, because the setText there fires the text watcher,
		// which writes to this view.
		SupportFriendZhongChouActivity_TextView_onlinegoodsPrice=(TextView)findViewById(R.id.SupportFriendZhongChouActivity_TextView_onlinegoodsPrice);

		SupportFriendZhongChouActivity_relativelayout_yinlian=(RelativeLayout) findViewById(R.id.SupportFriendZhongChouActivity_relativelayout_yinlian);
		SupportFriendZhongChouActivity_relativelayout_yinlian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setAllPayImageViewGone();
				currentPayType="upacp";
				SupportFriendZhongChouActivity_imageview_yinlian.setVisibility(View.VISIBLE);
			}
		});
		
		
		// These checkmark views are bound after the row listeners are set, which works because the
		// listeners only run on a click after onCreate returns.
		SupportFriendZhongChouActivity_imageview_alipay=(ImageView) findViewById(R.id.SupportFriendZhongChouActivity_imageview_alipay);
		SupportFriendZhongChouActivity_imageview_weixin=(ImageView) findViewById(R.id.SupportFriendZhongChouActivity_imageview_weixin);
		SupportFriendZhongChouActivity_imageview_yinlian=(ImageView) findViewById(R.id.SupportFriendZhongChouActivity_imageview_yinlian);
		
		
		bt_commit.setOnClickListener(this);
		
		// extractData writes to nearly every view bound above, so it must come after all lookups;
		// the voucher query is asynchronous and fills its list later.
		extractData();
		initVouchersData();
		
	}
	
	/**
	 * Clears the checkmark on every payment row; callers then show the one for the chosen channel.
	 */
	private void setAllPayImageViewGone(){
		SupportFriendZhongChouActivity_imageview_alipay.setVisibility(View.GONE);
		SupportFriendZhongChouActivity_imageview_weixin.setVisibility(View.GONE);
		SupportFriendZhongChouActivity_imageview_yinlian.setVisibility(View.GONE);
	}
	
	/**
	 * Clamps a typed amount and rewrites the field and both labels. Below 0 it becomes 0. When
	 * already + value reaches or passes the target, it becomes the exact gap with a toast, so
	 * typing exactly the gap also shows the toast. Otherwise the value itself is shown. payBill
	 * parses the field again, so the field text is what gets paid.
	 */
	private void judgeJinE(double judgeE){
		if (judgeE < 0) {
			default_support_money=0.0d;
			SupportFriendZhongChouActivity_TextView_onlinegoodsPrice.setText("￥"+Utils.formatPrice(default_support_money)+"元");
			SupportFriendZhongChouActivity_TextView_ZhiChiJinE.setText("￥"+Utils.formatPrice(default_support_money)+"元");
			SupportFriendZhongChouActivity_Button_count.setText(""+ Utils.formatPrice(default_support_money));
			SupportFriendZhongChouActivity_Button_count.setSelection(Utils.formatPrice(default_support_money).length());
		} else if (FenviNoConstants.currentSupportZhongChou.getZhongChouYiChouJinE() + judgeE >= FenviNoConstants.currentSupportZhongChou.getZhongChouMuBiaoJinE()) {				
			// Example: target 100, already 30, value 70: 30 + 70 >= 100, so default_support_money
			// becomes 70.
			default_support_money=FenviNoConstants.currentSupportZhongChou.getZhongChouMuBiaoJinE() - FenviNoConstants.currentSupportZhongChou.getZhongChouYiChouJinE();
			showToastMessage("不能高于目标金额");
			SupportFriendZhongChouActivity_TextView_onlinegoodsPrice.setText("￥"+Utils.formatPrice(default_support_money)+"元");
			SupportFriendZhongChouActivity_TextView_ZhiChiJinE.setText("￥"+Utils.formatPrice(default_support_money)+"元");
			SupportFriendZhongChouActivity_Button_count.setText(""+ Utils.formatPrice(default_support_money));
			SupportFriendZhongChouActivity_Button_count.setSelection(Utils.formatPrice(default_support_money).length());
		} else {
			if (judgeE == 0) {
				SupportFriendZhongChouActivity_TextView_onlinegoodsPrice.setText("￥"+Utils.formatPrice(judgeE)+"元");
				SupportFriendZhongChouActivity_TextView_ZhiChiJinE.setText("￥"+Utils.formatPrice(judgeE)+"元");
				SupportFriendZhongChouActivity_Button_count.setText(""+ Utils.formatPrice(judgeE));
				SupportFriendZhongChouActivity_Button_count.setSelection(Utils.formatPrice(judgeE).length());
			}
			if (judgeE != 0) {
				SupportFriendZhongChouActivity_TextView_onlinegoodsPrice.setText("￥"+Utils.formatPrice(judgeE)+"元");
				SupportFriendZhongChouActivity_TextView_ZhiChiJinE.setText("￥"+Utils.formatPrice(judgeE)+"元");
				SupportFriendZhongChouActivity_Button_count.setText(""+ Utils.formatPrice(judgeE));
				SupportFriendZhongChouActivity_Button_count.setSelection(Utils.formatPrice(judgeE).length());
			}
			
		}
	}
	
	/**
	 * Steps the amount by one: type 0 lowers it and type 1 raises it; other values change nothing.
	 */
	private void judgeJinE(int type){
		if (type==0) {
			default_support_money--;
			// Only an amount below zero wraps; reaching exactly 0 is allowed here and rejected
			// later in payBill. Example: 0.5 - 1 = -0.5, so the amount jumps to the full gap.
			if (default_support_money < 0) {
				showToastMessage("支持最少金额不能为0");
				default_support_money=FenviNoConstants.currentSupportZhongChou.getZhongChouMuBiaoJinE() - FenviNoConstants.currentSupportZhongChou.getZhongChouYiChouJinE();;
			}

			SupportFriendZhongChouActivity_TextView_onlinegoodsPrice.setText("￥"+Utils.formatPrice(default_support_money)+"元");
			SupportFriendZhongChouActivity_TextView_ZhiChiJinE.setText("￥"+Utils.formatPrice(default_support_money)+"元");
			SupportFriendZhongChouActivity_Button_count.setText(""+ Utils.formatPrice(default_support_money));
		}
		if (type==1) {
			default_support_money++;
			// Example: target 100, already 30, amount 69.5 + 1 = 70.5, and 100.5 > 100, so the
			// amount is clamped to 70.
			if (default_support_money + FenviNoConstants.currentSupportZhongChou.getZhongChouYiChouJinE() > FenviNoConstants.currentSupportZhongChou.getZhongChouMuBiaoJinE()) {
				
				showToastMessage("支持后金额不能高于目标金额");
				default_support_money=FenviNoConstants.currentSupportZhongChou.getZhongChouMuBiaoJinE() - FenviNoConstants.currentSupportZhongChou.getZhongChouYiChouJinE();
			}
			SupportFriendZhongChouActivity_TextView_onlinegoodsPrice.setText("￥"+Utils.formatPrice(default_support_money)+"元");
			SupportFriendZhongChouActivity_TextView_ZhiChiJinE.setText("￥"+Utils.formatPrice(default_support_money)+"元");
			SupportFriendZhongChouActivity_Button_count.setText(""+ Utils.formatPrice(default_support_money));
			SupportFriendZhongChouActivity_Button_count.setSelection((""+Utils.formatPrice(default_support_money)).length());
		}
		
	}

	/**
	 * The view fields are declared after the methods but bound in onCreate before any of them
	 * runs.
	 */
	private RelativeLayout SupportFriendZhongChouActivity_relativelayout_alipay,SupportFriendZhongChouActivity_relativelayout_weixin,SupportFriendZhongChouActivity_relativelayout_yinlian,SupportFriendZhongChouActivity_RelativeLayout_Card;
	private ImageView SupportFriendZhongChouActivity_imageview_alipay,SupportFriendZhongChouActivity_imageview_weixin,SupportFriendZhongChouActivity_imageview_yinlian;
	
	private Button SupportFriendZhongChouActivity_Button_subtrcture,SupportFriendZhongChouActivity_Button_add;
	private EditText SupportFriendZhongChouActivity_Button_count;
	
	private TextView SupportFriendZhongChouActivity_TextView_onlinegoodsPrice,SupportFriendZhongChouActivity_TextView_Tips,SupportFriendZhongChouActivity_TextView_hasCounCard,SupportFriendZhongChouActivity_TextView_ZhiChiJinE;
	private ImageView SupportFriendZhongChouActivity_ImageView_img01;
	private TextView SupportFriendZhongChouActivity_TextView_title,SupportFriendZhongChouActivity_TextView_price;
	private ImageView SupportFriendZhongChouActivity_ImageView_icon;
	private TextView SupportFriendZhongChouActivity_TextView_startMen;
	private TextView SupportFriendZhongChouActivity_TextView_des;
	
	
	
	//--------------------------------------------加载当前用户可用于众帮的优惠券
	
	private void initVouchersData(){
		// Asks Bmob for the current user's vouchers whose youHuiQuanZhongChouIsOK flag is true;
		// onError leaves the list unchanged.
		BmobQuery<YouHuiQuan> query = new BmobQuery<YouHuiQuan>();
		query.addWhereEqualTo("youHuiQuanUser", BmobUser.getCurrentUser(this, LiPinUser.class));
		query.addWhereEqualTo("youHuiQuanZhongChouIsOK", true);
		query.findObjects(this, new FindListener<YouHuiQuan>() {

			@Override
			public void onError(int arg0, String arg1) {
			}

			@Override
			public void onSuccess(List<YouHuiQuan> arg0) {
				for(YouHuiQuan youHuiQuan:arg0){
					youHuiQuanLists.add(youHuiQuan);
				}
			}
		});
	}
	
	/**
	 * Expects FenviNoConstants.currentSupportZhongChou to be set before this screen opens,
	 * including its nested LiPinKuanShi, LiPin and FaQiRen objects, because the chains below are
	 * read without null checks. Image views fall back to defaultbanner when no file is attached.
	 */
	private void extractData(){
		if (FenviNoConstants.currentSupportZhongChou.getZhongChouLiPinKuanShi().getLiPin().getLiPinTuPian()!=null) {
			String picUrl=FenviNoConstants.currentSupportZhongChou.getZhongChouLiPinKuanShi().getLiPin().getLiPinTuPian().getFileUrl(this);
			LoadImageUtils.displayImage(picUrl,SupportFriendZhongChouActivity_ImageView_img01);
		}else {
			SupportFriendZhongChouActivity_ImageView_img01.setImageResource(R.drawable.defaultbanner);
		}
		
		default_support_money=FenviNoConstants.currentSupportZhongChou.getZhongChouMuBiaoJinE()-FenviNoConstants.currentSupportZhongChou.getZhongChouYiChouJinE();
		SupportFriendZhongChouActivity_TextView_onlinegoodsPrice.setText("￥"+Utils.formatPrice(default_support_money)+"元");
		SupportFriendZhongChouActivity_TextView_ZhiChiJinE.setText("￥"+Utils.formatPrice(default_support_money)+"元");
		
		SupportFriendZhongChouActivity_Button_count.setText(""+ Utils.formatPrice(default_support_money));
		SupportFriendZhongChouActivity_Button_count.setSelection((""+ Utils.formatPrice(default_support_money)).length());
		// The setText above fires the text watcher, which can reach judgeJinE and rewrite
		// default_support_money, so the gap is assigned again here.
		default_support_money=FenviNoConstants.currentSupportZhongChou.getZhongChouMuBiaoJinE()-FenviNoConstants.currentSupportZhongChou.getZhongChouYiChouJinE();
		
		SupportFriendZhongChouActivity_TextView_Tips.setText("该众帮还需要得到帮友支持"+Utils.formatPrice(FenviNoConstants.currentSupportZhongChou.getZhongChouMuBiaoJinE()-FenviNoConstants.currentSupportZhongChou.getZhongChouYiChouJinE())+"元，才能得到该礼品。");
		SupportFriendZhongChouActivity_TextView_title.setText(FenviNoConstants.currentSupportZhongChou.getZhongChouLiPinKuanShi().getLiPin().getLiPinTitle());
		// Plain string concatenation of the double, not formatPrice, so the target shows in Java's
		// default format, e.g. "￥100.0".
		SupportFriendZhongChouActivity_TextView_price.setText("￥"+FenviNoConstants.currentSupportZhongChou.getZhongChouMuBiaoJinE());
		if (FenviNoConstants.currentSupportZhongChou.getZhongChouFaQiRen().getAvatar()!=null) {
			String picUrl=FenviNoConstants.currentSupportZhongChou.getZhongChouFaQiRen().getAvatar().getFileUrl(this);
			LoadImageUtils.displayImage(picUrl, SupportFriendZhongChouActivity_ImageView_icon);
		}else {
			SupportFriendZhongChouActivity_ImageView_icon.setImageResource(R.drawable.defaultbanner);
		}
		// A null nickname becomes an empty string, while a null phone number is appended by
		// StringBuilder as the text "null".
		SupportFriendZhongChouActivity_TextView_startMen.setText(new StringBuilder("发起人：").append(FenviNoConstants.currentSupportZhongChou.getZhongChouFaQiRen().getNickname()==null?"":FenviNoConstants.currentSupportZhongChou.getZhongChouFaQiRen().getNickname()).append(" 电话:").append(FenviNoConstants.currentSupportZhongChou.getZhongChouFaQiRen().getMobilePhoneNumber()));
		SupportFriendZhongChouActivity_TextView_des.setText("众帮宣言："+FenviNoConstants.currentSupportZhongChou.getZhongChouXuanYan());
		
		//已筹金额达到目标金额时不能再支持
		if (FenviNoConstants.currentSupportZhongChou.getZhongChouMuBiaoJinE() <= FenviNoConstants.currentSupportZhongChou.getZhongChouYiChouJinE()) {
			bt_commit.setEnabled(false);
			bt_commit.setBackgroundColor(getResources().getColor(R.color.dark_gray));
			bt_commit.setText("已完成");
		}
		// Runs after the completion check, so when both conditions hold the button ends up with
		// this label.
		if (FenviNoConstants.currentSupportZhongChou.getZhongChouStatus().equals("已过期")) {
			bt_commit.setEnabled(false);
			bt_commit.setBackgroundColor(getResources().getColor(R.color.dark_gray));
			bt_commit.setText("已过期");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.SupportFriendZhongChouActivity_RelativeLayout_Card:
			Intent voucherIntent=new Intent(this,MineVouchersActivity.class);
			// The chosen voucher comes back under REQUEST_CODE_VOUCHERS as an int "youHuiFee" and
			// a string "youHuiCode".
			voucherIntent.putExtra("isFromPay", true);
			startActivityForResult(voucherIntent, REQUEST_CODE_VOUCHERS);
			break;
		case R.id.SupportFriendZhongChouActivity_Button_commit:
			payBill();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// On RESULT_OK the extras are read without a null check, so the payment screen must return
		// a "pay_result" string.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == RESULT_OK) {
				String result = data.getExtras().getString("pay_result");					
				// Only "success" closes this screen: it reports RESULT_OK to the caller, opens
				// MineZhongChouActivity and finishes.
				if (result.equals("success")) {
					showToastMessage("支付成功");					
					setResult(RESULT_OK);
					Intent intent=new Intent(this,MineZhongChouActivity.class);
					startActivity(intent);
					finish();
				}
				String errorMsg = data.getExtras().getString("error_msg"); 
				String extraMsg = data.getExtras().getString("extra_msg"); 
			}
			// PaymentTask disabled the button before posting; it is enabled again for every
			// payment result, including cancel and failure.
			bt_commit.setEnabled(true);
		}else if (requestCode==REQUEST_CODE_VOUCHERS) {
			if (resultCode == RESULT_OK) {
				youHuiFee=data.getExtras().getInt("youHuiFee");
				youHuiQuanObjectId=data.getExtras().getString("youHuiCode");
				// Shows the deduction, which postPayData subtracts from the amount.
				SupportFriendZhongChouActivity_TextView_hasCounCard.setText("已优惠"+youHuiFee+"元");
			}
		}
	}
	
/**
 * Reads the amount from the field, not from the field value, so typed text is final. An amount of
 * 0 is reset to 1 and a too-large amount to the gap; in both cases nothing is paid and the user
 * must press commit again. Only an amount in range opens the progress dialog and starts
 * PaymentTask.
 */
private void payBill() {
		
		try {
			default_support_money=Double.parseDouble(SupportFriendZhongChouActivity_Button_count.getText().toString());
		} catch (Exception e) {
			showToastMessage("金额输入非法");
			return;
		}
		
		if (default_support_money == 0) {
			showToastMessage("支持最少金额不能为0");
			default_support_money=1.0d;
			SupportFriendZhongChouActivity_TextView_onlinegoodsPrice.setText("￥"+default_support_money+"元");
			SupportFriendZhongChouActivity_TextView_ZhiChiJinE.setText("￥"+default_support_money+"元");
			SupportFriendZhongChouActivity_Button_count.setText(""+ default_support_money);
			SupportFriendZhongChouActivity_Button_count.setSelection((""+ default_support_money).length());
		} else if (default_support_money + FenviNoConstants.currentSupportZhongChou.getZhongChouYiChouJinE() > FenviNoConstants.currentSupportZhongChou.getZhongChouMuBiaoJinE()) {
			showToastMessage("支持后金额不能高于目标金额");
			default_support_money=FenviNoConstants.currentSupportZhongChou.getZhongChouMuBiaoJinE() - FenviNoConstants.currentSupportZhongChou.getZhongChouYiChouJinE();
			SupportFriendZhongChouActivity_TextView_onlinegoodsPrice.setText("￥"+default_support_money+"元");
			SupportFriendZhongChouActivity_TextView_ZhiChiJinE.setText("￥"+default_support_money+"元");
			SupportFriendZhongChouActivity_Button_count.setText(""+ default_support_money);
			SupportFriendZhongChouActivity_Button_count.setSelection((""+ default_support_money).length());
		} else {
			showProgressMessageDialog(this,"正在生成众帮支持订单，请稍候",false);
			new PaymentTask().execute();
		}
	}

	/**
	 * Must run off the main thread, since OkHttp's execute blocks on the network and Android
	 * rejects network calls on the main thread. Network errors and JSON without "state" are thrown
	 * to the caller. Any state other than "100" returns the empty string.
	 */
	private String postPayData() throws Exception {
		String charge="";
		RequestBody formBody = new FormEncodingBuilder()
				.add("user_id", BmobUser.getCurrentUser(this, LiPinUser.class).getObjectId())
				.add("zc_bianhao", FenviNoConstants.currentSupportZhongChou.getZhongChouBianHao())
				.add("channel", currentPayType)	
				.add("quan_id", youHuiQuanObjectId)
				.add("amount", String.valueOf((default_support_money-youHuiFee)*100))
				.build();
		Request request = new Request.Builder()
				.url(PAY_URL)
				.post(formBody)
				.build();
        OkHttpClient client = new OkHttpClient();			     
        // Synchronous call; it returns only after the server answers or the connection fails.
        Response response = client.newCall(request).execute();	
        Log.e("SHIBAIYUANYIN", response.toString());
        // Reads the whole body into one string, which the JSON parser needs in full.
        String result =  response.body().string();
        JSONObject jsonObject=new JSONObject(result);
        if (jsonObject.getString("state").equals("100")) {
			charge=jsonObject.getString("charge");
		}
		return charge;
	}

	/**
	 * Runs the order post in the background and handles the result on the main thread.
	 * onPreExecute disables commit so a second press cannot start another order while one is
	 * pending.
	 */
	class PaymentTask extends AsyncTask<Void , Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			String charge = null;
			try {
				// Any exception leaves charge null, which onPostExecute treats the same as an
				// empty charge.
				charge = postPayData();
			} catch (Exception e) {
				
			}
			
			return charge;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bt_commit.setEnabled(false);
		}
		
		@Override
		protected void onPostExecute(String charge){
			dismissProgressMessageDialog();
			// TextUtils.isEmpty covers both the null from an exception and the empty string from a
			// non-"100" state.
			if(TextUtils.isEmpty(charge)){
				Toast.makeText(SupportFriendZhongChouActivity.this, "支付失败", Toast.LENGTH_LONG).show();
				bt_commit.setEnabled(true);
			}else{
				Intent intent = new Intent();      	
		        String packageName = getPackageName();      
		        // Built from the app's own package name, so the payment activity must be declared
		        // as packageName + ".wxapi.WXPayEntryActivity".
		        ComponentName componentName = new ComponentName(packageName,packageName + ".wxapi.WXPayEntryActivity");
		        intent.setComponent(componentName);     
		        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);     
		        // The outcome returns to onActivityResult under REQUEST_CODE_PAYMENT, which
		        // enables commit again.
		        startActivityForResult(intent,REQUEST_CODE_PAYMENT);
			}
		}
	}
		  	  
		 
	
	//----------------友盟统计的生命周期回调
			@Override	   
			protected void onResume() {	        
				super.onResume();	        
				// Each onResume call has a matching MobclickAgent.onPause in onPause, so Umeng
				// counts each visible period of this screen once.
				MobclickAgent.onResume(this);	    
			}	

			@Override    
			protected void onPause() {	        
				super.onPause();	       
				// Called when the screen leaves the foreground, closing the period opened in
				// onResume.
				MobclickAgent.onPause(this);	    
			}
}
