/*
 * Binds each XiaoXi message in a caller-owned list to a row: a selection check box, an unread
 * marker, category text and icon, title, month-day time and a delete link. The list is held by
 * reference, so check-box changes write straight into the caller's XiaoXi objects, and a
 * successful delete removes the entry from that same list. Each item's own edit flag decides
 * whether its check box and delete link are shown. Deleting goes through a confirm dialog, then a
 * server delete, and only then a local remove and refresh.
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

import com.fenvino.activity.R;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.XiaoXi;
import com.fenvino.util.DateUtil;

import java.util.ArrayList;

public class MessageCenterAdapter extends BaseAdapter {
	// 上下文对象
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Shared with the caller, not copied; getCount and getItem read it live, so a caller that
	 * changes it must call notifyDataSetChanged itself.
	 */
	private ArrayList<XiaoXi> xiaoXiLists;

	public MessageCenterAdapter(Context context, ArrayList<XiaoXi> xiaoXiList) {
		this.mContext = context;
		this.xiaoXiLists = xiaoXiList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return xiaoXiLists.size();
	}

	@Override
	public XiaoXi getItem(int position) {
		return xiaoXiLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids move down by one for every item after a deleted
		// one.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a freshly inflated row looks up its seven child views; a recycled row takes them
		// back from the holder stored in its tag, saving the findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.messagecenter_item, null);
			viewHolder = new ViewHolder();
			viewHolder.MessageCenter_tv_delete = (TextView) convertView
					.findViewById(R.id.MessageCenter_tv_delete);
			viewHolder.MessageCenterAdapter_CheckBox_select = (CheckBox) convertView
					.findViewById(R.id.MessageCenterAdapter_CheckBox_select);
			viewHolder.MessageCenter_ImageView_typeIcon = (ImageView) convertView
					.findViewById(R.id.MessageCenter_ImageView_typeIcon);
			viewHolder.MessageCenter_TextView_typeString = (TextView) convertView
					.findViewById(R.id.MessageCenter_TextView_typeString);
			viewHolder.MessageCenter_TextView_xiaoXiBiaoTi = (TextView) convertView
					.findViewById(R.id.MessageCenter_TextView_xiaoXiBiaoTi);
			viewHolder.MessageCenter_TextView_xiaoTime = (TextView) convertView
					.findViewById(R.id.MessageCenter_TextView_xiaoTime);
			viewHolder.MessageCenter_ImageView_isRead = (ImageView) convertView
					.findViewById(R.id.MessageCenter_ImageView_isRead);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 取此item
		XiaoXi xiaoxi = getItem(position);
		// 复用的视图仍挂着旧位置的监听，先移除再设置勾选状态
		viewHolder.MessageCenterAdapter_CheckBox_select.setOnCheckedChangeListener(null);
		// The checked state comes from the item, not from the recycled view, so a row scrolled
		// into sight shows its own selection.
		if (xiaoxi.getXiaoXiIsChecked()) {
			viewHolder.MessageCenterAdapter_CheckBox_select.setChecked(true);
		} else {
			viewHolder.MessageCenterAdapter_CheckBox_select.setChecked(false);
		}
		// A null read flag counts as unread and shows the marker; only an explicit true hides it.
		if (xiaoxi.getXiaoXiIsRead() != null && xiaoxi.getXiaoXiIsRead()) {
			viewHolder.MessageCenter_ImageView_isRead.setVisibility(View.GONE);
		} else {
			viewHolder.MessageCenter_ImageView_isRead
					.setVisibility(View.VISIBLE);
		}
		// The listener is attached after setChecked above, so restoring the state does not fire it
		// and write the value back into the item.
		viewHolder.MessageCenterAdapter_CheckBox_select
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						xiaoXiLists.get(position).setXiaoXiIsChecked(isChecked);
					}
				});
		viewHolder.MessageCenter_tv_delete
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(mContext)
								.setMessage("确认要删除该消息吗？")
								.setPositiveButton("删除",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Passes the position captured at bind time;
												// deleteItme ignores it if the list has since shrunk
												// below it.
												deleteItme(position);
												dialog.dismiss();
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
											}
										}).create().show();
					}
				});
		viewHolder.MessageCenter_TextView_typeString.setText(xiaoxi
				.getXiaoXiLeiBie());
		viewHolder.MessageCenter_TextView_xiaoTime.setText(DateUtil
				.getCurMonthAndDay(xiaoxi.getCreatedAt()));
		viewHolder.MessageCenter_TextView_xiaoXiBiaoTi.setText(xiaoxi
				.getXiaoXiBiaoTi());
		// The icon is chosen by comparing the category string with the type constants in turn;
		// getXiaoXiLeiBie must not be null here, because equals is called on it.
		if (xiaoxi.getXiaoXiLeiBie().equals(
				FenviNoConstants.MessageCenter_TypeDingDanTongZhi)) {
			viewHolder.MessageCenter_ImageView_typeIcon
					.setImageResource(FenviNoConstants.MessageCenter_TypeDingDanTongZhi_Icon);
		}
		if (xiaoxi.getXiaoXiLeiBie().equals(
				FenviNoConstants.MessageCenter_TypeWuLiuTongZhi)) {
			viewHolder.MessageCenter_ImageView_typeIcon
					.setImageResource(FenviNoConstants.MessageCenter_TypeWuLiuTongZhi_Icon);
		}
		if (xiaoxi.getXiaoXiLeiBie().equals(
				FenviNoConstants.MessageCenter_TypeTuihuoTongZhi)) {
			viewHolder.MessageCenter_ImageView_typeIcon
					.setImageResource(FenviNoConstants.MessageCenter_TypeDuoBaoTongZhi_Icon);
		}
		if (xiaoxi.getXiaoXiLeiBie().equals(
				FenviNoConstants.MessageCenter_TypeZhongChouTongZhi)) {
			viewHolder.MessageCenter_ImageView_typeIcon
					.setImageResource(FenviNoConstants.MessageCenter_TypeZhongChouTongZhi_Icon);
		}
		if (xiaoxi.getXiaoXiLeiBie().equals(
				FenviNoConstants.MessageCenter_TypeXiTongXiaoXi)) {
			viewHolder.MessageCenter_ImageView_typeIcon
					.setImageResource(FenviNoConstants.MessageCenter_TypeXiTongXiaoXi_Icon);
		}
		if (xiaoxi.getXiaoXiLeiBie().equals(
				FenviNoConstants.MessageCenter_TypeZhongChouDaXie)) {
			viewHolder.MessageCenter_ImageView_typeIcon
					.setImageResource(FenviNoConstants.MessageCenter_TypeZhongChouDaXie_Icon);
		}
		if (xiaoxi.getXiaoXiLeiBie().equals(
				FenviNoConstants.MessageCenter_TypeWuZuiXinYouHui)) {
			viewHolder.MessageCenter_ImageView_typeIcon
					.setImageResource(FenviNoConstants.MessageCenter_TypeWuZuiXinYouHui_Icon);
		}
		// Applied on every bind so a recycled row shows or hides the check box and delete link by
		// the current item's edit flag.
		changeView(xiaoxi.getXiaoXiIsEdited(), viewHolder);
		return convertView;
	}

	/**
	 * One row's child views, created once per inflated row and kept as that view's tag.
	 */
	class ViewHolder {
		TextView MessageCenter_tv_delete;
		CheckBox MessageCenterAdapter_CheckBox_select;
		ImageView MessageCenter_ImageView_typeIcon;
		TextView MessageCenter_TextView_typeString;
		TextView MessageCenter_TextView_xiaoXiBiaoTi;
		TextView MessageCenter_TextView_xiaoTime;
		ImageView MessageCenter_ImageView_isRead;
	}

	/**
	 * Both controls switch together; GONE rather than INVISIBLE lets them take no space outside
	 * edit mode.
	 */
	private void changeView(boolean isEdited, ViewHolder viewHolder) {
		if (isEdited) {
			viewHolder.MessageCenter_tv_delete.setVisibility(View.VISIBLE);
			viewHolder.MessageCenterAdapter_CheckBox_select
					.setVisibility(View.VISIBLE);
		} else {
			viewHolder.MessageCenter_tv_delete.setVisibility(View.GONE);
			viewHolder.MessageCenterAdapter_CheckBox_select
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Deletes on the server first and removes the local entry only in onSuccess, by the entry itself
	 * since an earlier delete may have shifted its position. A failed delete leaves the list and
	 * screen unchanged.
	 */
	private void deleteItme(final int position) {
		// Out-of-range positions are ignored, which covers a position captured before earlier
		// deletes shrank the list.
		if (position >= 0 && position < xiaoXiLists.size()) {
			final XiaoXi xiaoXi = xiaoXiLists.get(position);
			xiaoXi.delete(mContext, new DeleteListener() {

				@Override
				public void onSuccess() {
					xiaoXiLists.remove(xiaoXi);
					notifyDataSetChanged();
				}

				@Override
				public void onFailure(int arg0, String arg1) {
				}
			});

		}
	}
}
