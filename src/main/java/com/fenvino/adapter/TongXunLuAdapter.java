/*
 * Lists LiPinUser entries as contact rows with an avatar, a nickname, a phone number and an invite
 * label. The label depends on one adapter-wide flag, isAlreadyFriend, set through
 * setAlreadyFriend, so every row shows the same label text. Rows already on screen only show a
 * changed flag once they are bound again. Row views are inflated once per recycled view and cached
 * in a ViewHolder tag.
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

public class TongXunLuAdapter extends BaseAdapter {

	/**
	 * Held by reference; getCount and getItem read the caller's list directly.
	 */
	private ArrayList<LiPinUser> liPinUserLists;
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * One flag for all rows, not one per user; it is false until setAlreadyFriend is called.
	 */
	private boolean isAlreadyFriend;
	
	public boolean isAlreadyFriend() {
		return isAlreadyFriend;
	}

	public void setAlreadyFriend(boolean isAlreadyFriend) {
		this.isAlreadyFriend = isAlreadyFriend;
	}

	public TongXunLuAdapter(Context context, ArrayList<LiPinUser> liPinUserLists) {
		mContext = context;
		this.liPinUserLists = liPinUserLists;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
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
		LiPinUser liPinUser = getItem(position);
		// Users with no avatar get the defaultbanner drawable, so a recycled row does not keep the
		// last user's picture.
		if(liPinUser.getAvatar()!=null){
			String picUrl = liPinUser.getAvatar().getFileUrl(mContext);
			LoadImageUtils.displayImage(picUrl, viewHolder.ContactListAdapter_ImageView_childIcon);
		}else{
			viewHolder.ContactListAdapter_ImageView_childIcon.setImageResource(R.drawable.defaultbanner);
		}
		// Read on every bind, so each row shows the flag's value from when that row was last
		// bound.
		if(isAlreadyFriend==true){
			viewHolder.ContactListAdapter_TextView_invite.setText("已添加");
		}else{
			viewHolder.ContactListAdapter_TextView_invite.setText("添加帮友");
		}
		// The name and phone number are set from the current user on each bind.
		viewHolder.ContactListAdapter_TextView_childName.setText(liPinUser.getNickname());
		viewHolder.ContactListAdapter_TextView_childEmail.setText(liPinUser.getMobilePhoneNumber().toString());
		return convertView;
	}

	class ViewHolder {
		ImageView ContactListAdapter_ImageView_childIcon;
		TextView ContactListAdapter_TextView_childName;
		TextView ContactListAdapter_TextView_childEmail;
		TextView ContactListAdapter_TextView_invite;
	}
}
