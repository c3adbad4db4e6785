/*
 * Adapts a list of ZhongChouCanYu records to rows showing each supporter's avatar, the nickname
 * with 支持 on a second line, and the amount given in yuan. getView recycles rows through a
 * ViewHolder tag and sets all three views on every bind, so no value from a row's earlier item is
 * left behind.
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

public class CopyOfSupportUserAdapter extends BaseAdapter
{

	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<ZhongChouCanYu> zhongChouCanYuLists;
	
	public CopyOfSupportUserAdapter(Context context, ArrayList<ZhongChouCanYu> zhongChouCanYuLists)
	{
		this.mContext = context;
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
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.supportuser_item, null);
			viewHolder = new ViewHolder();
			viewHolder.supportuser_textview_support = (TextView) convertView.findViewById(R.id.supportuser_textview_support);
			viewHolder.supportuser_imageview_imageview = (RoundAngleImageView) convertView.findViewById(R.id.supportuser_imageview_imageview);
			viewHolder.supportuser_textview_jine = (TextView) convertView.findViewById(R.id.supportuser_textview_jine);
			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder) convertView.getTag();

		// getZhongChouUser is read for each field below, so every record must carry its user.
		ZhongChouCanYu zhongChouCanYu = getItem(position);
		
		// Without an avatar file the pic_thumb drawable is shown, which also clears the image a
		// recycled row held.
		if(zhongChouCanYu.getZhongChouUser().getAvatar()!=null)
		{
			String picUrl = zhongChouCanYu.getZhongChouUser().getAvatar().getFileUrl(mContext);
			LoadImageUtils.displayImage(picUrl, viewHolder.supportuser_imageview_imageview);
		}
		else
		{
			viewHolder.supportuser_imageview_imageview.setImageResource(R.drawable.pic_thumb);
		}
		// With a null nickname only "支持" is shown, so a recycled view does not keep what it held
		// before.
		if(zhongChouCanYu.getZhongChouUser().getNickname()!=null)
			viewHolder.supportuser_textview_support.setText(zhongChouCanYu.getZhongChouUser().getNickname()+"\n支持");
		else
			viewHolder.supportuser_textview_support.setText("支持");
		// The amount passes through Utils.doubleFormatValue, and 元 is appended as the unit.
		viewHolder.supportuser_textview_jine.setText(Utils.doubleFormatValue(zhongChouCanYu.getZhongChouZhiChiJinE())+"元");
		
		return convertView;
	}

	class ViewHolder
	{
		TextView supportuser_textview_support;
		RoundAngleImageView supportuser_imageview_imageview;
		TextView supportuser_textview_jine;
		
	}
}
