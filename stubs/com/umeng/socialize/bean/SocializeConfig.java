// Stand-in for Umeng share (com.umeng.socialize.bean.SocializeConfig): the share settings; no platform is reached
// here, so they change nothing.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void removePlatform(SHARE_MEDIA... platforms) {
	}

	public void setSsoHandler(UMSsoHandler handler) {
	}
}
