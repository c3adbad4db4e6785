package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvino.activity.R;

import java.util.ArrayList;

/**
 * Shows local pictures. Each item is a drawable resource id passed to setImageResource, not a url.
 */
public class ImageShowAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Integer> imageShowsLists;
	private LayoutInflater inflater;

	public ImageShowAdapter(Context mContext, ArrayList<Integer> imageShowsLists) {
		super();
		this.mContext = mContext;
		this.imageShowsLists = imageShowsLists;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return imageShowsLists.size();
	}

	@Override
	public Integer getItem(int position) {
		return imageShowsLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.lipin_detail_imageadapter,null);
			viewHolder=new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageview_ad1);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		Integer imageResourceId = getItem(position);
		// The Integer is unboxed here, so a null entry throws. Each id must be a valid drawable.
		viewHolder.icon.setImageResource(imageResourceId);
		
		return convertView;
	}

	class ViewHolder {
		ImageView icon;

	}
}
