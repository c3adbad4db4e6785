/*
 * Supplies the cells of the help-you-decide grid. getCount and getItem follow labels, and getView
 * fills either a recycled cell or a newly inflated helpdecide_item with the image and label at the
 * same index. A ViewHolder tagged on each new cell keeps its two child views, so a recycled cell
 * skips findViewById.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.activity.R;

/**
 * Grid of choices for "help you decide": cell i shows images[i] over labels[i]. The two arrays
 * are paired by index and must be the same length.
 */
public class HelpYouDecideDecodeAdpter extends BaseAdapter {

	private int[] images;
	private String[] labels;
	private LayoutInflater inflater;

	public HelpYouDecideDecodeAdpter(int[] images, String[] labels, Context context) {
		this.images = images;
		this.labels = labels;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count comes from labels alone, so getView reads images at every index up to
		// labels.length - 1.
		return labels.length;
	}

	@Override
	public String getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no cell to reuse. setTag stores the holder so the else
		// branch can read it back from a recycled cell.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.helpdecide_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.imageView1);
			viewHolder.label = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.image.setImageResource(images[position]);
		viewHolder.label.setText(labels[position]);
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView label;
	}
}
