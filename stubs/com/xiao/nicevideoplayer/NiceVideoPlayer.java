package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Stand-in for NiceVideoPlayer's player view (no decoder): keeps its source URL and shows its
 * controller. Once started it plays until released when the setting amss.video.duration (ms) gives
 * the video's length; unset, nothing plays and the duration is 0.
 */
public class NiceVideoPlayer extends FrameLayout {
    private String url;
    private boolean playing;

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
    }

    void release() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return Long.getLong("amss.video.duration", 0);
    }
}
