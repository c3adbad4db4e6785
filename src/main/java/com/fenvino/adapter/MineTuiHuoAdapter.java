/*
 * Binds the user's return requests (TuiHuo) to list rows, each row showing the order the request
 * was made against, taken from getShenQingDingDan. On each bind the row shows a placeholder and
 * starts an asynchronous Bmob query for that order's DingDanLiPin gift records. On success, those
 * records fill a gift GridView through OrderTuPianAdapter. The row also shows the order's creation
 * time, its paid amount and the request's handling status. A gift tap passes the order to the
 * detail screen through the static FenviNoConstants.currentDingDan.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.activity.OrderDetailActivity;
import com.fenvino.activity.R;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DingDan;
import com.fenvino.bean.DingDanLiPin;
import com.fenvino.bean.TuiHuo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 退货列表的adapter
 */
public class MineTuiHuoAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The empty list created here is replaced by the constructor's argument, which is held by
	 * reference.
	 */
	private ArrayList<TuiHuo> tuiHuoLists = new ArrayList<>();
	private LayoutInflater inflater;
	private Fragment fragment;

	public MineTuiHuoAdapter(Context context, ArrayList<TuiHuo> tuiHuoLists, Fragment fragment) {
		mContext = context;
		this.tuiHuoLists = tuiHuoLists;
		inflater = LayoutInflater.from(context);
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return tuiHuoLists.size();
	}

	@Override
	public TuiHuo getItem(int position) {
		return tuiHuoLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mine_tuihuoorder_fragment_item01, null);
			viewHolder = new ViewHolder();
			viewHolder.mineOrder_gridView_lipin = (GridView) convertView.findViewById(R.id.mineOrder_gridView_lipin);
			viewHolder.MineOrderAdapter_ImageView_placeholder = (ImageView) convertView
					.findViewById(R.id.MineOrderAdapter_ImageView_placeholder);
			viewHolder.price = (TextView) convertView.findViewById(R.id.MineOrderAdapter_TextView_price);
			viewHolder.time = (TextView) convertView.findViewById(R.id.MineOrderAdapter_TextView_time);
			viewHolder.orderType = (TextView) convertView.findViewById(R.id.MineOrderAdapter_TextView_orderType);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final TuiHuo tuiHuo = getItem(position);
		// The holder remembers the request it now shows, so the callback below can tell whether
		// the row was rebound.
		viewHolder.tuiHuo = tuiHuo;
		// The linked order supplies the date and amount shown below; the gift query and the tap
		// handler fetch it again from tuiHuo.
		DingDan dingDan = tuiHuo.getShenQingDingDan();
		// A reused row shows the placeholder until this order's gifts arrive.
		viewHolder.MineOrderAdapter_ImageView_placeholder.setVisibility(View.VISIBLE);
		viewHolder.mineOrder_gridView_lipin.setVisibility(View.GONE);
		// 显示礼品列表
		BmobQuery<DingDanLiPin> query = new BmobQuery<DingDanLiPin>();
		// include loads each gift's liPinKuanShi and its liPin with the records, and "-createdAt"
		// sorts the newest first.
		query.include("liPinKuanShi.liPin");
		query.order("-createdAt");
		query.addWhereEqualTo("dingDan", tuiHuo.getShenQingDingDan());
		// viewHolder is assigned in two branches, so the anonymous callback needs this final copy
		// to capture it.
		final ViewHolder holder = viewHolder;
		query.findObjects(mContext, new FindListener<DingDanLiPin>() {

			@Override
			public void onSuccess(List<DingDanLiPin> object) {
				// A row reused for another return meanwhile is left to that return's query.
				if (holder.tuiHuo != tuiHuo) {
					return;
				}
				ArrayList<DingDanLiPin> dingDanLiPins = new ArrayList<DingDanLiPin>();
				for (Iterator iterator = object.iterator(); iterator.hasNext();) {
					DingDanLiPin dingDanLiPin = (DingDanLiPin) iterator.next();
					dingDanLiPins.add(dingDanLiPin);
				}
				OrderTuPianAdapter orderTuPianAdapter = new OrderTuPianAdapter(mContext, dingDanLiPins);
				holder.mineOrder_gridView_lipin.setAdapter(orderTuPianAdapter);
				orderTuPianAdapter.notifyDataSetChanged();
				holder.MineOrderAdapter_ImageView_placeholder.setVisibility(View.GONE);
				holder.mineOrder_gridView_lipin.setVisibility(View.VISIBLE);
				// One gift gets one full-width column; zero gifts or several gifts use three
				// columns.
				if (dingDanLiPins.size() == 1) {
					holder.mineOrder_gridView_lipin.setNumColumns(1);
				} else {
					holder.mineOrder_gridView_lipin.setNumColumns(3);
				}

			}

			// On a failed query the placeholder stays visible and the gift grid stays hidden.
			@Override
			public void onError(int arg0, String arg1) {

			}
		});
		viewHolder.mineOrder_gridView_lipin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(mContext, OrderDetailActivity.class);
				// The detail activity reads its order from this static field, so it is set before
				// startActivity.
				FenviNoConstants.currentDingDan = tuiHuo.getShenQingDingDan();
				mContext.startActivity(intent);
			}
		});

		// The creation time is shown as the raw text from getCreatedAt, with no parsing or
		// reformatting.
		viewHolder.time.setText(dingDan.getCreatedAt());
		// The amount is divided by 100.0 for display, so 12345 shows as ￥123.45 and 1000 as ￥10.0.
		viewHolder.price.setText("￥" + dingDan.getZhiFuJinE() / 100.0);
		// The label shows the request's handling status text exactly as stored.
		viewHolder.orderType.setText(tuiHuo.getTuiHuoHandleStatus());
		return convertView;
	}

	class ViewHolder {
		GridView mineOrder_gridView_lipin;
		ImageView MineOrderAdapter_ImageView_placeholder;
		TextView price, time, orderType;
		TuiHuo tuiHuo;
	}

}
