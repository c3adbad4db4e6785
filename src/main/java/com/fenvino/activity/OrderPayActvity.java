/*
 * Runs the checkout screen for cart items handed over in the launching intent: it shows the goods
 * total, then fills in the shipping fee, the usable coupon count and a delivery address from Bmob
 * queries started in onCreate. The user picks a pay channel, an optional coupon and an address,
 * and these land in fields that the submit path reads later. On submit, PaymentTask posts the
 * order form to ORDER_URL, then posts the returned order to PAY_URL, and launches the payment
 * screen with the charge string it gets back. onActivityResult takes the payment, coupon and
 * address results apart by request code, and on a successful payment marks any chosen coupon as
 * used before opening the order list.
 */
package com.fenvino.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;

import com.google.gson.Gson;
import com.fenvino.adapter.OrderPayLiPinAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.GoodsCar;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.MoRenShouHuoDiZhi;
import com.fenvino.bean.ShouHuoDiZhi;
import com.fenvino.bean.SystemConfig;
import com.fenvino.bean.YouHuiQuan;
import com.fenvino.http.OrderResult;
import com.fenvino.util.DateUtil;
import com.fenvino.util.SPUtil;
import com.fenvino.widget.ListViewForScrollView;
import com.fenvino.widget.TitleView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 订单页
 * 
 */
public class OrderPayActvity extends FenviNoActivity implements View.OnClickListener {
	private TitleView titleView;
	ListViewForScrollView list_view;
	private TextView OrderPayActvity_TextView_name;
	private TextView OrderPayActvity_TextView_phone;
	private TextView OrderPayActvity_TextView_youbian;
	private TextView OrderPayActvity_TextView_address;
	private TextView OrderPayActvity_TextView_goodsPrice;
	private TextView OrderPayActvity_TextView_onlinegoodsPrice;
	private TextView OrderPayActvity_TextView_hasCounCard;
	private RelativeLayout OrderPayActvity_RelativeLayout_Card;
	private RelativeLayout OrderPayActvity_RelativeLayout_address;
	private TextView GoodsCarActivity_TextView_goodsPrice;
	private Button OrderPayActivity_Btn_OrderPay;
	private TextView orderpay_textview_yunfei;
	private TextView orderpay_textview_youhui;

	/**
	 * Holds the last order response whose state was not "600"; PaymentTask falls back to it when a
	 * fresh order post answers "600".
	 */
	private OrderResult orderResult;
	/**
	 * Shipping fee in hundredths of a yuan, sent as kuaidi_amount; stays 0 until the config query
	 * decides a fee applies.
	 */
	private int kuaiDiAmount = 0;

	private ImageView orderpay_imageview_yinlian;
	private ImageView orderpay_imageview_alipay;
	private ImageView orderpay_imageview_weixin;

	private RelativeLayout orderpay_relativelayout_check;
	private RelativeLayout orderpay_relativelayout_alipay;
	private RelativeLayout orderpay_relativelayout_weixin;
	private RelativeLayout orderpay_relativelayout_yinlian;

	private ImageButton orderpay_imageButton_checkPrice;

	private OrderPayLiPinAdapter orderLiPinAdapter;
	private ArrayList<GoodsCar> buyList = new ArrayList<GoodsCar>();

	/**
	 * Goods total in yuan as received from the intent; it is multiplied by 100 wherever it is
	 * compared with server amounts.
	 */
	private Double totalPrice = 0.0;

	/**
	 * Channel code sent as "channel" to PAY_URL; only the three pay rows change it, and each click
	 * shows only the matching tick.
	 */
	private String currentPayType = "alipay";// 默认

	private final static int REQUEST_CODE_PAYMENT = 1;

	/**
	 * Read from the intent extras and passed unchanged to the list adapter; it stays null if the
	 * intent carries no extras.
	 */
	Boolean isKuanShiShow;

	/**
	 * Toggled by the check row and sent to the order server as is_check_price "1" or "0".
	 */
	private Boolean isCheckPrice = false;// 默认不检查价格

	/**
	 * Discount from the chosen coupon, shown as whole yuan and subtracted from the yuan total.
	 */
	private int youHuiFee = 0;// 默认没优惠
	/**
	 * "no" means no coupon is chosen; the value is sent as quan_id and checked again after payment
	 * to decide whether a coupon must be marked used.
	 */
	private String youHuiQuanObjectId = "no";

