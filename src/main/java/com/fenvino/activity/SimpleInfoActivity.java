/*
 * Shows a title and up to two text blocks passed as Intent extras under the three key constants. A
 * missing title leaves the title bar's default text. A missing content extra hides its text view.
 * The back button only finishes the screen.
 */
package com.fenvino.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

public class SimpleInfoActivity extends FenviNoActivity {
	/**
	 * Extra keys read in onCreate; callers such as the registration and settings screens use the
	 * same string values.
	 */
	public static final String BundleKeySimpleTitle = "simple_title";
	public static final String BundleKeySimpleContent = "simple_content";
	public static final String BundleKeySimpleContent2 = "simple_content2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_info);
		initTitleView(true);
		TitleView titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle bundle = getIntent().getExtras();
		// With no extras at all, nothing below runs and both text views stay as the layout defines
		// them.
		if (bundle != null) {
			String simpletitle = bundle.getString(BundleKeySimpleTitle);
			String simpleContent = bundle.getString(BundleKeySimpleContent);
			String simpleContent2 = bundle.getString(BundleKeySimpleContent2);
			if (simpletitle != null) {
				titleView.setTitleText(simpletitle);
			}
			TextView content = (TextView) findViewById(R.id.simpleContent);
			TextView content2 = (TextView) findViewById(R.id.simpleContent2);
			// The first block receives the passed text, or is removed from the layout with GONE
			// when the extra is absent.
			if (simpleContent != null) {
				content.setText(simpleContent);
			} else {
				content.setVisibility(View.GONE);
			}
			// The second block is only hidden when its extra is absent; when present, the view is
			// left visible as laid out.
			if (simpleContent2 == null) {
				content2.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
