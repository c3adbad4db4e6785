/*
 * Binds a list of PingLun reviews to comment_list_item rows, each showing the reviewed gift's
 * title, the review text, its creation time, a star rating and a picture. getView reuses recycled
 * rows through a ViewHolder kept in the row's tag, then fills every field from the review at that
 * position. Tapping the picture opens PortraitShowActivity with the picture's URL. The adapter
 * keeps the caller's list rather than a copy, so getCount and getItem always read its current
 * contents.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenvino.activity.LoadImageUtils;
import com.fenvino.activity.PortraitShowActivity;
import com.fenvino.activity.R;
import com.fenvino.bean.PingLun;

import java.util.ArrayList;

/**
 * 
 * @info 用来展示我所评论过的礼品，还要显示评论星级与评论内容等
 */
public class MyCommentsListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Holds the list passed to the constructor by reference; changes the caller makes appear once
	 * the list view asks the adapter again.
	 */
	private ArrayList<PingLun> pingLunLists = null;
	private Context mContext = null;

	public MyCommentsListAdapter(Context context, ArrayList<PingLun> pingLuns) {
		mContext = context;
		this.pingLunLists = pingLuns;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return pingLunLists.size();
	}

	@Override
	public PingLun getItem(int position) {
		return pingLunLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it names a slot and not a particular review, and it
		// moves if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		// With no recycled row, one is inflated and its child views are looked up once and cached
		// in a ViewHolder set as the tag, so later reuse skips findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.CommentsListAdapter_ImageView_icon = (ImageView) convertView
					.findViewById(R.id.CommentsListAdapter_ImageView_icon);
			viewHolder.CommentsListAdapter_TextView_commenterName = (TextView) convertView
					.findViewById(R.id.CommentsListAdapter_TextView_commenterName);
			viewHolder.CommentsListAdapter_TextView_commenterDes = (TextView) convertView
					.findViewById(R.id.CommentsListAdapter_TextView_commenterDes);
			viewHolder.CommentsListAdapter_TextView_buyTime = (TextView) convertView
					.findViewById(R.id.CommentsListAdapter_TextView_buyTime);
			viewHolder.CommentsListAdapter_RatingBar_commenterDegree = (RatingBar) convertView
					.findViewById(R.id.CommentsListAdapter_RatingBar_commenterDegree);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row carries the ViewHolder stored when it was first inflated here.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PingLun pingLun = pingLunLists.get(position);
		// All binding runs in one try block, so an exception such as a null gift from
		// getPingLunLiPin stops binding at that step and the row is returned with only the fields
		// set so far.
		try {
			viewHolder.CommentsListAdapter_TextView_commenterName.setText(pingLun
					.getPingLunLiPin().getLiPinTitle());
			viewHolder.CommentsListAdapter_TextView_commenterDes.setText(pingLun
					.getPingLunNeiRong());
			viewHolder.CommentsListAdapter_TextView_buyTime.setText(pingLun.getCreatedAt());
			viewHolder.CommentsListAdapter_RatingBar_commenterDegree.setRating(pingLun
					.getPingLunXingji());
			// The default drawable is set explicitly for reviews without a picture, so a recycled
			// row does not keep the image of the review it showed before.
			if (pingLun.getPingLunTuPian() != null) {
				String picUrl = pingLun.getPingLunTuPian().getFileUrl(mContext);
				LoadImageUtils.displayImage(picUrl, viewHolder.CommentsListAdapter_ImageView_icon);
			} else {
				viewHolder.CommentsListAdapter_ImageView_icon.setImageResource(R.drawable.defaultbanner);
			}
			// A new listener is set on each bind, replacing the one the recycled row had; it
			// captures the final pingLun of this position, so a tap acts on the review shown now.
			viewHolder.CommentsListAdapter_ImageView_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping does nothing when the review has no picture; otherwise the picture URL
					// is passed under KEY_Portrait.
					if (pingLun.getPingLunTuPian() != null) {
						String picUrl = pingLun.getPingLunTuPian()
								.getFileUrl(mContext);
						Intent intent = new Intent(mContext, PortraitShowActivity.class);
						intent.putExtra(PortraitShowActivity.KEY_Portrait, picUrl);
						mContext.startActivity(intent);
					}
				}
			});
		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Caches the row's child views found at inflation; each field is named after its layout id.
	 */
	class ViewHolder {
		ImageView CommentsListAdapter_ImageView_icon;
		TextView CommentsListAdapter_TextView_commenterName;
		TextView CommentsListAdapter_TextView_commenterDes;
		TextView CommentsListAdapter_TextView_buyTime;
		RatingBar CommentsListAdapter_RatingBar_commenterDegree;
	}

}
