// Small replacement for the staggered grid (com.origamilabs.library.views.StaggeredGridView): lays the adapter's
// item views out in the columns of the app's grid that shows every row (activity_lipinclass serves both category
// screens with it) and reports item clicks.
package com.origamilabs.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.fenvino.widget.GridViewForScrollView;

public class StaggeredGridView extends GridViewForScrollView {

	public interface OnItemClickListener {
		void onItemClick(StaggeredGridView parent, View view, int position, long id);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(StaggeredGridView.this, view, position, id);
			}
		});
	}
}
