/*
 * The title and "url" extras are read once in onCreate. The back key walks the WebView's history
 * before it leaves the screen.
 */
package com.fenvino.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvino.app.FenviNoActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the page of the "url" extra in a WebView, under the optional title extra.
 */
public class WapActivity extends FenviNoActivity {
	public static final String KEYCODE_KEY_SEARCH_TITLE = "key_search_title";
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wap);
		initTitleView(true);
		String title = getIntent().getStringExtra(KEYCODE_KEY_SEARCH_TITLE);
		if (title != null) {
			setTitleViewContent(title);
		}
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this screen.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		// For example, after following two links, two presses return to the first page and a third
		// closes the screen.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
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
