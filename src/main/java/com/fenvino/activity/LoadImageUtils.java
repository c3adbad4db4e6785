package com.fenvino.activity;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Loads an image URL into an ImageView through the shared ImageLoader, cached in memory and on
 * disk. The loader is set up on first use unless an ImageFetcher already did it.
 */
public class LoadImageUtils {

	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
	private static final DisplayImageOptions ROUND_OPTIONS = new DisplayImageOptions.Builder()
			.cloneFrom(OPTIONS).displayer(new CircleBitmapDisplayer()).build();

	/**
	 * Uses the loader's default options.
	 */
	public static void displayImage(String url, ImageView imageView) {
		loader(imageView).displayImage(url, imageView);
	}

	/**
	 * isRound shows the image cut to a circle, as for an avatar.
	 */
	public static void displayImage(String url, ImageView imageView, boolean isRound) {
		loader(imageView).displayImage(url, imageView, isRound ? ROUND_OPTIONS : OPTIONS);
	}

	private static ImageLoader loader(ImageView imageView) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(new ImageLoaderConfiguration.Builder(imageView.getContext().getApplicationContext())
					.defaultDisplayImageOptions(OPTIONS).build());
		}
		return imageLoader;
	}
}
