package com.fenvino.app;

import android.view.View;
import android.widget.RadioGroup;

import com.fenvino.activity.R;
import com.fenvino.widget.TitleViewRadioGroup;

/**
 * A FenviNoActivity whose R.id.titleView is a TitleViewRadioGroup, the title bar with two
 * radio buttons (R.id.typeLeft, R.id.typeRight) in place of the title.
 */
public class FenviNoRadioGroupActivity extends FenviNoActivity {

	public TitleViewRadioGroup titleViewRadioGroup;

	@Override
	public void initTitleView(boolean isBackFinishActivity) {
		titleViewRadioGroup = (TitleViewRadioGroup) findViewById(R.id.titleView);
		if (isBackFinishActivity) {
			titleViewRadioGroup.setOnBackListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * Needs initTitleView first.
	 */
	public void setRadioGroupCheckChangeListener(RadioGroup.OnCheckedChangeListener checkChangeListener) {
		titleViewRadioGroup.setRadioGroup(checkChangeListener);
	}
}
