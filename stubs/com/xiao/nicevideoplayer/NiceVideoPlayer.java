package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Stand-in for NiceVideoPlayer's player view (no decoder): keeps its source URL and shows its
 * controller. Once started it plays for the video's length, which the setting amss.video.duration (ms)
 * gives, or until released; unset, nothing plays and the duration is 0.
 */
public class NiceVideoPlayer extends FrameLayout {
    private String url;
    private boolean playing;
    private long startedAt;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerType(int playerType) {
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setController(TxVideoPlayerController controller) {
        removeAllViews();
        addView(controller);
    }

    /** Becomes the manager's current player. */
    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        playing = System.getProperty("amss.video.duration") != null;
        startedAt = System.currentTimeMillis();
    }

    void release() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing && System.currentTimeMillis() - startedAt < getDuration();
    }

    public long getDuration() {
        return Long.getLong("amss.video.duration", 0);
    }
}
