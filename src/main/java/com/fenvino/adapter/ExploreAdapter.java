/*
 * Binds a list of DiscoveryBanner records to rows that show a banner image and a like count, and
 * lets a tap on a row's support area raise that count. getView inflates a row once, keeps its
 * child views in a ViewHolder stored as the row's tag, and rebinds those cached views when the row
 * is reused. The constructor keeps the caller's list by reference, so the click handler changes
 * the same banner objects the adapter reads.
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
import com.fenvino.bean.DiscoveryBanner;

import java.util.ArrayList;

public class ExploreAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Assigned directly from the constructor argument; getView and the click handler both index
	 * into it by position.
	 */
	private ArrayList<DiscoveryBanner> disCoveryBanners;

	public ExploreAdapter(Context context,
			ArrayList<DiscoveryBanner> disCoveryBanners) {
		super();
		this.mContext = context;
		this.disCoveryBanners = disCoveryBanners;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return disCoveryBanners.size();
	}

	@Override
	public DiscoveryBanner getItem(int position) {
		return disCoveryBanners.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.explorebanner_item, null);
			viewHolder = new ViewHolder();
			viewHolder.exploreitem_relativelayout_support = (RelativeLayout) convertView.findViewById(R.id.exploreitem_relativelayout_support);
			viewHolder.imageview_ad1 = (ImageView) convertView.findViewById(R.id.imageview_ad1);
			viewHolder.imageview_gz1 = (ImageView) convertView.findViewById(R.id.imageview_gz1);
			viewHolder.textview_support_gz1 = (TextView) convertView.findViewById(R.id.textview_support_gz1);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Stored on every bind because rows are recycled; the click handler reads the index from
		// this tag, so a reused row acts on the banner it shows now.
		viewHolder.exploreitem_relativelayout_support.setTag(position);
		DiscoveryBanner discoveryBanner = getItem(position);
		
		// Banners without a file fall back to the bundled default image, which also replaces any
		// picture left over from a recycled row.
		if (discoveryBanner.getBannerFile() != null) {
			String picUrl = discoveryBanner.getBannerFile().getFileUrl(mContext);
			LoadImageUtils.displayImage(picUrl, viewHolder.imageview_ad1);
		} else {
			viewHolder.imageview_ad1.setImageResource(R.drawable.defaultbanner);
		}

		viewHolder.exploreitem_relativelayout_support.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: if the banner's zanTime is 4, the text shows 5 at once, the local value
				// becomes 5, and an increment of zanTime is recorded before update(mContext) is
				// called.
				int index = (Integer) v.getTag();
				// Searched within the tapped support layout's own subtree.
				TextView textView_support = (TextView) v.findViewById(R.id.textview_support_gz1);
				textView_support.setText(""+(disCoveryBanners.get(index).getZanTime()+1));
				disCoveryBanners.get(index).setZanTime(disCoveryBanners.get(index).getZanTime()+1);
				disCoveryBanners.get(index).increment("zanTime");
				disCoveryBanners.get(index).update(mContext);
			}
		});
		
		// Set on every bind, so reused rows always show this banner's own count.
		viewHolder.textview_support_gz1.setText(discoveryBanner.getZanTime().toString());
		
		return convertView;
	}
	
	class ViewHolder {
		RelativeLayout exploreitem_relativelayout_support;
		ImageView imageview_ad1;
		ImageView imageview_gz1;
		TextView textview_support_gz1;
	}

}
