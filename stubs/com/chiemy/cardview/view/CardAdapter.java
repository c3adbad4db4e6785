// Small replacement for the card-stack library's adapter (com.chiemy.cardview.view.CardAdapter): holds the cards'
// items; the subclass makes each card's view.
package com.chiemy.cardview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CardAdapter<T> extends BaseAdapter {

	protected List<T> mData = new ArrayList<T>();

	public CardAdapter(Context context) {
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

	protected abstract View getCardView(int position, View contentView, ViewGroup parent);
}
