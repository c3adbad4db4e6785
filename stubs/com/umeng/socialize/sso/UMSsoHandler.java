// Stand-in for Umeng share (com.umeng.socialize.sso.UMSsoHandler): a share platform's sign-in; none is reached here.
package com.umeng.socialize.sso;

public class UMSsoHandler {

	public void addToSocialSDK() {
	}
}
