package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Stand-in for NiceVideoPlayer's player view (no decoder): keeps its source URL and shows its
 * controller; nothing plays, so it is never playing and its duration is 0.
 */
public class NiceVideoPlayer extends FrameLayout {
    private String url;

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

    /** Becomes the manager's current player; nothing plays. */
    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
    }

    public boolean isPlaying() {
        return false;
    }

    public long getDuration() {
        return 0;
    }
}
