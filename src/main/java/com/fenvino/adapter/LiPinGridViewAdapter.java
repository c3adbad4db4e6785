/*
 * Binds a shared list of LiPin into grid cells showing the picture, title, price and a collect
 * count formatted by Utils.getThousandAndWan. Cells are reused through a holder kept in each
 * view's tag.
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
import com.fenvino.util.Utils;

import java.util.ArrayList;

public class LiPinGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<LiPin> liPinList;
	private LayoutInflater inflater;
	public View.OnClickListener clickListener;

	public LiPinGridViewAdapter(Context mContext, ArrayList<LiPin> liPinList) {
		super();
		this.mContext = mContext;
		// Shared with the caller, not copied.
		this.liPinList = liPinList;
		this.inflater = LayoutInflater.from(mContext);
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
		return position;
	}
	
	public void setOnItemClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=new ViewHolder();
		if(convertView==null){
			convertView=inflater.inflate(R.layout.lipin_gridview_item,null);
			viewHolder.lipin_imageView = (ImageView) convertView.findViewById(R.id.lipin_imageView);
			viewHolder.lipin_textview_title=(TextView) convertView.findViewById(R.id.lipin_textview_title);
			viewHolder.lipin_textview_price=(TextView) convertView.findViewById(R.id.lipin_textview_price);
			viewHolder.lipin_textview_like=(TextView) convertView.findViewById(R.id.lipin_textview_like);
			viewHolder.lipin_imageview_like=(ImageView) convertView.findViewById(R.id.lipin_imageview_like);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		LiPin liPin = getItem(position);
		
		if (liPin.getLiPinTuPian()!=null) {
			String picUrl = liPin.getLiPinTuPian().getFileUrl(mContext);
			// Loaded on every bind; there is no url tag check here, so a recycled cell requests
			// its picture again.
			LoadImageUtils.displayImage(picUrl, viewHolder.lipin_imageView);
		}else{
			viewHolder.lipin_imageView.setImageResource(R.drawable.defaultbanner);
		}
		
		viewHolder.lipin_textview_title.setText(liPin.getLiPinTitle());
		// Two spaces follow the currency sign in this layout's price.
		viewHolder.lipin_textview_price.setText("￥  "+liPin.getLiPinShouJia());
		try{
			// intValue on a null count throws, and the catch then shows "0"; the catch also covers
			// any exception thrown by the formatter.
			viewHolder.lipin_textview_like.setText(Utils.getThousandAndWan(liPin.getLiPinShouCangTime().intValue()));
		}catch(Exception e){
			viewHolder.lipin_textview_like.setText("0");
		}
		 
		return convertView;
	}

	/**
	 * Filled once for each inflated cell and reused through its tag.
	 */
	class ViewHolder {
		ImageView lipin_imageView,lipin_imageview_like;
		TextView lipin_textview_title,lipin_textview_price,lipin_textview_like;
	}
}
