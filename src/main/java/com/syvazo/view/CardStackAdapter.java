/*
 * Keeps an in-memory list of CardModel items and serves it to a list-style view. Each position's
 * view is built by the subclass's getCardView, which receives the model already looked up.
 */
package com.syvazo.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvazo.model.CardModel;

import java.util.ArrayList;

/**
 * Adapter of a stack of cards. Subclasses draw one card in getCardView.
 */
public abstract class CardStackAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Only add changes this list, so it only grows.
	 */
	private final ArrayList<CardModel> mData = new ArrayList<CardModel>();

	public CardStackAdapter(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Each add notifies observers at once, so adding cards in a loop triggers one refresh per
	 * card.
	 */
	public void add(CardModel item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public CardModel getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id; it stays tied to one card only because items are appended
		// and never moved.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItem throws IndexOutOfBoundsException for a position outside 0 to getCount() − 1.
		return getCardView(position, getItem(position), convertView, parent);
	}

	public abstract View getCardView(int position, CardModel model, View convertView, ViewGroup parent);
}
