package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

/**
 * Stand-in for ExoPlayer 2's player (no decoder): keeps its source, play-when-ready flag and
 * position; nothing loads or plays, so the duration stays unknown (C.TIME_UNSET) and no state
 * change or error is ever reported.
 */
public class SimpleExoPlayer implements Player {
    private ExtractorMediaSource source;
    private boolean playWhenReady;
    private long position;

    public void prepare(ExtractorMediaSource source) {
        this.source = source;
    }

    public ExtractorMediaSource getSource() {
        return source;
    }

    /** Prepares the last source again, which loads nothing here. */
    public void retry() {
    }

    public void addListener(EventListener listener) {
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return Long.MIN_VALUE + 1;
    }

    public void stop() {
    }

    public void release() {
        source = null;
    }
}
