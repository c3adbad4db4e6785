package com.ixrarix.banner.network;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Hands the banner views the app's one image loader, which FenviNoActivity's ImageFetcher sets up.
 */
public class NetworkApp {

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}
}
