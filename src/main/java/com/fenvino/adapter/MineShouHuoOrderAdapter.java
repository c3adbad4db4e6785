/*
 * Binds the user's orders to list rows, one row per DingDan, and turns each order's status string
 * into the row's action button and status label. Every bind first clears what a recycled row
 * showed. It then starts an asynchronous Bmob query for the order's DingDanLiPin gift records and
 * fills a gift GridView through OrderTuPianAdapter when the results arrive. Taps pass the order to
 * the next screen through static fields on FenviNoConstants, which are set just before
 * startActivity, so the target activities read the order from there. Confirming receipt updates
 * the order on the server and posts an OrderConfirmShouHuo event on success.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.fenvino.activity.OrderDetailActivity;
import com.fenvino.activity.R;
import com.fenvino.activity.TrackWuLiuActivity;
import com.fenvino.activity.TuiHuanHuoDingDanActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DingDan;
import com.fenvino.bean.DingDanLiPin;
import com.fenvino.event.OrderConfirmShouHuo;
import com.fenvino.util.DateUtil;
import com.fenvino.util.Utils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MineShouHuoOrderAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list is held by reference, so later changes to it show only after the caller
	 * calls notifyDataSetChanged.
	 */
	private ArrayList<DingDan> dingDanList;
	private LayoutInflater inflater;

	public MineShouHuoOrderAdapter(Context context, ArrayList<DingDan> dingDanList) {
		mContext = context;
		this.dingDanList = dingDanList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dingDanList.size();
	}

	@Override
	public DingDan getItem(int position) {
		return dingDanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mineorderitem_daishouhuo, null);

			viewHolder = new ViewHolder();
			viewHolder.mineOrder_gridView_lipin = (GridView) convertView.findViewById(R.id.mineOrder_gridView_lipin);
			viewHolder.MineOrderAdapter_ImageView_placeholder = (ImageView) convertView
					.findViewById(R.id.MineOrderAdapter_ImageView_placeholder);
			viewHolder.price = (TextView) convertView.findViewById(R.id.MineOrderAdapter_TextView_price);
			viewHolder.time = (TextView) convertView.findViewById(R.id.MineOrderAdapter_TextView_time);
			viewHolder.orderType = (TextView) convertView.findViewById(R.id.MineOrderAdapter_TextView_orderType);
			viewHolder.MineOrderAdapter_TextView_fanxiuOrConfirm = (TextView) convertView
					.findViewById(R.id.MineOrderAdapter_TextView_fanxiuOrConfirm);
			viewHolder.MineOrderAdapter_TextView_orderno = (TextView) convertView
					.findViewById(R.id.MineOrderAdapter_TextView_orderno);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DingDan dingDan = getItem(position);
		// The holder remembers the order it is now bound to; the query callback below compares
		// against this reference.
		viewHolder.dingDan = dingDan;

		// The status strings must match exactly. "待收货" shows the confirm button and "待发货" hides
		// it; other orders get the layout's returns button back on a reused row.
		viewHolder.MineOrderAdapter_TextView_fanxiuOrConfirm.setVisibility(View.VISIBLE);
		viewHolder.MineOrderAdapter_TextView_fanxiuOrConfirm.setText("申请退换货");
		if (dingDan.getDingDanOrderStatus().equals("待收货")) {
			viewHolder.MineOrderAdapter_TextView_fanxiuOrConfirm.setVisibility(View.VISIBLE);
			viewHolder.MineOrderAdapter_TextView_fanxiuOrConfirm.setText("确认收货");
		}
		if (dingDan.getDingDanOrderStatus().equals("待发货")) {
			viewHolder.MineOrderAdapter_TextView_fanxiuOrConfirm.setVisibility(View.GONE);
		}
		// Any gift cell opens the detail screen for the whole order; the tapped position and id
		// are not used.
		viewHolder.mineOrder_gridView_lipin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(mContext, OrderDetailActivity.class);
				// The detail activity reads its order from this static field, so the field must be
				// set before startActivity.
				FenviNoConstants.currentDingDan = dingDan;
				mContext.startActivity(intent);
			}
		});
		// A reused row shows the placeholder until this order's gifts arrive.
		viewHolder.MineOrderAdapter_ImageView_placeholder.setVisibility(View.VISIBLE);
		viewHolder.mineOrder_gridView_lipin.setVisibility(View.GONE);
		// 显示礼品列表
		BmobQuery<DingDanLiPin> query = new BmobQuery<DingDanLiPin>();
		// include loads each gift's liPinKuanShi and its liPin with the records, and "-createdAt"
		// sorts the newest gift records first.
		query.include("liPinKuanShi.liPin");
		query.order("-createdAt");
		query.addWhereEqualTo("dingDan", dingDan);
		// viewHolder is assigned in two branches above, so the anonymous callback needs this final
		// copy to capture it.
		final ViewHolder holder = viewHolder;
		query.findObjects(mContext, new FindListener<DingDanLiPin>() {

			@Override
			public void onSuccess(List<DingDanLiPin> object) {
				// A row reused for another order meanwhile is left to that order's query.
				if (holder.dingDan != dingDan) {
					return;
				}
				ArrayList<DingDanLiPin> dingDanLiPins = new ArrayList<DingDanLiPin>();

				OrderTuPianAdapter orderTuPianAdapter = new OrderTuPianAdapter(mContext, dingDanLiPins);
				for (Iterator iterator = object.iterator(); iterator.hasNext();) {
					DingDanLiPin dingDanLiPin = (DingDanLiPin) iterator.next();
					dingDanLiPins.add(dingDanLiPin);
				}
				holder.mineOrder_gridView_lipin.setAdapter(orderTuPianAdapter);
				orderTuPianAdapter.notifyDataSetChanged();
				holder.MineOrderAdapter_ImageView_placeholder.setVisibility(View.GONE);
				holder.mineOrder_gridView_lipin.setVisibility(View.VISIBLE);
				// A single gift gets one full-width column; zero gifts or several gifts use three
				// columns.
				if (dingDanLiPins.size() == 1) {
					holder.mineOrder_gridView_lipin.setNumColumns(1);
				} else {
					holder.mineOrder_gridView_lipin.setNumColumns(3);
				}

			}

			// On a failed query the row keeps showing the placeholder and the gift grid stays
			// hidden.
			@Override
			public void onError(int arg0, String arg1) {

			}
		});
		viewHolder.MineOrderAdapter_TextView_fanxiuOrConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both checks read the status when the button is tapped. The dialog's confirm runs
				// after this method returns, so the "待评价" check below does not fire on the same
				// tap.
				if (dingDan.getDingDanOrderStatus().equals("待收货")) {
					Utils.showConfirmDialog("确认收货吗？\n", mContext, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The status changes locally before the server update, and back if it
							// fails. The event posted on success lets listeners refresh the order lists.
							dingDan.setDingDanOrderStatus("待评价");
							dingDan.update(mContext, new UpdateListener() {

								@Override
								public void onSuccess() {
									EventBus.getDefault().post(new OrderConfirmShouHuo());
									Toast.makeText(mContext, "确认收货成功", Toast.LENGTH_LONG).show();

								}

								@Override
								public void onFailure(int arg0, String arg1) {
									dingDan.setDingDanOrderStatus("待收货");
									Toast.makeText(mContext, "确认收货失败", Toast.LENGTH_LONG).show();
								}
							});

						}
					});
				}
				// An order already in "待评价" is handed to the returns screen through
				// currentTuiHuoDingDan, set before the activity starts.
				if (dingDan.getDingDanOrderStatus().equals("待评价")) {
					FenviNoConstants.currentTuiHuoDingDan = dingDan;
					// 进入退换货模块
					Intent intent = new Intent(mContext, TuiHuanHuoDingDanActivity.class);
					mContext.startActivity(intent);
				}

			}
		});
		viewHolder.MineOrderAdapter_TextView_orderno.setText("订单号:" + dingDan.getDingDanBianHao());
		try {
			// The creation time text is parsed with string2DateMD and reformatted with format2t.
			// If parsing throws, the raw text is shown instead, and both forms get a leading
			// space.
			viewHolder.time.setText(" " + DateUtil.format2t(DateUtil.string2DateMD(dingDan.getCreatedAt().toString())));
		} catch (ParseException e) {
			viewHolder.time.setText(" " + dingDan.getCreatedAt());
		}
		// The stored amount is divided by 100.0 for display, so 12345 shows as ￥123.45 and 1000 as
		// ￥10.0.
		viewHolder.price.setText("￥" + dingDan.getZhiFuJinE() / 100.0);
		// The default look is reapplied on every bind, so a recycled "待发货" row's white background
		// and label do not carry over.
		viewHolder.orderType.setBackgroundResource(R.drawable.blue);
		viewHolder.orderType.setTextColor(0xff4179b4);
		viewHolder.orderType.setText("");
		// This listener is set for every status, so the label opens logistics tracking even when
		// its text is empty.
		viewHolder.orderType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 此处要进入物流追踪
				FenviNoConstants.currentDingDan = dingDan;
				mContext.startActivity(new Intent(mContext, TrackWuLiuActivity.class));

			}
		});

		// Only these two statuses set label text; any other status keeps the empty text set by the
		// reset above.
		if (dingDan.getDingDanOrderStatus().equals("待收货")) {

			viewHolder.orderType.setText("查看物流");
		}
		if (dingDan.getDingDanOrderStatus().equals("待发货")) {
			viewHolder.orderType.setText("正在配货中");
			viewHolder.orderType.setBackgroundColor(mContext.getResources().getColor(R.color.white));

		}

		return convertView;
	}

	/**
	 * Caches the row's views and the order last bound to it, so a recycled row skips findViewById.
	 */
	class ViewHolder {
		GridView mineOrder_gridView_lipin;
		ImageView MineOrderAdapter_ImageView_placeholder;
		TextView price, time, MineOrderAdapter_TextView_fanxiuOrConfirm, orderType, MineOrderAdapter_TextView_orderno;
		DingDan dingDan;
	}

}
