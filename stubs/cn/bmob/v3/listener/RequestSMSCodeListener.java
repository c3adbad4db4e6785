/*
 * Stand-in for the Bmob SDK (cn.bmob.v3.listener.RequestSMSCodeListener): called on the main thread
 * when cn.bmob.v3.BmobSMS has issued a code (ex null) or failed.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class RequestSMSCodeListener {
	public abstract void done(Integer smsId, BmobException ex);
}
