/*
 * Shows LiPinSubClass subcategory records as rows holding a name and a picture. getView builds a
 * row only when there is no view to reuse and keeps its two child views in a ViewHolder tag. It
 * always rewrites both views, so a recycled row shows nothing from its previous item. Missing
 * images fall back to the default banner drawable.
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
import com.fenvino.image.ImageFetcher;
import com.fenvino.model.LiPinSubClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类子项适配器
 */
public class FenLeiSubAdapter extends BaseAdapter {

	ImageFetcher mImageFetcher;
	Context mContext;
	private ArrayList<LiPinSubClass> mInfos;

	public FenLeiSubAdapter(Context context, ImageFetcher fetcher, ArrayList<LiPinSubClass> mInfos) {
		super();
		this.mContext = context;
		this.mInfos = mInfos;
		mImageFetcher = fetcher;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0, so ids here do not identify items.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LiPinSubClass item = mInfos.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fenlei_subitem, null);
			holder = new ViewHolder();
			holder.fenlei_subitem_imageview = (ImageView) convertView.findViewById(R.id.fenlei_subitem_imageview);
			holder.fenlei_subitem_textview = (TextView) convertView.findViewById(R.id.fenlei_subitem_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.fenlei_subitem_textview.setText(item.getFenLeiMingCheng());
		if (item.getClassImage() != null) {
			String picUrl = item.getClassImage().getFileUrl(mContext);
			LoadImageUtils.displayImage(picUrl, holder.fenlei_subitem_imageview);
		} else {
			holder.fenlei_subitem_imageview.setImageResource(R.drawable.defaultbanner);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView fenlei_subitem_imageview;
		TextView fenlei_subitem_textview;
	}

	/**
	 * Adds the records to the end of the list passed to the constructor. getCount grows at once,
	 * but the list view needs notifyDataSetChanged to redraw.
	 */
	public void addItemLast(List<LiPinSubClass> datas) {
		mInfos.addAll(datas);
	}

}
