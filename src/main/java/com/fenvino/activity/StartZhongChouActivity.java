/*
 * Lets the user start a funding campaign for one gift style, chosen on the previous screen, by
 * collecting a delivery address, an end date, a declaration text and an optional up-front support
 * amount. onCreate wires the views and then must call setHeadView before extractData and qixian,
 * because those two write into views that setHeadView looks up. The support amount
 * (default_support_money), the target amount (yaoPrice), the address (shouHuoDiZhi) and the end
 * date (bmobEndTime) are fields shared by the listeners, dialogs and callbacks. Submitting runs
 * validAndStartZhongChou, then startZhongChou, then judgeZhongChouJinE. From there a zero amount
 * goes through payBill and PaymentTask, which posts the campaign to the server itself, and a
 * non-zero amount goes to the payment screen through activityForward.
 */
package com.fenvino.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinKuanShi;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.MoRenShouHuoDiZhi;
import com.fenvino.bean.ShouHuoDiZhi;
import com.fenvino.util.DateUtil;
import com.fenvino.util.Utils;
import com.fenvino.widget.ZhongChouPriceDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Implements OnClickListener so that setHeadView can register the end-date row with this activity
 * and have the click land in the switch in onClick.
 */
public class StartZhongChouActivity extends FenviNoActivity implements OnClickListener{

	
	
	private static final int REQUEST_CODE_PAYMENT = 1;
	private static final int REQUEST_CODE_VOUCHERS = 2;
	private static final int REQUEST_CODE_SUCCESS = 3;
	private static final int REQUEST_CODE_ADDRESS = 3;
	/**
	 * When the payment screen started by activityForward returns RESULT_OK under this code,
	 * onActivityResult finishes this screen as well.
	 */
	private static final int REQUEST_CODE_FAQISUCCESS = 4;
	/**
	 * Result code for AddAddressActivity, opened from the "no address yet" prompts; its result is
	 * copied into shouHuoDiZhi the same way as a picked address.
	 */
	private static final int REQUEST_CODE_ADDADDRESS = 6;
	private TextView StartZhongChouActivity_TextView_Tips,StartZhongChouActivity_TextView_ZhiChiJinE;
	private TextView StartZhongChouActivity_TextView_tips_,StartZhongChouActivity_textview_commit,StartZhongChouActivity_TextView_zhongchouTalk;
	private LinearLayout StartZhongChouActivity_LinearLayout_zhongchouQiXian;
	private TextView StartZhongChouActivity_TextView_zhongchouQiXian;
	private ImageView StartZhongChouActivity_ImageView_goodsIcon;
	private TextView StartZhongChouActivity_TextView_goodsName;
	private TextView StartZhongChouActivity_TextView_goodsPrice;
	private TextView StartZhongChouActivity_TextView_kuanshi;
	private EditText StartZhongChouActivity_EditText_count;
	private Button StartZhongChouActivity_Button_subtrcture,StartZhongChouActivity_Button_add,FaQiActivity_Button_nopaycommit;
	private RelativeLayout StartZhongChouActivity_RelativeLayout_address;
	private TextView StartZhongChouActivity_TextView_name;
	private TextView StartZhongChouActivity_TextView_phone;
	private TextView StartZhongChouActivity_TextView_youbian;
	private TextView StartZhongChouActivity_TextView_address;
	
	/**
	 * Gift style read from the launching Intent in extractData; its price is the ceiling that
	 * judgeJinE and the text watcher compare the support amount against.
	 */
	private LiPinKuanShi liPinKuanShi;
	
	private ImageView StartZhongChouActivity_ImageView_wanfa1;
	
	private RelativeLayout faqipay_relativelayout_jine;
	
	

	/**
	 * postPayData posts the campaign form here and expects JSON whose "state" is "100" on success,
	 * with "password", "zc_id" and "charge" fields.
	 */
	private static final String PAY_URL = "https://pay.example/pingpp/pay_zc2.php";

	/**
	 * Read from the Intent extra "isKuanShiShow" (default false) and decides whether the style
	 * label is shown.
	 */
	Boolean isKuanShiShow;
	
	/**
	 * Both calendars start at the current time and are moved one year forward and one year back at
	 * the end of onCreate.
	 */
	final Calendar nextYear = Calendar.getInstance();
	final Calendar lastYear = Calendar.getInstance();
	
	/**该商品的默认支持金额**/
	private Double default_support_money = 0.0;
	
	/**用户设定的最终的支持金额*/
	private Double finalSupport_money = 0.0;
	
