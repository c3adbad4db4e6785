/*
 * Runs the final payment step for starting a crowdfunding gift campaign. It shows the gift style
 * and amounts passed in by the caller, counts the user's usable vouchers, and lets the user pick a
 * voucher, a payment channel and a toggle flag. Pressing commit posts everything to the pay server
 * on a background AsyncTask. The server's charge starts the payment screen; an empty charge with
 * nothing left to pay goes straight to the success screen. After a successful payment, any chosen
 * voucher is marked used before the success screen opens. The amount, voucher id, campaign
 * password and campaign id are fields shared across these asynchronous steps.
 */
package com.fenvino.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.GetListener;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.LiPinKuanShi;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.ShouHuoDiZhi;
import com.fenvino.bean.YouHuiQuan;
import com.fenvino.util.DateUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class FaQiZhongChouZhiFuActivity extends FenviNoActivity implements OnClickListener {
	/**
	 * Intent extra keys the caller uses; extractData reads the gift style, slogan, pay amount,
	 * shipping address and target amount through them.
	 */
	public static String KEYCODE_LIPIN = "lipin";
	public static String KEYCODE_CONTACTS = "contact";
	public static String KEYCODE_ZHONGCHOUXUANYAN = "xuanyan";
	public static String KEYCODE_SHIJIAN = "shijian";
	public static String KEYCODE_ZHIFUJINE = "jine";
	public static String KEYCODE_SHOUHUODIZHI="shouhuodizhi";
	public static String KEYCODE_ZHONGCHOUMUBIAOJINE="zhongchoumubiao";
	private TextView StartZhongChouActivity_TextView_kuanshi;
	private TextView FaQiActivity_textView_youHui;
	private TextView FaQiActivity_TextView_shiFuKuan;
	private LiPinKuanShi liPinKuanShi;
	private ShouHuoDiZhi shouHuoDiZhi;
	private ImageView FaQiActivity_ImageView_img01;
	private TextView FaQiActivity_TextView_hasCounCard;
	private TextView FaQiActivity_TextView_title;
	private TextView FaQiActivity_TextView_price;
	Button bt_commit;
	private RelativeLayout FaQiActivity_RelativeLayout_Card;
	private RelativeLayout FaQiActivity_relativelayout_check;
	private RelativeLayout FaQiActivity_relativelayout_alipay;
	private RelativeLayout FaQiActivity_relativelayout_weixin;
	private RelativeLayout FaQiActivity_relativelayout_yinlian;
	private TextView FaQiActivity_relativelayout_jine;
	private ImageView FaQiActivity_imageview_alipay;
	private ImageView FaQiActivity_imageview_weixin;
	private ImageView FaQiActivity_imageview_yinlian;
	private ImageButton FaQiActivity_imageButton_checkPrice;
	/**
	 * Channel code posted to the server as "channel"; the three payment rows set it to "alipay",
	 * "wx" or "upacp".
	 */
	private String currentPayType = "alipay";

	private static final String PAY_URL = "https://gifthelper.example/pingpp/pay_zc2.php";
	/**
	 * Request codes that onActivityResult uses to tell the payment screen, the voucher picker and
	 * the success screen apart.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private static final int REQUEST_CODE_VOUCHERS = 2;
	private static final int REQUEST_CODE_SUCCESS = 3;
	private String shouHuoId="";
	private String zhongChouXuanYan="";
	/**
	 * Amount still to pay. It is multiplied by 100 whenever it is sent to the server or compared
	 * with voucher amounts.
	 */
	private Double zhiChiJinE=0.0;
	private Double mubiaojine=0.0;
	/**
	 * Flipped by the check row and posted as "xwkd": true sends "0", false sends "1".
	 */
	private Boolean isCheckPrice=true;
	private int youHuiFee = 0;
	/**
	 * "no" means no voucher was picked; it is posted as quan_id, and after payment it decides
	 * whether a voucher must be marked used.
	 */
	private String youHuiQuanObjectId = "no";
	/**
	 * Static and never assigned in this class; posted as "end_time" and logged before each
	 * request.
	 */
	public static long shiJian;
	/**
	 * Overwritten by the server's "password" when the pay request returns state "100"; it is then
	 * passed on to the success screen.
	 */
	private String zhognChouPassword="6543";
	private String zhongChouId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faqipay_zhongchou_activity_layout);
		initTitleView(true);

		StartZhongChouActivity_TextView_kuanshi = (TextView) findViewById(R.id.StartZhongChouActivity_TextView_kuanshi);
		FaQiActivity_textView_youHui = (TextView) findViewById(R.id.FaQiActivity_textView_youHui);
		FaQiActivity_relativelayout_check=(RelativeLayout) findViewById(R.id.FaQiActivity_relativelayout_check);
		FaQiActivity_imageButton_checkPrice=(ImageButton) findViewById(R.id.FaQiActivity_imageButton_checkPrice);
		// Each tap flips isCheckPrice and swaps the icon to match.
		FaQiActivity_relativelayout_check.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isCheckPrice){
					isCheckPrice=false;
					FaQiActivity_imageButton_checkPrice.setImageResource(R.drawable.out);
				}else{
					isCheckPrice=true;
					FaQiActivity_imageButton_checkPrice.setImageResource(R.drawable.check);
				}
			}
		});
		FaQiActivity_TextView_shiFuKuan = (TextView) findViewById(R.id.FaQiActivity_TextView_shiFuKuan);
		bt_commit = (Button) findViewById(R.id.FaQiActivity_Button_commit);
		FaQiActivity_ImageView_img01 = (ImageView) findViewById(R.id.FaQiActivity_ImageView_img01);
		FaQiActivity_TextView_title = (TextView) findViewById(R.id.FaQiActivity_TextView_title);
		FaQiActivity_TextView_price = (TextView) findViewById(R.id.FaQiActivity_TextView_price);
		FaQiActivity_TextView_hasCounCard = (TextView) findViewById(R.id.FaQiActivity_TextView_hasCounCard);
		FaQiActivity_RelativeLayout_Card = (RelativeLayout) findViewById(R.id.FaQiActivity_RelativeLayout_Card);
		FaQiActivity_RelativeLayout_Card.setOnClickListener(this);
		bt_commit.setOnClickListener(this);
		FaQiActivity_relativelayout_alipay = (RelativeLayout) findViewById(R.id.FaQiActivity_relativelayout_alipay);
		// Each payment row first hides every selection mark, then records its channel code and
		// shows its own mark, so exactly one mark is visible.
		FaQiActivity_relativelayout_alipay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setAllPayImageViewGone();
				currentPayType = "alipay";
				FaQiActivity_imageview_alipay.setVisibility(View.VISIBLE);
			}
		});

		FaQiActivity_relativelayout_weixin = (RelativeLayout) findViewById(R.id.FaQiActivity_relativelayout_weixin);
		FaQiActivity_relativelayout_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setAllPayImageViewGone();
				currentPayType = "wx";
				FaQiActivity_imageview_weixin.setVisibility(View.VISIBLE);

			}
		});

		FaQiActivity_relativelayout_jine = (TextView) findViewById(R.id.FaQiActivity_relativelayout_jine);

		FaQiActivity_relativelayout_yinlian = (RelativeLayout) findViewById(R.id.FaQiActivity_relativelayout_yinlian);
		FaQiActivity_relativelayout_yinlian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setAllPayImageViewGone();
				currentPayType = "upacp";
				FaQiActivity_imageview_yinlian.setVisibility(View.VISIBLE);
			}
		});
		// These lookups come after the row listeners are attached; that works because the
		// listeners only read the views on later clicks.
		FaQiActivity_imageview_alipay = (ImageView) findViewById(R.id.FaQiActivity_imageview_alipay);
		FaQiActivity_imageview_weixin = (ImageView) findViewById(R.id.FaQiActivity_imageview_weixin);
		FaQiActivity_imageview_yinlian = (ImageView) findViewById(R.id.FaQiActivity_imageview_yinlian);

		// Order matters: initVouchersData filters on zhiChiJinE, which extractData must load
		// first.
		extractData();
		initVouchersData();
	}


	private void extractData() {
		Intent intent = getIntent();
		if (intent != null) {
			liPinKuanShi = (LiPinKuanShi) intent.getSerializableExtra(KEYCODE_LIPIN);
			// The caller must supply the gift style and shipping address extras; both are used
			// without null checks.
			StartZhongChouActivity_TextView_kuanshi.setText("样式:" + liPinKuanShi.getLiPinYanSe() + " 款式:"
					+ liPinKuanShi.getLiPinKuanShi());
			mubiaojine=intent.getDoubleExtra(KEYCODE_ZHONGCHOUMUBIAOJINE, 0);
			zhongChouXuanYan=intent.getStringExtra(KEYCODE_ZHONGCHOUXUANYAN);
			
			zhiChiJinE = intent.getDoubleExtra(KEYCODE_ZHIFUJINE, 0.0);
			shouHuoDiZhi = (ShouHuoDiZhi) intent
					.getSerializableExtra(KEYCODE_SHOUHUODIZHI);
			shouHuoId = shouHuoDiZhi.getObjectId();
			LiPinUser liPinUser = BmobUser.getCurrentUser(this, LiPinUser.class);
			// Both labels start at the full amount; choosing a voucher later updates only the
			// amount-due label.
			FaQiActivity_relativelayout_jine.setText("￥" + zhiChiJinE);
			FaQiActivity_TextView_shiFuKuan.setText("￥" + zhiChiJinE);
			FaQiActivity_TextView_title.setText(liPinKuanShi.getLiPin().getLiPinTitle());
			FaQiActivity_TextView_price.setText("￥" + mubiaojine);
			// Without a gift picture, the default banner drawable is shown instead.
			if (liPinKuanShi.getLiPin().getLiPinTuPian() != null) {
				String picUrl = liPinKuanShi.getLiPin().getLiPinTuPian().getFileUrl(this);
				LoadImageUtils.displayImage(picUrl, FaQiActivity_ImageView_img01);
			} else {
				FaQiActivity_ImageView_img01.setImageResource(R.drawable.defaultbanner);
			}

		}
		// A style whose gift is null is rejected with IllegalStateException.
		if (liPinKuanShi.getLiPin() == null) {
			throw new IllegalStateException("linpin can not be null");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				// The payment screen reports its outcome in the "pay_result" extra; only "success"
				// moves on.
				String result = data.getExtras().getString("pay_result");
				if (result.equals("success")) {
					showToastMessage("支付成功");
					/**
					 * 1.先把优惠券的状态修改为已使用
					 * 2.启动发起成功的activity
					 */
					if(youHuiQuanObjectId.equals("no")){
						// With no voucher to update, the success screen opens immediately,
						// carrying the server's password and campaign id.
						setResult(Activity.RESULT_OK);
						Intent successIntent = new Intent(this, ZhongChouSuccessActivity.class);
						successIntent.putExtra(ZhongChouSuccessActivity.KEYCODE_PASSWORD, zhognChouPassword);
						successIntent.putExtra(ZhongChouSuccessActivity.KEYCODE_OBJECTID, zhongChouId);
						startActivityForResult(successIntent, REQUEST_CODE_SUCCESS);
						finish();
					}else{
						// With a voucher, the success screen opens from setYouHuiQuanShiYong's
						// callback instead.
						setYouHuiQuanShiYong();
					}
					
				}

				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
			}
			// The commit button is re-enabled after every payment result, including a cancelled or
			// failed one.
			bt_commit.setEnabled(true);
		}
		if (requestCode == REQUEST_CODE_VOUCHERS && resultCode == RESULT_OK) {
			youHuiFee = data.getExtras().getInt("youHuiFee");
			youHuiQuanObjectId = data.getExtras().getString("youHuiCode");

			FaQiActivity_TextView_hasCounCard.setText("已优惠" + youHuiFee + "元");
			FaQiActivity_textView_youHui.setText("-￥" + youHuiFee);
			// The discount is always taken from the caller's original amount, so picking another
			// voucher replaces the discount rather than adding to it. For example, 50.0 minus 20
			// gives "30.00元", and minus 80 is clamped to 0.0.
			zhiChiJinE = getIntent().getDoubleExtra(KEYCODE_ZHIFUJINE, 0.0) - youHuiFee;
			if (zhiChiJinE < 0) {
				zhiChiJinE = 0.0;
			}
			FaQiActivity_TextView_shiFuKuan.setText(String.format("%.2f元", zhiChiJinE));
		}
		// When the success screen returns OK, this screen reports OK to its own caller and closes.
		if(requestCode==REQUEST_CODE_SUCCESS&&resultCode==RESULT_OK){
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	/**
	 * Fetches the chosen voucher by id and sets its status field to the used value. Success and
	 * failure both open the success screen, so payment completion never waits on the voucher
	 * update.
	 */
	private void setYouHuiQuanShiYong(){
		BmobQuery<YouHuiQuan> query = new BmobQuery<YouHuiQuan>();
		query.getObject(this, youHuiQuanObjectId, new GetListener<YouHuiQuan>() {
			
			@Override
			public void onSuccess(YouHuiQuan object) {
				object.put("youHuiQuanStatus", "已使用");
				// The update is sent without a listener; the flow continues whatever its outcome.
				object.update(FaQiZhongChouZhiFuActivity.this);
				setResult(Activity.RESULT_OK);
				Intent successIntent = new Intent(FaQiZhongChouZhiFuActivity.this, ZhongChouSuccessActivity.class);
				successIntent.putExtra(ZhongChouSuccessActivity.KEYCODE_PASSWORD, zhognChouPassword);
				successIntent.putExtra(ZhongChouSuccessActivity.KEYCODE_OBJECTID, zhongChouId);
				startActivityForResult(successIntent, REQUEST_CODE_SUCCESS);
				finish();
			}
			
			@Override
			public void onFailure(int code, String arg0) {
				setResult(Activity.RESULT_OK);
				Intent successIntent = new Intent(FaQiZhongChouZhiFuActivity.this, ZhongChouSuccessActivity.class);
				successIntent.putExtra(ZhongChouSuccessActivity.KEYCODE_PASSWORD, zhognChouPassword);
				successIntent.putExtra(ZhongChouSuccessActivity.KEYCODE_OBJECTID, zhongChouId);
				startActivityForResult(successIntent, REQUEST_CODE_SUCCESS);
				finish();
			}
		});
	}
	/**
	 * Counts the vouchers that are usable here: owned by the current user, in the unused status,
	 * with keYongJinE no more than the amount times 100, flagged for crowdfunding, and not yet
	 * expired. For example, 30.0 due allows vouchers with keYongJinE up to 3000.0.
	 */
	private void initVouchersData() {
		BmobQuery<YouHuiQuan> query = new BmobQuery<YouHuiQuan>();
		query.addWhereEqualTo("youHuiQuanUser", BmobUser.getCurrentUser(this, LiPinUser.class));
		query.addWhereEqualTo("youHuiQuanStatus", "未使用");
		query.addWhereLessThanOrEqualTo("keYongJinE", zhiChiJinE * 100);
		query.addWhereEqualTo("youHuiQuanZhongChouIsOK",true);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
		try {
			// Today's date goes through DateUtil's string form and back through this pattern. On
			// ParseException, the expiry filter is skipped and the count still runs.
			Date date=sdf.parse(DateUtil.date2String(new Date()));
			query.addWhereGreaterThanOrEqualTo("youHuiQuanEndTime", new BmobDate(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		query.count(this, YouHuiQuan.class, new CountListener() {

			@Override
			public void onSuccess(int arg0) {
				// This count label is replaced with the discount text once a voucher is picked.
				FaQiActivity_TextView_hasCounCard.setText("共有" + arg0 + "张可用");
			}

			// On failure the label keeps its layout text.
			@Override
			public void onFailure(int arg0, String arg1) {

			}
		});

	}

	/**
	 * 支付订单
	 */
	private void payBill() {
		// The progress dialog stays up until PaymentTask's onPostExecute dismisses it.
		showProgressMessageDialog(this, "正在生成众帮订单，请稍候", false);
		new PaymentTask().execute();
	}

	/**
	 * 获取支付数据
	 * 
	 * @throws Exception
	 */
	private String postPayData() throws Exception {
		Log.e("验证时间", ""+shiJian);
		String charge = null;
	    // amount is zhiChiJinE times 100 as a double string, for example 30.0 becomes "3000.0";
	    // quan_id is "no" when no voucher is chosen.
	    RequestBody body = new FormEncodingBuilder()
	    		.add("user_id",  BmobUser.getCurrentUser(this).getObjectId())
	    		.add("lipinkuanshi_id", liPinKuanShi.getObjectId())
	    		.add("xuanyan", zhongChouXuanYan)
	    		.add("yanchi", "0")
	    		.add("xwkd",isCheckPrice?"0":"1")
	    		.add("quan_id", youHuiQuanObjectId)
	    		.add("end_time", ""+shiJian)
	    		.add("amount",String.valueOf(zhiChiJinE*100))
	    		.add("channel", currentPayType)
	    		.add("shouhuo_id", shouHuoId)
	    		.add("yqnum", "")
	    		.build();
	    Request request = new Request.Builder().url(PAY_URL).post(body).build();
	    OkHttpClient client=new OkHttpClient();
        Response response = client.newCall(request).execute();
        String result=response.body().string();
        JSONObject json=new JSONObject(result);
        // The password and campaign id are written here on the worker thread. They are read on the
        // main thread only after the task completes, in onPostExecute or later.
        if(json.getString("state").equals("100")){
        	charge=json.getString("charge");
        	zhognChouPassword=json.getString("password");
        	zhongChouId=json.getString("zc_id");
        }
	    return charge;
	}

	/**
	 * Runs postPayData off the main thread and turns its charge into the next screen.
	 */
	class PaymentTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String charge = null;
			try {
				// Any exception is swallowed, leaving charge null, which onPostExecute reports as
				// a failure toast.
				charge = postPayData();
			} catch (Exception e) {
			}
			return charge;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Disabling commit blocks a second order while one is pending; it comes back on after
			// a failure toast or a payment result.
			bt_commit.setEnabled(false);
		}

		@Override
		protected void onPostExecute(String s) {
			dismissProgressMessageDialog();
			// && binds tighter than ||, so a null charge always toasts, while an empty charge
			// toasts only when an amount is still due.
			if (s == null || TextUtils.isEmpty(s)&& zhiChiJinE > 0) {
				Toast.makeText(FaQiZhongChouZhiFuActivity.this, "支付失败", Toast.LENGTH_LONG).show();
				bt_commit.setEnabled(true);
			}
			// An empty charge with nothing left to pay, such as a voucher covering the whole
			// amount, skips payment and opens the success screen.
			if("".equals(s)&& zhiChiJinE <= 0){
				/**
				 * 启动发起成功的activity
				 */
				Intent successIntent = new Intent(FaQiZhongChouZhiFuActivity.this, ZhongChouSuccessActivity.class);
				successIntent.putExtra(ZhongChouSuccessActivity.KEYCODE_PASSWORD, zhognChouPassword);
				successIntent.putExtra(ZhongChouSuccessActivity.KEYCODE_OBJECTID, zhongChouId);
				startActivityForResult(successIntent, REQUEST_CODE_SUCCESS);
				finish();
			}

			// A non-empty charge launches the payment entry activity under this app's package plus
			// ".wxapi", passing the charge extra; its result returns as REQUEST_CODE_PAYMENT.
			if (!TextUtils.isEmpty(s)) {
				final String charge = s;
				Intent intent = new Intent();
				String packageName = getPackageName();
				ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
				intent.setComponent(componentName);
				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
				startActivityForResult(intent, REQUEST_CODE_PAYMENT);
			}
		}
	}

	private void setAllPayImageViewGone() {
		FaQiActivity_imageview_alipay.setVisibility(View.GONE);
		FaQiActivity_imageview_weixin.setVisibility(View.GONE);
		FaQiActivity_imageview_yinlian.setVisibility(View.GONE);
	}

	/**
	 * Joins the title with each non-empty message on its own line, so ("A", "", "C") shows "A\nC";
	 * a null message would throw on length().
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (msg2.length() != 0) {
			str += "\n" + msg2;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	/**
	 * The voucher row opens the voucher list with the amount times 100 and asks for a result;
	 * commit starts payment.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.FaQiActivity_RelativeLayout_Card:
			Intent voucherIntent = new Intent(this, MineVouchersActivity.class);
			voucherIntent.putExtra("fromZhongChou", true);
			voucherIntent.putExtra("jinE", zhiChiJinE * 100); // 关联众筹金额
			voucherIntent.putExtra("isFromPay", true); // 需要一个返回值。
			startActivityForResult(voucherIntent, REQUEST_CODE_VOUCHERS);

			break;
		case R.id.FaQiActivity_Button_commit:
			payBill();
			break;
		default:
			break;
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		// Each analytics pause here is paired with the resume in onResume.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
