/*
 * After the extra check, onCreate binds the views and fills the fixed fields from the LiPin. It
 * then starts three independent Bmob queries for banners, pictures and styles, whose callbacks
 * fill the screen later; a failed query leaves its part as it was. liPinKuanShis is the shared
 * state between the style query and the add-to-cart, buy and 众帮 actions. An action tapped before
 * that query returns is treated as out of stock. Cart, favourite and 众帮 actions first pass the
 * login check, which shows the login dialog itself.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.fenvino.adapter.LiPinTuPianAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.BrowseRecord;
import com.fenvino.bean.GoodsCar;
import com.fenvino.bean.LiPinBanner;
import com.fenvino.bean.LiPinKuanShi;
import com.fenvino.bean.LiPinTuPian;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.ShouCang;
import com.fenvino.model.LiPin;
import com.fenvino.util.SPUtil;
import com.fenvino.util.Utils;
import com.fenvino.widget.LiPinKuanShiDialog;
import com.ixrarix.banner.network.LiPinDetailImageIndicatorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品详情: the gift of the "lipin" extra with its banner, pictures and prices. From here it goes
 * into the cart or straight to checkout (with the gift's first style), starts a 众帮 through the
 * style sheet, is favourited, and its reviews open. Every visit is kept as a browse record of
 * this device. Without the extra there is nothing to show and the screen closes.
 */
