/*
 * Shows a list of strings, one per row, in the single TextView of the supportfuwu_item layout.
 * getView inflates a row only when no recycled view is passed, and keeps its TextView in a
 * ViewHolder tag, so reused rows only get new text.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvino.activity.R;

import java.util.ArrayList;

public class SupportFuWuAdapter extends BaseAdapter {

	/**
	 * Kept by reference, not copied, so getCount and getItem follow the caller's list.
	 */
	private ArrayList<String> fuWuList;
	private Context mContext;
	private LayoutInflater inflater;

	public SupportFuWuAdapter(Context context, ArrayList<String> fuWuList) {
		mContext = context;
		this.fuWuList = fuWuList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return fuWuList.size();
	}

	@Override
	public String getItem(int position) {
		return fuWuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.supportfuwu_item, null);
			viewHolder = new ViewHolder();
			viewHolder.supportfuwu_textview_support = (TextView) convertView
					.findViewById(R.id.supportfuwu_textview_support);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getItem returns the string at this index; it is set on every call so a reused row drops
		// its old text.
		String fuwuContent = getItem(position);
		viewHolder.supportfuwu_textview_support.setText(fuwuContent);
		return convertView;
	}

	class ViewHolder {
		TextView supportfuwu_textview_support;
	}
}
