/*
 * Binds a list of ShouCang entries to list rows, each row showing the LiPin item the entry holds:
 * its picture, title, selling, crowd and market prices, purchase count and a collected count.
 * getView inflates the row layout only when no recycled view is passed, and keeps the child views
 * in a ViewHolder stored as the view's tag, so later calls only rebind data. Tapping the row's
 * RelativeLayout raises that item's count by one, both on screen and in the LiPin object, then
 * calls increment and update(mContext) on that object.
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
import com.fenvino.bean.ShouCang;
import com.fenvino.model.LiPin;

import java.util.ArrayList;

public class ShouCangAdapter extends BaseAdapter {

	/**
	 * The list is held by reference, not copied, so the caller's later edits to it change what
	 * getCount and getView see.
	 */
	private ArrayList<ShouCang> shouCangList;
	private LayoutInflater inflater;
	private Context mContext;
	
	public ShouCangAdapter(Context context, ArrayList<ShouCang> shouCangList) {
		mContext = context;
		this.shouCangList = shouCangList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return shouCangList.size();
	}

	@Override
	public ShouCang getItem(int position) {
		return shouCangList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row that is already built swaps this holder for the one in its tag; the new holder is
		// only filled and kept when convertView is null.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			// Inflated with a null parent, so the layout root's layout parameters are not resolved
			// against the list.
			convertView = inflater.inflate(R.layout.copylipin_adapter, null);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.imageview_ad1);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.ForYouCollectAdapter_TextView_title);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.ForYouCollectAdapter_TextView_price);
			viewHolder.collectNumber = (TextView) convertView
					.findViewById(R.id.textview_support_gz1);
			viewHolder.ForYouCollectAdapter_ImageView_icon = (RelativeLayout) convertView
					.findViewById(R.id.ForYouCollectAdapter_ImageView_icon);
			viewHolder.ForYouCollectAdapter_TextView_zhongBangPrice = (TextView) convertView
					.findViewById(R.id.ForYouCollectAdapter_TextView_zhongBangPrice);
			viewHolder.ForYouCollectAdapter_TextView_shiChangPrice = (TextView) convertView
					.findViewById(R.id.ForYouCollectAdapter_TextView_shiChangPrice);
			viewHolder.ForYouCollectAdapter_TextView_xiaoliang = (TextView) convertView
					.findViewById(R.id.ForYouCollectAdapter_TextView_xiaoliang);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field below is set on each call, because a reused view still shows the previous
		// row's values.
		LiPin liPin = shouCangList.get(position).getShouCangLiPin();

		viewHolder.ForYouCollectAdapter_TextView_xiaoliang.setText("销量:"+ liPin.getGouMaiCiShu());
		
		// A new listener is set on each bind so it captures this call's position. Example: with a
		// count of 5 the row shows 6 and the object holds 6; a null count becomes 0, so the row
		// shows 1 and the object holds 1.
		viewHolder.ForYouCollectAdapter_ImageView_icon
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TextView tv = (TextView) v
								.findViewById(R.id.textview_support_gz1);
						// A null saved count is shown as "0", so it is taken as 0 here too.
						if (shouCangList.get(position).getShouCangLiPin()
								.getLiPinShouCangTime() == null) {
							shouCangList.get(position).getShouCangLiPin()
									.setLiPinShouCangTime(0);
						}
						tv.setText((shouCangList.get(position)
								.getShouCangLiPin().getLiPinShouCangTime() + 1)
								+ "");
						shouCangList.get(position).getShouCangLiPin()
								.setLiPinShouCangTime(shouCangList.get(position)
										.getShouCangLiPin().getLiPinShouCangTime() + 1);
						shouCangList.get(position).getShouCangLiPin()
								.increment("liPinShouCangTime");
						shouCangList.get(position).getShouCangLiPin()
								.update(mContext);
					}

				});
		viewHolder.ForYouCollectAdapter_TextView_zhongBangPrice
				.setText("众帮价:￥" + liPin.getLiPinZhongChouJia());
		viewHolder.ForYouCollectAdapter_TextView_shiChangPrice
				.setText("￥" + liPin.getLiPinShiChangJia());
		// setFlags sets the price paint's flags to the strike-through flag, so the market price is
		// drawn crossed out.
		viewHolder.ForYouCollectAdapter_TextView_shiChangPrice.getPaint()
				.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		// The tag holds the URL shown, so a reused row loads only a picture it does not show yet.
		// Rows with no picture get the default image and no tag.
		if (liPin.getLiPinTuPian() == null
				|| !liPin.getLiPinTuPian().getFileUrl(mContext).equals(viewHolder.icon.getTag())) {
			if (liPin.getLiPinTuPian() != null) {
				String picUrl = liPin.getLiPinTuPian().getFileUrl(mContext);
				LoadImageUtils.displayImage(picUrl, viewHolder.icon);
				viewHolder.icon.setTag(picUrl);
			} else {
				viewHolder.icon.setImageResource(R.drawable.defaultbanner);
				viewHolder.icon.setTag(null);
			}
		}
		viewHolder.title.setText(liPin.getLiPinTitle());
		viewHolder.price.setText("￥" + liPin.getLiPinShouJia());
		// toString throws on a null count, and the catch shows 0 instead.
		try {
			viewHolder.collectNumber.setText(liPin.getLiPinShouCangTime().toString());
		} catch (Exception e) {
			viewHolder.collectNumber.setText("0");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView title;
		TextView price;
		TextView collectNumber;
		RelativeLayout ForYouCollectAdapter_ImageView_icon;
		TextView ForYouCollectAdapter_TextView_zhongBangPrice;
		TextView ForYouCollectAdapter_TextView_shiChangPrice;
		TextView ForYouCollectAdapter_TextView_xiaoliang;
	}
}
