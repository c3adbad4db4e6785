/*
 * Loads the signed-in user's cart rows whose liJiGouMai flag is false from Bmob, lets the user
 * tick rows, and totals the count and price of the ticked ones. The rows live in
 * goodsCarArrayList, the list handed to the adapter. initData clears and refills that list on
 * every resume and after edits are saved. changePrice rebuilds selectedGoodCarList, totalPrice,
 * the select-all box and the pay button from it. Paying first looks up a delivery address, and a
 * RESULT_OK from the payment screen leads on to the order list.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.fenvino.adapter.GoodsCarAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.GoodsCar;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.ShouHuoDiZhi;
import com.fenvino.widget.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 购物车
 * 
 */

public class GoodsCarActivity extends FenviNoActivity implements
		GoodsCarAdapter.priceChanged {
	/**
	 * Handed to the adapter at creation and only mutated in place, never reassigned, so
	 * notifyDataSetChanged is enough for the list to show new contents.
	 */
	private ArrayList<GoodsCar> goodsCarArrayList = new ArrayList<GoodsCar>();
	private GoodsCarAdapter goodsCarAdapter;
	private ListViewForScrollView GoodsCarActivity_ListView;
	private TextView GoodsCarActivity_TextView_goodsNumber;
	private TextView GoodsCarActivity_TextView_goodsPrice;
	private TextView GoodsCarActivity_TextView_goPay;
	private CheckBox GoodsCarActivity_CheckBox;
	private String selectedGoodsCar;

	/**
	 * Both totals are reset and rebuilt on each changePrice; totalPrice is the value passed to the
	 * payment screen.
	 */
	private int goodNum = 0;
	private double totalPrice = 0;
	/**
	 * True while rows are shown in edit mode; flipped by the title bar's right button.
	 */
	private boolean isedited = false;
	/**
	 * Request code that onActivityResult matches to recognise the payment screen's answer.
	 */
	public final static int REQUESTCODE_ORDERPAY = 0;
	/**
	 * Ticked rows as of the last changePrice call; this is the list sent to payment, so it is
	 * current only if changePrice ran after the last tick change.
	 */
	private List<GoodsCar> selectedGoodCarList = new ArrayList<GoodsCar>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodscar);
		initTitleView(true);
		setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the mode. Entering edit mode only flags the rows for the adapter.
				// Leaving it unticks every row and writes all rows back to the server in one
				// batch.
				isedited = !isedited;
				if (isedited) {
					titleView.setRightButtonPromp("完成");
					for (GoodsCar goodsCar : goodsCarArrayList) {
						goodsCar.setIsEditing(true);
					}
					goodsCarAdapter.notifyDataSetChanged();
				} else {
					titleView.setRightButtonPromp("编辑");
					for (GoodsCar goodsCar : goodsCarArrayList) {
						goodsCar.setIsEditing(false);
						goodsCar.setIsChecked(false);
					}

					// The rows are copied into a List of BmobObject to match the type that
					// updateBatch takes. On success the cart is reloaded; on failure only a toast
					// shows, and the local rows keep their cleared ticks.
					List<BmobObject> list = new ArrayList<BmobObject>();
					list.addAll(goodsCarArrayList);
					new BmobObject().updateBatch(GoodsCarActivity.this, list,
							new UpdateListener() {

								@Override
								public void onSuccess() {
									initData();

								}

								@Override
								public void onFailure(int code, String msg) {
									Toast.makeText(GoodsCarActivity.this, "更新失败",
											Toast.LENGTH_SHORT).show();

								}
							});
				}
			}
		});
		GoodsCarActivity_ListView = (ListViewForScrollView) findViewById(R.id.GoodsCarActivity_ListView1);
		goodsCarAdapter = new GoodsCarAdapter(this, goodsCarArrayList);
		// Registers this activity, which implements priceChanged, with the adapter.
		goodsCarAdapter.setOnCheckedChanged(this);
		GoodsCarActivity_ListView.setAdapter(goodsCarAdapter);
		GoodsCarActivity_TextView_goPay = (TextView) findViewById(R.id.GoodsCarActivity_TextView_goPay);
		GoodsCarActivity_TextView_goPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initWuLiuDataAndGoPay();
			}
		});
		GoodsCarActivity_TextView_goodsNumber = (TextView) findViewById(R.id.GoodsCarActivity_TextView_goodsNumber);
		GoodsCarActivity_TextView_goodsPrice = (TextView) findViewById(R.id.GoodsCarActivity_TextView_goodsPrice);
		GoodsCarActivity_CheckBox = (CheckBox) findViewById(R.id.GoodsCarActivity_Radio_SelectAll);
		// A click listener is used here rather than a checked-change listener, so changePrice
		// calling setChecked does not run this loop again. The box's state after the click decides
		// whether every row is ticked or unticked.
		GoodsCarActivity_CheckBox
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (GoodsCarActivity_CheckBox.isChecked()) {
							for (GoodsCar car : goodsCarArrayList) {
								car.setIsChecked(true);
							}
						} else {
							for (GoodsCar car : goodsCarArrayList) {
								car.setIsChecked(false);
							}
						}
						goodsCarAdapter.notifyDataSetChanged();
						changePrice();
					}
				});

	}

	/*************************************************************************
	 * @function 查询收货地址，已有地址则去支付，否则先去添加地址
	 ************************************************************************/
	public void initWuLiuDataAndGoPay() {

		// Looks up the current user's delivery addresses. With at least one, the ticked rows and
		// totalPrice go to OrderPayActvity, which returns its result here. With none, the user is
		// sent to ManagerAddress and this screen closes.
		BmobQuery<ShouHuoDiZhi> query = new BmobQuery<ShouHuoDiZhi>();
		query.addWhereEqualTo("shouHuoUser", BmobUser.getCurrentUser(this,
				LiPinUser.class));
		query.findObjects(this, new FindListener<ShouHuoDiZhi>() {

			@Override
			public void onError(int code, String msg) {

			}

			@Override
			public void onSuccess(List<ShouHuoDiZhi> list) {
				if (list.size() > 0) {
					ShouHuoDiZhi shouHuoDiZhi = list.get(0);
					Intent intent = new Intent(GoodsCarActivity.this,
							OrderPayActvity.class);
					Bundle bundle = new Bundle();
					// selectedGoodCarList is created as an ArrayList, so this cast holds and the
					// list can go into the Bundle as a Serializable.
					bundle.putSerializable("SELECTED_GOODS_CAR",
							(ArrayList<GoodsCar>) selectedGoodCarList);
					bundle.putSerializable("totalPrice", totalPrice);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUESTCODE_ORDERPAY);
				} else {
					showToastMessage("您好，您还未添加收货地址，请先添加收货地址");
					Intent intent = new Intent(GoodsCarActivity.this,
							ManagerAddress.class);
					startActivity(intent);
					finish();
				}
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK counts as paid. Any other result leaves the cart on screen, and onResume
		// then reloads it.
		if (requestCode == REQUESTCODE_ORDERPAY) {
			if (resultCode == RESULT_OK) {
				showToastMessage("支付成功");
				Intent intent = new Intent(GoodsCarActivity.this,
						MineOrderAcitivity.class);
				startActivity(intent);
				finish();

			}
		}
	}

	/**
	 * 每次进入显示页面都刷新
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
		// Umeng session calls are made in pairs; this one matches the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void initData() {
		// Stale rows are cleared before the query, and the totals, selection and pay button with
		// them, so a reload that returns nothing leaves nothing to pay.
		goodsCarArrayList.clear();
		goodsCarAdapter.notifyDataSetChanged();
		changePrice();
		BmobQuery<GoodsCar> bmobQuery = new BmobQuery<GoodsCar>();
		// Only the current user's rows with liJiGouMai false are loaded. The two include calls
		// bring along the linked style and its item, so changePrice can read the unit price
		// without further queries.
		bmobQuery.addWhereEqualTo("user", LiPinUser.getCurrentUser(this));
		bmobQuery.addWhereEqualTo("liJiGouMai", false);
		bmobQuery.include("liPinKuanShi");
		bmobQuery.include("liPinKuanShi.liPin");

		bmobQuery.findObjects(this, new FindListener<GoodsCar>() {

			@Override
			public void onSuccess(List<GoodsCar> goodsCars) {
				// An empty result leaves the list already cleared at the start of initData.
				if (goodsCars.size() > 0) {
					goodsCarArrayList.addAll(goodsCars);
					goodsCarAdapter.notifyDataSetChanged();
					changePrice();
				}

			}

			@Override
			public void onError(int code, String msg) {
				Toast.makeText(GoodsCarActivity.this, "获取购物车内容失败！",
						Toast.LENGTH_SHORT).show();
				Log.e("error", "get goodscar failed");
			}

		});

	}

	@Override
	public void changePrice() {
		// Totals are rebuilt over all rows, counting only ticked ones. For example, ticked rows of
		// 2 at 19.9 and 1 at 5 give goodNum 3 and totalPrice 44.8, shown as "44.80元".
		goodNum = 0;
		totalPrice = 0.0d;
		int checkCount = 0;
		selectedGoodCarList.clear();
		for (GoodsCar goodsCar : goodsCarArrayList) {
			if (goodsCar.isChecked()) {
				checkCount++;
				goodNum = goodNum + goodsCar.getBuyNum();
				totalPrice = totalPrice
						+ goodsCar.getBuyNum()
						* goodsCar.getLiPinKuanShi().getLiPin()
								.getLiPinShouJia();
				selectedGoodCarList.add(goodsCar);
			}
		}
		GoodsCarActivity_TextView_goodsPrice
				.setText(String.format("%.2f元", totalPrice));
		// With an empty cart, 0 equals 0, so the select-all box shows as checked while pay stays
		// disabled.
		if (checkCount == goodsCarArrayList.size()) {
			GoodsCarActivity_CheckBox.setChecked(true);
		} else {
			GoodsCarActivity_CheckBox.setChecked(false);
		}

		// Pay is enabled only when at least one row is ticked.
		if (checkCount == 0) {
			GoodsCarActivity_TextView_goPay.setEnabled(false);
		} else {
			GoodsCarActivity_TextView_goPay.setEnabled(true);
		}
	}
}
