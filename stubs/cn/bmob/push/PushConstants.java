/*
 * Stand-in for the Bmob push SDK (cn.bmob.push.PushConstants): the broadcast that delivers a push
 * message (sent by cn.bmob.v3.BmobPushManager here).
 */
package cn.bmob.push;

public class PushConstants {
	public static final String ACTION_MESSAGE = "cn.bmob.push.action.MESSAGE";
	public static final String EXTRA_PUSH_MESSAGE_STRING = "msg";
}
