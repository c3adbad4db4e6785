/*
 * Empty subclass that places Umeng's WeChat callback handling under this wxapi package.
 */
package com.fenvino.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
