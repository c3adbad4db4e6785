/*
 * Lists the cart entries being paid for, as GoodsCar items shown in orderlipin_item rows with
 * style, bought quantity, selling price, title and picture. The showKuanShi flag is fixed at
 * construction and decides whether the style line is hidden in every row. getView reuses rows
 * through a ViewHolder tag and does all binding inside one try block. Style and gift data come
 * through each entry's LiPinKuanShi and its LiPin.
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
import com.fenvino.bean.GoodsCar;

import java.util.ArrayList;

/**
 * 
 * 功能 ：订单支付界面中的礼品列表
 * 
 */
public class OrderPayLiPinAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<GoodsCar> goodsList = null;
	private Context mContext = null;
	/**
	 * Boxed flag unboxed inside getView's try block; false hides the style text on every row.
	 */
	private Boolean showKuanShi;

	public OrderPayLiPinAdapter(Context context, ArrayList<GoodsCar> goodsList, Boolean showKuanShi) {
		mContext = context;
		this.goodsList = goodsList;
		inflater = LayoutInflater.from(context);
		this.showKuanShi = showKuanShi;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public GoodsCar getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.orderlipin_item, null);
			viewHolder = new ViewHolder();
			viewHolder.orderdetail_tv_kuanshi = (TextView) convertView.findViewById(R.id.orderdetail_tv_kuanshi);
			viewHolder.orderdetail_item_img = (ImageView) convertView.findViewById(R.id.orderdetail_item_img);
			viewHolder.orderdetail_tv_lipintitle = (TextView) convertView.findViewById(R.id.orderdetail_tv_lipintitle);
			viewHolder.orderdetail_tv_lipinnum = (TextView) convertView.findViewById(R.id.orderdetail_tv_lipinnum);
			viewHolder.orderdetail_tv_lipinprice = (TextView) convertView.findViewById(R.id.orderdetail_tv_lipinprice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The entry comes from the same list that getCount sizes, so position must be within it.
		GoodsCar goodsCar = getItem(position);
		try {
			// The style text is set before the visibility check, so it is filled even on rows
			// where it is then hidden.
			viewHolder.orderdetail_tv_kuanshi
					.setText(goodsCar.getLiPinKuanShi().getLiPinYanSe() + " " + goodsCar.getLiPinKuanShi().getLiPinKuanShi());
			// Only ever hides the style text; when the flag is true, the visibility comes from the
			// layout.
			if (!showKuanShi) {
				viewHolder.orderdetail_tv_kuanshi.setVisibility(View.GONE);
			}
			// The bought quantity, not an order quantity, is shown; 2 becomes "*2".
			viewHolder.orderdetail_tv_lipinnum.setText("*" + goodsCar.getBuyNum());
			viewHolder.orderdetail_tv_lipinprice.setText("￥" + goodsCar.getLiPinKuanShi().getLiPin().getLiPinShouJia());
			viewHolder.orderdetail_tv_lipintitle.setText(goodsCar.getLiPinKuanShi().getLiPin().getLiPinTitle());
			// A gift with no picture gets the default drawable so the recycled row drops its
			// previous image.
			if (goodsCar.getLiPinKuanShi().getLiPin().getLiPinTuPian() != null) {
				String picUrl = goodsCar.getLiPinKuanShi().getLiPin().getLiPinTuPian().getFileUrl(mContext);
				LoadImageUtils.displayImage(picUrl, viewHolder.orderdetail_item_img);
			} else {
				viewHolder.orderdetail_item_img.setImageResource(R.drawable.defaultbanner);
			}
		} catch (Exception e) {

		}
		return convertView;
	}

	class ViewHolder {
		TextView orderdetail_tv_lipintitle, orderdetail_tv_lipinnum, orderdetail_tv_lipinprice;
		ImageView orderdetail_item_img;
		TextView orderdetail_tv_kuanshi;
	}

}
