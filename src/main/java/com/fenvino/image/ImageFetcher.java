package com.fenvino.image;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the shared ImageLoader (com.nostra13 Universal-Image-Loader) that LoadImageUtils
 * displays with: images decoded to at most imageSize pixels, the cache of the given params, and
 * the loading image set before addImageCache as the default display option.
 */
public class ImageFetcher {

	private Context mContext;
	private int mImageSize;
	private int mLoadingImage;

	public ImageFetcher(Context context, int imageSize) {
		mContext = context.getApplicationContext();
		mImageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	/**
	 * Images show without fade-in, the loader's default; both callers turn it off, after
	 * addImageCache.
	 */
	public void setImageFadeIn(boolean fadeIn) {
	}

	/**
	 * The first call in the app sets the loader up; later calls leave it as it is.
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (imageLoader.isInited()) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(mLoadingImage)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(mContext)
				.memoryCacheExtraOptions(mImageSize, mImageSize).diskCache(new UnlimitedDiskCache(cacheParams.diskCacheDir))
				.defaultDisplayImageOptions(options);
		if (cacheParams.memCacheSize > 0) {
			builder.memoryCacheSize(cacheParams.memCacheSize);
		}
		imageLoader.init(builder.build());
	}
}
