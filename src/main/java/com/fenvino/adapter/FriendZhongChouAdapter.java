/*
 * Fills rows for a list of ZhongChou crowdfunding campaigns: gift picture, starter's avatar and
 * name, declaration text, target amount, a status badge and a percent-raised bar. Rows are reused
 * through a ViewHolder tag. Each bind also starts an asynchronous Bmob query for ZhongChouCanYu
 * records that link this campaign to the current user. A result can only reveal the participation
 * marker, and only while the marker's tag still holds the same campaign. The status badge is
 * chosen from the amounts and the status text, and then one percent value feeds both the label and
 * the progress bar.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.activity.LoadImageUtils;
import com.fenvino.activity.R;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.ZhongChou;
import com.fenvino.bean.ZhongChouCanYu;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FriendZhongChouAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<ZhongChou> zhongChouLists;
	
	

	public FriendZhongChouAdapter(Context context,
			ArrayList<ZhongChou> zhongChouLists) {
		super();
		this.mContext = context;
		this.zhongChouLists = zhongChouLists;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return zhongChouLists.size();
	}

	@Override
	public ZhongChou getItem(int position) {
		return zhongChouLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_zhongchou_item, null);
			viewHolder = new ViewHolder();
			viewHolder.MineZhongChouAdapter_TextView_percentStr = (TextView) convertView.findViewById(R.id.MineZhongChouAdapter_TextView_percentStr);
			viewHolder.MineZhongChouAdapter_ImageView_JinXingZhong = (ImageView) convertView.findViewById(R.id.MineZhongChouAdapter_ImageView_JinXingZhong);
			viewHolder.MineZhongChouAdapter_ImageView_img01 = (ImageView) convertView.findViewById(R.id.MineZhongChouAdapter_ImageView_img01);
			viewHolder.MineZhongChouAdapter_TextView_percentPb = (ProgressBar) convertView.findViewById(R.id.MineZhongChouAdapter_TextView_percentPb);
			viewHolder.MineZhongChouAdapter_TextView_title = (TextView) convertView.findViewById(R.id.MineZhongChouAdapter_TextView_title);
			viewHolder.MineZhongChouAdapter_TextView_originator = (TextView) convertView.findViewById(R.id.MineZhongChouAdapter_TextView_originator);
			viewHolder.MineZhongChouAdapter_TextView_price = (TextView) convertView.findViewById(R.id.MineZhongChouAdapter_TextView_price);
			viewHolder.FriendZhongChou_ImageView_portrait = (ImageView) convertView.findViewById(R.id.FriendZhongChou_ImageView_portrait);
			viewHolder.FriendZhongChou_TextView_xuanyan = (TextView) convertView.findViewById(R.id.FriendZhongChou_TextView_xuanyan);
			viewHolder.FriendZhongChou_ImageView_isCanYu = (ImageView) convertView.findViewById(R.id.FriendZhongChou_ImageView_isCanYu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The gift picture is reached through the campaign's style to its gift; without one, the
		// default banner is shown.
		final ZhongChou zhongChou = getItem(position);
		if (zhongChou.getZhongChouLiPinKuanShi().getLiPin()
				.getLiPinTuPian() != null) {
			String picUrl = zhongChou.getZhongChouLiPinKuanShi().getLiPin()
					.getLiPinTuPian().getFileUrl(mContext);
			LoadImageUtils.displayImage(picUrl,
					viewHolder.MineZhongChouAdapter_ImageView_img01);
		} else {
			viewHolder.MineZhongChouAdapter_ImageView_img01
					.setImageResource(R.drawable.defaultbanner);
		}
		// The starter's avatar falls back to the default user icon when absent.
		if (zhongChou.getZhongChouFaQiRen().getAvatar() != null) {
			String picUrl = zhongChou.getZhongChouFaQiRen().getAvatar().getFileUrl(mContext);
			LoadImageUtils.displayImage(picUrl, viewHolder.FriendZhongChou_ImageView_portrait);
		} else {
			viewHolder.FriendZhongChou_ImageView_portrait.setImageResource(R.drawable.user_default_icon);
		}
		viewHolder.FriendZhongChou_TextView_xuanyan.setText(zhongChou.getZhongChouXuanYan());
		//判断是否已参与
		BmobQuery<ZhongChouCanYu> query = new BmobQuery<ZhongChouCanYu>();
		// Both conditions must match: this campaign object and the user currently signed in.
		query.addWhereEqualTo("zhongChou", zhongChou);
		query.addWhereEqualTo("ZhongChouUser", LiPinUser.getCurrentUser(mContext));
		final ViewHolder holder = viewHolder;
		// Hidden first so a reused row never keeps the marker from the campaign it showed before;
		// the tag lets the callback check that the row still belongs to this campaign.
		holder.FriendZhongChou_ImageView_isCanYu.setVisibility(View.GONE);
		holder.FriendZhongChou_ImageView_isCanYu.setTag(zhongChou);
		query.findObjects(mContext, new FindListener<ZhongChouCanYu>() {
			@Override
			public void onSuccess(List<ZhongChouCanYu> object) {
				
				// The marker is shown only if the holder is still bound to this campaign.
				if (object.size() > 0 && holder.FriendZhongChou_ImageView_isCanYu.getTag() == zhongChou) {
					holder.FriendZhongChou_ImageView_isCanYu.setVisibility(View.VISIBLE);
				}
			}
			// On failure the marker simply stays hidden.
			@Override
			public void onError(int code, String msg) {
			}
		});
		//判断进行中的状态
		if (zhongChou.getZhongChouYiChouJinE() >= zhongChou.getZhongChouMuBiaoJinE()) {
			// A raised amount at or above the target selects the ended badge; otherwise the
			// ongoing one is used.
			viewHolder.MineZhongChouAdapter_ImageView_JinXingZhong.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.zhongchou_statusend));
		} else {
			viewHolder.MineZhongChouAdapter_ImageView_JinXingZhong.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.zhongchou_statugoing));
		}
		// Checked after the amount comparison, so an expired campaign shows the expired badge even
		// if it reached its target.
		if (zhongChou.getZhongChouStatus().equals("已过期")) {
			viewHolder.MineZhongChouAdapter_ImageView_JinXingZhong.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yiguoqi));
		}
		// Example: 30 raised of an 80 target gives 37.5, which DecimalFormat("0") rounds half-even
		// to 38 and shows as 38%.
		String percent = new DecimalFormat("0").format(zhongChou.getZhongChouYiChouJinE() * 100.00 / zhongChou.getZhongChouMuBiaoJinE());
		viewHolder.MineZhongChouAdapter_TextView_percentStr.setText(Integer.parseInt(percent) + "%");
		// The same whole number drives the bar; ProgressBar clamps values above its maximum, so
		// 150% still just fills it.
		viewHolder.MineZhongChouAdapter_TextView_percentPb.setProgress(Integer.parseInt(percent));
		viewHolder.MineZhongChouAdapter_TextView_title.setText(zhongChou.getZhongChouLiPinKuanShi().getLiPin().getLiPinTitle());
		// Shows the nickname, or the mobile phone number when the nickname is null.
		viewHolder.MineZhongChouAdapter_TextView_originator.setText("发起人：" + (zhongChou.getZhongChouFaQiRen().getNickname() == null ? zhongChou.getZhongChouFaQiRen().getMobilePhoneNumber() : zhongChou.getZhongChouFaQiRen().getNickname()));
		// The target amount is shown as plain text through string concatenation.
		viewHolder.MineZhongChouAdapter_TextView_price.setText(zhongChou.getZhongChouMuBiaoJinE() + "");
		
		return convertView;
	}
	
	class ViewHolder {
		TextView MineZhongChouAdapter_TextView_percentStr;
		ImageView MineZhongChouAdapter_ImageView_JinXingZhong;
		ImageView MineZhongChouAdapter_ImageView_img01;
		ProgressBar MineZhongChouAdapter_TextView_percentPb;
		TextView MineZhongChouAdapter_TextView_title;
		TextView MineZhongChouAdapter_TextView_originator;
		TextView MineZhongChouAdapter_TextView_price;
		ImageView FriendZhongChou_ImageView_portrait;
		TextView FriendZhongChou_TextView_xuanyan;
		ImageView FriendZhongChou_ImageView_isCanYu;
		
	}

}
