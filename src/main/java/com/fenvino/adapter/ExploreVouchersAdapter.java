/*
 * Supplies rows that each show one voucher image from a list of DiscoveryYouHuiQuan records. A row
 * is inflated only when no reusable view is passed in; its single ImageView is cached in a
 * ViewHolder kept as the view's tag and rebound on every call. Records with no voucher file get a
 * bundled thumbnail instead of a loaded picture.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvino.activity.LoadImageUtils;
import com.fenvino.activity.R;
import com.fenvino.bean.DiscoveryYouHuiQuan;

import java.util.ArrayList;

public class ExploreVouchersAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<DiscoveryYouHuiQuan> discoveryVoucherLists;

	

	public ExploreVouchersAdapter(Context context,
			ArrayList<DiscoveryYouHuiQuan> discoveryVouchers) {
		super();
		this.mContext = context;
		this.discoveryVoucherLists = discoveryVouchers;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return discoveryVoucherLists.size();
	}

	@Override
	public DiscoveryYouHuiQuan getItem(int position) {
		return discoveryVoucherLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids shift whenever the list changes order or
		// size.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.explore_vouchers_item, null);
			viewHolder = new ViewHolder();
			viewHolder.explore_ImageView_voucher = (ImageView) convertView.findViewById(R.id.explore_ImageView_voucher);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DiscoveryYouHuiQuan youHuiQuan = getItem(position);
		if (youHuiQuan.getYouHuiQuanFile() != null) {
			String picUrl = youHuiQuan.getYouHuiQuanFile().getFileUrl(mContext);
			LoadImageUtils.displayImage(picUrl, viewHolder.explore_ImageView_voucher);
		} else {
			// Setting the placeholder also replaces any image a recycled row still holds.
			viewHolder.explore_ImageView_voucher.setImageResource(R.drawable.pic_thumb);
		}

		return convertView;
	}
	
	class ViewHolder {
		ImageView explore_ImageView_voucher;
		
	}

}