public class LiPinDetailActivity extends FenviNoActivity implements View.OnClickListener {
	/**
	 * Comes from the "lipin" extra and is non-null once onCreate continues. Every query below
	 * filters on it.
	 */
	private LiPin liPin;
	private LiPinDetailImageIndicatorView imageIndicatorView;
	private ImageView LiPinDetailActivity_ImageView_icon;
	private ListView LiPinDetailActivity_ListView_tuPian;
	/**
	 * The same list object the picture adapter reads, so appending to it and notifying is enough
	 * to show new rows.
	 */
	private ArrayList<LiPinTuPian> liPinTuPians = new ArrayList<LiPinTuPian>();
	private LiPinTuPianAdapter liPinTuPianAdapter;
	/**
	 * Empty until initKuanShi succeeds. Its first entry is the style used for cart and buy.
	 */
	private ArrayList<LiPinKuanShi> liPinKuanShis = new ArrayList<LiPinKuanShi>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		liPin = (LiPin) getIntent().getSerializableExtra("lipin");
		if (liPin == null) {
			finish();
			// Returning here keeps the steps below from dereferencing the null gift.
			return;
		}
		setContentView(R.layout.lipin_detail_activity_layout);
		initTitleView(true);
		// Must run before showLiPin, which writes into the icon view found here, and before the
		// queries, whose callbacks use the adapter created here.
		findView();
		showLiPin();
		initBanners();
		initTuPian();
		initKuanShi();
		// Saved on every onCreate, so repeated visits add repeated records.
		saveBrowseRecord();
		// The guide image is added only while SPUtil.getLiPinDetail returns false.
		if (!SPUtil.getLiPinDetail(this)) {
			addGuideImage(R.drawable.lipindetail_intro);
		}
	}

	private void findView() {
		imageIndicatorView = (LiPinDetailImageIndicatorView) findViewById(R.id.LiPinDetailActivity_ImageIndicatorView);
		LiPinDetailActivity_ImageView_icon = (ImageView) findViewById(R.id.LiPinDetailActivity_ImageView_icon);
		LiPinDetailActivity_ListView_tuPian = (ListView) findViewById(R.id.LiPinDetailActivity_ListView_tuPian);
		// mImageFetcher comes from the base activity.
		liPinTuPianAdapter = new LiPinTuPianAdapter(this, liPinTuPians, mImageFetcher);
		LiPinDetailActivity_ListView_tuPian.setAdapter(liPinTuPianAdapter);
		findViewById(R.id.LiPinDetailActivity_RelativeLayout_comment).setOnClickListener(this);
		findViewById(R.id.LiPinDetailActivity_ImageView_shouCang).setOnClickListener(this);
		findViewById(R.id.LiPinDetailActivity_ImageView_goodsCar).setOnClickListener(this);
		findViewById(R.id.LiPinDetailActivity_TextView_addCar).setOnClickListener(this);
		findViewById(R.id.LiPinDetailActivity_TextView_buy).setOnClickListener(this);
		findViewById(R.id.LiPinDetailActivity_TextView_zhongChou).setOnClickListener(this);
		findViewById(R.id.zhongbang_imageview_introduce).setOnClickListener(this);
	}

	private void showLiPin() {
		// The title appears both in the title bar and in the body text below.
		setTitleViewContent(liPin.getLiPinTitle());
		((TextView) findViewById(R.id.LiPinDetailActivity_TextView_title)).setText(liPin.getLiPinTitle());
		((TextView) findViewById(R.id.LiPinDetailActivity_TextView_subTitle)).setText(liPin.getLiPinSubTitle());
		// A null sale price leaves the layout's own text in place; the market price below is
		// handled the same way.
		if (liPin.getLiPinShouJia() != null) {
			((TextView) findViewById(R.id.LiPinDetailActivity_TextView_price)).setText("￥" + Utils.LIPINDETAIL_DF.format(liPin.getLiPinShouJia()));
		}
		TextView shiChangJia = (TextView) findViewById(R.id.LiPinDetailActivity_TextView_shiChangJia);
		if (liPin.getLiPinShiChangJia() != null) {
			shiChangJia.setText("￥" + Utils.LIPINDETAIL_DF.format(liPin.getLiPinShiChangJia()));
			shiChangJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		((TextView) findViewById(R.id.LiPinDetailActivity_TextView_commentTime)).setText("评价(" + liPin.getLiPinCommentTime() + ")");
		// 众帮 only for gifts marked for it.
		boolean isZhongChou = liPin.isLiPinIsZhongChou() != null && liPin.isLiPinIsZhongChou();
		// A null flag counts as not 众帮, which hides both the button and its introduction image.
		findViewById(R.id.LiPinDetailActivity_TextView_zhongChou).setVisibility(isZhongChou ? View.VISIBLE : View.GONE);
		findViewById(R.id.zhongbang_imageview_introduce).setVisibility(isZhongChou ? View.VISIBLE : View.GONE);
		// Without a picture, the icon keeps whatever the layout gives it.
		if (liPin.getLiPinTuPian() != null) {
			LoadImageUtils.displayImage(liPin.getLiPinTuPian().getFileUrl(this), LiPinDetailActivity_ImageView_icon);
		}
	}

	/**
	 * The gift's banners replace its single picture when there are any.
	 */
	private void initBanners() {
		BmobQuery<LiPinBanner> query = new BmobQuery<LiPinBanner>();
		query.addWhereEqualTo("liPin", liPin);
		query.findObjects(this, new FindListener<LiPinBanner>() {

			@Override
			public void onSuccess(List<LiPinBanner> list) {
				// With no banners the single icon stays visible and the indicator is left
				// untouched.
				if (list.size() > 0) {
					LiPinDetailActivity_ImageView_icon.setVisibility(View.GONE);
					imageIndicatorView.setVisibility(View.VISIBLE);
					imageIndicatorView.setupLayoutByImageUrl(list, LiPinDetailActivity.this);
					imageIndicatorView.show();
				}
			}

			@Override
			public void onError(int code, String msg) {
			}
		});
	}

	private void initTuPian() {
		BmobQuery<LiPinTuPian> query = new BmobQuery<LiPinTuPian>();
		query.addWhereEqualTo("liPin", liPin);
		query.findObjects(this, new FindListener<LiPinTuPian>() {

			@Override
			public void onSuccess(List<LiPinTuPian> list) {
				// Appends rather than replaces; the query runs once per screen.
				liPinTuPians.addAll(list);
				liPinTuPianAdapter.notifyDataSetChanged();
				// The height is recomputed after the rows change, so it covers the newly added
				// pictures.
				setListViewHeightBasedOnChildren(LiPinDetailActivity_ListView_tuPian);
			}

			@Override
			public void onError(int code, String msg) {
			}
		});
	}

	/**
	 * The style sheet reads each style's gift, so it is included.
	 */
	private void initKuanShi() {
		BmobQuery<LiPinKuanShi> query = new BmobQuery<LiPinKuanShi>();
		query.addWhereEqualTo("liPin", liPin);
		// include fetches the full gift for each style, rather than only the pointer.
		query.include("liPin");
		query.findObjects(this, new FindListener<LiPinKuanShi>() {

			@Override
			public void onSuccess(List<LiPinKuanShi> list) {
				liPinKuanShis.addAll(list);
			}

			@Override
			public void onError(int code, String msg) {
			}
		});
	}

	private void saveBrowseRecord() {
		BrowseRecord browseRecord = new BrowseRecord();
		// Keyed by the device installation, not by the user, so visits are recorded even when
		// logged out.
		browseRecord.setBrowseInstallation(BmobInstallation.getCurrentInstallation(this).getInstallationId());
		browseRecord.setBrowseLiPin(liPin);
		// Saved without a listener, so a failure goes unnoticed and the screen carries on.
		browseRecord.save(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.LiPinDetailActivity_RelativeLayout_comment:
			Intent commentIntent = new Intent(this, LiPinCommentActivity.class);
			commentIntent.putExtra("lipin", liPin);
			startActivity(commentIntent);
			break;
		case R.id.zhongbang_imageview_introduce:
			Intent wapIntent = new Intent(this, WapActivity.class);
			wapIntent.putExtra("url", FenviNoConstants.ZHONGBANG_INTRODUCE_URL);
			startActivity(wapIntent);
			break;
		case R.id.LiPinDetailActivity_ImageView_shouCang:
			if (isLogined()) {
				shouCang();
			}
			break;
		case R.id.LiPinDetailActivity_ImageView_goodsCar:
			if (isLogined()) {
				startActivity(new Intent(this, GoodsCarActivity.class));
			}
			break;
		case R.id.LiPinDetailActivity_TextView_addCar:
			// The && evaluates in order, so a logged-out user sees only the login dialog and never
			// the out-of-stock toast.
			if (isLogined() && hasKuanShi()) {
				saveGoodsCar(false);
			}
			break;
		case R.id.LiPinDetailActivity_TextView_buy:
			if (isLogined() && hasKuanShi()) {
				saveGoodsCar(true);
			}
			break;
		case R.id.LiPinDetailActivity_TextView_zhongChou:
			if (isLogined() && hasKuanShi()) {
				// The style sheet gets the loaded styles and null as its third argument.
				new LiPinKuanShiDialog().showSheet(this, liPinKuanShis, null);
			}
			break;
		default:
			break;
		}
	}

	private boolean isLogined() {
		// A null current user means no one is logged in.
		if (LiPinUser.getCurrentUser(this) == null) {
			showNeedLoginDialog(this, "亲，登录后才能进行操作哦");
			return false;
		}
		return true;
	}

	private boolean hasKuanShi() {
		// The list is empty when the style query has not returned yet, has failed, or found no
		// styles.
		if (liPinKuanShis.size() == 0) {
			showToastMessage("亲，该礼品暂时缺货哦");
			return false;
		}
		return true;
	}

	/**
	 * One of the first style. Into the cart it is kept (liJiGouMai false); bought now it goes
	 * straight to checkout and stays out of the cart.
	 */
	private void saveGoodsCar(final boolean liJiGouMai) {
		final GoodsCar goodsCar = new GoodsCar();
		// Always the first style and always a quantity of 1; the user has no choice here.
		goodsCar.setLiPinKuanShi(liPinKuanShis.get(0));
		goodsCar.setBuyNum(1);
		goodsCar.setUser(BmobUser.getCurrentUser(this, LiPinUser.class));
		goodsCar.setLiJiGouMai(liJiGouMai);
		// Buy-now also stores a GoodsCar on the server before checkout. The liJiGouMai flag marks
		// it apart from cart entries.
		goodsCar.save(this, new SaveListener() {

			@Override
			public void onSuccess() {
				if (liJiGouMai) {
					ArrayList<GoodsCar> buyList = new ArrayList<GoodsCar>();
					buyList.add(goodsCar);
					Intent intent = new Intent(LiPinDetailActivity.this, OrderPayActvity.class);
					Bundle bundle = new Bundle();
					// Checkout receives a list holding just this one entry.
					bundle.putSerializable("SELECTED_GOODS_CAR", buyList);
					// The total is the sale price of one item, which matches the quantity of 1; it
					// may be null if the gift has no price.
					bundle.putSerializable("totalPrice", liPin.getLiPinShouJia());
					// Checkout is told to show the style only when the gift has more than one.
					bundle.putBoolean("isKuanShiShow", liPinKuanShis.size() > 1);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					showToastMessage("已加入购物车");
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				// Any failure code gives the same retry toast, and nothing was navigated.
				showToastMessage("操作失败，请重试");
			}
		});
	}

	/**
	 * One favourite per gift and user.
	 */
	private void shouCang() {
		BmobQuery<ShouCang> query = new BmobQuery<ShouCang>();
		query.addWhereEqualTo("shouCangLiPin", liPin);
		// The duplicate check pairs this gift with the logged-in user.
		query.addWhereEqualTo("shouCangUser", LiPinUser.getCurrentUser(this));
		query.findObjects(this, new FindListener<ShouCang>() {

			@Override
			public void onSuccess(List<ShouCang> shouCangs) {
				// An existing favourite ends the action with a toast, and no second record is
				// saved.
				if (shouCangs.size() > 0) {
					showToastMessage("亲，这个礼品你已经收藏过啦");
					return;
				}
				ShouCang shouCang = new ShouCang();
				shouCang.setShouCangLiPin(liPin);
				shouCang.setShouCangUser(BmobUser.getCurrentUser(LiPinDetailActivity.this, LiPinUser.class));
				shouCang.save(LiPinDetailActivity.this, new SaveListener() {

					@Override
					public void onSuccess() {
						showToastMessage("收藏成功");
					}

					@Override
					public void onFailure(int code, String msg) {
					}
				});
			}

			@Override
			public void onError(int code, String msg) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session, which onPause closes.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
