// Stand-in for Umeng share (com.umeng.socialize.controller.UMServiceFactory): hands out the share service.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
