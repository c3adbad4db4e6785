/*
 * Binds a shared list of LiPin into rows showing a picture, title, price, a struck-through market
 * price, a labelled price, a formatted sales count and a collect count. Tapping a row's icon area
 * adds one to that LiPin's collect count, on screen and in the object, marks the field for
 * increment and saves it with update. The image view's tag holds the url it last loaded, so a
 * recycled row reloads only when the url changes.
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
import com.fenvino.model.LiPin;
import com.fenvino.util.Utils;

import java.util.ArrayList;

public class LiPinAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<LiPin> liPinList;
	private LayoutInflater inflater;
	public View.OnClickListener clickListener;

	public LiPinAdapter(Context mContext, ArrayList<LiPin> liPinList) {
		super();
		this.mContext = mContext;
		// Kept by reference, so the caller's edits show after notifyDataSetChanged.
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
		
		LiPin liPin = getItem(position);
		// The sales count goes through Utils.getThousandAndWan, while the collect count below is
		// shown as a plain number.
		viewHolder.ForYouCollectAdapter_TextView_xiaoliang.setText("销量:"+Utils.getThousandAndWan(liPin.getGouMaiCiShu()));
		// Replaced on each bind; the tap reads the list at the captured position, so it affects
		// whatever item is there at click time.
		viewHolder.ForYouCollectAdapter_ImageView_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Searched for inside the tapped layout, so the count view must be its child.
				TextView text  = (TextView) v.findViewById(R.id.textview_support_gz1);
				// A null count is shown as "0", so it is taken as 0 here too.
				if (liPinList.get(position).getLiPinShouCangTime()==null) {
					liPinList.get(position).setLiPinShouCangTime(0);
				}
				// A stored 9 shows "10": the int sum is computed before it is joined to the empty
				// string, and the local value is then set to 10.
				text.setText(liPinList.get(position).getLiPinShouCangTime()+1+"");
				liPinList.get(position).setLiPinShouCangTime(liPinList.get(position).getLiPinShouCangTime()+1);
				liPinList.get(position).increment("liPinShouCangTime");
				liPinList.get(position).update(mContext);
			}
		});
		viewHolder.ForYouCollectAdapter_TextView_zhongBangPrice.setText("众帮价:￥"+liPin.getLiPinZhongChouJia());
		viewHolder.ForYouCollectAdapter_TextView_shiChangPrice.setText("￥"+liPin.getLiPinShiChangJia());
		// Applied on every bind, since recycled rows are meant to show this style too.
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
			// With the tag cleared, the next item that has a picture always loads it.
			viewHolder.icon.setTag(null);
		}
		
		
		viewHolder.title.setText(liPin.getLiPinTitle());
		viewHolder.price.setText("￥"+liPin.getLiPinShouJia());
		// A null collect count throws on toString and is shown as "0".
		try{
			viewHolder.collectNumber.setText(liPin.getLiPinShouCangTime().toString());
		}catch(Exception e){
			viewHolder.collectNumber.setText("0");
		}
		 
		return convertView;
	}

	/**
	 * Views are looked up once for each inflated row and then reached through its tag.
	 */
	class ViewHolder {
		ImageView icon;
		RelativeLayout ForYouCollectAdapter_ImageView_icon;
		TextView title,price,collectNumber,ForYouCollectAdapter_TextView_shiChangPrice,ForYouCollectAdapter_TextView_zhongBangPrice,ForYouCollectAdapter_TextView_xiaoliang;
	}
}
