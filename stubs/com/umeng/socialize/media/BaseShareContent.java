// Stand-in for Umeng share (the common type of com.umeng.socialize share contents): what one platform would share.
package com.umeng.socialize.media;

public class BaseShareContent {

	public void setShareContent(String content) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String url) {
	}

	public void setShareImage(UMImage image) {
	}
}
