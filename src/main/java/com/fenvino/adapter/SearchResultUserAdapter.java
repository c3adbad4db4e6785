/*
 * Binds LiPinUser search results to tongxunlu_item rows, showing the user's avatar, nickname and
 * mobile number, plus a fixed label. getView reuses recycled rows through a ViewHolder tag. Unlike
 * the order adapters, the binding here has no try block, so an exception while filling a row
 * reaches the caller. The label view gets only its text, and no click handling is attached in this
 * adapter.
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
import com.fenvino.bean.LiPinUser;

import java.util.ArrayList;

/**
 * 
 * 功能 ：搜索结果界面中的用户列表数据适配器
 * 
 */
public class SearchResultUserAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<LiPinUser> liPinUserLists = null;
	private Context mContext = null;

	public SearchResultUserAdapter(Context context, ArrayList<LiPinUser> liPinUsers) {
		mContext = context;
		this.liPinUserLists = liPinUsers;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return liPinUserLists.size();
	}

	@Override
	public LiPinUser getItem(int position) {
		return liPinUserLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id names a slot and not a particular user.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			// No recycled row: inflate one and cache its four child views in a ViewHolder stored
			// as the tag, so reuse skips findViewById.
			convertView = inflater.inflate(R.layout.tongxunlu_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ContactListAdapter_ImageView_childIcon = (ImageView) convertView
					.findViewById(R.id.ContactListAdapter_ImageView_childIcon);
			viewHolder.ContactListAdapter_TextView_childName = (TextView) convertView
					.findViewById(R.id.ContactListAdapter_TextView_childName);
			viewHolder.ContactListAdapter_TextView_childEmail = (TextView) convertView
					.findViewById(R.id.ContactListAdapter_TextView_childEmail);
			viewHolder.ContactListAdapter_TextView_invite = (TextView) convertView
					.findViewById(R.id.ContactListAdapter_TextView_invite);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final LiPinUser liPinUser = getItem(position);
		// Users without an avatar get the default drawable, so a recycled row does not keep the
		// previous user's picture.
		if (liPinUser.getAvatar() != null) {
			String picUrl = liPinUser.getAvatar().getFileUrl(mContext);
			LoadImageUtils.displayImage(picUrl, viewHolder.ContactListAdapter_ImageView_childIcon);
		} else {
			viewHolder.ContactListAdapter_ImageView_childIcon.setImageResource(R.drawable.defaultbanner);
		}
		viewHolder.ContactListAdapter_TextView_childName.setText(liPinUser.getNickname());
		// A user without a phone number gets an empty field.
		viewHolder.ContactListAdapter_TextView_childEmail.setText(liPinUser.getMobilePhoneNumber());
		// Every row gets the same label text regardless of the user.
		viewHolder.ContactListAdapter_TextView_invite.setText("添加帮友");
		return convertView;
	}

	class ViewHolder {
		ImageView ContactListAdapter_ImageView_childIcon;
		TextView ContactListAdapter_TextView_childName;
		TextView ContactListAdapter_TextView_childEmail;
		TextView ContactListAdapter_TextView_invite;
	}

}
