// Stand-in for Umeng share (com.umeng.socialize.controller.UMSocialService): no share platform or network is
// reached here, so opening the share board shares nothing.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
	}

	public void openShare(Activity activity, boolean forceLogin) {
	}
}
