/*
 * Binds a list of orders to rows of mineorderfragment_item01 and reuses each row's views through a
 * ViewHolder. For each row, getView styles the action button by order status and fills in the
 * order number, date and price. It also starts an asynchronous Bmob query for up to three gift
 * lines of the order, which appear in a GridView through OrderTuPianAdapter once they arrive.
 * Depending on status, the action button cancels the order and files a TuiHuo record, opens
 * logistics tracking, or opens the comment screen. Orders reach the detail and tracking screens
 * only through the static FenviNoConstants.currentDingDan, never through the Intent.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.fenvino.activity.MineCommentActivity;
import com.fenvino.activity.OrderDetailActivity;
import com.fenvino.activity.R;
import com.fenvino.activity.TrackWuLiuActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DingDan;
import com.fenvino.bean.DingDanLiPin;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.TuiHuo;
import com.fenvino.util.DateUtil;
import com.fenvino.util.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class MineOrderAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied; getCount, getItem and the click handlers read it live, so a
	 * position means whatever the list holds at that moment.
	 */
	private ArrayList<DingDan> dingDanList;
	private Fragment fragment;

	public MineOrderAdapter(Context mContext, ArrayList<DingDan> dingDanList, Fragment fragment) {
		this.mContext = mContext;
		this.dingDanList = dingDanList;
		inflater = LayoutInflater.from(mContext);
		this.fragment = fragment;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.mineorderfragment_item01,
					null);
			viewHolder = new ViewHolder();
			viewHolder.MineOrderAdapter_ImageView_isFinish = (ImageView) convertView.findViewById(R.id.MineOrderAdapter_ImageView_isFinish);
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
			viewHolder.MineOrderAdapter_TextView_orderno = (TextView) convertView.findViewById(R.id.MineOrderAdapter_TextView_orderno);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The order's status must be non-null, because each status branch below calls equals on
		// it.
		final DingDan  dingDan = getItem(position);
		// Records which order this row now shows; the gift query callback compares this field by
		// reference before touching the row.
		viewHolder.dingDan = dingDan;
		// A cancellation disables the button of its row only; a reused row starts enabled.
		viewHolder.orderType.setEnabled(true);
		// Each status has its own if block, and each block sets the finished mark's visibility
		// together with the button's visibility, background, text colour and text.
		if (dingDan.getDingDanOrderStatus().equals(FenviNoConstants.LiPinStatus_DaiFaHuoFaHuo)) {
			viewHolder.MineOrderAdapter_ImageView_isFinish.setVisibility(View.GONE);
			viewHolder.orderType.setVisibility(View.INVISIBLE);
			viewHolder.orderType.setBackgroundResource(R.drawable.red);
			viewHolder.orderType.setTextColor(0xffe5270f);
			 viewHolder.orderType.setText("取消订单");
		}
		if (dingDan.getDingDanOrderStatus().equals(FenviNoConstants.LiPinStatus_YiQuXiao)) {

			viewHolder.MineOrderAdapter_ImageView_isFinish.setVisibility(View.GONE);
			viewHolder.orderType.setVisibility(View.VISIBLE);
			viewHolder.orderType.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			viewHolder.orderType.setTextColor(0xffe5270f);
			 viewHolder.orderType.setText("已取消");
		}
		if (dingDan.getDingDanOrderStatus().equals(FenviNoConstants.LiPinStatus_TuiHuoZhong)) {

			viewHolder.MineOrderAdapter_ImageView_isFinish.setVisibility(View.GONE);
			viewHolder.orderType.setVisibility(View.VISIBLE);
			viewHolder.orderType.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			viewHolder.orderType.setTextColor(0xffe5270f);
			 viewHolder.orderType.setText("退货中");
		}
		if (dingDan.getDingDanOrderStatus().equals(FenviNoConstants.LiPinStatus_DaiShouHuo)) {

			viewHolder.MineOrderAdapter_ImageView_isFinish.setVisibility(View.GONE);
			viewHolder.orderType.setVisibility(View.VISIBLE);
			viewHolder.orderType.setBackgroundResource(R.drawable.blue);
			viewHolder.orderType.setTextColor(0xff4179b4);
			viewHolder.orderType.setText("查看物流");
		}
		if (dingDan.getDingDanOrderStatus().equals(FenviNoConstants.LiPinStatus_DaiPingJia)) {
			// Evaluated orders show the finished mark and hide the action button, though its text
			// and style are still set.
			viewHolder.MineOrderAdapter_ImageView_isFinish.setVisibility(View.VISIBLE);

			 viewHolder.orderType.setVisibility(View.INVISIBLE);
				viewHolder.orderType.setBackgroundResource(R.drawable.blue);
				viewHolder.orderType.setTextColor(0xff4179b4);
				viewHolder.orderType.setText("去评价");
		}
		if (dingDan.getDingDanOrderStatus().equals(FenviNoConstants.LiPinStatus_YiPingJia)) {
			viewHolder.MineOrderAdapter_ImageView_isFinish.setVisibility(View.VISIBLE);
				 viewHolder.orderType.setVisibility(View.INVISIBLE);
				viewHolder.orderType.setBackgroundResource(R.drawable.blue);
				viewHolder.orderType.setTextColor(0xff4179b4);
				viewHolder.orderType.setText("已评价");
		}
		//设置GridView 的OnItemClickListener事件
		viewHolder.mineOrder_gridView_lipin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转到订单详情界面
				Intent intent = new Intent(mContext, OrderDetailActivity.class);
				// The Intent carries no extras, so the order reaches the detail screen only
				// through this static field, which is assigned before startActivity. The position
				// parameter here is the grid cell's and shadows the row's, so any gift cell opens
				// the whole order.
				FenviNoConstants.currentDingDan = dingDan;
				mContext.startActivity(intent);

			}
		});

		// A reused row shows the placeholder until this order's gifts arrive.
		viewHolder.MineOrderAdapter_ImageView_placeholder.setVisibility(View.VISIBLE);
		viewHolder.mineOrder_gridView_lipin.setVisibility(View.GONE);
		// 查询该订单的礼品（最多3条）
		BmobQuery<DingDanLiPin> query = new BmobQuery<DingDanLiPin>();
		// Asks Bmob to embed each line's liPinKuanShi and that object's liPin pointer in the
		// results.
		query.include("liPinKuanShi.liPin");
		query.setLimit(3);
		query.addWhereEqualTo("dingDan", dingDan);
		// A final copy of the holder, for callbacks that run after getView has returned.
		final ViewHolder holder = viewHolder;
		query.findObjects(mContext, new FindListener<DingDanLiPin>() {

			// On failure the placeholder stays visible and the grid hidden.
			@Override
			public void onError(int arg0, String arg1) {

			}

			// 查询成功返回结果，开始配置数据，显示GridView
			@Override
			public void onSuccess(List<DingDanLiPin> object) {
				// A row reused for another order meanwhile is left to that order's query.
				if (holder.dingDan != dingDan) {
					return;
				}
				// Copies the results into an ArrayList, the type that OrderTuPianAdapter's
				// constructor takes.
				ArrayList<DingDanLiPin> dingDanLiPins = new ArrayList<DingDanLiPin>();
				for (DingDanLiPin dingDanLiPin : object) {
					dingDanLiPins.add(dingDanLiPin);
				}
				OrderTuPianAdapter orderTuPianAdapter = new OrderTuPianAdapter(
						mContext, dingDanLiPins);
				holder.mineOrder_gridView_lipin.setAdapter(orderTuPianAdapter);
				orderTuPianAdapter.notifyDataSetChanged();
				holder.MineOrderAdapter_ImageView_placeholder
						.setVisibility(View.GONE);
				holder.mineOrder_gridView_lipin.setVisibility(View.VISIBLE);
				// One gift fills a single column, while two or three share three columns; for
				// example, two gifts leave the third column empty.
				if (dingDanLiPins.size() == 1) {
					holder.mineOrder_gridView_lipin.setNumColumns(1);
				} else {
					holder.mineOrder_gridView_lipin.setNumColumns(3);
				}

			}
		});
		viewHolder.MineOrderAdapter_TextView_orderno.setText("订单号:"+dingDan.getDingDanBianHao());
		try {
			// Reformats createdAt through DateUtil. If parsing throws, the raw createdAt is shown
			// instead, and both forms carry a leading space.
			viewHolder.time.setText(" "+DateUtil.format2t(DateUtil.string2DateMD(dingDan.getCreatedAt().toString())));
		} catch (ParseException e) {
			viewHolder.time.setText(" " +dingDan.getCreatedAt());
		}


		// The amount is in hundredths and is appended as an unformatted double, so 1999 shows as
		// ￥19.99 and 2000 as ￥20.0.
		viewHolder.price.setText("￥"
				+ dingDan.getZhiFuJinE().doubleValue() / 100.0);

		viewHolder.orderType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the order from the list again at this row's position at click time, so it
				// reflects the list as it is then.
				final DingDan dingDan = getItem(position);
				if (dingDan.getDingDanOrderStatus().equals(FenviNoConstants.LiPinStatus_DaiFaHuoFaHuo)) {
					// The cancellation steps run only inside the confirm listener given to this
					// dialog.
					Utils.showConfirmDialog("再考虑考虑，请点取消；\n心意已决，请点确定！\n（由于支付业务涉及到第三方，退款将在1-3个工作日内到账）",
							mContext, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// The status is changed locally and then pushed with update,
									// which gets no listener, so its outcome is never reported;
									// the TuiHuo save below goes ahead either way.
									dingDan.setDingDanOrderStatus("已取消");
									dingDan.update(mContext);
									// Files a return record that links this order and the current
									// user, with a fixed reason and a pending handling status.
									TuiHuo tuiHuo= new TuiHuo();
									tuiHuo.setShenQingDingDan(dingDan);
									tuiHuo.setShenQingUser(LiPinUser.getCurrentUser(mContext,LiPinUser.class));
									tuiHuo.setTuiHuoContent("订单取消");
									tuiHuo.setTuiHuoHandleStatus("正在处理中");
									tuiHuo.save(mContext, new SaveListener() {

										@Override
										public void onSuccess() {
											// On success the row's button is disabled and
											// relabelled; getView re-enables it the next time the
											// row is bound.
											holder.orderType.setEnabled(false);
											holder.orderType.setText("已取消订单");
											holder.orderType.setBackgroundColor(mContext.getResources().getColor(R.color.white));
											Toast.makeText(mContext, "申请退货成功,我们将进行核实，随后将通知您最新退货进展",
													Toast.LENGTH_LONG).show();
										}

										@Override
										public void onFailure(int arg0,
												String arg1) {
											// On failure only a toast is shown, and the status
											// already set on the local order stays as it is.
											Toast.makeText(mContext, "申请退货失败,请联系客服", Toast.LENGTH_LONG).show();
										}
									});
								}
							});

				}
				// Orders awaiting receipt open tracking, with the order handed over through the
				// same static field.
				if (dingDan.getDingDanOrderStatus().equals(FenviNoConstants.LiPinStatus_DaiShouHuo)) {
					Intent resultIntent = new Intent(mContext,
							TrackWuLiuActivity.class);
					FenviNoConstants.currentDingDan = dingDan;
					mContext.startActivity(resultIntent);
				}
				// Opens the comment screen without setting currentDingDan.
				if (dingDan.getDingDanOrderStatus().equals(FenviNoConstants.LiPinStatus_DaiPingJia)) {
					Intent intent = new Intent(mContext,
							MineCommentActivity.class);
					mContext.startActivity(intent);


				}

			}
		});

		return convertView;
	}

	/**
	 * Caches a row's views so findViewById runs only when the row is first inflated; the holder is
	 * stored as the row's tag.
	 */
	class ViewHolder {
		GridView mineOrder_gridView_lipin;
		ImageView MineOrderAdapter_ImageView_placeholder;
		ImageView MineOrderAdapter_ImageView_isFinish;
		TextView time;
		TextView orderType;
		TextView price;
		TextView MineOrderAdapter_TextView_orderno;
		DingDan dingDan;
	}

}
