/*
 * Shows the gifts of an order as orderlipin_item rows, with colour and style, gift title,
 * quantity, selling price and picture, all reached through each DingDanLiPin's LiPinKuanShi and
 * its LiPin. Besides filling the row, every call to getView starts a Bmob query for all styles of
 * that gift. When the query later returns more than one style, the callback makes the row's style
 * text visible. That result arrives asynchronously, after getView has already returned the row.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.activity.LoadImageUtils;
import com.fenvino.activity.R;
import com.fenvino.bean.DingDanLiPin;
import com.fenvino.bean.LiPinKuanShi;
import com.fenvino.model.LiPin;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能 ：订单详情中礼品数据适配器
 * 
 */
public class OrderDetailLiPinAdapter extends BaseAdapter {
	private ArrayList<DingDanLiPin> dingDanLiPinList = null;
	private LayoutInflater inflater;
	private Context mContext = null;

	public OrderDetailLiPinAdapter(Context context, ArrayList<DingDanLiPin> dingDanLiPinLists) {
		mContext = context;
		this.dingDanLiPinList = dingDanLiPinLists;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dingDanLiPinList.size();
	}

	@Override
	public DingDanLiPin getItem(int position) {
		return dingDanLiPinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.orderlipin_item, null);
			viewHolder = new ViewHolder();
			viewHolder.orderdetail_tv_kuanshi = (TextView) convertView.findViewById(R.id.orderdetail_tv_kuanshi);
			viewHolder.orderdetail_item_img = (ImageView) convertView.findViewById(R.id.orderdetail_item_img);
			viewHolder.orderdetail_tv_lipintitle = (TextView) convertView.findViewById(R.id.orderdetail_tv_lipintitle);
			viewHolder.orderdetail_tv_lipinnum = (TextView) convertView.findViewById(R.id.orderdetail_tv_lipinnum);
			viewHolder.orderdetail_tv_lipinprice = (TextView) convertView.findViewById(R.id.orderdetail_tv_lipinprice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getItem reads the same list as getCount, so position must lie within it.
		final DingDanLiPin dingDanLiPin = getItem(position);

		// Runs outside the try below and starts a network query on every bind, including when a
		// recycled row is rebound during scrolling.
		initKuanShiAndColor(dingDanLiPin.getLiPinKuanShi().getLiPin(), viewHolder.orderdetail_tv_kuanshi);

		try {
			// Colour and style are joined with a space, so a colour of Red and a style of L give
			// "Red L".
			viewHolder.orderdetail_tv_kuanshi.setText(dingDanLiPin.getLiPinKuanShi().getLiPinYanSe() + " "
					+ dingDanLiPin.getLiPinKuanShi().getLiPinKuanShi());
			viewHolder.orderdetail_tv_lipintitle.setText(dingDanLiPin.getLiPinKuanShi().getLiPin().getLiPinTitle());
			// A quantity of 3 is shown as "*3".
			viewHolder.orderdetail_tv_lipinnum.setText("*" + dingDanLiPin.getLiPinNum());
			// The price is appended as returned, so 99.5 is shown as "￥99.5".
			viewHolder.orderdetail_tv_lipinprice.setText("￥" + dingDanLiPin.getLiPinKuanShi().getLiPin().getLiPinShouJia());
			if (dingDanLiPin.getLiPinKuanShi().getLiPin().getLiPinTuPian() != null) {
				String picUrl = dingDanLiPin.getLiPinKuanShi().getLiPin().getLiPinTuPian().getFileUrl(mContext);
				LoadImageUtils.displayImage(picUrl, viewHolder.orderdetail_item_img);
			} else {
				viewHolder.orderdetail_item_img.setImageResource(R.drawable.defaultbanner);
			}
		} catch (Exception e) {

		}

		return convertView;
	}

	// 礼品有多个款式时才显示款式文字
	private void initKuanShiAndColor(LiPin lipin, final View kuanshi) {
		// Filters on the liPin pointer equal to this gift; include("liPin") makes the returned
		// styles carry the full LiPin object instead of a bare pointer.
		BmobQuery<LiPinKuanShi> query = new BmobQuery<LiPinKuanShi>();
		query.addWhereEqualTo("liPin", lipin);
		query.include("liPin");
		// findObjects is asynchronous; the view passed in is captured final so the callback can
		// reach it after this method returns.
		query.findObjects(mContext, new FindListener<LiPinKuanShi>() {

			@Override
			public void onSuccess(List<LiPinKuanShi> list) {
				// With zero or one style the visibility is left as it was, coming from the layout
				// or an earlier bind of this row.
				if (list.size() > 1) {
					kuanshi.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(int code, String msg) {
			}
		});
	}

	class ViewHolder {
		TextView orderdetail_tv_lipintitle, orderdetail_tv_lipinnum, orderdetail_tv_lipinprice;
		ImageView orderdetail_item_img;
		TextView orderdetail_tv_kuanshi;
	}

}
