/*
 * Stand-in for the Bmob SDK (cn.bmob.v3.listener.UploadFileListener): called on the main thread when
 * a BmobFile has been copied into the local store.
 */
package cn.bmob.v3.listener;

public abstract class UploadFileListener {
	public abstract void onSuccess();

	public abstract void onProgress(Integer value);

	public abstract void onFailure(int code, String msg);
}
