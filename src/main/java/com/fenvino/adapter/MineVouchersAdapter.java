/*
 * Binds the user's coupons (YouHuiQuan) to list rows showing source, amount, description, number
 * and validity period. A single ImageView serves as the status badge. Three checks run in order
 * (crowdfunding success, expired, used), each later match replacing the earlier image, and the
 * badge is hidden only when none of them matches. The header colour is set only from the
 * crowdfunding flag. If either date cannot be read or parsed, the period text falls back to a
 * fixed string.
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

import com.fenvino.activity.R;
import com.fenvino.bean.YouHuiQuan;
import com.fenvino.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 优惠券列表的adapter
 */
public class MineVouchersAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list is held by reference; changes show only after notifyDataSetChanged.
	 */
	private ArrayList<YouHuiQuan> youHuiQuanLists;
	private LayoutInflater inflater;

	public MineVouchersAdapter(Context context, ArrayList<YouHuiQuan> youHuiQuanLists) {
		mContext = context;
		this.youHuiQuanLists = youHuiQuanLists;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return youHuiQuanLists.size();
	}

	@Override
	public YouHuiQuan getItem(int position) {
		return youHuiQuanLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.minevouchers_item, null);
			viewHolder = new ViewHolder();
			viewHolder.layoutUp = (RelativeLayout) convertView.findViewById(R.id.MineVouchersAdapter_LinearLayout_up);
			viewHolder.name = (TextView) convertView.findViewById(R.id.MineVouchersAdapter_TextView_name);
			viewHolder.price = (TextView) convertView.findViewById(R.id.MineVouchersAdapter_TextView_price);
			viewHolder.time = (TextView) convertView.findViewById(R.id.MineVouchersAdapter_TextView_time);
			viewHolder.toprice = (TextView) convertView.findViewById(R.id.MineVouchersAdapter_TextView_toprice);
			viewHolder.number = (TextView) convertView.findViewById(R.id.MineVouchersAdapter_TextView_number);
			viewHolder.MineVouchersAdapter_ImageView_zhongChouIsOK = (ImageView) convertView
					.findViewById(R.id.MineVouchersAdapter_ImageView_zhongChouIsOK);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final YouHuiQuan youHuiQuan = getItem(position);
		// These flags carry earlier badge decisions forward, so a later check that does not match
		// does not hide a badge an earlier check showed.
		boolean isZhongChouOkJuedge = false;
		boolean isYiGuoQiJuedge = false;
		// A null crowdfunding flag matches neither this check nor the next one and leaves the
		// header colour and badge as they were.
		if (youHuiQuan.getYouHuiQuanZhongChouIsOK() != null && youHuiQuan.getYouHuiQuanZhongChouIsOK()) {
			viewHolder.MineVouchersAdapter_ImageView_zhongChouIsOK.setVisibility(View.VISIBLE);
			viewHolder.MineVouchersAdapter_ImageView_zhongChouIsOK.setBackgroundResource(R.drawable.youhuiquan_zhongchouisok);
			isZhongChouOkJuedge = true;
			viewHolder.layoutUp.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
		}
		if (youHuiQuan.getYouHuiQuanZhongChouIsOK() != null && (!youHuiQuan.getYouHuiQuanZhongChouIsOK())) {
			viewHolder.layoutUp.setBackgroundColor(0xff764ba5);
			viewHolder.MineVouchersAdapter_ImageView_zhongChouIsOK.setVisibility(View.GONE);

		}
		// Expiry is a string comparison: an end date whose text sorts before today's text from
		// DateUtil.date2String counts as expired. This relies on both texts using a format whose
		// text order matches date order.
		if (youHuiQuan.getYouHuiQuanEndTime().getDate().compareTo(DateUtil.date2String(new Date())) < 0) {
			isYiGuoQiJuedge = true;
			viewHolder.MineVouchersAdapter_ImageView_zhongChouIsOK.setVisibility(View.VISIBLE);
			viewHolder.MineVouchersAdapter_ImageView_zhongChouIsOK.setBackgroundResource(R.drawable.icon_yiguoqi);

		} else {
			if (!isZhongChouOkJuedge) {
				viewHolder.MineVouchersAdapter_ImageView_zhongChouIsOK.setVisibility(View.GONE);
			}
		}
		// The used check runs last, so its icon replaces the others; an expired coupon that was
		// also used shows icon_yishiyong.
		if (youHuiQuan.getYouHuiQuanStatus().equals("已使用")) {
			viewHolder.MineVouchersAdapter_ImageView_zhongChouIsOK.setVisibility(View.VISIBLE);
			viewHolder.MineVouchersAdapter_ImageView_zhongChouIsOK.setBackgroundResource(R.drawable.icon_yishiyong);

		} else {
			// For example, a crowdfunding-success coupon that is neither expired nor used keeps
			// youhuiquan_zhongchouisok visible here.
			if (!isZhongChouOkJuedge && !isYiGuoQiJuedge) {
				viewHolder.MineVouchersAdapter_ImageView_zhongChouIsOK.setVisibility(View.GONE);
			}

		}

		viewHolder.name.setText("优惠券来源:" + youHuiQuan.getYouHuiQuanSource());
		// The amount is shown as stored, without the division by 100.0 used for order prices.
		viewHolder.price.setText("￥" + youHuiQuan.getYouHuiQuanJinE());
		viewHolder.toprice.setText(youHuiQuan.getYouHuiQuanIntro());
		viewHolder.number.setText("优惠券编号:" + youHuiQuan.getYouHuiQuanNum());
		try {
			// Each stored date text is parsed with string2Date, shown as a day with
			// date2StringDay, and the two days are joined by "至".
			viewHolder.time.setText(DateUtil.date2StringDay(DateUtil.string2Date(youHuiQuan.getYouHuiQuanStartTime().getDate()))
					+ "至" + DateUtil.date2StringDay(DateUtil.string2Date(youHuiQuan.getYouHuiQuanEndTime().getDate())));
		} catch (Exception e) {
			viewHolder.time.setText("永久有效");
		}
		return convertView;
	}

	class ViewHolder {
		RelativeLayout layoutUp;
		TextView name, price, time, toprice, number;
		ImageView MineVouchersAdapter_ImageView_zhongChouIsOK;
	}

}
