package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's player states and listener.
 */
public interface Player {
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }
}
