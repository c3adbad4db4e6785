/*
 * Stand-in for the Bmob SDK (cn.bmob.v3.listener.GetListener): called on the main thread with the
 * row the local store (see cn.bmob.v3.BmobStore) holds under an objectId. T names the table.
 */
package cn.bmob.v3.listener;

public abstract class GetListener<T> {
	public abstract void onSuccess(T object);

	public abstract void onFailure(int code, String msg);
}
