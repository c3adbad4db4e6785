/*
 * Binds a list of LiPin items to search result rows, each showing an image, a title, a selling
 * price, a struck-through market price, a crowd price, a sales count and a collect count. getView
 * inflates copylipin_adapter only for a new row and keeps its views in a ViewHolder on the row's
 * tag, then fills them from the item at that position. Tapping the icon container raises the
 * item's collect count by one on screen and in the list, then asks the model to increment the
 * field and update itself. The adapter keeps the list passed in and reads it on every call.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvino.activity.LoadImageUtils;
import com.fenvino.activity.R;
import com.fenvino.model.LiPin;

import java.util.ArrayList;

public class LiPinSearchAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<LiPin> liPinList;
	private LayoutInflater inflater;
	public OnClickListener clickListener;

	public LiPinSearchAdapter(Context context, ArrayList<LiPin> liPinList) {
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

	public void setOnItemClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call, and for a recycled row it is swapped for the one
		// stored on the tag.
		ViewHolder viewHolder = new ViewHolder();

		if (convertView == null) {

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
		final LiPin liPin = getItem(position);
		viewHolder.ForYouCollectAdapter_TextView_xiaoliang.setText("销量:"
				+ liPin.getGouMaiCiShu());
		// The listener is set again on each bind, so the captured position always matches the item
		// this row now shows.
		viewHolder.ForYouCollectAdapter_ImageView_icon
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count view is looked up inside the clicked container, not taken from the
				// holder.
				TextView textView=(TextView) v.findViewById(R.id.textview_support_gz1);
				// A null count is shown as "0", so it is taken as 0 here too.
				if (liPinList.get(position).getLiPinShouCangTime() == null) {
					liPinList.get(position).setLiPinShouCangTime(0);
				}
				// Example: a stored count of 4 shows 5 and is then stored as 5, because the text
				// is set before the list item changes and both read the old value plus one.
				textView.setText(Integer.toString(liPinList.get(position).getLiPinShouCangTime()
						.intValue() + 1));
				liPinList.get(position).setLiPinShouCangTime(
						liPinList.get(position).getLiPinShouCangTime()
								.intValue() + 1);
				// The lines above change only the in-memory value; increment names the field for
				// the model to raise, and update sends the change using the context.
				liPinList.get(position).increment("liPinShouCangTime");
				liPinList.get(position).update(mContext);
			}
		});
		viewHolder.ForYouCollectAdapter_TextView_zhongBangPrice
				.setText("众帮价:￥" + liPin.getLiPinZhongChouJia());
		viewHolder.ForYouCollectAdapter_TextView_shiChangPrice.setText("￥"
				+ liPin.getLiPinShiChangJia());
		// This is set on every bind because the paint belongs to the reused TextView.
		viewHolder.ForYouCollectAdapter_TextView_shiChangPrice.getPaint()
				.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		if (liPin.getLiPinTuPian() != null) {
			String url = liPin.getLiPinTuPian().getFileUrl(mContext);
			LoadImageUtils.displayImage(url, viewHolder.icon);
			// Tags the image view with the URL it was last asked to show.
			viewHolder.icon.setTag(url);
		} else {
			viewHolder.icon.setImageResource(R.drawable.defaultbanner);
		}
		viewHolder.title.setText(liPin.getLiPinTitle());
		viewHolder.price.setText("￥" + liPin.getLiPinShouJia());
		// toString on a null count throws, and the catch turns that into the text 0.
		try {
			viewHolder.collectNumber.setText(liPin.getLiPinShouCangTime()
					.toString());
		} catch (Exception e) {
			viewHolder.collectNumber.setText("0");
		}
		return convertView;
	}

	/**
	 * Holds the row's views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView icon;
		TextView title;
		TextView price;
		TextView collectNumber;
		RelativeLayout ForYouCollectAdapter_ImageView_icon;
		TextView ForYouCollectAdapter_TextView_zhongBangPrice, ForYouCollectAdapter_TextView_shiChangPrice,
				ForYouCollectAdapter_TextView_xiaoliang;
	}

}
