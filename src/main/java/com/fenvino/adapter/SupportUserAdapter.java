/*
 * Binds ZhongChouCanYu records to rows that show the record's user's avatar and nickname, its
 * message text, its creation time and an amount formatted by Utils.doubleFormatValue. Row views
 * are inflated once per recycled view and found through a ViewHolder stored as the tag. Each bind
 * then sets every field, so no value from an earlier row stays on screen.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvino.activity.LoadImageUtils;
import com.fenvino.activity.R;
import com.fenvino.bean.ZhongChouCanYu;
import com.fenvino.util.Utils;
import com.fenvino.widget.RoundAngleImageView;

import java.util.ArrayList;

public class SupportUserAdapter extends BaseAdapter {

	/**
	 * Held by reference, so edits to the caller's list change the count and the rows.
	 */
	private ArrayList<ZhongChouCanYu> zhongChouCanYuLists;
	private LayoutInflater inflater;
	private Context mContext;

	public SupportUserAdapter(Context context, ArrayList<ZhongChouCanYu> zhongChouCanYuLists) {
		mContext = context;
		this.zhongChouCanYuLists = zhongChouCanYuLists;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return zhongChouCanYuLists.size();
	}

	@Override
	public ZhongChouCanYu getItem(int position) {
		return zhongChouCanYuLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.supportuser_item, null);
			viewHolder = new ViewHolder();
			viewHolder.supportuser_textview_usernickname = (TextView) convertView
					.findViewById(R.id.supportuser_textview_usernickname);
			viewHolder.supportuser_imageview_imageview = (RoundAngleImageView) convertView
					.findViewById(R.id.supportuser_imageview_imageview);
			viewHolder.supportuser_textview_jine = (TextView) convertView
					.findViewById(R.id.supportuser_textview_jine);
			viewHolder.supportuser_textview_tips = (TextView) convertView
					.findViewById(R.id.supportuser_textview_tips);
			viewHolder.supportuser_textview_time = (TextView) convertView
					.findViewById(R.id.supportuser_textview_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ZhongChouCanYu zhongChouCanYu = getItem(position);
		// getZhongChouUser() is dereferenced with no check, so each record is expected to carry a
		// user. A user with no avatar gets the pic_thumb drawable, so a reused row does not keep
		// another user's picture.
		if (zhongChouCanYu.getZhongChouUser().getAvatar() != null) {
			String picUrl = zhongChouCanYu.getZhongChouUser().getAvatar()
					.getFileUrl(mContext);
			// Unlike ShouCangAdapter, no URL tag is kept, so the load is requested on every bind.
			LoadImageUtils.displayImage(picUrl,
					viewHolder.supportuser_imageview_imageview);
		}else{
			viewHolder.supportuser_imageview_imageview.setImageResource(R.drawable.pic_thumb);
		}
		// With no nickname the text is cleared, so a reused row does not keep what it showed
		// before.
		if (zhongChouCanYu.getZhongChouUser().getNickname() != null) {
			viewHolder.supportuser_textview_usernickname.setText(zhongChouCanYu
					.getZhongChouUser().getNickname() + "：");
		} else {
			viewHolder.supportuser_textview_usernickname.setText("");
		}
		viewHolder.supportuser_textview_tips.setText(zhongChouCanYu.getZhongChouLiuYan());
		// getCreatedAt() is shown exactly as returned, with no formatting here.
		viewHolder.supportuser_textview_time.setText(zhongChouCanYu.getCreatedAt());
		// The amount goes through Utils.doubleFormatValue before the unit suffix is appended; the
		// rounding and layout of the number are decided in Utils.
		viewHolder.supportuser_textview_jine.setText(Utils
				.doubleFormatValue(zhongChouCanYu.getZhongChouZhiChiJinE())
				+ "元");
		return convertView;
	}

	class ViewHolder {
		TextView supportuser_textview_usernickname;
		RoundAngleImageView supportuser_imageview_imageview;
		TextView supportuser_textview_jine;
		TextView supportuser_textview_tips;
		TextView supportuser_textview_time;
	}
}
