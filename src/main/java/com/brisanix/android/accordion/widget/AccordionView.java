package com.brisanix.android.accordion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvino.activity.R;

/**
 * A vertical list of foldable sections. Each child given in XML becomes one section: a header
 * (header_layout_id, labelled from section_headers) and below it a container (section_container)
 * that holds the child in its section_container_parent view, followed by section_bottom. A tap on
 * the header's header_layout_fold_button_id view folds or unfolds the section. section_visibility
 * gives each section's starting visibility (View.VISIBLE or View.GONE).
 */
public class AccordionView extends LinearLayout {

	private int headerLayoutId;
	private int headerFoldButtonId;
	private int headerLabelId;
	private int sectionContainerId;
	private int sectionContainerParentId;
	private int sectionBottomId;
	private String[] sectionHeaders;
	private int[] sectionVisibility;

	private View[] headers;
	private View[] sections;

	public AccordionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.accordion);
		headerLayoutId = a.getResourceId(R.styleable.accordion_header_layout_id, 0);
		headerFoldButtonId = a.getResourceId(R.styleable.accordion_header_layout_fold_button_id, 0);
		headerLabelId = a.getResourceId(R.styleable.accordion_header_layout_label_id, 0);
		sectionContainerId = a.getResourceId(R.styleable.accordion_section_container, 0);
		sectionContainerParentId = a.getResourceId(R.styleable.accordion_section_container_parent, 0);
		sectionBottomId = a.getResourceId(R.styleable.accordion_section_bottom, 0);
		sectionHeaders = getResources().getStringArray(a.getResourceId(R.styleable.accordion_section_headers, 0));
		sectionVisibility = getResources().getIntArray(a.getResourceId(R.styleable.accordion_section_visibility, 0));
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View[] children = new View[getChildCount()];
		for (int i = 0; i < children.length; i++) {
			children[i] = getChildAt(i);
		}
		removeAllViews();
		headers = new View[children.length];
		sections = new View[children.length];
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < children.length; i++) {
			final int position = i;
			headers[i] = inflater.inflate(headerLayoutId, this, false);
			((TextView) headers[i].findViewById(headerLabelId)).setText(sectionHeaders[i]);
			headers[i].findViewById(headerFoldButtonId).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toggleSection(position);
				}
			});
			sections[i] = inflater.inflate(sectionContainerId, this, false);
			ViewGroup parent = (ViewGroup) sections[i].findViewById(sectionContainerParentId);
			parent.addView(children[i]);
			parent.addView(inflater.inflate(sectionBottomId, parent, false));
			sections[i].setVisibility(sectionVisibility[i]);
			addView(headers[i]);
			addView(sections[i]);
		}
	}

	/**
	 * Folds the section if it shows, else unfolds it.
	 */
	public void toggleSection(int position) {
		sections[position].setVisibility(sections[position].getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	/**
	 * Writes label into the header of the section. The header is kept, so the inflater is not
	 * needed.
	 */
	public void setViewHeaderLabel(LayoutInflater inflater, int position, String label) {
		((TextView) headers[position].findViewById(headerLabelId)).setText(label);
	}
}
