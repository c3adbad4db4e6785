/*
 * List row pairing a label with a checkbox, inflated from item_multicheckbox and added as this
 * layout's only child. updateView binds the text from a CheckboxItemInfo and the checked state
 * from the caller, and getCheckBox exposes the box so other code can attach listeners.
 */
package com.fenvino.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvino.activity.R;
import com.fenvino.adapter.CheckboxItemInfo;

public class MultiCheckboxItemView extends LinearLayout {
    private View mView;

    private TextView mText;
    private CheckBox mCheck;

    private Context mContext;

    public MultiCheckboxItemView(Context context) {
        super(context);

        mContext = context;

        // Inflated without a parent, then added with full width and content height.
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_multicheckbox, null);
        mText = (TextView) mView.findViewById(R.id.text);
        mCheck = (CheckBox) mView.findViewById(R.id.check);

        addView(mView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void updateView(CheckboxItemInfo item, boolean isSelect) {
        mText.setText(item.getText());
        mCheck.setChecked(isSelect);
    }

    public CheckBox getCheckBox() {
        return mCheck;
    }
}
