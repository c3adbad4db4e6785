/*
 * Shows a coupon page in a WebView and lets a logged-in user bind that coupon to their account or
 * share the page. onCreate reads the url, code and laiyuan extras and builds share contents for
 * several platforms from them. It then loads the url with JavaScript on, and MyWebChromeClient
 * drives a progress bar. The "get now" label first queries Bmob for a YouHuiQuan with the same
 * user and code. Only when none exists does it save a new one, copying amount, source, intro,
 * limit and dates from FenviNoConstants.currentDiscoveryYouHuiQuan, which must already hold the
 * coupon being shown. The title bar's right button opens the share panel.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.YouHuiQuan;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.List;

public class GetJuanActivity extends FenviNoActivity{
	private WebView mWebView;
	/**
	 * This Handler is created during construction on the main thread, so runnables posted from the
	 * JavaScript bridge run on the UI thread where the WebView may be touched.
	 */
	private Handler mHandler = new Handler();
	/**
	 * showShare configures this service and the right-button listener opens its panel, so both use
	 * the same instance.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private ProgressBar pb;
	/**
	 * These three fields come from Intent extras; if the caller did not set an extra, its field is
	 * null.
	 */
	String wapURL;
	String youHuiQuanCode;
	String laiYuan;
	private TextView GetQuan_TextView_GetNow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getjuan_activity_layout);
		initTitleView(true);
		setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开分享面板
				mController.openShare(GetJuanActivity.this, false);
			}
		});
		// findViewByID must run before loadUrl, because onProgressChanged in MyWebChromeClient
		// writes to pb.
		findViewByID();
		initTitleView(true);
		Intent intent = this.getIntent();
		wapURL = intent.getStringExtra("url");
		youHuiQuanCode = intent.getStringExtra("code");
		laiYuan = intent.getStringExtra("laiyuan");
		// 分享内容依赖上面读取的链接和来源
		showShare();
		mWebView = (WebView) findViewById(R.id.webview);
		GetQuan_TextView_GetNow = (TextView) findViewById(R.id.GetQuan_TextView_GetNow);
		GetQuan_TextView_GetNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Binding is refused with a toast when no user session exists, so the query below
				// always has a user.
				if (LiPinUser.getCurrentUser(GetJuanActivity.this)!=null) {
					showProgressMessageDialog(GetJuanActivity.this, "正在绑定，请稍候",false);
					BmobQuery<YouHuiQuan> query = new BmobQuery<YouHuiQuan>();
					// The duplicate check matches on both user and code, so one code can be bound
					// once per user, while a different user can still bind it.
					query.addWhereEqualTo("youHuiQuanUser", BmobUser.getCurrentUser(GetJuanActivity.this, LiPinUser.class));
					query.addWhereEqualTo("youHuiQuanNum", youHuiQuanCode);
					query.findObjects(GetJuanActivity.this, new FindListener<YouHuiQuan>() {
						@Override
						public void onSuccess(List<YouHuiQuan> object) {
							dismissProgressMessageDialog();
							if (object.size()>0) {
								showToastMessage("对不起您已经绑定过该优惠券,无法再次绑定");
							}else {
								YouHuiQuan youHuiQuan = new YouHuiQuan();
								youHuiQuan.setYouHuiQuanNum(youHuiQuanCode);//设置优惠券号
								youHuiQuan.setYouHuiQuanUser(BmobUser.getCurrentUser(GetJuanActivity.this, LiPinUser.class));//标记优惠券所属的用户
								// Fields are copied from a static shared coupon, so it must be
								// non-null here or these lines throw.
								youHuiQuan.setYouHuiQuanJinE(FenviNoConstants.currentDiscoveryYouHuiQuan.getYouHuiQuanJinE());//设置优惠券的金额
								youHuiQuan.setYouHuiQuanSource(FenviNoConstants.currentDiscoveryYouHuiQuan.getYouHuiQuanSource());
								youHuiQuan.setYouHuiQuanStatus("未使用");//设置优惠券的状态
								youHuiQuan.setYouHuiQuanIntro(FenviNoConstants.currentDiscoveryYouHuiQuan.getYouHuiQuanIntro());//设置优惠券的使用说明
								youHuiQuan.setYouHuiQuanZhongChouIsOK(FenviNoConstants.currentDiscoveryYouHuiQuan.getYouHuiQuanZhongChouIsOK());//设置优惠券是否是众帮送的
								// The usable amount is taken from getYouHuiQuanManFee, not from
								// the amount field set above.
								youHuiQuan.setKeYongJinE(FenviNoConstants.currentDiscoveryYouHuiQuan.getYouHuiQuanManFee());//设置优惠券可以使用额度
								youHuiQuan.setYouHuiQuanEndTime(FenviNoConstants.currentDiscoveryYouHuiQuan.getYouHuiQuanEndTime());
								youHuiQuan.setYouHuiQuanStartTime(FenviNoConstants.currentDiscoveryYouHuiQuan.getYouHuiQuanStartTime());
								youHuiQuan.save(GetJuanActivity.this, new SaveListener() {
									@Override
									public void onSuccess() {
										showToastMessage("绑定成功");
										// On a successful save the screen closes; on failure it
										// stays open so the user can tap again.
										finish();
									}
									@Override
									public void onFailure(int code, String message) {
										showToastMessage("绑定失败");
									}
								});
							}
						}
						@Override
						public void onError(int code, String msg) {
							// On a query error only the dialog is dismissed, and the user sees no
							// message.
							dismissProgressMessageDialog();
						}
					});
				}else {
					showToastMessage("登陆后才能进行操作");
				}
			}
		});
		final WebSettings webSettings = mWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		// JavaScript is enabled so the page's scripts can run and can reach the "demo" bridge
		// registered below.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		mWebView.setWebChromeClient(new MyWebChromeClient());
		// Exposes DemoJavaScriptInterface to page scripts under the global name demo.
		mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
		mWebView.loadUrl(wapURL);
	}

	final class DemoJavaScriptInterface {

		DemoJavaScriptInterface() {
		}

		/**
		 * This is called from page script off the UI thread, so it posts through mHandler, which
		 * then runs the page's wave() function through a javascript: URL.
		 */
		public void clickOnAndroid() {
			mHandler.post(new Runnable() {
				public void run() {
					mWebView.loadUrl("javascript:wave()");
				}
			});
		}

	}

	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,JsResult result) {
			// Confirming at once and returning true means a page alert() returns immediately and
			// no dialog is shown.
			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
			// The bar is hidden once loading reaches 100 and is not made visible again by this
			// class.
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	private void findViewByID() {
		pb = (ProgressBar) findViewById(R.id.pb);
		pb.setMax(100);
	}

	private void showShare() {
		// 移除QQ空间和腾讯微博平台
		mController.getConfig().removePlatform(SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT);
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// Each handler becomes available only after addToSocialSDK; the QQ handler also gets
		// wapURL as its target link.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(GetJuanActivity.this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.setTargetUrl(wapURL);
		qqSsoHandler.addToSocialSDK();

		String appID = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(GetJuanActivity.this, appID, appSecret);
		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(GetJuanActivity.this, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 设置微信平台的分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(laiYuan);
		weixinContent.setTitle("礼品帮 ，送你优惠券啦！");
		weixinContent.setTargetUrl(wapURL);
		// Only this image creation is wrapped in a try, so if it throws, the WeChat content is
		// simply left without an image.
		try {
			weixinContent.setShareImage(new UMImage(GetJuanActivity.this, R.drawable.ic_launcher));
		} catch (Exception e) {
			
		}
		// Each platform gets its own content object with the same title, laiYuan text, launcher
		// icon and wapURL, registered through setShareMedia.
		mController.setShareMedia(weixinContent);
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(laiYuan);
		circleMedia.setTitle("礼品帮 ，送你优惠券啦！");
		circleMedia.setShareImage(new UMImage(GetJuanActivity.this, R.drawable.ic_launcher));
		circleMedia.setTargetUrl(wapURL);
		mController.setShareMedia(circleMedia);
		// 设置QQ分享内容
		QQShareContent qqMedia = new QQShareContent();
		qqMedia.setShareContent(laiYuan);
		qqMedia.setTitle("礼品帮 ，送你优惠券啦！");
		qqMedia.setShareImage(new UMImage(GetJuanActivity.this, R.drawable.ic_launcher));
		qqMedia.setTargetUrl(wapURL);
		mController.setShareMedia(qqMedia);
		// 设置新浪分享内容
		SinaShareContent sinaShare = new SinaShareContent();
		sinaShare.setShareContent(laiYuan);
		sinaShare.setTitle("礼品帮 ，送你优惠券啦！");
		sinaShare.setShareImage(new UMImage(GetJuanActivity.this, R.drawable.ic_launcher));
		sinaShare.setTargetUrl(wapURL);
		mController.setShareMedia(sinaShare);
	}
}
