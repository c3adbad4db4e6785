package com.fenvino.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenvino.app.FenviNoActivity;

/**
 * Shows the picture at the URL of the KEY_Portrait extra full screen; a tap closes it.
 */
public class PortraitShowActivity extends FenviNoActivity {
	public static final String KEY_Portrait = "key_portrait";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_portraitshow);
		ImageView portrait = (ImageView) findViewById(R.id.PortraitShowActivity_ImageView_portrait);
		LoadImageUtils.displayImage(getIntent().getStringExtra(KEY_Portrait), portrait);
		portrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
