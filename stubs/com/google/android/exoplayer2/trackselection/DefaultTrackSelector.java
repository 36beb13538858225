package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2's track selector; there are no tracks.
 */
public class DefaultTrackSelector {
}
