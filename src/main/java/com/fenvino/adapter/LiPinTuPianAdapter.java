/*
 * Shows one image per LiPinTuPian entry, inflating lipin_detail_imageadapter for new rows and
 * reusing the ViewHolder stored on recycled ones. An entry with an image file loads its URL into
 * the row's ImageView, and an entry without one hides that view.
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
import com.fenvino.bean.LiPinTuPian;
import com.fenvino.image.ImageFetcher;

import java.util.ArrayList;

public class LiPinTuPianAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<LiPinTuPian> liPinList;
	private LayoutInflater inflater;
	ImageFetcher mImgFetcher;

	public LiPinTuPianAdapter(Context context, ArrayList<LiPinTuPian> liPinList, ImageFetcher imageFetcher) {
		this.mContext = context;
		this.liPinList = liPinList;
		inflater = LayoutInflater.from(context);
		this.mImgFetcher = imageFetcher;
	}

	@Override
	public int getCount() {
		return liPinList.size();
	}

	@Override
	public LiPinTuPian getItem(int position) {
		return liPinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row gets a holder; a recycled row already carries its holder in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lipin_detail_imageadapter, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageview_ad1);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		LiPinTuPian liPin=getItem(position);
		if(liPin.getLiPinImageFile()!=null){
			String url = liPin.getLiPinImageFile().getFileUrl(mContext);
			// a recycled row may have been hidden before
			viewHolder.icon.setVisibility(View.VISIBLE);
			LoadImageUtils.displayImage(url, viewHolder.icon);
		}else{
			// GONE rather than INVISIBLE, so a row with no image takes no space.
			viewHolder.icon.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
	}

}
