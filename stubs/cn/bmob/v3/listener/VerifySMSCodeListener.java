/*
 * Stand-in for the Bmob SDK (cn.bmob.v3.listener.VerifySMSCodeListener): called on the main thread with null on
 * success, or the error (207 for a wrong SMS code).
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class VerifySMSCodeListener {
	public abstract void done(BmobException ex);
}
