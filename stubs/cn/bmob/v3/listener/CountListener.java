/*
 * Stand-in for the Bmob SDK (cn.bmob.v3.listener.CountListener): called on the main thread with the
 * number of rows of the local store (see cn.bmob.v3.BmobStore) a query matches.
 */
package cn.bmob.v3.listener;

public abstract class CountListener {
	public abstract void onSuccess(int count);

	public abstract void onFailure(int code, String msg);
}
