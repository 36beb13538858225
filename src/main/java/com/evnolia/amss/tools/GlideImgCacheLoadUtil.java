package com.evnolia.amss.tools;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evnolia.amss.R;

/**
 * Loads an image through Glide's disk cache, with the app logo while loading and on failure.
 */
public class GlideImgCacheLoadUtil {

    /** The tag only names the caller's view; it may be null. */
    public static void setIma(String url, ImageView target, String tag) {
        Glide.with(target.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.app_logo)
                        .error(R.drawable.app_logo)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(target);
    }
}
