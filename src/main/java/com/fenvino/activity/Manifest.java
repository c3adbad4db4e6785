/*
 * Holds the push permission name as a constant in a nested permission class.
 */
package com.fenvino.activity;

public final class Manifest {

	public static final class permission {
		public static final String push="cn.bmob.permission.push";
	}

}
