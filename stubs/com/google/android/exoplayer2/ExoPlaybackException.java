package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's playback error.
 */
public class ExoPlaybackException extends Exception {
}
