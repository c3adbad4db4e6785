/*
 * Adapts a list of LiPin gifts to rows showing a picture, the title, the price after the yuan
 * sign, a favourite count, and a mark for items whose source is 自营. Tapping the
 * ForYouCollectAdapter_ImageView_icon container raises that gift's favourite count on screen and
 * in the list, then sends an increment to the server. Rows are recycled through a ViewHolder tag.
 * Each bind installs a new click listener tied to the row's position.
 */
package com.fenvino.adapter;

import android.content.Context;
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

import java.util.ArrayList;

public class CopyOfLiPinAdapter extends BaseAdapter
{

	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<LiPin> liPinList;
	public View.OnClickListener clickListener;
	
	public CopyOfLiPinAdapter(Context context, ArrayList<LiPin> liPinList)
	{
		this.mContext = context;
		this.liPinList = liPinList;
		inflater = LayoutInflater.from(context);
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
	public void setOnItemClickListener(View.OnClickListener clickListener) 
	{
		this.clickListener = clickListener; 
	} 
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A holder is built on every call, but a recycled row replaces it with its tagged one, so
		// only new rows use this instance.
		ViewHolder viewHolder = new ViewHolder();
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.copylipin_adapter, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageview_ad1);
			viewHolder.title = (TextView) convertView.findViewById(R.id.ForYouCollectAdapter_TextView_title);
			viewHolder.price = (TextView) convertView.findViewById(R.id.ForYouCollectAdapter_TextView_price);
			viewHolder.collectNumber = (TextView) convertView.findViewById(R.id.textview_support_gz1);
			viewHolder.ziying = (ImageView) convertView.findViewById(R.id.iv_mark_zy);
			viewHolder.lipin_relativelayout_touming = (RelativeLayout) convertView.findViewById(R.id.lipin_relativelayout_touming);
			viewHolder.ForYouCollectAdapter_ImageView_icon = (RelativeLayout) convertView.findViewById(R.id.ForYouCollectAdapter_ImageView_icon);
			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder) convertView.getTag();
		
		LiPin liPin = getItem(position);
		
		viewHolder.lipin_relativelayout_touming.setAlpha(5);
		// a click adds one to the favourite count, shown and saved on the server
		viewHolder.ForYouCollectAdapter_ImageView_icon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
        		// The search covers only the tapped container and its descendants, so the count
        		// text must sit inside it to be found.
        		TextView textview_support_gz1 = (TextView) v.findViewById(R.id.textview_support_gz1);
        		// A null count is shown as "0", so it is taken as 0 here too.
        		if(liPinList.get(position).getLiPinShouCangTime()==null)
        		{
        			liPinList.get(position).setLiPinShouCangTime(0);
        		}
        		// Example: a stored count of 4 shows 5, and the list item is set to 5 at once,
        		// without waiting for the server.
        		textview_support_gz1.setText((liPinList.get(position).getLiPinShouCangTime()+1)+"");
        		liPinList.get(position).setLiPinShouCangTime(liPinList.get(position).getLiPinShouCangTime()+1);
        		// increment marks the liPinShouCangTime column to grow by one on the server, and
        		// update sends that change.
        		liPinList.get(position).increment("liPinShouCangTime");
        		liPinList.get(position).update(mContext);
			}
		});

		if(liPin.getLiPinTuPian()!=null)
		{
			String picUrl = liPin.getLiPinTuPian().getFileUrl(mContext);
			LoadImageUtils.displayImage(picUrl, viewHolder.icon);
		}
		else
		{
			viewHolder.icon.setImageResource(R.drawable.defaultbanner);
		}
		
		// Only a source exactly equal to 自营 shows the mark; any other value hides it but keeps its
		// space, because INVISIBLE is used rather than GONE.
		if(liPin.getLiPinLaiYuan().equals("自营"))
		{
			viewHolder.ziying.setVisibility(View.VISIBLE);
			viewHolder.ziying.setImageResource(R.drawable.mark_zy);
		}
		else
			viewHolder.ziying.setVisibility(View.INVISIBLE);
		
		viewHolder.title.setText(liPin.getLiPinTitle());
		viewHolder.price.setText("￥"+liPin.getLiPinShouJia());
		// A null count makes toString throw, and the catch shows 0 instead, the same value the
		// click handler starts from.
		try
		{
			viewHolder.collectNumber.setText(liPin.getLiPinShouCangTime().toString());
		}
		catch (Exception e)
		{
			viewHolder.collectNumber.setText("0");
		}
		
		return convertView;
	}

	class ViewHolder
	{
		ImageView icon;
		TextView title;
		TextView price;
		TextView collectNumber;
		ImageView ziying;
		RelativeLayout lipin_relativelayout_touming;
		RelativeLayout ForYouCollectAdapter_ImageView_icon;
	}
}
