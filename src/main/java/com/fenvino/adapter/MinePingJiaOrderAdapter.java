/*
 * Binds a list of orders to rows of mineorderfragment_item01, showing each order's gift lines in a
 * grid along with its creation time, its paid amount and a red 评价晒单 button. Each getView gives the
 * row a fresh gift list and OrderTuPianAdapter, then fills that list when an asynchronous Bmob
 * query for the order's gift lines returns. A click on the button stores the row's order in
 * FenviNoConstants.currentDingDan and opens CommentOrderActivity.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.activity.CommentOrderActivity;
import com.fenvino.activity.R;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DingDan;
import com.fenvino.bean.DingDanLiPin;

import java.util.ArrayList;
import java.util.List;

public class MinePingJiaOrderAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<DingDan> dingDanList;

	public MinePingJiaOrderAdapter(Context mContext,
			ArrayList<DingDan> dingDanList) {
		this.mContext = mContext;
		this.dingDanList = dingDanList;
		inflater = LayoutInflater.from(mContext);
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

			convertView = inflater.inflate(R.layout.mineorderfragment_item01,
					null);
			viewHolder = new ViewHolder();

			viewHolder.mineOrder_gridView_lipin = (GridView) convertView
					.findViewById(R.id.mineOrder_gridView_lipin);
			viewHolder.MineOrderAdapter_ImageView_placeholder = (ImageView) convertView
					.findViewById(R.id.MineOrderAdapter_ImageView_placeholder);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.MineOrderAdapter_TextView_price);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.MineOrderAdapter_TextView_time);
			viewHolder.orderType = (TextView) convertView
					.findViewById(R.id.MineOrderAdapter_TextView_orderType);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 复用的行也要记录当前位置
		viewHolder.orderType.setTag(position);
		DingDan dingDan = getItem(position);

		BmobQuery<DingDanLiPin> query = new BmobQuery<DingDanLiPin>();
		query.include("liPinKuanShi.liPin");
		// Gift lines come newest first and, unlike in MineOrderAdapter, with no limit on their
		// number.
		query.order("-createdAt");
		query.addWhereEqualTo("dingDan", dingDan);
		// 每一行使用自己的礼品列表
		final ArrayList<DingDanLiPin> dingDanLiPins = new ArrayList<DingDanLiPin>();
		final OrderTuPianAdapter orderTuPianAdapter = new OrderTuPianAdapter(mContext, dingDanLiPins);
		// The empty adapter is bound before the query starts, so the grid drops the previous
		// order's gifts at once; onSuccess then adds to this same list and notifies.
		viewHolder.mineOrder_gridView_lipin.setAdapter(orderTuPianAdapter);
		final ViewHolder holder = viewHolder;
		query.findObjects(mContext, new FindListener<DingDanLiPin>() {

			@Override
			public void onError(int arg0, String arg1) {

			}

			@Override
			public void onSuccess(List<DingDanLiPin> object) {
				for (DingDanLiPin dingDanLiPin : object) {
					dingDanLiPins.add(dingDanLiPin);
				}

				orderTuPianAdapter.notifyDataSetChanged();
				// The placeholder is hidden only here, so on error it keeps whatever visibility
				// the row last had.
				holder.MineOrderAdapter_ImageView_placeholder
						.setVisibility(View.GONE);
				holder.mineOrder_gridView_lipin.setVisibility(View.VISIBLE);

			}
		});

		// createdAt is shown exactly as Bmob returns it, without reformatting.
		viewHolder.time.setText(dingDan.getCreatedAt());

		// The amount is in hundredths, so 550 shows as ￥5.5.
		viewHolder.price.setText("￥"
				+ dingDan.getZhiFuJinE().doubleValue() / 100.0);
		viewHolder.orderType.setBackgroundResource(R.drawable.red);
		viewHolder.orderType.setTextColor(0xffe5270f);
		viewHolder.orderType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The position is read from the button's tag at click time, so a recycled row
				// opens the order it currently shows.
				int position = (Integer) holder.orderType.getTag();
				FenviNoConstants.currentDingDan = getItem(position);
				mContext.startActivity(new Intent(mContext, CommentOrderActivity.class));

			}
		});
		viewHolder.orderType.setText("评价晒单");

		return convertView;
	}

	class ViewHolder {
		GridView mineOrder_gridView_lipin;
		ImageView MineOrderAdapter_ImageView_placeholder;
		TextView time;
		TextView orderType;
		TextView price;
	}

}
