package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's buffering policy; nothing is buffered.
 */
public class DefaultLoadControl {
}
