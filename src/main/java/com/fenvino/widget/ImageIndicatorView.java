/*
 * Builds a banner from image_indicator_layout. Views collected by addViewItem become the
 * ViewPager's pages once show() sets an adapter, and the indicator layout holds one dot ImageView
 * per page. A page change, from a swipe or from setCurrentItem, repaints the dots and passes the
 * new position and page count to the change listener. Each page's click listener reports the index
 * that page was added at.
 */
package com.fenvino.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvino.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: pages added with addViewItem are shown by show() in a ViewPager, with one dot per page
 * and the current page's dot highlighted.
 */
public class ImageIndicatorView extends RelativeLayout {
	private ViewPager viewPager;
	private LinearLayout indicateLayout;
	private final List<View> viewList = new ArrayList<View>();
	private OnItemChangeListener onItemChangeListener;
	private OnItemClickListener onItemClickListener;

	public ImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageIndicatorView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Inflating with this view as root attaches the layout's views here, which is why
		// findViewById below can find the pager and the indicator layout.
		LayoutInflater.from(getContext()).inflate(R.layout.image_indicator_layout, this);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		indicateLayout = (LinearLayout) findViewById(R.id.indicator_layout);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				refreshIndicateView();
				if (onItemChangeListener != null) {
					onItemChangeListener.onPosition(position, viewList.size());
				}
			}
		});
	}

	public void addViewItem(View view) {
		// The index is captured when the view is added, so clicks report the add order. A view
		// added after show() needs another show() call before it appears as a page and gets a dot.
		final int position = viewList.size();
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.OnItemClick(v, position);
				}
			}
		});
		viewList.add(view);
	}

	/** Shows the pages added so far, from the first. */
	public void show() {
		// Old dots are cleared, so repeated show() calls keep exactly one dot per page.
		indicateLayout.removeAllViews();
		for (int i = 0; i < viewList.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(5, 0, 5, 0);
			indicateLayout.addView(dot);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The list's own View is added as the page and returned as its key, and
				// isViewFromObject matches keys by identity.
				container.addView(viewList.get(position));
				return viewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The view is removed only from the pager. It stays in viewList, so
				// instantiateItem can add it again when the user pages back.
				container.removeView((View) object);
			}
		});
		// The dots are painted here because setting an adapter does not call onPageSelected for
		// the first page.
		refreshIndicateView();
	}

	private void refreshIndicateView() {
		// The dot whose index equals the pager's current item gets the focus drawable and the rest
		// get the plain one. For example, on page 2 of 4, dots 0, 1 and 3 are plain.
		for (int i = 0; i < indicateLayout.getChildCount(); i++) {
			((ImageView) indicateLayout.getChildAt(i)).setImageResource(
					i == getCurrentIndex() ? R.drawable.image_indicator_focus : R.drawable.image_indicator);
		}
	}

	public int getCurrentIndex() {
		return viewPager.getCurrentItem();
	}

	public int getTotalCount() {
		return viewList.size();
	}

	/** Shows page index; AutoPlayManager turns the pages with it. */
	public void setCurrentItem(int index) {
		viewPager.setCurrentItem(index);
	}

	public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
		this.onItemChangeListener = onItemChangeListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemChangeListener {
		public void onPosition(int position, int totalCount);
	}

	public interface OnItemClickListener {
		public void OnItemClick(View view, int position);
	}
}
