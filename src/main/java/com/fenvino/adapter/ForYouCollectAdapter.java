/*
 * Renders a list of LiPin gift records as collection rows with a picture, title, price and collect
 * count. Each row's four views are found once, cached in a ViewHolder set as the row's tag, and
 * refilled from getItem(position) on every call to getView. Gifts without a picture show the
 * default banner drawable.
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
import com.fenvino.model.LiPin;

import java.util.ArrayList;

public class ForYouCollectAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<LiPin> liPinList;

	public ForYouCollectAdapter(Context context, ArrayList<LiPin> list) {
		super();
		this.mContext = context;
		this.liPinList = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return liPinList.size();
	}

	@Override
	public LiPin getItem(int position) {
		return liPinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.foryoucollect_item, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.ForYouCollectAdapter_ImageView_icon);
			viewHolder.title = (TextView) convertView.findViewById(R.id.ForYouCollectAdapter_TextView_title);
			viewHolder.price = (TextView) convertView.findViewById(R.id.ForYouCollectAdapter_TextView_price);
			viewHolder.collectNumber = (TextView) convertView.findViewById(R.id.ForYouCollectAdapter_TextView_collectNumber);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			
		LiPin collect = getItem(position);
			// Every view is filled on each call, so reused rows never show the previous gift's
			// data.
			if (collect.getLiPinTuPian() != null) {
				String picUrl = collect.getLiPinTuPian().getFileUrl(mContext);
				LoadImageUtils.displayImage(picUrl, viewHolder.icon);
			} else {
				viewHolder.icon.setImageResource(R.drawable.defaultbanner);
			}
			viewHolder.title.setText(collect.getLiPinTitle());
			// The price is prefixed with a ￥ sign, so a price of 99 shows as ￥99.
			viewHolder.price.setText("￥" + collect.getLiPinShouJia());
			// The collect count is shown as its plain text form, so a count of 12 shows as 12.
			viewHolder.collectNumber.setText(collect.getLiPinShouCangTime().toString());
		
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView title;
		TextView collectNumber;
		TextView price;
	}

}
