/*
 * Part of the stand-in for the Bmob SDK, not a class of the SDK itself: the common type of SaveListener,
 * UpdateListener and DeleteListener, which the local store (see cn.bmob.v3.BmobStore) answers alike.
 */
package cn.bmob.v3.listener;

public abstract class ResultListener {
	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
