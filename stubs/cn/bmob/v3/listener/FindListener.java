/*
 * Stand-in for the Bmob SDK (cn.bmob.v3.listener.FindListener): called on the main thread with the
 * rows the local store (see cn.bmob.v3.BmobStore) found. T names the table.
 */
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {
	public abstract void onSuccess(List<T> list);

	public abstract void onError(int code, String msg);
}
