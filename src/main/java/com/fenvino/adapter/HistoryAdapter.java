/*
 * Shows browse history by binding each BrowseRecord's LiPin into the same row layout that
 * LiPinAdapter uses: picture, title, prices, sales count and collect count. Tapping the icon area
 * adds one to the collect count, both on screen and on the LiPin, then saves the LiPin with
 * update. A url kept in the image view's tag stops a recycled row from reloading a picture it
 * already shows.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvino.activity.LoadImageUtils;
import com.fenvino.activity.R;
import com.fenvino.bean.BrowseRecord;
import com.fenvino.model.LiPin;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<BrowseRecord> browseRecordList;
	private LayoutInflater inflater;

	public HistoryAdapter(Context mContext, ArrayList<BrowseRecord> browseRecordList) {
		super();
		this.mContext = mContext;
		this.browseRecordList = browseRecordList;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return browseRecordList.size();
	}

	@Override
	public BrowseRecord getItem(int postion) {
		return browseRecordList.get(postion);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This fresh holder is used only for new rows; a recycled row swaps in the holder from its
		// tag.
		ViewHolder viewHolder=new ViewHolder();
		if(convertView==null){
			convertView=inflater.inflate(R.layout.copylipin_adapter,null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageview_ad1);
			viewHolder.title=(TextView) convertView.findViewById(R.id.ForYouCollectAdapter_TextView_title);
			viewHolder.price=(TextView) convertView.findViewById(R.id.ForYouCollectAdapter_TextView_price);
			viewHolder.collectNumber=(TextView) convertView.findViewById(R.id.textview_support_gz1);
			viewHolder.ForYouCollectAdapter_ImageView_icon=(RelativeLayout) convertView.findViewById(R.id.ForYouCollectAdapter_ImageView_icon);
			viewHolder.ForYouCollectAdapter_TextView_zhongBangPrice=(TextView) convertView.findViewById(R.id.ForYouCollectAdapter_TextView_zhongBangPrice);
			viewHolder.ForYouCollectAdapter_TextView_shiChangPrice=(TextView) convertView.findViewById(R.id.ForYouCollectAdapter_TextView_shiChangPrice);
			viewHolder.ForYouCollectAdapter_TextView_xiaoliang=(TextView) convertView.findViewById(R.id.ForYouCollectAdapter_TextView_xiaoliang);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		BrowseRecord record = browseRecordList.get(position);
		// Every record must hold a LiPin, because it is dereferenced without a check.
		LiPin liPin = record.getBrowseLiPin();
		// The sales count is shown exactly as returned, with no number formatting.
		viewHolder.ForYouCollectAdapter_TextView_xiaoliang.setText("销量:"+liPin.getGouMaiCiShu());
		// A new listener on each bind replaces the previous item's listener; at tap time it
		// reaches the record through the captured position, so it acts on whatever sits at that
		// index then.
		viewHolder.ForYouCollectAdapter_ImageView_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Searched for inside the tapped layout, so the count view must be a child of it.
				TextView collectNumber  = (TextView) v.findViewById(R.id.textview_support_gz1);
				// A null count is shown as "0", so it is taken as 0 here too.
				if (browseRecordList.get(position).getBrowseLiPin().getLiPinShouCangTime()==null) {
					browseRecordList.get(position).getBrowseLiPin().setLiPinShouCangTime(0);
				}
				// Integer addition runs before the string join, so a stored 4 shows "5"; the local
				// value then becomes 5 before the field is marked for increment and saved.
				collectNumber.setText(browseRecordList.get(position).getBrowseLiPin().getLiPinShouCangTime()+1+"");
				browseRecordList.get(position).getBrowseLiPin().setLiPinShouCangTime(browseRecordList.get(position).getBrowseLiPin().getLiPinShouCangTime()+1);
				browseRecordList.get(position).getBrowseLiPin().increment("liPinShouCangTime");
				browseRecordList.get(position).getBrowseLiPin().update(mContext);
			}
		});
		viewHolder.ForYouCollectAdapter_TextView_zhongBangPrice.setText("众帮价:￥"+liPin.getLiPinZhongChouJia());
		viewHolder.ForYouCollectAdapter_TextView_shiChangPrice.setText("￥"+liPin.getLiPinShiChangJia());
		// Draws the market price struck through; this is set again on every bind.
		viewHolder.ForYouCollectAdapter_TextView_shiChangPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		// the tag holds the url of the image shown, so recycled views reload only when it changes
		if (liPin.getLiPinTuPian()!=null) {
			String picUrl = liPin.getLiPinTuPian().getFileUrl(mContext);
			if (viewHolder.icon.getTag()==null || !viewHolder.icon.getTag().equals(picUrl)) {
				LoadImageUtils.displayImage(picUrl, viewHolder.icon);
				viewHolder.icon.setTag(picUrl);
			}
		}else{
			viewHolder.icon.setImageResource(R.drawable.defaultbanner);
			// Clearing the tag means the next item with a picture always loads it into this view.
			viewHolder.icon.setTag(null);
		}
		
		
		viewHolder.title.setText(liPin.getLiPinTitle());
		viewHolder.price.setText("￥"+liPin.getLiPinShouJia());
		// The catch turns a null count, whose toString throws, into "0".
		try{
			viewHolder.collectNumber.setText(liPin.getLiPinShouCangTime().toString());
		}catch(Exception e){
			viewHolder.collectNumber.setText("0");
		}
		 
		return convertView;
	}

	/**
	 * Filled only when a row is inflated, then reused through the row's tag.
	 */
	class ViewHolder {
		ImageView icon;
		RelativeLayout ForYouCollectAdapter_ImageView_icon;
		TextView title,price,collectNumber,ForYouCollectAdapter_TextView_shiChangPrice,ForYouCollectAdapter_TextView_zhongBangPrice,ForYouCollectAdapter_TextView_xiaoliang;
	}
}
