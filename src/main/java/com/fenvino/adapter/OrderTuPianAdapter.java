/*
 * Shows the gifts of an order as picture tiles in order_imageadapter rows, each with an image and
 * a title. The title is made visible only when the order holds exactly one gift. Items without a
 * LiPinKuanShi have their image hidden instead. Binding runs inside one try block, so a failure at
 * any step leaves the row partly filled.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.util.Log;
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
 * 功能 ：订单中礼品的图片显示列表
 * 
 */
public class OrderTuPianAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<DingDanLiPin> liPinList = null;
	private Context mContext = null;

	public OrderTuPianAdapter(Context context, ArrayList<DingDanLiPin> liPinItems) {
		mContext = context;
		this.liPinList = liPinItems;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return liPinList.size();
	}

	@Override
	public DingDanLiPin getItem(int position) {
		return liPinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// A new row is inflated only when no recycled one is given; its image and title views
			// are cached in a ViewHolder set as the tag.
			convertView = inflater.inflate(R.layout.order_imageadapter, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageview_ad1);
			viewHolder.textView_lipin_title = (TextView) convertView.findViewById(R.id.textView_lipin_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DingDanLiPin liPin = getItem(position);
		try {
			// Without a style the gift cannot be reached, so the tile's image is hidden and the
			// title is left untouched.
			if (liPin.getLiPinKuanShi() != null) {
				// A single-gift order shows the title; with two or more gifts, the title keeps the
				// layout's visibility.
				if (getCount() == 1) {
					Log.e("看看数量多少", getCount() + "");
					viewHolder.textView_lipin_title.setVisibility(View.VISIBLE);
				}
				viewHolder.textView_lipin_title.setText(liPin.getLiPinKuanShi().getLiPin().getLiPinTitle());
				// The picture is read without a null check, so a missing picture throws into the
				// catch below and no image is requested.
				String picUrl = liPin.getLiPinKuanShi().getLiPin().getLiPinTuPian().getFileUrl(mContext);
				LoadImageUtils.displayImage(picUrl, viewHolder.icon);
			} else {
				viewHolder.icon.setVisibility(View.GONE);
			}

		} catch (Exception e) {

		}

		return convertView;
	}

	class ViewHolder {
		TextView textView_lipin_title;
		ImageView icon;
	}

}
