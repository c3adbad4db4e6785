/*
 * Fills an ImageIndicatorView pager with one WebImageView page per HomeBanner, in list order, each
 * stretched to fit and showing the defaultbanner drawable until its file loads through the shared
 * image loader from NetworkApp.
 */
package com.ixrarix.banner.network;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.http.WebImageView;
import com.fenvino.activity.R;
import com.fenvino.bean.HomeBanner;
import com.fenvino.widget.ImageIndicatorView;

import java.util.List;

public class HomeImageIndicatorView extends ImageIndicatorView {

    public HomeImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeImageIndicatorView(Context context) {
        super(context);
    }

    public  void setupLayoutByImageUrl(List<HomeBanner> urllist,Context context)
    {
        int len = urllist.size();
        if (len>0)
        {
            for(int i=0;i<len;i++)
            {
                WebImageView pageItem= new WebImageView(getContext());
                pageItem.setScaleType(ImageView.ScaleType.FIT_XY);
                pageItem.setDefaultImageResId(R.drawable.defaultbanner);
                // The passed context is used only to resolve each banner file's URL, while the
                // pages are built with the view's own context; an empty list adds no pages.
                pageItem.setImageUrl(urllist.get(i).getBannerFile().getFileUrl(context),NetworkApp.getImageLoader());
                addViewItem(pageItem);
            }
        }
        else
        {
            return;
        }
    }
}
