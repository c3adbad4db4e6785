/*
 * Binds a shared list of GoodsCar entries to rows that show a LiPin's picture, titles, price,
 * style, colour and buy count. Each row's checkbox, count button and delete button become changes
 * on its GoodsCar. Every such change ends with a call to the priceChanged listener, so the host
 * can recompute its total from the same list. Each entry's isEditing flag decides whether its row
 * shows the price and count, or the count button and delete button. The listener must be set
 * through setOnCheckedChanged before any row is touched, because it is called without a null
 * check.
 */
package com.fenvino.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.listener.DeleteListener;

import com.fenvino.activity.LoadImageUtils;
import com.fenvino.activity.R;
import com.fenvino.bean.GoodsCar;
import com.fenvino.model.LiPin;
import com.fenvino.widget.GoodsCarCountButton;

import java.util.ArrayList;

public class GoodsCarAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference, not copied, so deletes here also remove the entry from the caller's list,
	 * and the caller must call notifyDataSetChanged after its own changes.
	 */
	private ArrayList<GoodsCar> goodsCarArrayList;
	private LayoutInflater inflater;
	/**
	 * Invoked after every check change, count change and successful delete.
	 */
	private priceChanged listener;

	public GoodsCarAdapter(Context mContext, ArrayList<GoodsCar> goodsCarArrayList) {
		super();
		this.mContext = mContext;
		this.goodsCarArrayList = goodsCarArrayList;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return goodsCarArrayList.size();
	}

	@Override
	public GoodsCar getItem(int position) {
		return goodsCarArrayList.get(position);
	}
	
	/**
	 * The row leaves the list only after the server delete succeeds. On failure the list and total
	 * stay as they were, and a position out of range (-1: no longer listed) does nothing.
	 */
	private void deleteItme(final int position){
		if (position < 0 || position >= goodsCarArrayList.size()) {
			return;
		}
		final GoodsCar goodsCar = goodsCarArrayList.get(position);
		goodsCar.delete(mContext, new DeleteListener() {
			
			@Override
			public void onSuccess() {
				// Removed by object rather than by index, so rows that shifted while the request
				// was out do not matter.
				goodsCarArrayList.remove(goodsCar);
				// The list is changed first so the listener totals without the deleted row; the
				// redraw comes last.
				listener.changePrice();
				notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(int arg0, String arg1) {
				
			}
		});
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift after a delete.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.goodscaradapter_item,null);
			viewHolder=new ViewHolder();
			viewHolder.cb = (CheckBox) convertView.findViewById(R.id.GoodsCarAdapter_CheckBox_select);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.GoodsCarAdapter_ImageView_goodsIcon);
			viewHolder.title=(TextView) convertView.findViewById(R.id.GoodsCarAdapter_TextView_title);
			viewHolder.price=(TextView) convertView.findViewById(R.id.GoodsCarAdapter_TextView_price);
			viewHolder.GoodsCarAdapter_TextView_kuanshi=(TextView) convertView.findViewById(R.id.GoodsCarAdapter_TextView_kuanshi);
			viewHolder.GoodsCarAdapter_TextView_color=(TextView) convertView.findViewById(R.id.GoodsCarAdapter_TextView_color);
			viewHolder.countButton = (GoodsCarCountButton) convertView.findViewById(R.id.GoodsCarAdapter_Count_Button);
			viewHolder.num = (TextView) convertView.findViewById(R.id.GoodsCarAdapter_TextView_num);
			viewHolder.detele = (TextView) convertView.findViewById(R.id.GoodsCarAdapter_tv_delete);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		final GoodsCar goodsCar = getItem(position);
		
		// Every GoodsCar must carry a LiPinKuanShi with a LiPin, as both are dereferenced without
		// checks.
		LiPin liPin = goodsCar.getLiPinKuanShi().getLiPin();
		if (liPin.getLiPinTuPian() != null) {
			String picUrl = liPin.getLiPinTuPian().getFileUrl(mContext);
			// Loaded again on every bind; this adapter keeps no url in the view's tag.
			LoadImageUtils.displayImage(picUrl, viewHolder.icon);
		} else {
			viewHolder.icon.setImageResource(R.drawable.defaultbanner);
		}
		
		// Title and subtitle are joined by CR LF so they show on two lines.
		viewHolder.title.setText(liPin.getLiPinTitle()+"\r\n"+liPin.getLiPinSubTitle());
		viewHolder.price.setText("￥"+liPin.getLiPinShouJia());
		
		// When not editing, the count shows as "×n"; when editing, the count button shows the same
		// value.
		viewHolder.num.setText("×"+goodsCar.getBuyNum());
		viewHolder.countButton.setCurrentNum(goodsCar.getBuyNum());
		viewHolder.GoodsCarAdapter_TextView_kuanshi.setText(goodsCar.getLiPinKuanShi().getLiPinKuanShi());
		viewHolder.GoodsCarAdapter_TextView_color.setText(goodsCar.getLiPinKuanShi().getLiPinYanSe());
		
		//设置数量的监听事件
		viewHolder.countButton.setListener(new GoodsCarCountButton.CountChangedListener() {
			
			@Override
			public void publishCount(int num) {
				// A new listener is set on each bind, so the button writes to the item now in the
				// row, and the count is stored before the total is redone.
				goodsCar.setBuyNum(num);
				listener.changePrice();
			}
		});
		
		//设置商品
		// The previous item's listener is dropped first, so a recycled row does not write this
		// item's state into it.
		viewHolder.cb.setOnCheckedChangeListener(null);
		// Both branches set the state, so a recycled row never keeps the previous item's check.
		if (goodsCar.isChecked()) {
			viewHolder.cb.setChecked(true);
		}else{
			viewHolder.cb.setChecked(false);
		}
		
		viewHolder.cb.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener () {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	
            	// Fires only for changes made after the state was restored above, because the
            	// setChecked calls ran with no listener attached.
            	goodsCar.setIsChecked(isChecked);
            	listener.changePrice();
            }
        });
		
		viewHolder.detele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(mContext)
				.setMessage("确认要删除该礼品吗？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The index is looked up when the user confirms, not taken from the bound
						// position, since earlier deletes may have shifted this entry.
						deleteItme(goodsCarArrayList.indexOf(goodsCar));
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create()
				.show();
				
			}
		});
		// Applied last on every bind so a recycled row takes this item's mode.
		changeView(goodsCar.isEditing(), viewHolder);
		return convertView;
	}
	
	/**
	 * Both branches set all four views, so a recycled row keeps no stale visibility from its last
	 * item.
	 */
	private void changeView(boolean isEditing,ViewHolder viewHolder){
		if (isEditing) {
			viewHolder.price.setVisibility(View.GONE);
			viewHolder.num.setVisibility(View.GONE);
			viewHolder.countButton.setVisibility(View.VISIBLE);
			viewHolder.detele.setVisibility(View.VISIBLE);
		}else{
			viewHolder.price.setVisibility(View.VISIBLE);
			viewHolder.num.setVisibility(View.VISIBLE);
			viewHolder.countButton.setVisibility(View.GONE);
			viewHolder.detele.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Holds one listener; a later call replaces the earlier one.
	 */
	public void setOnCheckedChanged(priceChanged listener){
		this.listener = listener;
	}
	/**
	 * Child views of one row, stored in the row's tag so findViewById runs only when a row is
	 * inflated.
	 */
	class ViewHolder{
		CheckBox cb;
		ImageView icon;
		TextView title;
		TextView price;
		TextView GoodsCarAdapter_TextView_kuanshi;
		TextView GoodsCarAdapter_TextView_color;
		GoodsCarCountButton countButton;
		TextView num;
		TextView detele;
	}
	/**
	 * Carries no data, so the receiver must read prices, counts and checked flags from the list it
	 * shares with this adapter.
	 */
	public interface priceChanged{
		public void changePrice();
	}
}
