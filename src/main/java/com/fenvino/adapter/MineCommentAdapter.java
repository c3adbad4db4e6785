/*
 * Binds each PingLun comment from a caller-owned list to a row showing the title of its LiPin, the
 * comment text and the creation time. Rows are recycled through a holder kept in the view's tag.
 * No listeners or server calls are involved, so getView only reads from the list.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.activity.R;
import com.fenvino.bean.PingLun;

import java.util.ArrayList;

public class MineCommentAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Held by reference and never changed here; the caller updates it and notifies the adapter.
	 */
	private ArrayList<PingLun> commentsList;

	public MineCommentAdapter(Context context, ArrayList<PingLun> commentsList) {
		this.mContext = context;
		this.commentsList = commentsList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return commentsList.size();
	}

	@Override
	public PingLun getItem(int position) {
		return commentsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A fresh row looks up its five child views once and stores them in the tag; recycled rows
		// read them back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mine_comment_item, null);
			viewHolder = new ViewHolder();
			viewHolder.HistoryAdapter_ImageView_icon = (ImageView) convertView
					.findViewById(R.id.HistoryAdapter_ImageView_icon);
			viewHolder.HistoryAdapter_TextView_title = (TextView) convertView
					.findViewById(R.id.HistoryAdapter_TextView_title);
			viewHolder.HistoryAdapter_TextView_comment = (TextView) convertView
					.findViewById(R.id.HistoryAdapter_TextView_comment);
			viewHolder.HistoryAdapter_TextView_time = (TextView) convertView
					.findViewById(R.id.HistoryAdapter_TextView_time);
			viewHolder.HistoryAdapter_TextView_price = (TextView) convertView
					.findViewById(R.id.HistoryAdapter_TextView_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 取此item
		PingLun pinglun = getItem(position);
		viewHolder.HistoryAdapter_ImageView_icon = (ImageView) convertView
				.findViewById(R.id.HistoryAdapter_ImageView_icon);
		// getPingLunLiPin must be non-null for every comment, since the title is read from it
		// without a check.
		viewHolder.HistoryAdapter_TextView_title.setText(pinglun
				.getPingLunLiPin().getLiPinTitle());
		viewHolder.HistoryAdapter_TextView_comment.setText(pinglun
				.getPingLunNeiRong());
		// Shows the creation-time string exactly as getCreatedAt returns it, with no formatting.
		viewHolder.HistoryAdapter_TextView_time
				.setText(pinglun.getCreatedAt());
		return convertView;
	}

	class ViewHolder {
		ImageView HistoryAdapter_ImageView_icon;
		TextView HistoryAdapter_TextView_title;
		TextView HistoryAdapter_TextView_comment;
		TextView HistoryAdapter_TextView_time;
		TextView HistoryAdapter_TextView_price;
	}
}
