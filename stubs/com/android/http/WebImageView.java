// Small replacement for the network image view (com.android.http.WebImageView): an ImageView that shows its default
// image and loads the URL through the given Universal-Image-Loader, which puts the picture in when it arrives.
package com.android.http;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WebImageView extends ImageView {

	private int mDefaultImageResId;

	public WebImageView(Context context) {
		super(context);
	}

	public void setDefaultImageResId(int resId) {
		mDefaultImageResId = resId;
		setImageResource(resId);
	}

	public void setImageUrl(String url, ImageLoader imageLoader) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(mDefaultImageResId)
				.showImageForEmptyUri(mDefaultImageResId)
				.showImageOnFail(mDefaultImageResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		imageLoader.displayImage(url, this, options);
	}
}
