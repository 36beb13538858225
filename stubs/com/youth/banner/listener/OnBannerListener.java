package com.youth.banner.listener;

/**
 * Stand-in for Banner's OnBannerListener: the position (in the image list) of a tapped image.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
