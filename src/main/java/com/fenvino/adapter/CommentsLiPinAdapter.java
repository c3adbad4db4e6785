/*
 * Adapts a list of DingDanLiPin order items to rows that show each item's gift title and picture;
 * tapping the picture opens it full size in PortraitShowActivity. getView reuses a recycled row
 * through its ViewHolder tag and binds the current item. It then attaches a new click listener
 * that holds that row's own item. The list passed in is kept as the same reference, so the count
 * and items follow later changes to it once the list view is refreshed.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.activity.LoadImageUtils;
import com.fenvino.activity.PortraitShowActivity;
import com.fenvino.activity.R;
import com.fenvino.bean.DingDanLiPin;

import java.util.ArrayList;

public class CommentsLiPinAdapter extends BaseAdapter
{

	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Holds the last item bound by getView and is overwritten on every call, so a click handler
	 * must not read it.
	 */
	private DingDanLiPin goods;
	private ArrayList<DingDanLiPin> goodsList;
	
	public CommentsLiPinAdapter(Context context, ArrayList<DingDanLiPin> goodsList)
	{
		this.mContext = context;
		this.goodsList = goodsList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public DingDanLiPin getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// A new row is inflated only here; a recycled row already carries its ViewHolder as a tag.
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.comment_lipin_item, null);
			viewHolder = new ViewHolder();
			viewHolder.CommentOrderActivity_ImageView_goodsIcon = (ImageView) convertView.findViewById(R.id.CommentOrderActivity_ImageView_goodsIcon);
			viewHolder.CommentOrderActivity_TextView_goodsTitle = (TextView) convertView.findViewById(R.id.CommentOrderActivity_TextView_goodsTitle);
			viewHolder.CommentOrderActivity_TextView_Comment = (TextView) convertView.findViewById(R.id.CommentOrderActivity_TextView_Comment);
			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder) convertView.getTag();

		goods = getItem(position);
		// the row's own item, so clicks don't use the last bound one
		final DingDanLiPin rowGoods = goods;
		
		// An exception anywhere in the getter chain ends binding for this row early, but the view
		// is still returned and the click listener is still attached.
		try
		{
			// Without a style, only the picture is reset to the default banner; this branch does
			// not set the title text.
			if(goods.getLiPinKuanShi()!=null)
			{
				viewHolder.CommentOrderActivity_TextView_goodsTitle.setText(goods.getLiPinKuanShi().getLiPin().getLiPinTitle());
				String picUrl = goods.getLiPinKuanShi().getLiPin().getLiPinTuPian().getFileUrl(mContext);
				LoadImageUtils.displayImage(picUrl, viewHolder.CommentOrderActivity_ImageView_goodsIcon);
			}
			else
			{
				viewHolder.CommentOrderActivity_ImageView_goodsIcon.setImageResource(R.drawable.defaultbanner);
			}
		}
		catch (Exception e)
		{
		}
		
		// Each bind creates a fresh listener, replacing the one left by the row's previous item.
		viewHolder.CommentOrderActivity_ImageView_goodsIcon.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The viewer only opens when the item has a style whose gift has a picture.
				if(rowGoods.getLiPinKuanShi()!=null&&rowGoods.getLiPinKuanShi().getLiPin().getLiPinTuPian()!=null)
				{
					String picUrl = rowGoods.getLiPinKuanShi().getLiPin().getLiPinTuPian().getFileUrl(mContext);
					Intent intent = new Intent(mContext,PortraitShowActivity.class);
					intent.putExtra(PortraitShowActivity.KEY_Portrait, picUrl);
					mContext.startActivity(intent);
				}
				
			}
		});
		return convertView;
	}

	class ViewHolder
	{
		ImageView CommentOrderActivity_ImageView_goodsIcon;
		TextView CommentOrderActivity_TextView_goodsTitle;
		TextView CommentOrderActivity_TextView_Comment;
		
	}
}
