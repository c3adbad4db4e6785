/*
 * Fills grid cells from LiPinBean items, setting each cell's image from the item's icon resource
 * id and its text from the item's name. The index_grid_item view is inflated only when no recycled
 * view is passed, and its image and text views are cached in a ViewHolder stored as the tag.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.activity.R;
import com.fenvino.model.LiPinBean;

import java.util.ArrayList;

public class TiaoLiMianAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<LiPinBean> liPinBeanList;
	private LayoutInflater inflater;

	public TiaoLiMianAdapter(Context context, ArrayList<LiPinBean> liPinBeanList) {
		mContext = context;
		this.liPinBeanList = liPinBeanList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return liPinBeanList.size();
	}

	@Override
	public LiPinBean getItem(int position) {
		return liPinBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.index_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.TiaoLiMianAdapter_ImageView_Itemimg);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.TiaoLiMianAdapter_TextView_Itemname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		LiPinBean goods = getItem(position);
		// icon holds a drawable resource id, not a URL; both fields are written on each bind so a
		// reused cell shows the current item.
		viewHolder.icon.setImageResource(goods.icon);
		viewHolder.title.setText(goods.name);
		return convertView;
	}

	class ViewHolder {
		Button add;
		Button subtracture;
		Button count;
		ImageView icon;
		CheckBox cb;
		TextView title;
		TextView price;

	}
}
