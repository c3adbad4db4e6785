/*
 * Adapts a list of PingLun reviews to rows. Each row shows the reviewer's nickname passed through
 * Utils.getEntropyPhoneNumber, the review text, its creation time, a star rating and an optional
 * picture. Rows are recycled through a ViewHolder tag. Each bind captures its own review as a
 * final local, so a tap on the picture opens the right image in PortraitShowActivity. All binding
 * sits in one try block whose exceptions are swallowed, so the row view is still returned.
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
import com.fenvino.util.Utils;

import java.util.ArrayList;

public class CommentsListAdapter extends BaseAdapter
{

	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<PingLun> pingLunLists;
	
	public CommentsListAdapter(Context context, ArrayList<PingLun> pingLunLists)
	{
		this.mContext = context;
		this.pingLunLists = pingLunLists;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.comment_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.CommentsListAdapter_ImageView_icon = (ImageView) convertView.findViewById(R.id.CommentsListAdapter_ImageView_icon);
			viewHolder.CommentsListAdapter_TextView_commenterName = (TextView) convertView.findViewById(R.id.CommentsListAdapter_TextView_commenterName);
			viewHolder.CommentsListAdapter_TextView_commenterDes = (TextView) convertView.findViewById(R.id.CommentsListAdapter_TextView_commenterDes);
			viewHolder.CommentsListAdapter_TextView_buyTime = (TextView) convertView.findViewById(R.id.CommentsListAdapter_TextView_buyTime);
			viewHolder.CommentsListAdapter_RatingBar_commenterDegree = (RatingBar) convertView.findViewById(R.id.CommentsListAdapter_RatingBar_commenterDegree);
			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder) convertView.getTag();

		// The click listener captures this final local and is replaced on each bind, so a tap
		// always uses the review last bound to that row.
		final PingLun pingLun = pingLunLists.get(position);
		
		try
		{
			// This is set before the getters below, so the listener is attached even if one of
			// them throws.
			viewHolder.CommentsListAdapter_ImageView_icon.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// A tap on a review without a picture does nothing, matching the default
					// banner shown for it.
					if(pingLun.getPingLunTuPian()!=null)
					{
						String picUrl = pingLun.getPingLunTuPian().getFileUrl(mContext);
						Intent intent = new Intent(mContext,PortraitShowActivity.class);
						intent.putExtra(PortraitShowActivity.KEY_Portrait, picUrl);
						mContext.startActivity(intent);
					}
					
				}
			});
			// A null review user throws here, which skips the text, time, rating and picture set
			// after this line.
			viewHolder.CommentsListAdapter_TextView_commenterName.setText(Utils.getEntropyPhoneNumber(pingLun.getPingLunUser().getNickname()));
			viewHolder.CommentsListAdapter_TextView_commenterDes.setText(pingLun.getPingLunNeiRong());
			viewHolder.CommentsListAdapter_TextView_buyTime.setText(pingLun.getCreatedAt());
			// The star count from getPingLunXingji goes straight to the bar with no scaling.
			viewHolder.CommentsListAdapter_RatingBar_commenterDegree.setRating(pingLun.getPingLunXingji());
			if(pingLun.getPingLunTuPian()!=null)
			{
				String picUrl = pingLun.getPingLunTuPian().getFileUrl(mContext);
				LoadImageUtils.displayImage(picUrl, viewHolder.CommentsListAdapter_ImageView_icon);
			}
			else
			{
				// Shown when the review has no picture.
				viewHolder.CommentsListAdapter_ImageView_icon.setImageResource(R.drawable.defaultbanner);
			}
		}
		catch (Exception e)
		{
		}
		
		return convertView;
	}

	class ViewHolder
	{
		ImageView CommentsListAdapter_ImageView_icon;
		TextView CommentsListAdapter_TextView_commenterName;
		TextView CommentsListAdapter_TextView_commenterDes;
		TextView CommentsListAdapter_TextView_buyTime;
		RatingBar CommentsListAdapter_RatingBar_commenterDegree;
	}
}
