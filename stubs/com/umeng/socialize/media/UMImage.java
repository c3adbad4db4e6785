// Stand-in for Umeng share (com.umeng.socialize.media.UMImage): an image to share, given as a drawable.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, int resId) {
	}
}
