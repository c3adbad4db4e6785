/*
 * Lists the gifts of an order in orderlipin_item rows, reading colour, style, title, selling price
 * and picture through each DingDanLiPin's LiPinKuanShi and its LiPin. getView reuses recycled rows
 * through a ViewHolder tag and fills them inside one try block. Unlike the order detail list, it
 * labels the style and quantity text and runs no style query. The style line's visibility is
 * whatever the layout gives it.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.activity.LoadImageUtils;
import com.fenvino.activity.R;
import com.fenvino.bean.DingDanLiPin;

import java.util.ArrayList;

/**
 * 
 * 功能 ：决定订单中礼品的详情列表
 * 
 */
public class OrderLiPinAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList<DingDanLiPin> dingDanLiPinList = null;
	private Context mContext = null;

	public OrderLiPinAdapter(Context context, ArrayList<DingDanLiPin> dingDanLiPinLists) {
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
		// Row ids equal positions, so they shift if the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// No recycled row: inflate a new one and cache its five child views in a ViewHolder stored
		// as the tag.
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
		final DingDanLiPin dingDanLiPin = getItem(position);

		// An exception at any step, such as a null LiPinKuanShi, ends binding there and returns
		// the row with only the fields already set.
		try {
			// A colour of Red and a style of L give "样式:Red 款式:L".
			viewHolder.orderdetail_tv_kuanshi.setText("样式:" + dingDanLiPin.getLiPinKuanShi().getLiPinYanSe() + " 款式:"
					+ dingDanLiPin.getLiPinKuanShi().getLiPinKuanShi());
			viewHolder.orderdetail_tv_lipintitle.setText(dingDanLiPin.getLiPinKuanShi().getLiPin().getLiPinTitle());
			// A quantity of 2 is shown as "数量:*2".
			viewHolder.orderdetail_tv_lipinnum.setText("数量:" + "*" + dingDanLiPin.getLiPinNum());
			viewHolder.orderdetail_tv_lipinprice.setText("￥" + dingDanLiPin.getLiPinKuanShi().getLiPin().getLiPinShouJia());
			// Without a picture the default drawable is set, so a recycled row never keeps an
			// older image.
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

	class ViewHolder {
		TextView orderdetail_tv_lipintitle, orderdetail_tv_lipinnum, orderdetail_tv_lipinprice;
		ImageView orderdetail_item_img;
		TextView orderdetail_tv_kuanshi;
	}
}
