// Small replacement for the card-stack library's adapter (com.chiemy.cardview.view.CardAdapter): holds the cards'
// items; each card's view comes from getView, which by default asks getCardView.
package com.chiemy.cardview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CardAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mData = new ArrayList<T>();

	public CardAdapter(Context context) {
		mContext = context;
	}

	public void addAll(List<T> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCardView(position, convertView, parent);
	}

	protected abstract View getCardView(int position, View contentView, ViewGroup parent);
}
