/*
 * Stand-in for the Bmob SDK (cn.bmob.v3.exception.BmobException): an error of the local store that
 * replaces the Bmob server, with its code (101 not found or wrong login, 202 taken, 206 not logged in,
 * 207 wrong SMS code).
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
	private final int errorCode;

	public BmobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