	/**
	 * Campaign target amount. extractData sets it to the style price, and changeShakePrice
	 * replaces it with a random value between 95% and 100% of that price; for a price of 100 that
	 * gives 95 + r*5 with r in [0, 1).
	 */
	Double yaoPrice = 0.0;
	
	private int youHuiFee = 0;
	private String youHuiQuanObjectId = "no";
	
	/**
	 * Sent as the "channel" form field in postPayData.
	 */
	private String currentPayType="alipay";
	
	/**
	 * Filled from the server's "password" field in postPayData and handed to the success screen in
	 * onPostExecute.
	 */
	private String zhognChouPassword = "";
	
	private String zhongChouId;
	/**
	 * Campaign end date: qixian sets it to now plus ten days, and the date picker replaces it with
	 * local midnight of the picked day; it is sent to the server and to the payment screen as
	 * whole seconds.
	 */
	private Date bmobEndTime;
	
	/**
	 * Delivery address; it stays null until the address query or an address screen fills it, and
	 * payBill and the commit button both check for null before going on.
	 */
	ShouHuoDiZhi shouHuoDiZhi;
	
	/**
	 * Kept so that changeShakePrice can dismiss the previous price dialog before showing a new
	 * one, and so that the button handlers can close it.
	 */
	private ZhongChouPriceDialog zhongChouPriceDialog;
	
	
	
	
	@SuppressLint("ShowToast") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_zhongchou_activity_layout);
		initTitleView(true);
		// The title bar's right button only reveals the amount-entry panel; nothing is
		// recalculated.
		setRightListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				faqipay_relativelayout_jine.setVisibility(View.VISIBLE);
				
			}
		});
		
		StartZhongChouActivity_TextView_kuanshi = (TextView) this.findViewById(R.id.StartZhongChouActivity_TextView_kuanshi);
		StartZhongChouActivity_ImageView_wanfa1 = (ImageView)this.findViewById(R.id.StartZhongChouActivity_ImageView_wanfa1);
		// Opens the help page in WapActivity, passing the page address in the "url" extra.
		StartZhongChouActivity_ImageView_wanfa1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent resultIntent = new Intent(StartZhongChouActivity.this, WapActivity.class);
				resultIntent.putExtra("url", "http://www.giftapp.example:83/html/help/zb.html");
				startActivity(resultIntent);
				
			}
		});
		StartZhongChouActivity_TextView_Tips = (TextView) this.findViewById(R.id.StartZhongChouActivity_TextView_Tips);
		faqipay_relativelayout_jine =  (RelativeLayout) this.findViewById(R.id.faqipay_relativelayout_jine);
		StartZhongChouActivity_TextView_tips_ = (TextView) this.findViewById(R.id.StartZhongChouActivity_TextView_tips_);
		FaQiActivity_Button_nopaycommit = (Button) this.findViewById(R.id.FaQiActivity_Button_nopaycommit);
		// Submit button shown only while the support amount is zero (see
		// changeBottomButtonVisibility); it skips the address check that the other commit button
		// makes first.
		FaQiActivity_Button_nopaycommit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			validAndStartZhongChou();
			}
		});
		
		StartZhongChouActivity_RelativeLayout_address = (RelativeLayout) this.findViewById(R.id.StartZhongChouActivity_RelativeLayout_address);
		// Opens the address list in pick mode; the chosen address comes back in onActivityResult
		// under REQUEST_CODE_ADDRESS.
		StartZhongChouActivity_RelativeLayout_address.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
				Intent intent = new Intent(StartZhongChouActivity.this, ManagerAddress.class);
				intent.putExtra(ManagerAddress.KEY_ISFROMORDERPAY, true);
				startActivityForResult(intent, REQUEST_CODE_ADDRESS);
				
			}
		});
		
		StartZhongChouActivity_TextView_ZhiChiJinE = (TextView) this.findViewById(R.id.StartZhongChouActivity_TextView_ZhiChiJinE);
		StartZhongChouActivity_TextView_name = (TextView) this.findViewById(R.id.StartZhongChouActivity_TextView_name);
		StartZhongChouActivity_TextView_phone = (TextView) this.findViewById(R.id.StartZhongChouActivity_TextView_phone);
		StartZhongChouActivity_TextView_youbian = (TextView) this.findViewById(R.id.StartZhongChouActivity_TextView_youbian);
		StartZhongChouActivity_TextView_address = (TextView) this.findViewById(R.id.StartZhongChouActivity_TextView_address);
		StartZhongChouActivity_EditText_count = (EditText) this.findViewById(R.id.StartZhongChouActivity_EditText_count);
		// Keeps the support amount in step with what is typed. The before/after comparison ignores
		// callbacks where the text did not change, which also stops judgeJinE's own setText on
		// this field from looping once the text has settled.
		StartZhongChouActivity_EditText_count.addTextChangedListener(new TextWatcher() {
			
			private String beforeText = "";
			private String afterText = "";
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				afterText = s.toString();
				if (!beforeText.equals(afterText)) {
					// Clearing the field leaves the last amount and the tips as they were.
					if (afterText.equals("")) {
						return;
					}
					try {
						double supportMoney =Double.parseDouble(s.toString());
						// Amounts above the style price are handed to judgeJinE, which resets the
						// field to yaoPrice. Smaller amounts are stored, and the tip shows what is
						// still missing: with yaoPrice 98.5 and 20 typed, it asks for 78.5 more.
						if(supportMoney>liPinKuanShi.getLiPinKuanShiPrice()){
							judgeJinE(supportMoney);	
						}else{
							default_support_money = supportMoney;
							changeBottomButtonVisibility(supportMoney);
							Double needSome = yaoPrice-supportMoney;
							StartZhongChouActivity_TextView_Tips.setText("您还需要得到帮友支持"+Utils.formatPrice(needSome)+"元，才能得到该礼品。");
							StartZhongChouActivity_TextView_ZhiChiJinE.setText("￥"+Utils.formatPrice(supportMoney)+"元");
						}
					} catch (Exception e) {
						// Any parse failure, such as "1.2.3", only shows a format toast and leaves
						// the stored amount unchanged.
						showToastMessage("输入格式不正确");
					}
					
					
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeText = s.toString();
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		StartZhongChouActivity_EditText_count.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				
				// Checks the field's current focus rather than hasFocus, so on losing focus the
				// typed text is parsed again and normalised through judgeJinE; text that does not
				// parse is ignored silently.
				if(!StartZhongChouActivity_EditText_count.hasFocus()){
					try {
						default_support_money = Double.parseDouble(StartZhongChouActivity_EditText_count.getText().toString());
						judgeJinE(default_support_money);
					} catch (Exception e) {
						
					}
				}
				
			}
		});
		
		StartZhongChouActivity_Button_subtrcture = (Button) this.findViewById(R.id.StartZhongChouActivity_Button_subtrcture);
		StartZhongChouActivity_Button_subtrcture.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Steps down by one whole unit; judgeJinE turns a negative result into zero, so
				// 0.5 minus 1 ends as 0.
				default_support_money = default_support_money-1;
				judgeJinE(default_support_money);
			}
		});
		
		StartZhongChouActivity_Button_add = (Button) this.findViewById(R.id.StartZhongChouActivity_Button_add);
		StartZhongChouActivity_Button_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				

				// Steps up by one; going past the style price makes judgeJinE replace the amount
				// with yaoPrice and show a toast.
				default_support_money = default_support_money+1;
				judgeJinE(default_support_money);
				
				
			}
		});
		
		// setHeadView looks up the name, price, icon and end-date views that extractData and
		// qixian write to, so it must come first.
		setHeadView();
		extractData();
		qixian();
		nextYear.add(Calendar.YEAR, 1);
		lastYear.add(Calendar.YEAR, -1);
		// Starts the asynchronous address lookup; the address fields stay null until it answers.
		initMoRenZhongChouWuLiuData();
		
	}
	
	SoundPool sp;
	
	//摇一摇之后响一声
	public void playSound(int number) {
		
		// A new SoundPool is created on every call, and the field keeps only the latest one.
		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The playback volume follows the media stream setting; for example, level 7 of 15 plays
		// at about 0.47 on both channels.
		float volumnRatio = volumnCurrent / audioMaxVolumn;

		// changeShakePrice passes 1 as the loop count, so the clip repeats once after its first
		// play.
		sp.play(sp.load(this, R.raw.card, 1), // 声音资源
				volumnRatio, // 左声道
				volumnRatio, // 右声道
				1, // 优先级，0 为最低
				number, // 循环次数，0为不循环，-1为永远循环
				1); // 回放速度 ，该值在0.5-2.0之间，1为正常速度
	}
	
	private void changeShakePrice(){
		playSound(1);//帮摇一摇增加悬念
		Random random = new Random();
		try {
			 // Draws a new target amount from just under the style price up to 5% below it; if the
			 // style data fails, yaoPrice keeps its old value and a toast is shown.
			 yaoPrice = liPinKuanShi.getLiPinKuanShiPrice()*0.95+random.nextDouble()*liPinKuanShi.getLiPinKuanShiPrice()*0.05;
		} catch (Exception e) {
			showToastMessage("数据似乎出了点问题");
		}
		
		
		if(zhongChouPriceDialog!=null){
			zhongChouPriceDialog.dismiss();
		}
		
		// 创建价格对话框
        ZhongChouPriceDialog.Builder customBuilder = new ZhongChouPriceDialog.Builder(this);
        customBuilder
				.setMessage("亲，您成功将商品的价格摇到")
				.setNegativeButton("再摇一摇", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	zhongChouPriceDialog.dismiss();
                        
                    }
                }).setCloseButtonListener(new DialogInterface.OnClickListener(){
                	
                	@Override
                	public void onClick(DialogInterface arg0, int arg1) {
                		
                		zhongChouPriceDialog.dismiss();
                		
                	}
                	
                })
				.setPositiveButton("成交!!即刻发起众帮~",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Accepting the drawn price sets the support amount to zero.
								// Through the text watcher this stores 0 and shows the zero-amount
								// submit button, and the tip then asks for the whole yaoPrice.
								StartZhongChouActivity_EditText_count.setText("0");
								StartZhongChouActivity_TextView_goodsPrice.setText("￥"+yaoPrice);
								Animation shake = AnimationUtils.loadAnimation(StartZhongChouActivity.this, R.anim.popup_enter);
								StartZhongChouActivity_TextView_goodsPrice.startAnimation(shake);
								Double  needSome = yaoPrice;
								StartZhongChouActivity_TextView_Tips.setText("您还需要得到帮友支持"+Utils.formatPrice(needSome)+"元，才能得到该礼品。");
								StartZhongChouActivity_TextView_ZhiChiJinE.setText("￥0元");
								zhongChouPriceDialog.dismiss();
							}
						});
        // The dialog is built with the gift and the drawn price, so it shows the value that
        // accepting would apply.
        zhongChouPriceDialog = customBuilder.create(liPinKuanShi.getLiPin(),yaoPrice);
        zhongChouPriceDialog.show();
		
	}
	
	
	/**
	 * Clamps a support amount and writes it back to the amount label and the input field. Below
	 * zero becomes 0, and above the style price becomes yaoPrice with a toast; in-range values are
	 * written back as they are. For in-range values, the stored amount is updated by the text
	 * watcher reacting to this setText.
	 */
	private void judgeJinE(double judgeE){
		if (judgeE<0) {
			default_support_money = 0.0;
			changeBottomButtonVisibility(default_support_money);
			StartZhongChouActivity_TextView_ZhiChiJinE.setText("￥"+Utils.formatPrice(default_support_money)+"元");
			StartZhongChouActivity_EditText_count.setText(Utils.formatPrice(default_support_money)+"");
		} else if (judgeE>liPinKuanShi.getLiPinKuanShiPrice()) {
			default_support_money = yaoPrice;
			showToastMessage("不能高于目标金额");
			changeBottomButtonVisibility(default_support_money);
			StartZhongChouActivity_TextView_ZhiChiJinE.setText("￥"+Utils.formatPrice(default_support_money)+"元");
			StartZhongChouActivity_EditText_count.setText(Utils.formatPrice(yaoPrice)+"");
		} else {
			// In-range values are shown with plain double formatting, so 5 appears as "5.0", while
			// the clamped branches go through Utils.formatPrice.
			if (judgeE==0) {
				changeBottomButtonVisibility(judgeE);
				StartZhongChouActivity_TextView_ZhiChiJinE.setText("￥"+judgeE+"元");
				StartZhongChouActivity_EditText_count.setText(judgeE+"");
			}
			if(judgeE!=0){
				changeBottomButtonVisibility(judgeE);
				StartZhongChouActivity_TextView_ZhiChiJinE.setText("￥"+judgeE+"元");
				StartZhongChouActivity_EditText_count.setText(judgeE+"");
			}
		}
}
	
	
	/**
	 * 对行为进行付款
	 */
	private void payBill() {
		// Checks run in this order: an address is needed first, then a declaration, and only then
		// is the campaign posted in the background.
		if(shouHuoDiZhi == null){
			showPositiveNegativeDialog(this, "您好，您还未添加收货地址无法发起众帮，请先添加收货地址", "随便看看", "立刻填报", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(StartZhongChouActivity.this,AddAddressActivity.class);
					startActivityForResult(intent, REQUEST_CODE_ADDADDRESS);
				}
			});
		}else if(StartZhongChouActivity_TextView_zhongchouTalk.getText().equals("")){
			showToastMessage("您必须填写众帮宣言才能发起众帮");
		}else {
			// The progress dialog cannot be cancelled and is closed in PaymentTask.onPostExecute.
			showProgressMessageDialog(this, "正在生成众帮，请稍候", false);
			new PaymentTask().execute();
		}
	}
	
	
	
	/**
	 * 发起众帮网络请求
	 */
	private String postPayData() throws Exception {
		// Runs on the PaymentTask background thread and blocks on the network call. It returns the
		// "charge" string only when the state is "100"; otherwise it returns null, and a failed
		// call or bad JSON throws instead.
		String charge = null;

		// The target is sent in hundredths as a double string, so 98.5 becomes "9850.0"; "amount"
		// is always "0" because this path is only reached with a zero support amount, and end_time
		// is in seconds.
		RequestBody body = new FormEncodingBuilder().add("user_id", BmobUser.getCurrentUser(this).getObjectId())
				.add("lipinkuanshi_id", liPinKuanShi.getObjectId()).add("zcmb", yaoPrice*100+"").add("xwkd", "1")
				.add("xuanyan", StartZhongChouActivity_TextView_zhongchouTalk.getText().toString()).add("yanchi", "0").add("amount", String.valueOf(0))
				.add("channel", currentPayType).add("yqnum", "").add("shouhuo_id", shouHuoDiZhi.getObjectId()).add("end_time",bmobEndTime.getTime()/1000+"").build();

		Request request = new Request.Builder().url(PAY_URL).post(body).build();
		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(request).execute();

		String result = response.body().string();
		JSONObject jsonObject = new JSONObject(result);
		if (jsonObject.getString("state").equals("100")) {
			// These fields are set on the background thread; onPostExecute runs only after
			// doInBackground returns, so it sees them.
			zhognChouPassword = jsonObject.getString("password");
			zhongChouId = jsonObject.getString("zc_id");
			charge = jsonObject.getString("charge");
		}
		return charge;

	}
	
	/** 支付异步任务 */
	class PaymentTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String charge = null;
			try {
				charge = postPayData();
			} catch (Exception e) {
				
			}
			return charge;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected void onPostExecute(String s) {
			dismissProgressMessageDialog();
			// && binds tighter than ||, so a null result always shows the failure toast, while an
			// empty one shows it only when the support amount is positive.
			if (s == null || TextUtils.isEmpty(s)&&default_support_money>0) {
				Toast.makeText(StartZhongChouActivity.this, "支付失败", Toast.LENGTH_LONG).show();
			}
			// Any non-null result with a zero amount counts as success, even an empty string, and
			// this screen closes after opening the success page with the password and campaign id.
			if (s != null&&default_support_money<=0) {
				Intent intent = new Intent(StartZhongChouActivity.this, ZhongChouSuccessActivity.class);
				intent.putExtra(ZhongChouSuccessActivity.KEYCODE_PASSWORD, zhognChouPassword);
				intent.putExtra(ZhongChouSuccessActivity.KEYCODE_OBJECTID, zhongChouId);
				startActivityForResult(intent, REQUEST_CODE_SUCCESS);
				StartZhongChouActivity.this.finish();
			} 
			
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked or newly added address replaces shouHuoDiZhi and refreshes the four labels; the
		// postcode label is filled from the district value.
		if (requestCode == REQUEST_CODE_ADDRESS && resultCode == RESULT_OK) {
			
			shouHuoDiZhi = (ShouHuoDiZhi) data.getSerializableExtra(ManagerAddress.KEY_SHOUHUOID);
			StartZhongChouActivity_TextView_name.setText(" "+shouHuoDiZhi.getShouHuoRenName());
			StartZhongChouActivity_TextView_phone.setText(" "+shouHuoDiZhi.getShouHuoRenMobile());
			StartZhongChouActivity_TextView_youbian.setText(" "+shouHuoDiZhi.getShouHuoRenDistrict().trim());
			StartZhongChouActivity_TextView_address.setText(" "+shouHuoDiZhi.getShouHuoRenDistrict().trim()+shouHuoDiZhi.getShouHuoRenAddress());

		}
		if (requestCode == REQUEST_CODE_ADDADDRESS && resultCode == RESULT_OK) {
			
			// 为此已填写过收货地址信息，无需进行地址填报
			shouHuoDiZhi = (ShouHuoDiZhi) data.getSerializableExtra(ManagerAddress.KEY_SHOUHUOID);
			StartZhongChouActivity_TextView_name.setText(" "+shouHuoDiZhi.getShouHuoRenName());
			StartZhongChouActivity_TextView_phone.setText(" "+shouHuoDiZhi.getShouHuoRenMobile());
			StartZhongChouActivity_TextView_youbian.setText(" "+shouHuoDiZhi.getShouHuoRenDistrict().trim());
			StartZhongChouActivity_TextView_address.setText(" "+shouHuoDiZhi.getShouHuoRenDistrict().trim()+shouHuoDiZhi.getShouHuoRenAddress());
			
		}
		if(requestCode == REQUEST_CODE_FAQISUCCESS && resultCode == RESULT_OK){
			this.finish();
		}
	}
	
	

	
	
	
	/**
	 * 查询默认的物流数据
	 */
	public void initMoRenZhongChouWuLiuData() {
		// The progress dialog can be cancelled and is closed only in onSuccess.
		showProgressMessageDialog(this, "正在读取收货地址，请稍候", true);
		BmobQuery<MoRenShouHuoDiZhi> query = new BmobQuery<MoRenShouHuoDiZhi>();
		// Looks up the user's default-address record. include makes the nested address come back
		// filled in, so getShouHuoDiZhi can be read directly.
		query.addWhereEqualTo("userId", BmobUser.getCurrentUser(this, LiPinUser.class).getObjectId());
		query.include("shouHuoDiZhi");
		query.findObjects(this,new FindListener<MoRenShouHuoDiZhi>() {
			
			@Override
			public void onSuccess(List<MoRenShouHuoDiZhi> arg0) {
				dismissProgressMessageDialog();
				if(arg0.size() > 0){
					shouHuoDiZhi = arg0.get(0).getShouHuoDiZhi();
					StartZhongChouActivity_TextView_name.setText(" "+shouHuoDiZhi.getShouHuoRenName());
					StartZhongChouActivity_TextView_phone.setText(" "+shouHuoDiZhi.getShouHuoRenMobile());
					StartZhongChouActivity_TextView_youbian.setText(" "+shouHuoDiZhi.getShouHuoRenDistrict().trim());
					StartZhongChouActivity_TextView_address.setText(" "+shouHuoDiZhi.getShouHuoRenDistrict().trim()+shouHuoDiZhi.getShouHuoRenAddress());
				}else{
					// With no default record, falls back to the user's first saved address.
					initWuLiuDataAndGoZhongChou();
				}
			}
			
			@Override
			public void onError(int arg0, String arg1) {
				
				
			}
		});
	}
	
	/**
	 * 查询支持物流数据
	 */
	public void initWuLiuDataAndGoZhongChou() {
		BmobQuery<ShouHuoDiZhi> query = new BmobQuery<ShouHuoDiZhi>();
		// Matches addresses by the current user object and uses the first one returned; with none,
		// the user is offered AddAddressActivity.
		query.addWhereEqualTo("shouHuoUser", BmobUser.getCurrentUser(this,LiPinUser.class));
		query.findObjects(this, new FindListener<ShouHuoDiZhi>() {
			
			@Override
			public void onSuccess(List<ShouHuoDiZhi> arg0) {
				if(arg0.size() > 0){
					shouHuoDiZhi = arg0.get(0);
					StartZhongChouActivity_TextView_name.setText(" "+shouHuoDiZhi.getShouHuoRenName());
					StartZhongChouActivity_TextView_phone.setText(" "+shouHuoDiZhi.getShouHuoRenMobile());
					StartZhongChouActivity_TextView_youbian.setText(" "+shouHuoDiZhi.getShouHuoRenDistrict().trim());
					StartZhongChouActivity_TextView_address.setText(" "+shouHuoDiZhi.getShouHuoRenDistrict().trim()+shouHuoDiZhi.getShouHuoRenAddress());
				}else{
					
					showPositiveNegativeDialog(StartZhongChouActivity.this, "您好，您还未添加收货地址，请先添加收货地址", "随便看看", "立刻填报", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(StartZhongChouActivity.this,AddAddressActivity.class);
							startActivityForResult(intent, REQUEST_CODE_ADDADDRESS);
							
						}
					});
				}
			}
			
			@Override
			public void onError(int arg0, String arg1) {
				
				
			}
		});
	}
	
	/**
	 * 提取数据
	 */
	private void extractData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Expects a serialized LiPinKuanShi under "lipinKuanShi"; every later line in this
			// block reads it, so launching without that extra fails here.
			liPinKuanShi = (LiPinKuanShi) intent.getSerializableExtra("lipinKuanShi");
			isKuanShiShow = intent.getBooleanExtra("isKuanShiShow", false);
			if (isKuanShiShow) {
				StartZhongChouActivity_TextView_kuanshi.setVisibility(View.VISIBLE);
			}else {
				StartZhongChouActivity_TextView_kuanshi.setVisibility(View.GONE);
			}
			StartZhongChouActivity_TextView_kuanshi.setText(liPinKuanShi.getLiPinYanSe()+" "+liPinKuanShi.getLiPinKuanShi());
			
			// The target starts as the plain style price until a price draw in changeShakePrice
			// replaces it.
			yaoPrice = liPinKuanShi.getLiPinKuanShiPrice();
			
			StartZhongChouActivity_TextView_goodsName.setText(liPinKuanShi.getLiPin().getLiPinTitle());
			StartZhongChouActivity_TextView_Tips.setText("您还需要得到帮友支持:  "+liPinKuanShi.getLiPinKuanShiPrice()+"元，才能得到该礼品。");
			StartZhongChouActivity_TextView_goodsPrice.setText("￥"+liPinKuanShi.getLiPinKuanShiPrice());
			// Uses the gift's picture URL when there is one, and the bundled default banner
			// otherwise.
			if (liPinKuanShi.getLiPin().getLiPinTuPian() != null) {
				String picUrl= liPinKuanShi.getLiPin().getLiPinTuPian().getFileUrl(this);
				LoadImageUtils.displayImage(picUrl,StartZhongChouActivity_ImageView_goodsIcon);
			}else {
			    StartZhongChouActivity_ImageView_goodsIcon.setImageResource(R.drawable.defaultbanner);
			}
		}
		// A style that has no gift is rejected with IllegalStateException.
		if (liPinKuanShi.getLiPin() == null) {
			throw new IllegalStateException("linpin can not be null");
		}
		
	}
	
	
	private void setHeadView() {
		StartZhongChouActivity_LinearLayout_zhongchouQiXian = (LinearLayout) this.findViewById(R.id.StartZhongChouActivity_LinearLayout_zhongchouQiXian);
		StartZhongChouActivity_TextView_zhongchouQiXian = (TextView) this.findViewById(R.id.StartZhongChouActivity_TextView_zhongchouQiXian);
		
		
		
		StartZhongChouActivity_LinearLayout_zhongchouQiXian.setOnClickListener(this);
		StartZhongChouActivity_ImageView_goodsIcon = (ImageView)findViewById(R.id.StartZhongChouActivity_ImageView_goodsIcon);
		StartZhongChouActivity_TextView_goodsName = (TextView)this.findViewById(R.id.StartZhongChouActivity_TextView_goodsName);
		StartZhongChouActivity_textview_commit = (TextView) this.findViewById(R.id.StartZhongChouActivity_textview_commit);
		StartZhongChouActivity_TextView_goodsPrice = (TextView) this.findViewById(R.id.StartZhongChouActivity_TextView_goodsPrice);
		StartZhongChouActivity_TextView_zhongchouTalk = (EditText) this.findViewById(R.id.StartZhongChouActivity_TextView_zhongchouTalk);
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		// tips_ was looked up in onCreate before setHeadView runs, which is why the animation can
		// start here.
		StartZhongChouActivity_TextView_tips_.startAnimation(shake);
		// This commit button is shown while the amount is non-zero; it asks for an address before
		// validating.
		StartZhongChouActivity_textview_commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(shouHuoDiZhi == null){
					showPositiveNegativeDialog(StartZhongChouActivity.this, "您好，您还未添加收货地址，请先添加收货地址", "随便看看", "立刻填报", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(StartZhongChouActivity.this,AddAddressActivity.class);
							startActivityForResult(intent, REQUEST_CODE_ADDADDRESS);
						}
					});
				}else{
					validAndStartZhongChou();
				}
			}
		});
	}
	
	
	/**
     * OnClick callback listener
     */
    @Override
    public void onClick(View arg0) {
        // Handles the clicks registered with this activity; setHeadView registers the end-date row
        // here.
        switch (arg0.getId()) {
        case R.id.StartZhongChouActivity_RelativeLayout_address:{//跳转到收获地址选择
				Intent intent = new Intent(this, ManagerAddress.class);
				intent.putExtra(ManagerAddress.KEY_ISFROMORDERPAY, true);
				startActivityForResult(intent, REQUEST_CODE_ADDRESS);
				break;
        }
        case R.id.StartZhongChouActivity_LinearLayout_zhongchouQiXian:{//跳转众帮期限选择
        	Calendar calendar = Calendar.getInstance();
             int y = calendar.get(Calendar.YEAR);
             int m = calendar.get(Calendar.MONTH);
             int d = calendar.get(Calendar.DAY_OF_MONTH);
             DatePickerDialog dp;
             dp = new DatePickerDialog(this, dateSetListener, y, m, d);
             // The picker allows only days from two days ahead to ten days ahead; opened on the
             // 1st of a month, that is the 3rd through the 11th.
             calendar.add(Calendar.DAY_OF_MONTH, 2);
             dp.getDatePicker().setMinDate(calendar.getTimeInMillis());
             calendar.add(Calendar.DAY_OF_MONTH, 8);
             dp.getDatePicker().setMaxDate(calendar.getTimeInMillis());
             dp.show();// 显示DatePickerDialog组件
        	
			break;
        }

        default:
            break;
        }
    }
	
    /**
     * Stores the picked day as the end date and shows it in the end-date label.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
            // 在TextView上显示日期
           bmobEndTime = new Date(year-1900, monthOfYear, dayOfMonth);
           StartZhongChouActivity_TextView_zhongchouQiXian.setText(DateUtil.date2StringDay(bmobEndTime));
        }
    };
    
    
    private void validAndStartZhongChou(){
    	// An empty declaration only opens a notice; its button fills in a random entry from
    	// FenviNoConstants.suiJiXuanYan, and the user has to submit again to go on.
    	if (StartZhongChouActivity_TextView_zhongchouTalk.getText().toString().equals("")){
        	
			showPositiveNegativeDialog(this, "您还未填写众帮宣言，将生成默认众帮宣言", "", "知道了",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Random random = new Random();
					StartZhongChouActivity_TextView_zhongchouTalk.setText(FenviNoConstants.suiJiXuanYan[random.nextInt(FenviNoConstants.suiJiXuanYan.length)]);
					dialog.dismiss();
				}
			});
        }else{
        	startZhongChou();
        }
    }
    
	private void startZhongChou(){
		// When no end date has been set, the ten-day default is applied before branching on the
		// amount.
		if (bmobEndTime == null) {
			qixian();
			judgeZhongChouJinE();
		} else {
			judgeZhongChouJinE();
		}
	}
	
	
	/**
	 * 期限问题
	 */
	private void qixian() {
		// Sets the default end date to exactly ten days from now, keeping the current time of day,
		// unlike the picker's midnight value.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_MONTH);
		c.add(Calendar.DAY_OF_MONTH, 10);
		bmobEndTime = c.getTime();
		StartZhongChouActivity_TextView_zhongchouQiXian.setText(DateUtil.ymd2String(bmobEndTime));
	}
	
	
	/**
	 * 判断做出何种行为：支持金额为0时直接发起众帮，否则跳转到支付界面
	 */
	private void judgeZhongChouJinE() {
		// Only an amount of exactly zero posts the campaign directly; any other amount goes to the
		// payment screen.
		if (default_support_money==0) {
			payBill();
		} else {
			activityForward();
		}
	}
	/**
	 * 根据金额改变布局
	 * @param votePrice 支持金额
	 */
	private void changeBottomButtonVisibility(double votePrice) {
		// Exactly one of the two submit buttons is visible: the no-payment button at zero, and the
		// commit text otherwise.
		if (votePrice == 0) {
			FaQiActivity_Button_nopaycommit.setVisibility(View.VISIBLE);
			StartZhongChouActivity_textview_commit.setVisibility(View.GONE);
		} else {
			FaQiActivity_Button_nopaycommit.setVisibility(View.GONE);
			StartZhongChouActivity_textview_commit.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 跳转到支付界面
	 */
	private void activityForward() {
		Intent intent = new Intent(StartZhongChouActivity.this, FaQiZhongChouZhiFuActivity.class);
		// The end time goes to the payment screen through a static field, in seconds; everything
		// else goes as extras, and the result comes back under REQUEST_CODE_FAQISUCCESS.
		FaQiZhongChouZhiFuActivity.shiJian = bmobEndTime.getTime()/1000;
		intent.putExtra(FaQiZhongChouZhiFuActivity.KEYCODE_ZHONGCHOUMUBIAOJINE, yaoPrice);
		intent.putExtra(FaQiZhongChouZhiFuActivity.KEYCODE_SHOUHUODIZHI, shouHuoDiZhi);
		intent.putExtra(FaQiZhongChouZhiFuActivity.KEYCODE_LIPIN,liPinKuanShi);
		intent.putExtra(FaQiZhongChouZhiFuActivity.KEYCODE_ZHIFUJINE, default_support_money.doubleValue());
		intent.putExtra(FaQiZhongChouZhiFuActivity.KEYCODE_ZHONGCHOUXUANYAN, StartZhongChouActivity_TextView_zhongchouTalk.getText().toString());
		startActivityForResult(intent, REQUEST_CODE_FAQISUCCESS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics library can track each
		// visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
