/*
 * Shows the detail of the record held in FenviNoConstants.currentZhongChou, reading it at creation
 * rather than from intent extras. onCreate inflates the layout, binds views through the
 * no-argument findViewById, fills the static fields in initData, and then starts two asynchronous
 * Bmob queries: one for banner images and one for participants. Each query result arrives in a
 * callback that updates views bound earlier. A shared ArrayList is owned by the activity and
 * handed to SupportUserAdapter; the participant query fills it later. The two buttons lead to
 * other screens, one through intent extras and one through a static field.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.ixrarix.banner.network.LiPinDetailImageIndicatorView;
import com.fenvino.adapter.SupportUserAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinBanner;
import com.fenvino.bean.ZhongChouCanYu;
import com.fenvino.util.DateUtil;
import com.fenvino.widget.AutoPlayManager;
import com.fenvino.widget.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for the campaign held in FenviNoConstants.currentZhongChou: banner images,
 * progress, status, recipient address and supporters. All data comes from that static field and
 * two Bmob queries.
 */
public class CollectMoneyActivity extends FenviNoActivity {


	/**
	 * Intent extra key that the caller sets; onCreate reads it with a default of false, so a
	 * missing extra keeps the invite button and address block hidden.
	 */
	public static String KEYCODE_ISFAQI = "isfaqi";

	private Button zhongChouDetail_Button_commit;
	private Button zhongChouDetail_Button_againInvite;

	private ListViewForScrollView zhongChouDetail_GridView_supportUser;
	private TextView textview_goods_state;
	private TextView textview_goods_daxie;
	private TextView textview_goods_instroduce;
	private TextView textview_goal_money;
	private TextView textview_support_number;
	private TextView textview_have_collect_money;
	private RelativeLayout rl_show_people_say;
	private RelativeLayout OrderPayActvity_RelativeLayout_address;
	TextView OrderPayActvity_TextView_address;
	TextView OrderPayActvity_TextView_name;
	TextView OrderPayActvity_TextView_phone;
	TextView OrderPayActvity_TextView_youbian;
	private TextView textview_rest_time;
	private TextView textview_progress;
	private ProgressBar my_progressBar;
	private TextView collectMoney_textView_xuanyan_;
	private TextView textview_goods_xuanyan;
	private TextView collectMoney_textView_faqiren;
	private LiPinDetailImageIndicatorView imageIndicatorView;
	private ImageView CollectMoneyActivity_imageview_icon;
	private SupportUserAdapter supportUserAdapter;
	/**
	 * Backing list shared with supportUserAdapter; initSupportUser appends to this same instance,
	 * so it must not be replaced after the adapter is built.
	 */
	private ArrayList<ZhongChouCanYu> zhongChouCanYuList = new ArrayList<ZhongChouCanYu>();

