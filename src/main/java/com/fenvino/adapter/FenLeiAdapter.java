/*
 * Feeds a list of LiPinClass category records into rows made of a picture and an optional title.
 * getView reuses rows through a ViewHolder tag and shows the title only when the record's show
 * flag is true. It loads the category image, or a default banner when there is none. addItemLast
 * appends to the same list the adapter reads.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.activity.LoadImageUtils;
import com.fenvino.activity.R;
import com.fenvino.image.ImageFetcher;
import com.fenvino.model.LiPinClass;

import java.util.ArrayList;
import java.util.List;

public class FenLeiAdapter extends BaseAdapter {

	ImageFetcher mImageFetcher;
	Context mContext;
	private ArrayList<LiPinClass> mInfos;

	public FenLeiAdapter(Context context, ImageFetcher fetcher, ArrayList<LiPinClass> mInfos) {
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LiPinClass item = mInfos.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.news_pic);
			holder.contentView = (TextView) convertView.findViewById(R.id.news_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset on each bind: full width, with height sized to the content, inside a FrameLayout.
		holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		
		// If reading the flag throws, the title keeps the visibility and text from the row's
		// previous binding.
		try {
			if (item.getIsShow()) {
				holder.contentView.setVisibility(View.VISIBLE);
				holder.contentView.setText(item.getFenLeiMingCheng());
			} else {
				holder.contentView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// 读取显示标记失败时忽略
		}

		if (item.getClassImage() != null) {
			String picUrl = item.getClassImage().getFileUrl(mContext);
			LoadImageUtils.displayImage(picUrl, holder.imageView);
		} else {
			holder.imageView.setImageResource(R.drawable.defaultbanner);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView contentView;
		TextView timeView;
	}

	/**
	 * Appends to the list shared with the caller. The list view will not show the new items until
	 * notifyDataSetChanged is called.
	 */
	public void addItemLast(List<LiPinClass> datas) {
		mInfos.addAll(datas);
	}

}
