package com.fenvino.image;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;

/**
 * The memory and disk cache settings an ImageFetcher gives the shared image loader.
 */
public class ImageCache {

	public static class ImageCacheParams {
		public File diskCacheDir;
		public int memCacheSize;

		/**
		 * The disk cache is the folder uniqueName in the app's cache folder.
		 */
		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}

		/**
		 * The memory cache gets this share of the memory the app may use.
		 */
		public void setMemCacheSizePercent(Context context, float percent) {
			int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			memCacheSize = Math.round(percent * memoryClass * 1024 * 1024);
		}
	}
}
