/*
 * Shows HelpCenter entries as rows that carry only their title text, reusing recycled rows through
 * a one-field holder kept in each row's tag.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvino.activity.R;
import com.fenvino.bean.HelpCenter;

import java.util.ArrayList;

public class HelpCenterAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HelpCenter> centersList;
	private LayoutInflater inflater;

	public HelpCenterAdapter(Context mContext, ArrayList<HelpCenter> centersList) {
		super();
		this.mContext = mContext;
		// Shared with the caller, not copied; the caller's changes appear after
		// notifyDataSetChanged.
		this.centersList = centersList;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return centersList.size();
	}

	@Override
	public HelpCenter getItem(int position) {
		return centersList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.helpcenter_item,null);
			viewHolder=new ViewHolder();
			viewHolder.helpcenter_tv_title=(TextView) convertView.findViewById(R.id.helpcenter_tv_title);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		HelpCenter center = getItem(position);
		// Only the title is bound; no other HelpCenter field reaches the row.
		viewHolder.helpcenter_tv_title.setText(center.getBangZhuTitle());
		return convertView;
	}
	/**
	 * Caches the title view so findViewById runs once for each inflated row.
	 */
	class ViewHolder{
		TextView helpcenter_tv_title;
	}
}
