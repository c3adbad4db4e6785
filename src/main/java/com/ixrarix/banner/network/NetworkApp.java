package com.ixrarix.banner.network;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application that sets up the one image loader the banner views share. An application class that extends it
 * must call super.onCreate().
 */
public class NetworkApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}
}
