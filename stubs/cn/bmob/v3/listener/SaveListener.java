/*
 * Stand-in for the Bmob SDK (cn.bmob.v3.listener.SaveListener): called on the main thread when the local
 * store (see cn.bmob.v3.BmobStore) has done the call.
 */
package cn.bmob.v3.listener;

public abstract class SaveListener extends ResultListener {
}
