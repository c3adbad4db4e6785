// Stand-in for the Alibaba trade SDK (com.alibaba.sdk.android.util.ResourceUtils): the app's strings by name; a name
// the app lacks comes back as itself.
package com.alibaba.sdk.android.util;

import android.content.Context;

public class ResourceUtils {

	private static Context context;

	public static void init(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static String getString(String resName) {
		int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
		return id == 0 ? resName : context.getString(id);
	}
}
