package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2's transfer listener; nothing is transferred.
 */
public interface TransferListener {
}