	/**
	 * Boxed Boolean, auto-unboxed in the if test; assigned from the intent before it is read, so
	 * it is never null there.
	 */
	private Boolean isFaQi = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_colletc_money);
		initTitleView(true);
		collectMoney_textView_xuanyan_ = (TextView) findViewById(R.id.collectMoney_textView_xuanyan_);
		collectMoney_textView_faqiren = (TextView) findViewById(R.id.collectMoney_textView_faqiren);
		OrderPayActvity_RelativeLayout_address = (RelativeLayout) findViewById(R.id.OrderPayActvity_RelativeLayout_address);
		// Read before the views are bound, but only used after findViewById() has assigned
		// zhongChouDetail_Button_againInvite.
		isFaQi = getIntent().getBooleanExtra(KEYCODE_ISFAQI, false);
		// Must run before the visibility block and initData, since both dereference views assigned
		// here.
		findViewById();

		// initData runs after this block and may hide the invite button again when the status is
		// expired or the target is met.
		if (isFaQi) {
			zhongChouDetail_Button_againInvite.setVisibility(View.VISIBLE);
			OrderPayActvity_RelativeLayout_address.setVisibility(View.VISIBLE);
		}
		// 设置广告条显示的数据
		initBanners();
		// The view setup here is synchronous, while the two queries around it only fill views when
		// their callbacks arrive.
		initData();
		initSupportUser();
	}

	/**
	 * 设置广告区域及相关数据
	 */
	private void initBanners() {
		// Final so the anonymous callback can add the query results to it.
		final List<LiPinBanner> banners = new ArrayList<LiPinBanner>();
		BmobQuery<LiPinBanner> bmobQuery = new BmobQuery<LiPinBanner>();
		// Matches banners whose liPin pointer equals the item reached through the current record's
		// style object; that chain must be non-null when this runs.
		bmobQuery.addWhereEqualTo("liPin",
				FenviNoConstants.currentZhongChou.getZhongChouLiPinKuanShi()
						.getLiPin());
		bmobQuery.findObjects(this, new FindListener<LiPinBanner>() {

			@Override
			public void onSuccess(List<LiPinBanner> list) {
				banners.addAll(list);
				// A non-empty result shows the image carousel and auto-plays it; an empty one
				// hides the carousel and shows the single fallback icon.
				if (banners.size() > 0) {
					imageIndicatorView.setVisibility(View.VISIBLE);
					imageIndicatorView.setupLayoutByImageUrl(banners,
							CollectMoneyActivity.this);
					imageIndicatorView.show();
					AutoPlayManager autoBrocastManager = new AutoPlayManager(
							imageIndicatorView);
					autoBrocastManager.setBroadcastEnable(true);
					// Auto-play runs five times, with 3000 ms given for both interval arguments.
					autoBrocastManager.setBroadCastTimes(5);
					autoBrocastManager.setBroadcastTimeIntevel(3000, 3000);
					autoBrocastManager.loop();

				} else {
					CollectMoneyActivity_imageview_icon
							.setVisibility(View.VISIBLE);
					imageIndicatorView.setVisibility(View.GONE);
				}

			}

			// On error neither branch runs, so the carousel and icon keep the visibility set in
			// the layout.
			@Override
			public void onError(int code, String message) {

			}

		});

	}

	/**
	 * Overloads Activity.findViewById(int) by name with no arguments; resolves every view field
	 * and wires both button listeners.
	 */
	public void findViewById() {

		OrderPayActvity_TextView_name = (TextView) findViewById(R.id.OrderPayActvity_TextView_name);
		OrderPayActvity_TextView_phone = (TextView) findViewById(R.id.OrderPayActvity_TextView_phone);
		OrderPayActvity_TextView_youbian = (TextView) findViewById(R.id.OrderPayActvity_TextView_youbian);
		OrderPayActvity_TextView_address = (TextView) findViewById(R.id.OrderPayActvity_TextView_address);
		textview_goods_state = (TextView) findViewById(R.id.textview_goods_state);
		textview_goods_daxie = (TextView) findViewById(R.id.textview_goods_daxie);
		CollectMoneyActivity_imageview_icon = (ImageView) findViewById(R.id.CollectMoneyActivity_imageview_icon);
		textview_goods_xuanyan = (TextView) findViewById(R.id.textview_goods_xuanyan);
		zhongChouDetail_Button_againInvite = (Button) findViewById(R.id.zhongChouDetail_Button_againInvite);
		// The adapter is created over the still-empty list so that later appends plus
		// notifyDataSetChanged appear in the list view.
		supportUserAdapter = new SupportUserAdapter(CollectMoneyActivity.this,
				zhongChouCanYuList);
		zhongChouDetail_GridView_supportUser = (ListViewForScrollView) findViewById(R.id.zhongChouDetail_GridView_supportUser);
		zhongChouDetail_GridView_supportUser.setAdapter(supportUserAdapter);
		imageIndicatorView = (LiPinDetailImageIndicatorView) findViewById(R.id.CollectMoneyActivity_ImageIndicatorView);
		textview_goods_instroduce = (TextView) findViewById(R.id.textview_goods_instroduce);
		textview_rest_time = (TextView) findViewById(R.id.textview_rest_time);
		textview_goal_money = (TextView) findViewById(R.id.textview_goal_money);
		textview_progress = (TextView) findViewById(R.id.textview_progress);
		my_progressBar = (ProgressBar) findViewById(R.id.my_progressBar);
		textview_support_number = (TextView) findViewById(R.id.textview_support_number);
		textview_have_collect_money = (TextView) findViewById(R.id.textview_have_collect_money);
		rl_show_people_say = (RelativeLayout) findViewById(R.id.rl_show_people_say);
		zhongChouDetail_Button_againInvite
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(CollectMoneyActivity.this,
								ZhongChouSuccessActivity.class);

						// The target screen receives the password and object id as extras rather
						// than through the static field.
						intent.putExtra(
								ZhongChouSuccessActivity.KEYCODE_PASSWORD,
								FenviNoConstants.currentZhongChou
										.getZhongChouPassword());
						intent.putExtra(
								ZhongChouSuccessActivity.KEYCODE_OBJECTID,
								FenviNoConstants.currentZhongChou
										.getObjectId());

						startActivity(intent);
					}

				});
		zhongChouDetail_Button_commit = (Button) findViewById(R.id.zhongChouDetail_Button_commit);
		zhongChouDetail_Button_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CollectMoneyActivity.this,
						SupportFriendZhongChouActivity.class);
				// Copies the current record into the static slot before starting the next screen,
				// handing over the data without intent extras.
				FenviNoConstants.currentSupportZhongChou = FenviNoConstants.currentZhongChou;
				startActivity(intent);
			}

		});

	}

	public void initData() {
		// An empty thank-you text hides its view; otherwise the text is prefixed with a label line
		// naming the initiator's nickname.
		if (FenviNoConstants.currentZhongChou.getZhongChouDaXie().equals("")) {
			textview_goods_daxie.setVisibility(View.GONE);
		} else {

			textview_goods_daxie.setText("感谢信"
					+ "  书写人："
					+ FenviNoConstants.currentZhongChou
							.getZhongChouFaQiRen().getNickname()
					+ "\n"
					+ FenviNoConstants.currentZhongChou.getZhongChouDaXie());
		}
		if (FenviNoConstants.currentZhongChou.getZhongChouFaQiRen().getNickname() != null) {

			collectMoney_textView_faqiren.setText("发起人："
					+ FenviNoConstants.currentZhongChou
							.getZhongChouFaQiRen().getNickname());
		}


		// The status check and the amount check below are independent; if both match, the second
		// runs last, so the state and button texts end as "已完成". In either case the commit button
		// is disabled and greyed and the invite button is hidden.
		if(FenviNoConstants.currentZhongChou.getZhongChouStatus().equals("已过期")){
			textview_goods_state.setText("已过期");
			zhongChouDetail_Button_commit.setEnabled(false);
			zhongChouDetail_Button_commit
					.setTextColor(getResources().getColor(R.color.silver));
			zhongChouDetail_Button_commit.setText("已过期");
			zhongChouDetail_Button_againInvite.setVisibility(View.GONE);
		}
		// The boxed amounts are unboxed for the comparison; an equal amount counts as met, for
		// example a target of 100 with 100 collected.
		if (FenviNoConstants.currentZhongChou.getZhongChouMuBiaoJinE() <= FenviNoConstants.currentZhongChou
				.getZhongChouYiChouJinE()) {
			zhongChouDetail_Button_commit.setEnabled(false);
			textview_goods_state.setText("已完成");
			zhongChouDetail_Button_commit
					.setTextColor(getResources().getColor(R.color.silver));
			zhongChouDetail_Button_commit.setText("已完成");
			zhongChouDetail_Button_againInvite.setVisibility(View.GONE);
		}

		textview_goods_instroduce
				.setText(FenviNoConstants.currentZhongChou
						.getZhongChouLiPinKuanShi().getLiPin().getLiPinTitle());
		textview_rest_time = (TextView) findViewById(R.id.textview_rest_time);
		// The end date string is parsed and reformatted; on ParseException the stack trace is
		// printed and the view keeps its layout text.
		try {
			textview_rest_time.setText("众帮截止日期:"
					+ DateUtil.ymd2String(DateUtil
							.string2Date(FenviNoConstants.currentZhongChou
									.getZhongChouEndTime().getDate())));
		} catch (ParseException e) {

			e.printStackTrace();
		}

		textview_goal_money.setText("目标金额:"
				+ FenviNoConstants.currentZhongChou.getZhongChouMuBiaoJinE());
		textview_goods_xuanyan.setText(""
				+ FenviNoConstants.currentZhongChou.getZhongChouXuanYan());
		// The percentage is collected*100/target, rounded by DecimalFormat("0") with its default
		// half-even mode and no grouping, so parseInt accepts it. For example, 37.5 of 150 gives
		// 25.0 and "25%", 33 of 200 gives 16.5 and "16%", and 120 of 100 gives "120%".
		textview_progress
				.setText(Integer
						.parseInt(new DecimalFormat("0")
								.format(FenviNoConstants.currentZhongChou
										.getZhongChouYiChouJinE().doubleValue() * 100.0
										/ FenviNoConstants.currentZhongChou
												.getZhongChouMuBiaoJinE().doubleValue()))
						+ "%");
		// The same rounded value as the text above; ProgressBar clamps values beyond its maximum,
		// so an over-target amount draws a full bar.
		my_progressBar.setProgress(Integer.parseInt(new DecimalFormat("0")
				.format(FenviNoConstants.currentZhongChou
						.getZhongChouYiChouJinE().doubleValue()
						* 100.0
						/ FenviNoConstants.currentZhongChou
								.getZhongChouMuBiaoJinE().doubleValue())));
		textview_support_number.setText(""
				+ FenviNoConstants.currentZhongChou
						.getZhongChouFriendNumber());
		textview_have_collect_money
				.setText(""
						+ FenviNoConstants.currentZhongChou
								.getZhongChouYiChouJinE());

		// 点击大伙帮助说界面
		rl_show_people_say = (RelativeLayout) findViewById(R.id.rl_show_people_say);
		// Opens MineCommentActivity without extras, so that screen gets no record id from this
		// intent.
		rl_show_people_say.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(CollectMoneyActivity.this,
						MineCommentActivity.class);

				startActivity(intent);
			}

		});

		OrderPayActvity_TextView_name
				.setText(" "
						+ FenviNoConstants.currentZhongChou
								.getShouHuoRenName());
		OrderPayActvity_TextView_phone
				.setText(" "
						+ FenviNoConstants.currentZhongChou
								.getShouHuoRenMobile());
		// Receives the trimmed district, the same value that prefixes the full address line below.
		OrderPayActvity_TextView_youbian
				.setText(" "
						+ FenviNoConstants.currentZhongChou
								.getShouHuoRenDistrict().trim());
		OrderPayActvity_TextView_address
				.setText(" "
						+ FenviNoConstants.currentZhongChou
								.getShouHuoRenDistrict().trim()
						+ FenviNoConstants.currentZhongChou
								.getShouHuoRenAddress());

	}

	/**
	 * Called only from onCreate and never clears the list, so each result is appended once to the
	 * shared list.
	 */
	private void initSupportUser() {
		BmobQuery<ZhongChouCanYu> bmobQuery = new BmobQuery<ZhongChouCanYu>();
		// Filters participants whose "zhongChou" pointer equals the current record, matched by the
		// object's id.
		bmobQuery.addWhereEqualTo("zhongChou",
				FenviNoConstants.currentZhongChou);
		// Asks Bmob to return the pointed-to "ZhongChouUser" object inline, so the adapter can
		// read its fields without another query.
		bmobQuery.include("ZhongChouUser");
		bmobQuery.findObjects(this, new FindListener<ZhongChouCanYu>() {

			@Override
			public void onSuccess(List<ZhongChouCanYu> list) {
				for (ZhongChouCanYu canYu : list) {
					zhongChouCanYuList.add(canYu);
				}
				// Tells the list view that rows were appended to the shared list.
				supportUserAdapter.notifyDataSetChanged();
			}

			// Errors are ignored, and the participant list stays empty.
			@Override
			public void onError(int code, String message) {
			}

		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume below so Umeng analytics can time how long this
		// screen is visible.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
