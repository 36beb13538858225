package com.youth.banner;

/**
 * Stand-in for Banner's BannerConfig: the indicator styles and position the app passes.
 */
public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CIRCLE_INDICATOR_TITLE = 4;
    public static final int CENTER = 6;
}