	private static final String ORDER_URL = "https://shop.example/bmob/order.php";
	private static final String PAY_URL = "https://shop.example/pingpp/pay.php";
	/**
	 * The three request codes let onActivityResult tell the payment, voucher and address screens
	 * apart.
	 */
	private static final int REQUEST_CODE_VOUCHERS = 0X00002;
	private static final int REQUEST_CODE_ADDRESS = 0X00003;

	/**
	 * Chosen delivery address; it is null until a query or the address screen sets it, and payBill
	 * refuses to order while it is null.
	 */
	ShouHuoDiZhi shouHuoDiZhi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderpay_actvity_layout);
		initTitleView(true);
		GoodsCarActivity_TextView_goodsPrice = (TextView) findViewById(R.id.GoodsCarActivity_TextView_goodsPrice);
		orderpay_textview_yunfei = (TextView) findViewById(R.id.orderpay_textview_yunfei);
		orderpay_textview_youhui = (TextView) findViewById(R.id.orderpay_textview_youhui);
		orderpay_relativelayout_check = (RelativeLayout) findViewById(R.id.orderpay_relativelayout_check);
		// The listener reads the image button assigned a few lines below; that works because
		// clicks can only arrive after onCreate returns.
		orderpay_relativelayout_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCheckPrice) {
					isCheckPrice = false;
					orderpay_imageButton_checkPrice.setImageResource(R.drawable.out);
				} else {
					isCheckPrice = true;
					orderpay_imageButton_checkPrice.setImageResource(R.drawable.check);
				}

			}
		});
		orderpay_imageButton_checkPrice = (ImageButton) findViewById(R.id.orderpay_imageButton_checkPrice);

		orderpay_relativelayout_alipay = (RelativeLayout) findViewById(R.id.orderpay_relativelayout_alipay);
		orderpay_relativelayout_alipay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setAllPayImageViewGone();
				currentPayType = "alipay";
				orderpay_imageview_alipay.setVisibility(View.VISIBLE);
			}
		});

		orderpay_relativelayout_weixin = (RelativeLayout) findViewById(R.id.orderpay_relativelayout_weixin);
		orderpay_relativelayout_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setAllPayImageViewGone();
				currentPayType = "wx";
				orderpay_imageview_weixin.setVisibility(View.VISIBLE);

			}
		});
		orderpay_relativelayout_yinlian = (RelativeLayout) findViewById(R.id.orderpay_relativelayout_yinlian);
		orderpay_relativelayout_yinlian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setAllPayImageViewGone();
				currentPayType = "upacp";
				orderpay_imageview_yinlian.setVisibility(View.VISIBLE);
			}
		});

		orderpay_imageview_alipay = (ImageView) findViewById(R.id.orderpay_imageview_alipay);
		orderpay_imageview_weixin = (ImageView) findViewById(R.id.orderpay_imageview_weixin);
		orderpay_imageview_yinlian = (ImageView) findViewById(R.id.orderpay_imageview_yinlian);

		list_view = (ListViewForScrollView) findViewById(R.id.list_view);
		OrderPayActvity_TextView_name = (TextView) findViewById(R.id.OrderPayActvity_TextView_name);
		OrderPayActvity_TextView_phone = (TextView) findViewById(R.id.OrderPayActvity_TextView_phone);
		OrderPayActvity_TextView_youbian = (TextView) findViewById(R.id.OrderPayActvity_TextView_youbian);
		OrderPayActvity_TextView_address = (TextView) findViewById(R.id.OrderPayActvity_TextView_address);
		OrderPayActvity_TextView_goodsPrice = (TextView) findViewById(R.id.OrderPayActvity_TextView_goodsPrice);
		OrderPayActvity_TextView_onlinegoodsPrice = (TextView) findViewById(R.id.orderpay_textview_jine);

		OrderPayActvity_RelativeLayout_address = (RelativeLayout) findViewById(R.id.OrderPayActvity_RelativeLayout_address);
		OrderPayActvity_RelativeLayout_address.setOnClickListener(this);
		OrderPayActvity_TextView_hasCounCard = (TextView) findViewById(R.id.OrderPayActvity_TextView_hasCounCard);
		OrderPayActivity_Btn_OrderPay = (Button) findViewById(R.id.OrderPayActvity_Button_commit);
		OrderPayActivity_Btn_OrderPay.setOnClickListener(this);
		OrderPayActvity_RelativeLayout_Card = (RelativeLayout) findViewById(R.id.OrderPayActvity_RelativeLayout_Card);
		OrderPayActvity_RelativeLayout_Card.setOnClickListener(this);

		// The shipping-slip guide image is added only when the stored flag in SPUtil is false.
		if (!SPUtil.getFaHuoDan(this))
			addGuideImage(R.drawable.fahuodan);

		extractData();
		initData();

		initMoRenWuLiuData();

		orderLiPinAdapter = new OrderPayLiPinAdapter(OrderPayActvity.this, buyList, isKuanShiShow);

		initSystemConfig();
		list_view.setAdapter(orderLiPinAdapter);

	}

	/**
	 * Hides all three pay ticks so the click handler can then show the one for the selected
	 * channel.
	 */
	private void setAllPayImageViewGone() {
		orderpay_imageview_alipay.setVisibility(View.GONE);
		orderpay_imageview_weixin.setVisibility(View.GONE);
		orderpay_imageview_yinlian.setVisibility(View.GONE);

	}

	/**
	 * Copies the cart list, style flag and total from the intent extras and shows the total. An
	 * empty or missing list inside the extras throws. With no extras at all, buyList stays the
	 * empty field list and totalPrice stays 0.0.
	 */
	private void extractData() {

		Intent i = getIntent();
		if (i != null) {
			Bundle bundle = i.getExtras();
			if (bundle != null) {
				buyList = (ArrayList<GoodsCar>) bundle.getSerializable("SELECTED_GOODS_CAR");
				isKuanShiShow = bundle.getBoolean("isKuanShiShow");
				totalPrice = (Double) bundle.getSerializable("totalPrice");
				GoodsCarActivity_TextView_goodsPrice.setText(String.format("%s%s", String.format("%.2f元", totalPrice), ""));
				OrderPayActvity_TextView_goodsPrice.setText(String.format("%s%s", String.format("%.2f元", totalPrice), ""));
				// Plain Double text, so 88.5 shows as "88.5" here while the other two views show
				// "88.50元".
				OrderPayActvity_TextView_onlinegoodsPrice.setText(totalPrice + "");

				if (buyList == null || buyList.size() == 0) {
					throw new IllegalArgumentException("not supported");
				}
			}

		}

	}

	/**
	 * Uses the first SystemConfig row to set the shipping fee, and adds that fee to both total
	 * views when it applies. Example: a total of 88.5 yuan becomes 8850; with a free-shipping
	 * threshold of 9900 that is at or below it, so sendFee is charged. Above the threshold the fee
	 * is 0 and "免运费" is shown.
	 */
	public void initSystemConfig() {
		BmobQuery<SystemConfig> query = new BmobQuery<SystemConfig>();
		query.findObjects(this, new FindListener<SystemConfig>() {

			@Override
			public void onSuccess(List<SystemConfig> list) {
				if (list.size() > 0) {
					final SystemConfig sysConfig = list.get(0);
					if (totalPrice * 100 <= sysConfig.getSendFeeFree()) {
						kuaiDiAmount = sysConfig.getSendFee();
						orderpay_textview_yunfei.setText(sysConfig.getSendFee() / 100 + "元");
						GoodsCarActivity_TextView_goodsPrice.setText(String.format("%s%s", String.format("%.2f元", totalPrice
								+ (kuaiDiAmount / 100)), ""));
						OrderPayActvity_TextView_goodsPrice.setText(String.format("%s%s", String.format("%.2f元", totalPrice
								+ (kuaiDiAmount / 100)), ""));
					} else {
						kuaiDiAmount = 0;
						orderpay_textview_yunfei.setText("免运费");
					}

				}

			}

			@Override
			public void onError(int arg0, String arg1) {

			}

		});

	}

	/**
	 * Counts the current user's unused coupons whose minimum amount fits this order and whose end
	 * date is not before today, then shows the count on the coupon row.
	 */
	public void initData() {
		BmobQuery<YouHuiQuan> query = new BmobQuery<YouHuiQuan>();
		// 只有未使用的才能收到
		query.addWhereEqualTo("youHuiQuanStatus", "未使用");
		query.addWhereEqualTo("youHuiQuanUser", BmobUser.getCurrentUser(this, LiPinUser.class));
		// keYongJinE is in hundredths, so an 88.5-yuan order matches coupons with a minimum of
		// 8850 or less.
		query.addWhereLessThanOrEqualTo("keYongJinE", totalPrice * 100);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			// Today's string from DateUtil is parsed with yyyy-MM-dd, so the filter uses a bare
			// date. If parsing fails, the end-date filter is left out of the query.
			d = sdf.parse(DateUtil.date2String(new Date()));
			query.addWhereGreaterThanOrEqualTo("youHuiQuanEndTime", new BmobDate(d));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		query.count(this, YouHuiQuan.class, new CountListener() {
			@Override
			public void onSuccess(int count) {
				OrderPayActvity_TextView_hasCounCard.setText("共有" + count + "张可用");
			}

			@Override
			public void onFailure(int code, String msg) {

			}

		});

	}

	/**
	 * Looks up the user's default-address record, and include fetches the pointed address in the
	 * same query. When no default exists it falls back to getWuLiuData.
	 */
	public void initMoRenWuLiuData() {

		BmobQuery<MoRenShouHuoDiZhi> query = new BmobQuery<MoRenShouHuoDiZhi>();

		query.addWhereEqualTo("userId", BmobUser.getCurrentUser(this, LiPinUser.class).getObjectId());
		query.include("shouHuoDiZhi");
		query.findObjects(this, new FindListener<MoRenShouHuoDiZhi>() {

			@Override
			public void onSuccess(List<MoRenShouHuoDiZhi> list) {
				if (list.size() > 0) {
					shouHuoDiZhi = list.get(0).getShouHuoDiZhi();
					OrderPayActvity_TextView_name.setText(" " + shouHuoDiZhi.getShouHuoRenName());
					OrderPayActvity_TextView_phone.setText(" " + shouHuoDiZhi.getShouHuoRenMobile());
					OrderPayActvity_TextView_youbian.setText(" " + shouHuoDiZhi.getShouHuoRenDistrict().trim());
					OrderPayActvity_TextView_address.setText(" " + shouHuoDiZhi.getShouHuoRenDistrict().trim() + shouHuoDiZhi.getShouHuoRenAddress());
				} else {
					// 没有默认地址取取一张收货地址
					getWuLiuData();

				}

			}

			@Override
			public void onError(int arg0, String arg1) {

			}

		});
	}

	/**
	 * Takes the first of the user's saved addresses. When there are none, it offers a dialog that
	 * opens the add-address screen under REQUEST_CODE_ADDRESS.
	 */
	public void getWuLiuData() {

		BmobQuery<ShouHuoDiZhi> query = new BmobQuery<ShouHuoDiZhi>();

		query.addWhereEqualTo("shouHuoUser", BmobUser.getCurrentUser(this, LiPinUser.class));
		query.findObjects(this, new FindListener<ShouHuoDiZhi>() {

			@Override
			public void onSuccess(List<ShouHuoDiZhi> list) {
				if (list.size() > 0) {
					shouHuoDiZhi = list.get(0);
					OrderPayActvity_TextView_name.setText(" " + shouHuoDiZhi.getShouHuoRenName());
					OrderPayActvity_TextView_phone.setText(" " + shouHuoDiZhi.getShouHuoRenMobile());
					OrderPayActvity_TextView_youbian.setText(" " + shouHuoDiZhi.getShouHuoRenDistrict().trim());
					OrderPayActvity_TextView_address.setText(" " + shouHuoDiZhi.getShouHuoRenDistrict().trim() + shouHuoDiZhi.getShouHuoRenAddress());
				} else {
					showPositiveNegativeDialog(OrderPayActvity.this, "您好，您还未添加收货地址，请先添加收货地址", "随便看看", "立刻填报", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(OrderPayActvity.this, AddAddressActivity.class);
							intent.putExtra(ManagerAddress.KEY_ISFROMORDERPAY, true);
							startActivityForResult(intent, REQUEST_CODE_ADDRESS);
						}
					});
				}

			}

			@Override
			public void onError(int arg0, String arg1) {

			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.OrderPayActvity_RelativeLayout_address:
				Intent intent = new Intent(OrderPayActvity.this, ManagerAddress.class);
				intent.putExtra(ManagerAddress.KEY_ISFROMORDERPAY, true);
				startActivityForResult(intent, REQUEST_CODE_ADDRESS);
				break;

			case R.id.OrderPayActvity_RelativeLayout_Card:
				// 选择优惠券
				Intent voucherIntent = new Intent(OrderPayActvity.this, MineVouchersActivity.class);
				voucherIntent.putExtra("fromZhongChou", false);// 不是从中筹页面过来的
				// The voucher screen gets the order amount in hundredths, the same unit the coupon
				// query uses.
				voucherIntent.putExtra("jinE", totalPrice.doubleValue() * 100);// 订单金额
				voucherIntent.putExtra("isFromPay", true);// 是从订单页面过来的
				startActivityForResult(voucherIntent, REQUEST_CODE_VOUCHERS);
				break;

			case R.id.OrderPayActvity_Button_commit:
				payBill();
				break;
			default:
				break;
		}

	}

	/**
	 * Blocks ordering until an address exists. Otherwise it shows a progress dialog, which
	 * onPostExecute dismisses, and starts the two-step network task.
	 */
	private void payBill() {
		if (shouHuoDiZhi == null) {
			showPositiveNegativeDialog(OrderPayActvity.this, "您好，您还未添加收货地址，请先添加收货地址", "随便看看", "立刻填报", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(OrderPayActvity.this, AddAddressActivity.class);
					intent.putExtra(ManagerAddress.KEY_ISFROMORDERPAY, true);
					startActivityForResult(intent, REQUEST_CODE_ADDRESS);
				}
			});

		} else {
			showProgressMessageDialog(this, "正在加载，请稍候", false);
			new PaymentTask().execute();

		}

	}

	/**
	 * Runs on the PaymentTask worker thread, since execute() blocks on the network. It posts the
	 * order form and parses the JSON reply into OrderResult.
	 */
	private OrderResult postOrderData() throws Exception {
		// Cart ids are joined with "-", and the trailing dash is removed; ids a and b give "a-b".
		// A non-empty list is needed here.
		StringBuilder sb = new StringBuilder();
		for (GoodsCar car : buyList) {
			sb.append(car.getObjectId()).append("-");
		}
		sb.deleteCharAt(sb.length() - 1);

		FormEncodingBuilder builder = new FormEncodingBuilder().add("is_check_price", isCheckPrice == true ? "1" : "0");
		builder = builder.add("user_id", BmobUser.getCurrentUser(this).getObjectId());
		builder = builder.add("user_pass", "");
		builder = builder.add("goodscar_str", sb.toString());
		builder = builder.add("shouhuo_id", shouHuoDiZhi.getObjectId());
		builder = builder.add("quan_id", youHuiQuanObjectId);
		builder = builder.add("kuaidi_amount", kuaiDiAmount + "");
		RequestBody body = builder.build();

		Request request = new Request.Builder().url(ORDER_URL).post(body).build();
		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(request).execute();

		String result = response.body().string();

		Gson gson = new Gson();
		OrderResult or = gson.fromJson(result, OrderResult.class);
		// Any state other than "600" is kept in orderResult for the fallback in PaymentTask.
		if (!or.getState().equals("600")) {

			Log.e("error", "sorry");
			orderResult = or;
		}
		return or;

	}

	/**
	 * Posts the amount, subject, body, order number and channel, and returns the charge only when
	 * the reply state is "100". Otherwise it returns an empty string, which onPostExecute reports
	 * as a failed payment.
	 */
	private String postPayData(OrderResult or) throws Exception {
		String charge = "";
		RequestBody body = new FormEncodingBuilder().add("amount", or.getYingfu_amount())
				.add("subject", "礼品帮订单" + or.getDingdan_bianhao()).add("body", or.getDingdan_desc())
				.add("order_no", or.getDingdan_bianhao()).add("channel", currentPayType).build();
		Request request = new Request.Builder().url(PAY_URL).post(body).build();
		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(request).execute();

		String result = response.body().string();

		JSONObject jsonObject = new JSONObject(result);

		if (jsonObject.getString("state").equals("100")) {
			charge = jsonObject.getString("charge");
			Log.e("银联结果", charge);

		}
		return charge;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The result extra "pay_result" decides success. On success without a coupon it goes
		// straight to the order list; with a coupon, setYouHuiQuanShiYong finishes the screen.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				if (result.equals("success")) {
					// 支付成功回调
					showToastMessage("支付成功");
					if (youHuiQuanObjectId.equals("no")) {
						setResult(Activity.RESULT_OK);
						Intent intent = new Intent(OrderPayActvity.this, MineOrderAcitivity.class);
						startActivity(intent);
						finish();
					} else {
						setYouHuiQuanShiYong();
					}

				}
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
			}
			// The submit button was disabled in onPreExecute and is enabled again for any payment
			// result.
			OrderPayActivity_Btn_OrderPay.setEnabled(true);

		}
		
		//优惠卷支付回调
		if (requestCode == REQUEST_CODE_VOUCHERS) {
			if (resultCode == Activity.RESULT_OK) {
				// The voucher screen returns the discount amount and the coupon objectId that
				// quan_id will carry.
				youHuiFee = data.getExtras().getInt("youHuiFee");// 优惠金额
				youHuiQuanObjectId = data.getExtras().getString("youHuiCode");
				OrderPayActvity_TextView_hasCounCard.setText("已优惠" + youHuiFee + "元");
				orderpay_textview_youhui.setText("-￥" + youHuiFee);
				// The shown total is goods minus discount plus shipping in yuan: 88.5 − 10 + 0
				// gives "78.50元".
				GoodsCarActivity_TextView_goodsPrice.setText(String.format("%.2f元", (totalPrice - youHuiFee + (kuaiDiAmount / 100))));
			}

		}

		if (requestCode == REQUEST_CODE_ADDRESS) {
			if (resultCode == Activity.RESULT_OK) {
				// The address screen returns the whole address object, which replaces the one
				// shown and later supplies shouhuo_id.
				shouHuoDiZhi = (ShouHuoDiZhi) data.getSerializableExtra(ManagerAddress.KEY_SHOUHUOID);
				OrderPayActvity_TextView_name.setText(" " + shouHuoDiZhi.getShouHuoRenName());
				OrderPayActvity_TextView_phone.setText(" " + shouHuoDiZhi.getShouHuoRenMobile());
				OrderPayActvity_TextView_youbian.setText(" " + shouHuoDiZhi.getShouHuoRenDistrict().trim());
				OrderPayActvity_TextView_address.setText(" " + shouHuoDiZhi.getShouHuoRenDistrict().trim() + shouHuoDiZhi.getShouHuoRenAddress());

			}

		}

	}

	/**
	 * 设置优惠券已使用
	 */
	private void setYouHuiQuanShiYong() {
		BmobQuery<YouHuiQuan> query = new BmobQuery<YouHuiQuan>();
		query.getObject(this, youHuiQuanObjectId, new GetListener<YouHuiQuan>() {

			@Override
			public void onSuccess(YouHuiQuan object) {

				object.put("youHuiQuanStatus", "已使用");
				object.update(OrderPayActvity.this);
				setResult(Activity.RESULT_OK);
				Intent intent = new Intent(OrderPayActvity.this, MineOrderAcitivity.class);
				startActivity(intent);
				finish();

			}

			@Override
			public void onFailure(int arg0, String arg1) {

				setResult(Activity.RESULT_OK);
				Intent intent = new Intent(OrderPayActvity.this, MineOrderAcitivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Builds the message from the title plus msg1 and msg2, each on its own line, skipping either
	 * one when it is empty.
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String msg = title;
		if (msg1.length() != 0)
			msg = msg + '\n' + msg1;
		if (msg2.length() != 0)
			msg = msg + '\n' + msg2;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	/**
	 * Posts the order and then the payment off the UI thread. doInBackground returns the charge,
	 * "" when no charge was issued, "604" for out of stock, or null on any exception.
	 */
	class PaymentTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String charge = "";
			try {
				OrderResult result = postOrderData();
				// State "600" swaps in the stored orderResult, whose state then decides which
				// branch below runs.
				if (result.getState().equals("600")) {
					result = orderResult;
				}
				if (result.getState().equals("100")) {
					charge = postPayData(result);
					Log.e("charegezhi", charge);
				}
				if (result.getState().equals("604")) {
					charge = "604";
				}

			} catch (Exception e) {
				charge = null;
			}
			return charge;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			OrderPayActivity_Btn_OrderPay.setEnabled(false);

		}

		@Override
		protected void onPostExecute(String s) {
			dismissProgressMessageDialog();
			// "604" shows the stock toast and enables the button again; null and "" both fall into
			// the failure toast below.
			if (s != null) {
				if (s.equals("604")) {
					Toast.makeText(OrderPayActvity.this, "抱歉，该礼品库存已不足，请联系客服补货", Toast.LENGTH_LONG).show();
					OrderPayActivity_Btn_OrderPay.setEnabled(true);
				}
			}
			if (TextUtils.isEmpty(s)) {
				// error,show msg
				Toast.makeText(OrderPayActvity.this, "支付失败", Toast.LENGTH_LONG).show();
				OrderPayActivity_Btn_OrderPay.setEnabled(true);
			} else if (!s.equals("604")) {
				String charge = s;
				Intent intent = new Intent();
				String packageName = getPackageName();
				ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
				intent.setComponent(componentName);
				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
				startActivityForResult(intent, REQUEST_CODE_PAYMENT);

			}

		}
	}

	/**
	 * Session analytics are paired here with onPause so each visible period is recorded.
	 */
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
