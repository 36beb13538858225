package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2's player (no decoder): keeps its source and play-when-ready flag. The setting
 * amss.audio.duration (ms) gives the length of any source: once prepared it is ready (reported to the listeners
 * on the main thread), and while it plays its position advances with the clock up to that length. Unset, nothing
 * loads: the duration stays unknown (C.TIME_UNSET) and no state change is reported.
 */
public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private ExtractorMediaSource source;
    private boolean playWhenReady;
    private boolean stopped;
    /** The position at the time since (ms). */
    private long position;
    private long since;

    private static long length() {
        return Long.getLong("amss.audio.duration", 0);
    }

    private boolean playing() {
        return source != null && playWhenReady && !stopped && length() > 0;
    }

    /** Takes the position now, as the start of what follows. */
    private void hold() {
        position = getCurrentPosition();
        since = System.currentTimeMillis();
    }

    public void prepare(ExtractorMediaSource source) {
        this.source = source;
        retry();
    }

    public ExtractorMediaSource getSource() {
        return source;
    }

    /** Prepares the last source again. */
    public void retry() {
        hold();
        stopped = false;
        if (length() > 0) {
            handler.post(() -> {
                for (EventListener l : listeners) {
                    l.onPlayerStateChanged(playWhenReady, STATE_READY);
                }
            });
        }
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        hold();
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
        since = System.currentTimeMillis();
    }

    public long getCurrentPosition() {
        return playing() ? Math.min(length(), position + System.currentTimeMillis() - since) : position;
    }

    public long getDuration() {
        return source != null && length() > 0 ? length() : Long.MIN_VALUE + 1;
    }

    public void stop() {
        hold();
        stopped = true;
    }

    public void release() {
        source = null;
    }
}
